/*
 * Resolves debugger variables and their values in a stack frame, either from a path of underlying
 * IDs or by name. The path walkers match the first ID among the frame's top-level stack variables,
 * then match each later ID among the members of the previous match. They return null as soon as a
 * level has no match. An ID is compared with the underlying ID of each variable's value, and
 * entries whose element no longer exists are skipped rather than failing the lookup.
 */
package com.adobe.authoring.debug;

import com.adobe.authoring.debug.model.AuthMemberVariable;
import com.adobe.authoring.debug.model.AuthStackFrame;
import com.adobe.authoring.debug.model.AuthStackVariable;
import com.adobe.authoring.debug.model.AuthValue;
import com.adobe.authoring.debug.model.AuthVariable;
import com.adobe.authoring.debug.model.DebugElementNoLongerExistsException;
import com.adobe.authoring.debug.model.IAuthVariable;

public class AuthContextMgr {
	public AuthVariable lookupRequestedVariable( AuthStackFrame stackFrame, long[] idArray, boolean getOperation ) {
		IAuthVariable[] varList;
		// With getOperation set, a one-element path names a top-level variable directly; otherwise
		// a one-element path reaches the same result through the walk below, which then runs no
		// further levels.
		final int topLevelCheck = getOperation ? 1 : 0;
		if ( idArray.length == topLevelCheck ) {
			// Expanding a top-level variable
			varList = stackFrame.getVariables();
			return lookupStackVariable( varList, idArray[0] );
		}

		// Expanding a nested variable; need to walk down to find the underlying-id's nested variable
		int varLevel = 0;
		varList = stackFrame.getVariables();
		// Example: ids {7, 12} finds the stack variable whose value has ID 7, then its member
		// whose value has ID 12.
		AuthVariable var = lookupStackVariable( varList, idArray[varLevel++] );
		while ( varLevel < idArray.length ) {
			if ( var != null ) {
				IAuthVariable[] members = var.getNestedMembers();
				var = lookupMemberVariable( members, idArray[varLevel++] );
			} else {
				// A missing level ends the walk and null is returned, never a partial match.
				break;
			}
		}
		return var;
	}
	
	public AuthValue lookupRequestedVariableValue( AuthStackFrame stackFrame, long[] idArray, boolean getOperation ) {
		IAuthVariable[] varList;
		final int topLevelCheck = getOperation ? 1 : 0;
		if ( idArray.length == topLevelCheck ) {
			// Expanding a top-level variable
			varList = stackFrame.getVariables();
			return lookupStackVariableValue( varList, idArray[0] );
		}

		// Expanding a nested variable; need to walk down to find the underlying-id's nested variable
		int varLevel = 0;
		varList = stackFrame.getVariables();
		AuthValue val = lookupStackVariableValue( varList, idArray[varLevel++] );
		while ( varLevel < idArray.length ) {
			if ( val != null ) {
				// Unlike the variable walk, this descends through the value's own member list at
				// each level.
				IAuthVariable[] members = val.getVariables();
				val = lookupMemberVariableValue( members, idArray[varLevel++] );
			} else {
				break;
			}
		}
		return val;
	}
	
	public AuthVariable lookupStackVariable( IAuthVariable[] varList, long varID ) {
		if ( varList == null || varList.length == 0 ) {
			return null;
		}
		for ( int j = 0; j < varList.length; j += 1 ) {
			// Every entry must be an AuthStackVariable or the cast throws; with duplicate IDs the
			// first match wins.
			AuthStackVariable var = (AuthStackVariable)varList[j];
			try {
				AuthValue val = (AuthValue)var.getValue();
				if ( val.getUnderlyingID() != varID ) {
					continue;
				}
				return var;
			} catch ( DebugElementNoLongerExistsException e ) {
			}
		}
		return null;
	}
	
	public AuthVariable lookupMemberVariable( IAuthVariable[] varList, long varID ) {
		if ( varList == null || varList.length == 0 ) {
			return null;
		}
		for ( int j = 0; j < varList.length; j += 1 ) {
			AuthMemberVariable var = (AuthMemberVariable)varList[j];
			try {
				AuthValue val = (AuthValue)var.getValue();
				if ( val.getUnderlyingID() != varID ) {
					continue;
				}
				return var;
			} catch ( DebugElementNoLongerExistsException e ) {
			}
		}
		return null;
	}
	
	public AuthValue lookupStackVariableValue( IAuthVariable[] varList, long varID ) {
		AuthVariable var = lookupStackVariable( varList, varID );
		if ( var != null ) {
			try {
				// The value is read again here, so an element removed since the match yields null.
				return (AuthValue)var.getValue();
			} catch ( DebugElementNoLongerExistsException e ) {
			}
		}
		return null;
	}
    	
	public AuthValue lookupMemberVariableValue( IAuthVariable[] varList, long varID ) {
		AuthVariable var = lookupMemberVariable( varList, varID );
		if ( var != null ) {
			try {
				return (AuthValue)var.getValue();
			} catch ( DebugElementNoLongerExistsException e ) {
			}
		}
		return null;
	}
	
	public AuthVariable lookupVariableByName( String name, IAuthVariable[] variables ) {
		if ( variables == null ) {
			return null;
		}
		for ( int i = 0; i < variables.length; i += 1 ) {
			AuthVariable authVariable = (AuthVariable)variables[i];
			// Names must match exactly, case included, and the first match is returned.
			if ( name.equals( authVariable.getName() ) ) {
				return authVariable;
			}
		}
		return null;
	}
}
