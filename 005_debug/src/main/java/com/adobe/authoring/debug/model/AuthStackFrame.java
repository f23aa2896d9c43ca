/*
 * Wraps one debugger Frame as a stack frame of an AuthThread. It works out the display name, line
 * and file paths when the frame is bound, and builds the variables view (this, scope chain,
 * arguments, locals) lazily. The view is built on first request, and rebuilt whenever state is out
 * of sync while the thread is suspended. bind and initVariables both run under getLock().
 * Stepping, resume, suspend and terminate are passed to the owning thread, and disconnect calls go
 * to the debug target; forObject climbs from a variable up to its frame.
 */
package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthDebugException;

import flash.tools.debugger.Frame;
import flash.tools.debugger.Location;
import flash.tools.debugger.NoResponseException;
import flash.tools.debugger.NotConnectedException;
import flash.tools.debugger.NotSuspendedException;
import flash.tools.debugger.Session;
import flash.tools.debugger.SourceFile;
import flash.tools.debugger.Variable;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

public class AuthStackFrame extends AuthDebugElement
{
	/**
	 * fIndexFromBottom starts at -2, so this bind call always takes the first-bind branch and runs
	 * init.
	 */
	public AuthStackFrame( AuthThread thread, Frame frame, int indexFromBottom, int totalFrames )
	{
		super( thread.getAuthDebugTarget() );
		fThread = thread;
		bind( frame, indexFromBottom, totalFrames );
	}

