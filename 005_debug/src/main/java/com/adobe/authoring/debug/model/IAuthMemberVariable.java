package com.adobe.authoring.debug.model;

/**
 * A variable that is a member of another variable's value.
 */
public interface IAuthMemberVariable extends IAuthVariable
{
}
