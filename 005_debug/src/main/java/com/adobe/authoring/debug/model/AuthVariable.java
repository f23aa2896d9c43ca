package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthDebugException;
import com.adobe.authoring.debug.AuthDebugMgr;

import flash.tools.debugger.NoResponseException;
import flash.tools.debugger.NotConnectedException;
import flash.tools.debugger.NotSuspendedException;
import flash.tools.debugger.Variable;
import flash.tools.debugger.VariableAttribute;
import flash.tools.debugger.events.FaultEvent;

/**
 * Base for debugger variables, which supply getFlashVariable, getParentVarId and getParentFrame.
 * fValue and fHasValueChanged are read and written under getLock(). Variables are ordered by
 * parent and name, and that ordering also drives equals and hashCode.
 */
public abstract class AuthVariable extends AuthDebugElement implements IAuthVariable {

    /** The underlying debugger variable. */
    protected Variable fUnderlyingVariable;
    /** This variable's name (ex: "varName"). */
    private final String fName;
    /** The AuthValue that represents the current value of this variable, or <code>null</code> if this variable has no value. */
    private AuthValue fValue;
    /** Whether the value changed during the last synchronization with the underlying variable. */
    private boolean fHasValueChanged = false;
    /** Whether this variable is a member of a scope chain. */
    private boolean fScopeChainMember;

    public AuthVariable(AuthDebugTarget debugTarget, Variable underlyingVariable, String name) {

        super(debugTarget);
        fUnderlyingVariable = underlyingVariable;
        // Interned so that preliminaryCompare can match names with == instead of equals. A null
        // name throws here.
        fName = name.intern();
        // at creation time, I call createAuthValue() because a call to getValue() may not be
        // done before changes are made to my state (for example, the Locals panel in the Variables
        // view displays all local variables by default), and this would end up setting fHasValueChanged
        // to 'true' most of the time.
        try {
            createAuthValue();
        }
        catch (DebugElementNoLongerExistsException ex) {
            // A failure is only logged. fValue stays null, so the first syncValue call builds the
            // value regardless of whether the target is suspended.
            AuthDebugMgr.log(ex);
        }

    }

    @Override
    public String getDisplayName() throws DebugElementNoLongerExistsException, AuthDebugException {
        return getName();
    }

    @Override
    public IAuthValue getValue() throws DebugElementNoLongerExistsException {

        AuthValue value;
        // Syncing and reading fValue under one lock means a concurrent sync cannot null or swap
        // the value between the check and the read.
        synchronized (getLock()) {
            // make sure the value's state is still synchronized
            syncValue();
            if (fValue == null)
                throw new DebugElementNoLongerExistsException(1);
            value = fValue;
        }

        return value;
    }

    /**
     * Ensures that this variable and the underlying debugger variable are
     * synchronized.
     * 
     * If there is no value yet, or the state is out of sync while the target
     * is suspended, the underlying variable is fetched again and a new value
     * is created when it has changed. Afterwards the state is marked as
     * synchronized and fHasValueChanged is updated by comparing the old and
     * the new value.
     */
    private void syncValue() {

        synchronized (getLock()) {
            // only refresh the sync state when we are suspended.  Otherwise,
            // we'll never have a correct & consistent variables tree.
            AuthDebugTarget debugTarget = getAuthDebugTarget();
            boolean isSuspended = debugTarget.isSuspended();
            // A missing value is always rebuilt, even while running. An existing one is refreshed
            // only while suspended and out of sync, so fHasValueChanged keeps its last result
            // otherwise.
            if (fValue == null || (!isStateSynchronized() && isSuspended)) {

                AuthValue oldValue = fValue;

                try {
                    // hook up to a new variable reference and create a new Auth value
                    // if the underlying variable has changed.
                    Variable currentUnderlyingVariable = getFlashVariable();
                    // Identity check. If the debugger returns the same Variable reference, the
                    // existing AuthValue is kept, and the comparison below then reports no change.
                    if (fValue == null || currentUnderlyingVariable != fUnderlyingVariable) {
                        fUnderlyingVariable = currentUnderlyingVariable;
                        createAuthValue();
                    }
                }
                catch (DebugElementNoLongerExistsException ex) {
                    // the value is kept; the change state is computed below
                }
                finally {
                    // make sure the variable is synchronized even if an error occurred.
                    synchronizeState();
                    // A value appearing or disappearing counts as a change. Two nulls count as
                    // unchanged in the next branch.
                    if ((oldValue == null) != (fValue == null)) {
                        fHasValueChanged = true;
                    }
                    // the same AuthValue instance is unchanged; otherwise compare the String representations
                    else if (oldValue == fValue) {
                        fHasValueChanged = false;
                    }
                    else {
                        // Both values are non-null here, because their null-ness matched and they
                        // are different instances.
                        String oldValueString = oldValue.getValueString();
                        String newValueString = fValue.getValueString();
                        fHasValueChanged = !(oldValueString.equals(newValueString));
                    }
                }
            }
        }
    }

