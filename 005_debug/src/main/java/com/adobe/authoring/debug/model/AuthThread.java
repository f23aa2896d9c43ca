package com.adobe.authoring.debug.model;

import flash.tools.debugger.Frame;
import flash.tools.debugger.NotConnectedException;

/**
 * The one thread of a debug target. Its stack frames are built from the session's frames and
 * rebuilt when the target's state changed while it is suspended; the run control goes to the
 * target.
 */
public class AuthThread extends AuthDebugElement
{
	private static final AuthStackFrame[] EMPTY_FRAMES = new AuthStackFrame[0];

	private AuthStackFrame[] fFrames;
	private volatile boolean fStepping = false;

	public AuthThread(AuthDebugTarget target)
	{
		super(target);
	}

	/**
	 * The frames of the current stop, index 0 the most recent.
	 */
	public AuthStackFrame[] getStackFrames()
	{
		synchronized (getLock())
		{
			if (fFrames == null || !isStateSynchronized() && isSuspended())
			{
				synchronizeState();
				Frame[] frames;
				try
				{
					frames = getAuthDebugTarget().getSession().getFrames();
				}
				catch (NotConnectedException e)
				{
					frames = new Frame[0];
				}
				catch (DebugElementNoLongerExistsException e)
				{
					frames = new Frame[0];
				}

				// An old frame is matched by its position from the bottom of the stack.
				AuthStackFrame[] old = (fFrames == null) ? EMPTY_FRAMES : fFrames;
				AuthStackFrame[] result = new AuthStackFrame[frames.length];
				for (int i = 0; i < frames.length; i++)
				{
					int indexFromBottom = frames.length - 1 - i;
					int oldIndex = old.length - 1 - indexFromBottom;
					if (oldIndex >= 0)
						result[i] = old[oldIndex].bind(frames[i], indexFromBottom, frames.length);
					else
						result[i] = new AuthStackFrame(this, frames[i], indexFromBottom, frames.length);
				}
				// frames above the new top are gone
				for (int k = 0; k < old.length - frames.length; k++)
					old[k].bind(null, -1, 0);
				fFrames = result;
			}
			return fFrames;
		}
	}

	public void setStepping(boolean stepping)
	{
		fStepping = stepping;
	}

	public boolean isStepping()
	{
		return fStepping;
	}

	public boolean canResume()
	{
		return getAuthDebugTarget().canResume();
	}

	public boolean canSuspend()
	{
		return getAuthDebugTarget().canSuspend();
	}

	public boolean canTerminate()
	{
		return getAuthDebugTarget().canTerminate();
	}

	public boolean canStepInto()
	{
		return !isTerminated() && isSuspended();
	}

	public boolean canStepOver()
	{
		return canStepInto();
	}

	public boolean canStepReturn()
	{
		return canStepInto();
	}

	public void stepInto()
	{
		if (canStepInto())
			getAuthDebugTarget().stepInto();
	}

	public void stepOver()
	{
		if (canStepOver())
			getAuthDebugTarget().stepOver();
	}

	public void stepReturn()
	{
		if (canStepReturn())
			getAuthDebugTarget().stepReturn();
	}

	public void resume()
	{
		getAuthDebugTarget().resume();
	}

	public void suspend()
	{
		getAuthDebugTarget().suspend();
	}

	public void terminate()
	{
		getAuthDebugTarget().terminate();
	}

	public boolean isSuspended()
	{
		return getAuthDebugTarget().isSuspended();
	}

	public boolean isTerminated()
	{
		return getAuthDebugTarget().isTerminated();
	}
}