	/**
	 * Refreshes the display fields from fFrame and marks the frame valid; callers must set fFrame
	 * first.
	 */
	private void init()
	{
		fIsValid = true;
		Location location = fFrame.getLocation();

		fLine = location.getLine();
		// A line of 0 is stored as -1, so getLineNumber reports it as unknown and the name
		// fallback below leaves out the line suffix, which needs fLine > 0.
		if( fLine == 0 )
			fLine = -1;

		SourceFile sourceFile = location.getFile();
		if( sourceFile != null )
		{
			String fullPath = sourceFile.getFullPath();
			if( fullPath != null && fullPath.length() > 0 )
				fFullPath = fullPath;

			fFilename = sourceFile.getName();
			// An empty name is stored as null, so the naming fallback uses the unknown-function
			// message instead of an empty name.
			if( fFilename.length() == 0 )
				fFilename = null;

			if( fFilename != null && fFilename.length() > 0 )
			{
				String packageName = sourceFile.getPackageName();
				if( packageName != null && packageName.length() != 0 )
				{
					// Both slash kinds are turned into the platform separator; for example,
					// package "a/b" with file "C.as" gives "a\b\C.as" on Windows and "a/b/C.as"
					// where the separator is '/'.
					fPackageAndFilename = packageName + File.separatorChar + fFilename;

					if( File.separatorChar == '/' )
						fPackageAndFilename = fPackageAndFilename.replace('\\', '/');
					else
						fPackageAndFilename = fPackageAndFilename.replace('/', '\\');
				}
				else
				{
					fPackageAndFilename = fFilename;
				}
			}
		}

		fName = fFrame.getCallSignature();

		// without a usable call signature, fall back to the file name
		// (plus the line number when known)
		if( fName == null || fName.length() == 0 || fName.endsWith("/") )
		{
			if( fFilename != null )
			{
				fName = fFilename;
				if( fLine > 0 )
					fName = MessageFormat.format( Messages.getString( "AuthStackFrame.DebugViewStacktraceFilenamePlusLineNumber" ), fName, Integer.toString( fLine ) ); //$NON-NLS-1$
			}
			else
			{
				fName = Messages.getString( "AuthStackFrame.UnknownFunction" ); //$NON-NLS-1$
			}
		}
		else if( fPackageAndFilename == null )
		{
			// There is a call signature but no package-and-file, so the no-source marker is
			// appended to it.
			fName += Messages.getString( "AuthStackFrame.NoSource" ); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the frame object the caller should keep from now on. Index -1 unbinds this one and
	 * returns null. If the index and call signature both match, this object is reused with the new
	 * Frame and total. Otherwise this one is unbound and a fresh AuthStackFrame is returned; for
	 * example, index 3 rebound with a different signature gives a new object.
	 */
	protected AuthStackFrame bind( Frame frame, int indexFromBottom, int totalFrames )
	{
		synchronized( getLock() )
		{
			if( fIndexFromBottom == -2 )
			{
				fFrame = frame;
				fIndexFromBottom = indexFromBottom;
				fTotalFrames = totalFrames;
				init();
				return this;
			}
			else if( indexFromBottom == -1 )
			{
				// Marking the frame invalid makes initVariables throw and isValid return false.
				fFrame = null;
				fIndexFromBottom = -1;
				fTotalFrames = totalFrames;
				fIsValid = false;
				return null;
			}
			else if( fIndexFromBottom == indexFromBottom &&
					 Objects.equals(frame.getCallSignature(), fFrame.getCallSignature()) )
			{
				fFrame = frame;
				fTotalFrames = totalFrames;
				init();
				return this;
			}
			else
			{
				// unbind this one first
				bind( null, -1, 0 );

				// create a new one
				return new AuthStackFrame( fThread, frame, indexFromBottom, totalFrames );
			}
		}
	}

    public Variable getRawThis() throws DebugElementNoLongerExistsException
    {
		initVariables();
		// An empty fThis means the frame had no this, or the rebuild failed, so this is reported
		// as a vanished element.
		if( fThis.length == 0 )
			throw new DebugElementNoLongerExistsException( 1 );
		return fThis[0];
    }

    public Variable getRawScopeChainHead() throws DebugElementNoLongerExistsException
    {
   		initVariables();
       	return fScopeChainHead;
    }

	public Variable[] getRawScopeChain() throws DebugElementNoLongerExistsException
	{
   		initVariables();
       	return fRawScopeChain;
	}

   	public AuthVariable[] getScopeChain()
   	{
   		try
   		{
   			initVariables();
   		}
   		catch( DebugElementNoLongerExistsException e )
   		{
   			// initVariables resets fScopeChain to empty before it throws, which is what this
   			// checks.
   			assert( fScopeChain.length == 0 );
   		}
       	return fScopeChain;
   	}

    public Variable getRawArgument( String name ) throws DebugElementNoLongerExistsException
    {
		initVariables();
		// A name that is absent raises the same exception as a frame that has vanished.
		Variable v = (Variable)fArgs.get( name );
		if( v == null )
			throw new DebugElementNoLongerExistsException( 1 );
		return v;
    }

    public Variable getRawLocal( String name ) throws DebugElementNoLongerExistsException
    {
		initVariables();
		Variable v = (Variable)fLocals.get( name );
		if( v == null )
			throw new DebugElementNoLongerExistsException( 1 );
		return v;
	}

	private boolean assertNoNulls( String arrayName, Variable[] vars )
	{
		for( int i = 0; i < vars.length; ++i )
			assert( vars[i] != null ) : (arrayName + "[" + i + "] != null"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return true;
	}

	/**
	 * Rebuilds when nothing has been built yet, or when state is not synchronized and the thread
	 * is suspended (&& binds tighter than ||). Every field is reset to empty before the validity
	 * check, so a throw leaves empty views and never stale ones.
	 */
	private void initVariables() throws DebugElementNoLongerExistsException
	{
		synchronized( getLock() )
		{

	  	if ( fVariables == null || !isStateSynchronized() && isSuspended())
	  	{
			synchronizeState();

			fThis = EMPTY_VARIABLES_ARRAY;
			fArgs.clear();
			fLocals.clear();
			fScopeChainHead = null;
			fRawScopeChain = EMPTY_VARIABLES_ARRAY;
			fScopeChain = new AuthVariable[0];
			fVariables = EMPTY_IVARIABLES_ARRAY;
			fShowScopeChain = false;

			// first check if this stack frame is invalid
			fThread.getStackFrames();
			if( !fIsValid )
				throw new DebugElementNoLongerExistsException( 2 );

			Session session = getAuthDebugTarget().getSession();

			try
			{
				Variable v = fFrame.getThis( session );
				if( v != null )
					fThis = new Variable[] { v };
				fRawScopeChain = fFrame.getScopeChain( session );
				Variable[] args = fFrame.getArguments( session );
				// Entries are keyed by name; a repeated name replaces the value but keeps the
				// first insertion position.
				for( int i = 0; i < args.length; ++i )
					fArgs.put( args[i].getName(), args[i] );
				Variable[] locals = fFrame.getLocals( session );
				for( int i = 0; i < locals.length; ++i )
					fLocals.put( locals[i].getName(), locals[i] );
			}
			catch( NoResponseException e )
			{
			}
			catch( NotSuspendedException e )
			{
			}
			catch( NotConnectedException e )
			{
			}
			// The asserts are wrapped in assert, so the helper loops run only when assertions are
			// enabled.
			assert( assertNoNulls( "fThis", fThis ) ); //$NON-NLS-1$
			assert( assertNoNulls( "fScopeChain", fRawScopeChain ) ); //$NON-NLS-1$
			assert( assertNoNulls( "fArgs", (Variable[])fArgs.values().toArray(new Variable[0]) ) ); //$NON-NLS-1$
			assert( assertNoNulls( "fLocals", (Variable[])fLocals.values().toArray(new Variable[0]) ) ); //$NON-NLS-1$

			// "this" is expected to carry a name
			assert( fThis.length == 0 || fThis[0].getName() != null );

			ArrayList variables = new ArrayList();
            if( fThis.length > 0 )
            	variables.add( new AuthThisVariable( getAuthDebugTarget(), this, fThis[0] ) );

            if( fRawScopeChain != null && fRawScopeChain.length > 0 )
            {
            	// figure out whether the scope chain is relevant or just "@global"

            	// skip the entries belonging to the current function itself
            	Variable topScopeChainEntry = null;
        		int i;
        		// Skips entries whose type name, cut at '@', equals this frame's call signature;
        		// for example, "foo@x" is skipped when the signature is "foo". The first other
        		// entry becomes the top.
        		for( i = 0; i < fRawScopeChain.length; ++i )
				{
        			String typename = fRawScopeChain[i].getValue().getTypeName();
					int at = typename.indexOf( '@' );
					if( at != -1 )
					{
						typename = typename.substring( 0, at );
						if( typename.equals( fFrame.getCallSignature() ) )
						{
							continue;
						}
					}
					topScopeChainEntry = fRawScopeChain[i];
					break;
				}

            	// show the scope chain unless it turns out to be uninteresting
            	fShowScopeChain = true;

            	// if this's value is the same as the top of the scope chain,
            	// the scope chain is pretty much uninteresting, at least
            	// for the sake of nesting it and making the UI worse.  for the
            	// time being, lift the contents of the top-most scope chain
            	// entry and put them in the top level, without nesting it further
            	if( fThis.length > 0 && fThis[0].getValue().equals( topScopeChainEntry.getValue() ) )
            		fShowScopeChain = false;
            	// if the only remaining entry in the scope chain is @global,
            	// skip showing it at all.  otherwise it's just visual noise
            	else if( topScopeChainEntry.getValue().getTypeName().indexOf( "$@" ) != -1 ) //$NON-NLS-1$
            		fShowScopeChain = false;

            	// The head wraps the whole frame, and its AuthScopeChainVariable is made even when
            	// hidden, because it is the parent of every scope-chain member below.
            	fScopeChainHead = new ScopeChainVariable( this );

            	// if the scope chain is not empty and "this" is not the top-most
            	// entry in the scope chain, include this entry
                AuthScopeChainVariable scopeChain =
                	new AuthScopeChainVariable(
                		getAuthDebugTarget(),
                		this,
                		fScopeChainHead,
                		fScopeChainHead.getName() );

                if( fShowScopeChain )
                	variables.add( scopeChain );

                // One wrapper per raw entry, each flagged as a scope-chain member, built whether
                // or not the chain is shown.
                fScopeChain = new AuthVariable[fRawScopeChain.length];
                for( int j = 0; j < fRawScopeChain.length; ++j )
                {
                	Variable v = fRawScopeChain[j];
                	fScopeChain[j] = new AuthMemberVariable( getAuthDebugTarget(), scopeChain, v, v.getName() );
                	fScopeChain[j].setScopeChainMember(true);
                }
            }
            // Arguments come after this and the scope chain, then locals, each group in insertion
            // order, so this, when present, is always at index 0.
            for( Iterator iter = fArgs.values().iterator(); iter.hasNext(); )
            {
            	Variable v = (Variable)iter.next();
            	AuthArgumentVariable arg = new AuthArgumentVariable( getAuthDebugTarget(), this, v, v.getName() );
                variables.add( arg );
            }
            for( Iterator iter = fLocals.values().iterator(); iter.hasNext(); )
            {
            	Variable v = (Variable)iter.next();
            	AuthLocalVariable local = new AuthLocalVariable( getAuthDebugTarget(), this, v, v.getName() );
               	variables.add( local );
            }

            // Written last. fVariables is volatile and non-null once built, and the check at the top
            // of this method tests it as the "already built" marker.
            fVariables = (IAuthVariable[])variables.toArray( new IAuthVariable[variables.size()] );
	  	}

		}
	}

    public boolean isShowScopeChain()
    {
		try
		{
			initVariables();
		}
		catch( DebugElementNoLongerExistsException e )
		{
		}
    	// After a failed rebuild this is the reset value, false.
    	return fShowScopeChain;
    }

    public AuthThread getThread()
    {
        return fThread;
    }

    public IAuthVariable[] getVariables()
    {
		try
		{
			initVariables();
		}
		catch( DebugElementNoLongerExistsException e )
		{
			assert( fVariables != null && fVariables.length == 0 );
		}
        // After a failed rebuild this is the empty array that was set during the reset.
        return fVariables;
    }

    public boolean hasVariables()
    {
		try
		{
			initVariables();
		}
		catch( DebugElementNoLongerExistsException e )
		{
			assert( !fIsValid );
		}
        // fIsValid is checked first, so an invalid frame reports no variables even if fVariables
        // is non-empty.
        return fIsValid && fVariables.length > 0;
    }

    public int getLineNumber()
    {
        return fLine;
    }

    public String getName()
    {
        return fName;
    }

    public String getFullPath()
    {
        return fFullPath;
    }

	public boolean canStepInto()
	{
		return getThread().canStepInto();
	}

	public boolean canStepOver()
	{
		return getThread().canStepOver();
	}

	public boolean canStepReturn()
	{
		return getThread().canStepReturn();
	}

	public boolean isStepping()
	{
		return getThread().isStepping();
	}

	public void stepInto() throws AuthDebugException
	{
		getThread().stepInto();
	}

	public void stepOver() throws AuthDebugException
	{
		getThread().stepOver();
	}

	public void stepReturn() throws AuthDebugException
	{
		getThread().stepReturn();
	}

	public boolean canResume()
	{
		return getThread().canResume();
	}

	public boolean canSuspend()
	{
		return getThread().canSuspend();
	}

	public boolean isSuspended()
	{
		return getThread().isSuspended();
	}

	public void resume() throws AuthDebugException
	{
		getThread().resume();
	}

	public void suspend() throws AuthDebugException
	{
		getThread().suspend();
	}

    public boolean canTerminate()
	{
		return getThread().canTerminate();
	}

	public boolean isTerminated()
	{
		return getThread().isTerminated();
	}

    public void terminate() throws AuthDebugException
	{
		getThread().terminate();
	}

	public boolean isValid()
	{
    	try
		{
			initVariables();
		}
		catch( DebugElementNoLongerExistsException e )
		{
		}
		return fIsValid;
	}

    public AuthThisVariable getThis()
    {
     	try
		{
			initVariables();
		}
		catch( DebugElementNoLongerExistsException e )
		{
		}
		// Relies on initVariables putting the this wrapper at index 0 whenever one exists.
		if( fVariables.length > 0 && fVariables[0] instanceof AuthThisVariable )
			return (AuthThisVariable)fVariables[0];
		return null;
    }

    public String getSourceName()
    {
        return fFilename;
    }

    /**
     * For example, with 5 frames the bottom frame (index 0) is at index 4 from the top.
     */
    public int getIndexFromTop()
    {
        // total-idx - 1 - bottomIdx
        return fTotalFrames - 1 - getIndexFromBottom();
    }

	public int getIndexFromBottom()
	{
		return fIndexFromBottom;
	}

    public String getPackageAndFilename()
    {
        return fPackageAndFilename;
    }

	public boolean canDisconnect()
	{
		return getAuthDebugTarget().canDisconnect();
	}

	public void disconnect()
	{
		getAuthDebugTarget().disconnect();
	}

	public boolean isDisconnected()
	{
		return getAuthDebugTarget().isDisconnected();
	}

    /**
     * Climbs any chain of member variables to its root, then goes from a stack variable to its
     * frame; anything else gives null.
     */
    public static AuthStackFrame forObject( Object o )
    {
        while (o instanceof AuthMemberVariable)
            o = ((AuthMemberVariable)o).getParent();
        if (o instanceof AuthStackVariable)
            o = ((AuthStackVariable)o).getParentFrame();
        if (o instanceof AuthStackFrame)
            return (AuthStackFrame)o;
        return null;
    }

	private Frame fFrame;
	private AuthThread fThread;
	private String fName;
    private int fLine;
	private String fPackageAndFilename;
	private String fFilename;
	private String fFullPath;

    // -2: never bound, -1: unbound
    private int fIndexFromBottom = -2;
    private int fTotalFrames = 0;

    /**
     * Null until the first build; it is set to empty at the start of each rebuild and set to the
     * full array last.
     */
    private volatile IAuthVariable[] fVariables;
	private boolean fIsValid;

    private static final Variable[] EMPTY_VARIABLES_ARRAY = new Variable[0];
    private static final IAuthVariable[] EMPTY_IVARIABLES_ARRAY = new IAuthVariable[0];

    /**
     * Holds zero or one element.
     */
    private Variable[] fThis;

    // raw scope chain variables
    private Variable fScopeChainHead;
    private Variable[] fRawScopeChain;
    /**
     * Wrappers for fRawScopeChain in the same order, used by getScopeChain.
     */
    private AuthVariable[] fScopeChain;

    // arguments and locals are kept apart, since a local may share
    // its name with an argument
    private LinkedHashMap fArgs = new LinkedHashMap();
    private LinkedHashMap fLocals = new LinkedHashMap();
    /**
     * False when this equals the top scope-chain entry or the top entry's type name contains "$@".
     */
    private boolean fShowScopeChain;
}
