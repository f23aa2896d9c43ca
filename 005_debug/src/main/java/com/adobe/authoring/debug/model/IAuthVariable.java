package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthDebugException;

/**
 * A variable of the debug model: a stack variable of a frame or a member of a value. Variables
 * are ordered by parent and name.
 */
public interface IAuthVariable extends Comparable
{
	String getName();

	String getDisplayName() throws DebugElementNoLongerExistsException, AuthDebugException;

	String getExpressionText() throws DebugElementNoLongerExistsException, AuthDebugException;

	String getReferenceTypeName();

	AuthDebugElement getParent();

	IAuthValue getValue() throws DebugElementNoLongerExistsException;

	IAuthVariable[] getNestedMembers();

	boolean hasValueChanged() throws Exception;

	void setValue(String expression) throws AuthDebugException;

	void setValue(IAuthValue value) throws AuthDebugException;

	boolean supportsValueModification();

	int getAttributes();

	int asArrayIndex();

	boolean hasGetter();

	boolean hasSetter();

	boolean isConst();

	boolean isLocal();

	boolean isArgument();

	boolean isStatic();

	boolean isDynamic();

	int getScope();
}