    /**
     * Creates an AuthValue that represents this AuthVariable's value.
     * 
     * @throws DebugElementNoLongerExistsException
     */
    private void createAuthValue() throws DebugElementNoLongerExistsException {
        synchronized (getLock()) {
            fValue = new AuthValue(getAuthDebugTarget(), this, fUnderlyingVariable);
        }
    }
    
    
    @Override
    public IAuthVariable[] getNestedMembers() {
        // Syncs through getValue first; a variable that no longer exists has no members.
        try {
            return ((AuthValue) getValue()).getVariables();
        }
        catch (DebugElementNoLongerExistsException e) {
            return new IAuthVariable[0];
        }
    }

    @Override
    public String getName() {
        return fName;
    }

    @Override
    public String getReferenceTypeName() {
        try {
            return ((AuthValue) getValue()).getReferenceTypeName();
        }
        catch (DebugElementNoLongerExistsException e) {
            // An empty type name stands in for a variable that no longer exists.
            return "";
        }
    }
    
    @Override
    public boolean hasValueChanged() throws Exception {

        synchronized (getLock()) {
            syncValue();
            return fHasValueChanged;
        }
    }

    @Override
    public void setValue(String expression) throws AuthDebugException {

        synchronized (getLock()) {
            AuthValue value = (AuthValue) getValue();
            int flashType = value.getFlashVariableType();

            try {
                FaultEvent faultEvt = getFlashVariable().setValue(getAuthDebugTarget().getSession(), flashType, expression);
                // The target is notified before a fault is reported, so a failed assignment still
                // triggers a state refresh.
                getAuthDebugTarget().stateChanged();
                if (faultEvt != null)
                    throw new AuthDebugException(faultEvt.information, null);
            }
            catch (NotSuspendedException e) {
                throw newAuthDebugException("Error setting value of variable", e);
            }
            catch (NoResponseException e) {
                throw newAuthDebugException("Error setting value of variable", e);
            }
            catch (NotConnectedException e) {
                throw newAuthDebugException("Error setting value of variable", e);
            }
            catch (DebugElementNoLongerExistsException e) {
                throw newAuthDebugException("Error setting value of variable", e);
            }
        }
    }
    
    @Override
    public void setValue(IAuthValue value) throws AuthDebugException {
        
        // Only the string form is used; it is evaluated again as an expression, like typed input.
        setValue(value.getValueString());
    }
    
    @Override
    public boolean supportsValueModification() {
        
        // variables without a parent can't be set.
        if (getParentVarId() == -1)
            return false;
        
        try {
            Variable var = getFlashVariable();
            
            // read-only variables can't be set
            if (var.isAttributeSet(VariableAttribute.READ_ONLY))
                return false;
            
            // only totally scalar values can be changed
            AuthValue val = (AuthValue) getValue();
            if (val.isScalar())
                return true;

            return false;
        }
        catch (DebugElementNoLongerExistsException dle) {
            // couldn't read val
        }

        return false;
    }
    
