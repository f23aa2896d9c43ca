package com.adobe.authoring.debug;

import com.adobe.authoring.debug.model.AuthDebugElement;
import com.adobe.authoring.debug.model.AuthMemberVariable;
import com.adobe.authoring.debug.model.AuthScopeChainVariable;
import com.adobe.authoring.debug.model.AuthStackFrame;
import com.adobe.authoring.debug.model.AuthStackVariable;
import com.adobe.authoring.debug.model.AuthThread;
import com.adobe.authoring.debug.model.AuthValue;
import com.adobe.authoring.debug.model.AuthVariable;
import com.adobe.authoring.debug.model.DebugElementNoLongerExistsException;
import com.adobe.authoring.debug.model.IAuthValue;
import com.adobe.authoring.debug.model.IAuthVariable;

import flash.tools.debugger.VariableAttribute;
import flash.tools.debugger.VariableType;

public class AuthXMLWriter {
	public static final String m_trueStr = "1";
	public static final String m_falseStr = "0";
	
	/**
	 * Writes one attribute per thread capability, each "1" or "0", e.g. <sts><st rs="1" sp="0"
	 * tm="1" si="1" sv="1" so="1" /></sts>.
	 */
	public void dumpPanelControlStates( StringBuffer sb, AuthThread thread ) {
		sb.append( "<sts>" );
		{	// <st> tag:
			sb.append( "<st rs=\"" );
			String enabled = thread.canResume() ? m_trueStr : m_falseStr;
			sb.append( enabled );

			sb.append( "\" sp=\"" );
			enabled = thread.canSuspend() ? m_trueStr : m_falseStr;
			sb.append( enabled );

			sb.append( "\" tm=\"" );
			enabled = thread.canTerminate() ? m_trueStr : m_falseStr;
			sb.append( enabled );

			sb.append( "\" si=\"" );
			enabled = thread.canStepInto() ? m_trueStr : m_falseStr;
			sb.append( enabled );

			sb.append( "\" sv=\"" );
			enabled = thread.canStepOver() ? m_trueStr : m_falseStr;
			sb.append( enabled );

			sb.append( "\" so=\"" );
			enabled = thread.canStepReturn() ? m_trueStr : m_falseStr;
			sb.append( enabled );

			sb.append( "\" />" );
		}
		sb.append( "</sts>" );
	}

	/**
	 * Dump the call stack to XMLText and also return the top active stack frame.
	 * If there are no stack frames in the call stack, then null is returned.
	 */
	public AuthStackFrame dumpCallStack( StringBuffer sb, AuthStackFrame[] stack ) {
		AuthStackFrame topFrame = null;	// the most recent function on the stack
		// An empty or null stack writes localized plain text instead of a <bt> element and returns
		// null.
		if ( stack != null && stack.length != 0 ) {
			sb.append( "<bt>" );
			for ( int i = 0; i < stack.length; i += 1 ) {
				sb.append( "<fm l=\"" );
				AuthStackFrame frame = stack[i];
				// Index 0 is taken as the most recent frame.
				if ( i == 0 ) {
					topFrame = frame;	
				}
				int line = frame.getLineNumber();
				String name = frame.getName();
				String fullPath = frame.getFullPath();
				boolean isASFile = (fullPath != null) && fullPath.endsWith( ".as" );
				String isASFileStr = isASFile ? m_trueStr : m_falseStr;

				name = xmlEscape( name );
				if ( fullPath != null ) {
					fullPath = xmlEscape( fullPath );
				}
				sb.append( name );
				sb.append( "\" f=\"" );
				sb.append( isASFileStr );
				if ( isASFile ) {
					sb.append( "\" p=\"" );
					sb.append( fullPath );
				} else if ( fullPath != null ) {
					// A path of the form HandlerName::ModuleName is split into its handler and module
					String[] keys = fullPath.split( "::" );
					// Only a path with exactly one "::" is split into h and m; any other form
					// falls back to p.
					if ( keys.length == 2 ) {
						String handlerKey = keys[0];
						String moduleKey = keys[1];
						sb.append( "\" h=\"" );
						sb.append( handlerKey );
						sb.append( "\" m=\"" );
						sb.append( moduleKey );
					} else {
						sb.append( "\" p=\"" );
						sb.append( fullPath );
					}
				}
				sb.append( "\" n=\"" );
				sb.append( line );
				sb.append( "\"" );
				sb.append( " />" );
			}
			sb.append( "</bt>" );
		} else {
			sb.append( AuthDebugMgr.getLocalizationManager().getLocalizedTextString("noStackAvailable") );
		}
		
		return topFrame;	// null if no stack frames
	}
	
