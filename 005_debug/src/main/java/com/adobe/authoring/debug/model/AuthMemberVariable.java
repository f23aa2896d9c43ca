/*
 * Represents one named member of a parent debugger variable and builds its display name and
 * expression text from the parent's. getFlashVariable does not reuse the variable passed to the
 * constructor. Instead, on each call it looks the member up by name in the parent's current value
 * and turns any failure into DebugElementNoLongerExistsException. Names written as canonical
 * non-negative integers count as indexes and are shown in brackets, with a leading star when the
 * parent is XML.
 */
package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthDebugException;
import com.adobe.authoring.debug.AuthDebugMgr;

import flash.tools.debugger.NoResponseException;
import flash.tools.debugger.NotConnectedException;
import flash.tools.debugger.NotSuspendedException;
import flash.tools.debugger.Variable;

public class AuthMemberVariable extends AuthVariable implements 
    IAuthMemberVariable
{
    /**
     * Id of the parent's value, captured at construction. The parent's variable must resolve at
     * that moment, otherwise the constructor throws.
     */
    private final long fParentVarId;
    private final AuthVariable fParent;
    /**
     * Set by getDisplayName on first use and never recomputed.
     */
    private String fDecoratedName;
    /**
     * Cached index: null until asArrayIndex first runs, then -1 for names that are not indexes.
     */
    private Integer asArrayIndex = null;
    
    public AuthMemberVariable(AuthDebugTarget debugTarget, AuthVariable parent, Variable underlyingVariable, String name) throws DebugElementNoLongerExistsException 
    {
        super(debugTarget, underlyingVariable, name);
        fParent = parent;
        fParentVarId = parent.getFlashVariable().getValue().getId();
    }
    
    public AuthDebugElement getParent()
    {
        return fParent;
    }
    
    protected long getParentVarId()
    {
        return fParentVarId;
    }
    
    /**
     * Looks the member up afresh each time, so it follows the parent's current value. A missing
     * member and any not-suspended, not-connected or no-response failure all become the same
     * exception, and the no-response case is also logged.
     */
    public Variable getFlashVariable() throws DebugElementNoLongerExistsException
    {
        try
        {
            Variable v = fParent.getFlashVariable().getValue().getMemberNamed(
                    getAuthDebugTarget().getSession(),
                    getName());

            if (v == null)
                throw new DebugElementNoLongerExistsException(1);

            return v;
        }
        catch (NotSuspendedException ex)
        {
            throw new DebugElementNoLongerExistsException(1);
        }
        catch (NotConnectedException ex)
        {
            throw new DebugElementNoLongerExistsException(1);
        }
        catch (NoResponseException ex)
        {
            AuthDebugMgr.log(ex);
            throw new DebugElementNoLongerExistsException(1);
        }
    }

    private boolean isMemberOfXML()
    throws DebugElementNoLongerExistsException, AuthDebugException
    {
        // Exact, case-sensitive comparison of the parent value's reference type name with XML.
        String referenceTypeName = fParent.getValue().getReferenceTypeName();
        return referenceTypeName.equals("XML"); //$NON-NLS-1$
    }

    public String getDisplayName() throws DebugElementNoLongerExistsException, AuthDebugException
    {
        synchronized(getLock())
        {
            // Examples: name 2 under an array parent gives [2], under an XML parent gives *[2],
            // and name foo stays foo.
            if (fDecoratedName == null)
            {
                String name = getName();
                int arrayIndex = asArrayIndex();
                if (arrayIndex >= 0)
                {
                    if (isMemberOfXML())
                        fDecoratedName = (new StringBuffer())
                        .append("*[").append(name).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
                    else
                        fDecoratedName = (new StringBuffer())
                        .append("[").append(name).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
                }
                else
                    fDecoratedName = name;
            }
        }
        return fDecoratedName;
    }

    public int asArrayIndex()
    {
        // Guarded by this object's monitor, separate from the lock that getDisplayName takes.
        synchronized(this)
        {
            if (asArrayIndex == null)
            {
                try
                {
                    // the name counts as an index only if it is a non-negative
                    // integer written in its canonical form
                    String name = getName();
                    // Examples: 7 gives 7; 07 parses to 7 but prints as 7, which differs from 07,
                    // so it gives -1; -3 gives -1; length throws NumberFormatException and gives
                    // -1.
                    asArrayIndex = new Integer(name);
                    if (asArrayIndex.intValue() < 0 || !asArrayIndex.toString().equals(name))
                        asArrayIndex = new Integer(-1);
                }
                catch (NumberFormatException ex)
                {
                    asArrayIndex = new Integer(-1);
                }
            }
            return asArrayIndex.intValue();
        }
    }

    protected AuthStackFrame getParentFrame()
    {
        return fParent.getParentFrame();
    }

    public String getExpressionText() throws DebugElementNoLongerExistsException, AuthDebugException
    {
        // Not cached, unlike the display name, so it follows the parent's current expression text.
        // Examples with parent text list: name 2 gives list[2], an XML parent gives list.*[2], and
        // name size gives list.size.
        String parentExpressionText = fParent.getExpressionText();
        String name = getName();
        if (asArrayIndex() >= 0)
        {
            if (fParent.getValue().getReferenceTypeName().equals("XML")) //$NON-NLS-1$
                return (new StringBuffer())
                .append(parentExpressionText).append(".*[").append(name).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$

            return (new StringBuffer())
                .append(parentExpressionText).append("[").append(name).append("]").toString(); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return (new StringBuffer())
            .append(parentExpressionText).append(".").append(name).toString(); //$NON-NLS-1$
    }
}