    private static class PreliminaryCompareResult {
        public static PreliminaryCompareResult EQUAL = new PreliminaryCompareResult();
        public static PreliminaryCompareResult DIFFERENT_MEMBERS_OF_SAME_PARENT = new PreliminaryCompareResult();
        public static PreliminaryCompareResult LESS = new PreliminaryCompareResult();
        public static PreliminaryCompareResult GREATER = new PreliminaryCompareResult();
    }
    
    private PreliminaryCompareResult preliminaryCompare(AuthVariable other) {
        
        // EQUAL here means the same parent id and the same interned name. equals then also
        // compares the parent elements.
        if (this == other) // fast shortcut
            return PreliminaryCompareResult.EQUAL;
        
        long thisParentVarId = getParentVarId(); 
        long otherParentVarId = other.getParentVarId();
        // Variables with different parent ids are ordered by id alone, before names are looked at.
        long parentDiff = thisParentVarId - otherParentVarId;
        if (parentDiff != 0)
            return parentDiff < 0 ? PreliminaryCompareResult.LESS : PreliminaryCompareResult.GREATER;
        
        // try to get out as quickly as possible without a total 
        // compare if the parent refs are equal
        if (getName() == other.getName()) // interned
            return PreliminaryCompareResult.EQUAL;
        
        return PreliminaryCompareResult.DIFFERENT_MEMBERS_OF_SAME_PARENT;
    }
    
    /**
     * Orders variables first by parent, then array elements before other
     * members (by index). Other names are compared ignoring underscores,
     * first case-insensitively and then case-sensitively; ties are broken
     * by comparisons that keep the underscores.
     */
    @Override
    public int compareTo(Object otherObj) {
        
        AuthVariable other = (AuthVariable) otherObj;
        
        // quick compare by parent and interned name first.
        PreliminaryCompareResult compareResult = preliminaryCompare(other);
        // compareTo returns 0 only for the same parent id and the same name. Any two distinct
        // names reach a non-zero result further down.
        if (compareResult == PreliminaryCompareResult.EQUAL)
            return 0;
        else if (compareResult == PreliminaryCompareResult.LESS)
            return -1;
        else if (compareResult == PreliminaryCompareResult.GREATER)
            return 1;
        
        String myName = getName();
        String otherName = other.getName();
        int myArrayIndex = asArrayIndex();
        int otherArrayIndex = other.asArrayIndex();
        // asArrayIndex returns -1 here; subclasses that return a value of 0 or more are treated as
        // array elements.
        boolean meArray = myArrayIndex >= 0;
        boolean otherArray = otherArrayIndex >= 0;
        
        if (meArray != otherArray) {
            // i am a number, they are not: I sort before them.
            return meArray ? -1 : 1;
        }
        
        if (meArray && otherArray) {
            // Both indexes are non-negative, so the subtraction cannot overflow. For example, 2
            // and 10 give -8, and element 2 sorts first.
            if (myArrayIndex != otherArrayIndex)
                return myArrayIndex - otherArrayIndex;
        }
        
        // non-array
        String myNameWithoutUnderscores = myName.replaceAll("_", "");
        String otherNameWithoutUnderscores = otherName.replaceAll("_", "");
        
        // compare with all underscores ignored
        int compare = myNameWithoutUnderscores.compareToIgnoreCase(otherNameWithoutUnderscores);
        if (compare != 0)
            return compare;
        
        compare = myNameWithoutUnderscores.compareTo(otherNameWithoutUnderscores);
        if (compare != 0)
            return compare;
        
        // i.e. IiJj, _IiJj
        // here we perform a compare that moves the underscores 
        // AFTER the letters.
        String myNameWithUnderscoresAfterLetters = myName.replace('_', (char) 0xFFFF);
        String otherNameWithUnderscoresAfterLetters = otherName.replace('_', (char) 0xFFFF);
        compare = myNameWithUnderscoresAfterLetters.compareToIgnoreCase(otherNameWithUnderscoresAfterLetters);
        if (compare != 0)
            return compare;
        
        compare = myNameWithUnderscoresAfterLetters.compareTo(otherNameWithUnderscoresAfterLetters);
        if (compare != 0)
            return compare;
        
        // finally compare the plain names
        compare = myName.compareToIgnoreCase(otherName);
        if (compare != 0)
            return compare;
        
        return myName.compareTo(otherName);
    }