	public String dumpStackFrameVars( AuthStackFrame stackFrame ) {
		StringBuffer sb = new StringBuffer();

		if ( stackFrame != null ) {
			IAuthVariable[] varList = stackFrame.getVariables();
			
			if ( varList != null && varList.length != 0 ) {
				sb.append( "<vars>" );
				dumpStackVariableArray( sb, varList );
				sb.append( "</vars>" );
			} else {
				sb.append( AuthDebugMgr.getLocalizationManager().getLocalizedTextString("noVariablesAvailable") );
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * stackFrame must not be null. The result is always a <vars> element, which stays empty when
	 * the ID is not found or has no members.
	 */
	public String dumpRequestedTopLevelMembers( AuthStackFrame stackFrame, long varID ) {
		StringBuffer sb = new StringBuffer();
		sb.append( "<vars>" );

		IAuthVariable[] varList = stackFrame.getVariables();
		AuthValue val = getContextMgr().lookupStackVariableValue( varList, varID );
		if ( val != null ) {
			IAuthVariable[] members = val.getVariables();
			if ( members.length > 0 ) {
				dumpMemberVariableArray( sb, members );
			}
		}

		sb.append( "</vars>" );
		
		return sb.toString();
	}
	
	public void dumpStackVariableArray( StringBuffer sb, IAuthVariable[] varList ) {
		for ( int j = 0; j < varList.length; j += 1 ) {
			AuthStackVariable var = (AuthStackVariable)varList[j];
			dumpVariable( sb, var );
		}
	}
    
	/**
	 * Passing true makes a one-element path name a top-level variable.
	 */
	public String dumpRequestedMembers( AuthStackFrame stackFrame, long[] idArray ) {
		StringBuffer sb = new StringBuffer();
		sb.append( "<vars>" );
		
		AuthValue val = getContextMgr().lookupRequestedVariableValue( stackFrame, idArray, true );	// true means "get operation"
		if ( val != null ) {
			IAuthVariable[] members = val.getVariables();
			if ( members.length > 0 ) {
				dumpMemberVariableArray( sb, members );
			}
		}
		
		sb.append( "</vars>" );
		return sb.toString();
	}
	
	/**
	 * indexArray and idArray are parallel, and idArray must be at least as long. Each index is
	 * echoed in its <exp> tag so the results can be paired with requests. Only top-level IDs are
	 * resolved here.
	 */
	public String dumpRequestedExpandedMembers( AuthStackFrame stackFrame, int[] indexArray, long[] idArray ) {
		StringBuffer sb = new StringBuffer();
		sb.append( "<exps>" );
		
		for ( int i = 0; i < indexArray.length; i += 1 ) {
			sb.append( "<exp i=\"" );
			sb.append( indexArray[i] );
			sb.append( "\">" );

			IAuthVariable[] varList = stackFrame.getVariables();
			AuthValue val = getContextMgr().lookupStackVariableValue( varList, idArray[i] );
			if ( val != null ) {
				IAuthVariable[] members = val.getVariables();
				if ( members.length > 0 ) {
					dumpMemberVariableArray( sb, members );
				}
			}

			sb.append( "</exp>" );
		}

		sb.append( "</exps>" );
		return sb.toString();
	}
	
    public void dumpMemberVariableArray( StringBuffer sb, IAuthVariable[] varList ) {
		for ( int j = 0; j < varList.length; j += 1 ) {
			AuthMemberVariable var = (AuthMemberVariable)varList[j];
			dumpVariable( sb, var );
		}
	}
	
    public void dumpVariable( StringBuffer sb, AuthVariable var ) {
		boolean varPassesFlagCheck = true;
				
		// Check constants
		if ( varPassesFlagCheck 
				&& !getAuthMgr().showConstants() 
				&& var.isConst() ) {
			varPassesFlagCheck = false;
		}
		
		// Check statics
		if ( varPassesFlagCheck 
				&& !getAuthMgr().showStatics() 
				&& var.isStatic() 
				&& !var.isConst() ) {
			varPassesFlagCheck = false;
		}
				
		// Check accessibility
		if ( varPassesFlagCheck 
				&& !getAuthMgr().showInaccessibleMembers() 
				&& !isAccessible( var ) ) {
			varPassesFlagCheck = false;
		}
		
		
		boolean isEditable = var.supportsValueModification();
		
		if ( varPassesFlagCheck ) {
			try {
				// Every name is escaped: a scope chain entry such as <Global Scope> becomes
				// &lt;Global Scope&gt;, and a member name, such as a dynamic key, may hold markup
				// characters too.
				String name = xmlEscape( var.getName() );
				String value = null;
				int varType = -1;
                
                // Every call that can throw comes before the first append, so a vanished element
                // never leaves a partial tag.
                AuthValue val = (AuthValue)var.getValue();
				
				// A scope chain entry gets an empty value and type -1.
				if( var instanceof AuthScopeChainVariable ) {
					value = new String();
				} else {
					// The display value may contain illegal XML characters
					value = val.getDisplayValue( false, getAuthMgr().showQualifiedMembers(), getAuthMgr().showHexDisplay(), false );
                    varType = val.getFlashVariableType();
					// Other types are written without escaping, and an Object value is escaped only
					// when it contains '<'.
					if ( val.isXml() || varType == VariableType.STRING || varType == VariableType.FUNCTION || 
							(varType == VariableType.OBJECT && value.indexOf( '<' ) != -1) ) {	// only scan string for '<' character 
						value = xmlEscape( value );
					}
				}
				
				String editable = isEditable ? m_trueStr : m_falseStr;	
				IAuthVariable[] members = val.getVariables();
				int count = members.length;

				// Variable tag
				sb.append( "<var l=\"" );
				sb.append( name );
				sb.append( "\"" );
				sb.append( " t=\"" );
				sb.append( varType );
				sb.append( "\" v=\"" );
				sb.append( value );
				sb.append( "\"" );
				sb.append( " e=\"" );
				sb.append( editable );
				sb.append( "\"" );
				// The i and c attributes mark expandable variables. The client sends i back as an
				// ID in the path handled by the lookup methods.
				if ( count > 0 ) {
					long id = val.getUnderlyingID();
					sb.append( " i=\"" );
					sb.append( id );
					sb.append( "\"" );	// dependent expandables only
					sb.append( " c=\"" );
					sb.append( count );
					sb.append( "\"" );
				}
				sb.append( " />" );
			} catch ( DebugElementNoLongerExistsException e ) {
				// Just don't add it to the XML
			}
		}
	}
    
    boolean isAccessible( IAuthVariable element ) {
    	try {
			// Anything other than a member of a real variable value is always shown.
			if ( !( element instanceof AuthMemberVariable ) ) {
				return true;
			}
			
			// Is the variable's parent for real?
			AuthMemberVariable variable = (AuthMemberVariable)element;
			AuthDebugElement parentDebugElement = variable.getParent();
			if ( !( parentDebugElement instanceof IAuthVariable ) ) {
				return true;
			}
			IAuthVariable parentVariable = (IAuthVariable)parentDebugElement;
			IAuthValue parentValue = parentVariable.getValue();
			if ( !( parentValue instanceof AuthValue ) ) {
				return true;
			}

			// The parent is an actual variable, so we can proceed checking access
			int scope = variable.getScope();
			switch ( scope ) {
				// Scopes not listed fall to default and are shown.
				case VariableAttribute.PUBLIC_SCOPE:
				case VariableAttribute.NAMESPACE_SCOPE: {
					return true;
				}
				
				case VariableAttribute.PRIVATE_SCOPE:
				case VariableAttribute.PROTECTED_SCOPE: {
					AuthStackFrame frame = AuthStackFrame.forObject( element );
					if ( frame != null ) {
						AuthVariable[] scopeChain = frame.getScopeChain();
						if ( scopeChain != null && scopeChain.length > 0 ) {
							boolean found = false;
							
							// Use a dotted notation for the test below
							String declaringClassOfProtectedVar = variable.getNamespace().replace( ':', '.' );
							
							// Look for the STATICS_OF_CLASS entry that corresponds to the declaring class
							// of the member.
							contextLoop : 
							for ( int i = 0; !found && i < scopeChain.length; i += 1 ) {
								IAuthValue scopeChainValue = scopeChain[i].getValue();
								if ( scopeChainValue instanceof AuthValue ) {
									AuthValue authValue = (AuthValue)scopeChainValue;
									AuthValue.ScopeChainEntryType scopeChainEntryType = authValue.getScopeChainEntryType();
									if ( scopeChainEntryType == AuthValue.ScopeChainEntryType.STATICS_OF_CLASS ) {
										// This is a static context for some class. Is it the class of the member?
										// Remove the trailing "$" from the type name before comparing
										String classOnScopechain = authValue.getReferenceTypeName().replaceFirst( "\\$$", "" );
										if ( classOnScopechain.equals( declaringClassOfProtectedVar ) ) {
											found = true;
										}
										
										// Private scope compares only the first STATICS_OF_CLASS
										// entry, while protected scope searches all of them.
										if ( scope == VariableAttribute.PRIVATE_SCOPE ) {
											// Only the first static context is checked for this scope
											break contextLoop;
										}
									}
								}
							}
							
							// The member is hidden only when a scope chain exists and no entry
							// matched.
							if ( found ) {
								return true;
							} else {
								return false;
							}
						}
					} 
					
					// No stack frame or scope chain, so do not suppress
					return true;
				}
				
				// Shown when any MEMBERS_OF_OBJECT entry on the scope chain is in the same package
				// as the parent value.
				case VariableAttribute.INTERNAL_SCOPE: {
					AuthStackFrame frame = AuthStackFrame.forObject( element );
					if ( frame != null ) {
						AuthVariable[] scopeChain = frame.getScopeChain();
						if ( scopeChain != null && scopeChain.length > 0 ) {
							boolean found = false;
							String parentPackage = getPackage( parentValue );
							contextLoop :
							for ( int i = 0; !found && i < scopeChain.length; i += 1 ) {
								IAuthValue scopeChainValue = scopeChain[i].getValue();
								if ( scopeChainValue instanceof AuthValue ) {
									AuthValue authValue = (AuthValue)scopeChainValue;
									AuthValue.ScopeChainEntryType scopeChainEntryType = authValue.getScopeChainEntryType();
									if ( scopeChainEntryType == AuthValue.ScopeChainEntryType.MEMBERS_OF_OBJECT ) {
										// This is a member context so determine its package
										// and whether that package matches the parent's package
										String currentPackage = getPackage( authValue );
										if ( currentPackage.equals( parentPackage ) ) {
											found = true;
											break contextLoop;
										}
									}
								}
							}
							
							if ( found ) {
								return true;
							} else {
								return false;
							}
						}
					} 
		
					// No stack frame or scope chain, so do not suppress
					return true;
				}
					
				default: {
					assert false;
					return true;
				}
			}
		} catch ( DebugElementNoLongerExistsException e ) {
			// Err on the side of showing the variable when the parent hierarchy can't be walked
			return true;
		}
    }
    
    /**
     * Returns the package part of the value's type name, between the first '/' and the last '.',
     * or an empty string if there is none.
     */
    private String getPackage( IAuthValue value ) {
        try {
            String type = value.getReferenceTypeName();
            int firstSlash = type.indexOf( '/' );
            int lastDot = type.lastIndexOf( '.' );
            // Also covers a name without a dot. For example, "x/com.foo.Bar" gives "com.foo", and
            // "com.foo.Bar" with no slash also gives "com.foo".
            if ( lastDot <= firstSlash ) {
                return "";
            }
            return type.substring( firstSlash + 1, lastDot );
        } catch ( AuthDebugException e ) {
            return "";
        }
    }
    
    /**
     * Replaces every occurrence of oldText in text with newText.
     */
    private static String myReplaceAll(String text, String oldText, String newText)
    {
    	int start = 0;
    	int index;
    	while (-1 != (index = text.indexOf(oldText, start)))
    	{
            text = new StringBuffer().append( text.substring( 0, index ) )
                               .append( newText )
                               .append( text.substring( index + oldText.length() ) ).toString();
    		// Scanning resumes after the inserted text, so a newText that contains oldText, such
    		// as "&amp;" for "&", is never replaced again.
    		start = index + newText.length();
    	}
    	return text;
    }
    
    /**
     * Strips control characters out of a string.
     *
     * @param str The string that may contain control characters
     * @return The string with the control characters removed
     */
    private static String myRemoveControlChars(String str) {
    	StringBuffer newStr = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (!Character.isISOControl(c)) {
                newStr.append(c);
            }
        }
        return newStr.toString();
    }
    
	public static String xmlEscape( String text ) {
		// "&" must be replaced first; otherwise the "&" of every later entity would be escaped a
		// second time.
		text = myReplaceAll( text, "&", "&amp;" );
		text = myReplaceAll( text, "\"", "&quot;" );
		text = myReplaceAll( text, "<", "&lt;" );
		text = myReplaceAll( text, ">", "&gt;" );
		text = myReplaceAll( text, "\n", "&#xa;" );
		text = myReplaceAll( text, "\r", "&#xd;" );
		text = myReplaceAll( text, "\t", "&#x9;" );

		// Runs after \n, \r and \t become entities, so those survive while other control
		// characters are dropped. For example, "a<b\n" becomes "a&lt;b&#xa;".
		text = myRemoveControlChars( text );
    	
		return text;
	}
    
    private AuthDebugMgr getAuthMgr() {
    	return AuthDebugMgr.getAuthMgr();
    }
    
    private AuthContextMgr getContextMgr() {
    	return AuthDebugMgr.getContextMgr();
    }
    
}
