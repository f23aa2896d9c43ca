package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthDebugException;

/**
 * Base of every element of the debug model (target, thread, frame, variable, value). Each element
 * belongs to one target, shares the target's lock, and keeps its own copy of the target's state
 * count: while the two are equal, what the element has cached is still current.
 */
public abstract class AuthDebugElement
{
	private final AuthDebugTarget fDebugTarget;

	/**
	 * The target's state count as this element last saw it; for the target itself, the count.
	 */
	protected volatile int fStateCount = 0;

	/**
	 * @param debugTarget the owning target; the target itself passes null
	 */
	public AuthDebugElement(AuthDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
	}

	public AuthDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	public AuthDebugTarget getAuthDebugTarget()
	{
		return getDebugTarget();
	}

	public Object getLock()
	{
		return getAuthDebugTarget().getLock();
	}

	public boolean isStateSynchronized()
	{
		return fStateCount == getAuthDebugTarget().getStateCount();
	}

	public void synchronizeState()
	{
		fStateCount = getAuthDebugTarget().getStateCount();
	}

	public AuthDebugException newAuthDebugException(String message, Throwable cause)
	{
		return new AuthDebugException(message, cause);
	}
}