    @Override
    public boolean equals(Object o) {
        
        if(!(o instanceof AuthVariable))
            return false;
        
        AuthVariable other = (AuthVariable)o;
        PreliminaryCompareResult compareResult = preliminaryCompare(other);
        if (compareResult != PreliminaryCompareResult.EQUAL)
            return false;
        
        // parent compare may be expensive; do it last.
        AuthDebugElement thisParent = getParent();
        AuthDebugElement otherParent = other.getParent();
        if (thisParent == null) {
            if (otherParent != null)
                return false;
            // we're o.k. so far; keep going.
        }
        else {
            if (!thisParent.equals(otherParent))
                return false;
            // we've finally determined the variables are equal
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Equal variables always share a name, so they hash alike. Same-named variables under
        // different parents share a bucket and are told apart by equals.
        return getName().hashCode();
    }
    
    @Override
    public int getAttributes() {
        return fUnderlyingVariable.getAttributes();
    }
    
    @Override
    public String toString() {
        try {
            return getValue().getValueString();
        }
        catch (Exception e) {
            // Any failure reading the value falls back to the identity-based Object string.
            return super.toString();
        }
    }
    
    @Override
    public int asArrayIndex() {
        // -1 marks a non-array member; compareTo relies on negative meaning "not an index".
        return -1;
    }

    /**
     * Returns the underlying debugger variable.
     */
    public abstract Variable getFlashVariable() throws DebugElementNoLongerExistsException;
    
    protected abstract long getParentVarId();

    protected abstract AuthStackFrame getParentFrame();

    @Override
    public boolean hasGetter() {
        return (getAttributes() & VariableAttribute.HAS_GETTER) != 0;
    }

    @Override
    public boolean hasSetter() {
        return (getAttributes() & VariableAttribute.HAS_SETTER) != 0;
    }

    @Override
    public boolean isConst() {
        return (getAttributes() & VariableAttribute.IS_CONST) != 0;
    }

    @Override
    public boolean isLocal() {
        return (getAttributes() & VariableAttribute.IS_LOCAL) != 0;
    }

    @Override
    public boolean isArgument() {
        return (getAttributes() & VariableAttribute.IS_ARGUMENT) != 0;
    }

    @Override
    public boolean isStatic() {
        return (getAttributes() & VariableAttribute.IS_STATIC) != 0;
    }

    @Override
    public boolean isDynamic() {
        return (getAttributes() & VariableAttribute.IS_DYNAMIC) != 0;
    }

    @Override
    public int getScope() {
        try {
            return getFlashVariable().getScope();
        }
        catch (DebugElementNoLongerExistsException e) {
            // Public scope is returned when the underlying variable no longer exists.
            return VariableAttribute.PUBLIC_SCOPE;
        }
    }

    public String getNamespace() {
        try {
            return getFlashVariable().getNamespace();
        }
        catch (DebugElementNoLongerExistsException e) {
            // An empty namespace is returned when the underlying variable no longer exists.
            return "";
        }
    }
    
    /**
     * Returns whether this variable is a member of a scope chain.
     */
    public boolean isScopeChainMember() {
        return fScopeChainMember;
    }
    
    public void setScopeChainMember(boolean b) {
        fScopeChainMember = b;
    }
}
