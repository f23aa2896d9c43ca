package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthDebugMgr;

import flash.tools.debugger.NoResponseException;
import flash.tools.debugger.NotConnectedException;
import flash.tools.debugger.NotSuspendedException;
import flash.tools.debugger.ValueAttribute;
import flash.tools.debugger.Variable;
import flash.tools.debugger.VariableAttribute;
import flash.tools.debugger.VariableType;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Flash value.
 */
public class AuthValue extends AuthDebugElement implements IAuthValue
{
	public static final String OBJECT_ADDRESS_PREFIX = "@";
	
	private static final IAuthVariable[] EMPTY_VARIABLE_ARRAY = new AuthVariable[0];

	private AuthVariable fAuthVariable;
	private Variable fUnderlyingVariable;

	// lazy member init
	private AuthVariableMembers fMembers;

	// lazy init:
	private String fValueAsString;
	private int fType;
	private String fQualifiedTypeName;
	private String fShortTypeName; // same as qualified, unless the type name has a "::" qualifier
	private int fAttributes;
	private String fXmlNodeKind;
	private String fXmlValue;

	public AuthValue(AuthDebugTarget target,
					 AuthVariable variable,
					 Variable underlyingVariable)
			throws DebugElementNoLongerExistsException
	{
		super(target);
		fAuthVariable = variable;
		fUnderlyingVariable = underlyingVariable;
		// The members helper must exist before init() and reinit() run, because reinit() resets
		// it.
		fMembers = this.new AuthVariableMembers();
		// Fields are filled eagerly here. Later init() calls in the getters return at once unless
		// reinit() has cleared the flag.
		init();
	}

	public String getReferenceTypeName()
	{
		init(); // note: synchronized
		return fQualifiedTypeName;
	}

	public String getValueString()
	{
		init(); // note: synchronized
		return fValueAsString;
	}

	public long getUnderlyingID()
	{
		init(); // note: synchronized
		return fUnderlyingVariable.getValue().getId();
	}

	public String getDisplayValue(boolean forRoundTripEditing,
								  boolean displayQualifiedTypeNames,
								  boolean displayHex,
								  boolean isScopeChainEntry)
	{
		init(); // note: synchronized

		// The edit field for an exception pseudo-variable starts empty rather than showing the
		// localized marker.
		if (isException() && forRoundTripEditing)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();

		// Each case returns, so no case falls through.
		switch (fType)
		{
			case VariableType.NUMBER:
				sb.append(fValueAsString);
				if (displayHex)
				{
					try
					{
						// Only integral decimal text parses; "1.5" or "NaN" throws and keeps the
						// plain decimal text.
						long l = Long.parseLong(fValueAsString);
						// Values 0 to 9 look the same in hex, so they get no suffix. For example,
						// 255 becomes "255 [0xff]".
						if (l < 0 || l >= 10)
						{
							sb.append(" [0x");
							// Negatives that fit in an int print as 32-bit two's complement: -1
							// gives "ffffffff" rather than "ffffffffffffffff". Smaller negatives
							// fall back to 64-bit.
							boolean intSize = (l >= Integer.MIN_VALUE && l < 0);
							if (intSize)
							{
								sb.append(Integer.toHexString((int)l));
							}
							else
							{
								sb.append(Long.toHexString(l));
							}
							sb.append("]");
						}
					}
					catch (NumberFormatException e)
					{
						// OK, we'll just return the decimal representation
						// The hex display is only an extra convenience
					}
				}
				return sb.toString();

			case VariableType.STRING:
				if (isException())
				{
					sb.append(MessageFormat.format("<{0}>",
									Messages.getString(
					"AuthValue.messageToRightOfEqualsInVariablesView")));
										// localized
				}
				else
				{
					sb.append('"');
					if (forRoundTripEditing)
					{
						// escape embedded double quotes
						int pos = 0;
						// Copies each run up to the next quote and then emits \" for the quote
						// itself. For example, ab"c becomes "ab\"c", and pos steps past each quote
						// so none is seen twice.
						char[] charArray = fValueAsString.toCharArray();
						while (pos < fValueAsString.length())
						{
							int nextQuote = fValueAsString.indexOf("\"", pos);
							int length;
							if (nextQuote == -1)
							{
								length = fValueAsString.length() - pos;
							}
							else
							{
								length = nextQuote - pos;
							}
							sb.append(charArray, pos, length);
							pos += length;
							if (nextQuote != -1)
							{
								sb.append("\\\"");
								pos++;
							}
						}
					}
					else
					{
						sb.append(fValueAsString);
					}
					sb.append('"');
				}
				return sb.toString();

			case VariableType.OBJECT:
				if (isXml())
				{
					sb.append(getXmlText());
				}
				else
				{
					String name;
					if (displayQualifiedTypeNames)
					{
						name = fQualifiedTypeName;
					}
					else
					{
						name = fShortTypeName;
					}

					ScopeChainEntryType scopeChainEntryType = null;

					if (isScopeChainEntry)
					{
						scopeChainEntryType = getScopeChainEntryType();

						// Scope chain entry names may end in "$", as in "a.b.C$", which is shown
						// as "a.b.C".
						if (name.endsWith("$"))
						{
							name = name.substring(0, name.length() - 1);
						}

						if (scopeChainEntryType == ScopeChainEntryType.LOCALS_OF_FUNCTION)
						{
							name = demangleFunctionName(name);
						}
					}

					sb.append(name);
					boolean showObjectAddress;
					if (isScopeChainEntry)
					{
						// Among scope chain entries, only members-of-object entries get an "(@id)"
						// suffix. Every value that is not a scope chain entry always gets one.
						showObjectAddress = (getScopeChainEntryType() == ScopeChainEntryType.MEMBERS_OF_OBJECT);
					}
					else
					{
						showObjectAddress = true;
					}

					if (showObjectAddress)
					{
						sb.append(" (");
						sb.append(OBJECT_ADDRESS_PREFIX);
						sb.append(Long.toHexString(
									fUnderlyingVariable.getValue().getId()));
						sb.append(")");
					}
				}
				return sb.toString();

			default:
				return fValueAsString;
		}
	}

	public boolean isXml()
	{
		init(); // note: synchronized

		// Both fields are set together in init() only when an XML type name has two spaces after
		// '@'. Otherwise both stay null.
		return (fXmlNodeKind != null) && (fXmlValue != null);
	}

	public String getXmlText()
	{
		init(); // note: synchronized

		if (isXml())
		{
			StringBuffer sb = new StringBuffer();
			// Text nodes, except CDATA sections, and attributes are wrapped in quotes. Element
			// markup is shown as is.
			boolean isRegularText = fXmlNodeKind.equals("text")
					&& !fXmlValue.startsWith("<![CDATA[");
			boolean isAttribute = fXmlNodeKind.equals("attribute");
			boolean needsQuotes = isRegularText || isAttribute;

			if (needsQuotes)
			{
				sb.append('"');
			}
			sb.append(fXmlValue);
			if (needsQuotes)
			{
				sb.append('"');
			}
			return sb.toString();
		}
		else
		{
			return null;
		}
	}

	public static String demangleFunctionName(String functionName)
	{
		final String INSTANCE_CTOR = "$iinit";
		final String STATIC_CTOR = "$cinit";
		if (functionName.endsWith(INSTANCE_CTOR))
		{
			// A.B.C$iinit
			// ->
			// A.B.C.C()
			int lastDot = functionName.lastIndexOf('.');
			// With "a.b.C$iinit", the qualifier is "a.b." and the class is "C", giving
			// "a.b.C.C()". With no dot, the qualifier is "", so "C$iinit" gives "C.C()".
			String qualifier = functionName.substring(0, lastDot + 1);
			// skip the dot; if not found then lastDot = -1 so +1 makes it 0
			++lastDot;
			String className = functionName.substring(lastDot,
				functionName.length() - INSTANCE_CTOR.length());
			functionName = new StringBuffer().append(qualifier)
											  .append(className)
											  .append('.')
											  .append(className)
											  .toString();
		}
		else if (functionName.endsWith(STATIC_CTOR))
		{
			// static constructors are left as they are
		}
		
		else
		{
			if (functionName.length() == 0)
			{
				functionName = Messages.getString(
									"AuthValue.anonymousFunctionInScopeChain");
			}
			else
			{
				int slash = functionName.indexOf('/');
				if (slash != -1)
				{
					String className = functionName.substring(0, slash);
					// Keep the class part before the slash and the last
					// dotted segment after it:
					// A.B/c.d
					// ->
					// A.B.d()
					int lastDot = -1;
					// Only dots after the slash count. "A.B/c.d" gives "A.B.d()", and "A/f" gives
					// "A.f()".
					for (int i = functionName.length() - 1; i > slash; i--)
					{
						if (functionName.charAt(i) == '.')
						{
							lastDot = i;
							break;
						}
					}
					String newFunctionName;
					if (lastDot == -1)
					{
						newFunctionName = functionName.substring(slash + 1);
					}
					else
					{
						newFunctionName = functionName.substring(lastDot + 1);
					}
					functionName
						= new StringBuffer().append(className)
											 .append(".")
											 .append(newFunctionName)
											 .toString();
				}
			}
		}
		return new StringBuffer().append(functionName)
								  .append("()")
								  .toString();
	}

	public IAuthVariable[] getVariables()
	{
		return fMembers.getMembers(); // note: synchronized
	}

	public boolean hasVariables()
	{
		switch (getFlashVariableType())
		{
			default:
				return false;
			case VariableType.OBJECT:
				// An XML element has children unless its text is self-closing, as in "<node/>".
				// Every other XML node kind has none.
				if (fXmlNodeKind != null)
				{
					if (fXmlNodeKind.equals("element"))
					{
						String expr = getXmlText();
						if (expr.endsWith("/>"))
						{
							return false; // <node/> (no children)
						}
						else
						{
							return true; // <node>expr</node> (children)
						}
					}
					else
					{
						return false;
					}
				}
				else
				{
					return true;
				}
			case VariableType.MOVIECLIP:
				return true;
		}
	}

	public int getFlashVariableType()
	{
		init(); // note: synchronized
		return fType;
	}

	public boolean isScalar()
	{
		init(); // note: synchronized
		switch (fType)
		{
			case VariableType.OBJECT:
			case VariableType.FUNCTION:
			case VariableType.MOVIECLIP:
				return false;
			default:
				return true;
		}
	}

	public boolean isException()
	{
		return (getAttributes() & ValueAttribute.IS_EXCEPTION) != 0;
	}

	public int getAttributes()
	{
		init(); // note: synchronized
		return fAttributes;
	}

	/**
	 * Whether the underlying variable is a property whose getter has to be
	 * invoked to obtain its value.
	 */
	public boolean needsToInvokeGetter()
	{
		return fUnderlyingVariable.needsToInvokeGetter();
	}

	/**
	 * Invokes the getter of the underlying variable, if it needs one, and
	 * re-reads this value and its members.
	 */
	public void invokeGetter()
			throws DebugElementNoLongerExistsException
	{
		boolean invokedGetter = false;

		// Calling the getter and resetting the cached state happen under one lock, so readers
		// never see a half-reset value. reinit() re-enters this same monitor.
		synchronized (getLock())
		{
			try
			{
				if (fUnderlyingVariable.needsToInvokeGetter())
				{
					fUnderlyingVariable.invokeGetter(getAuthDebugTarget().getSession());
					// the value and its members may have changed
					reinit();
					invokedGetter = true;
				}
			}
			catch (NotSuspendedException e)
			{
				// Every session failure is reported as the element no longer existing. Only a
				// missing response is logged as well.
				throw new DebugElementNoLongerExistsException(1);
			}
			catch (NotConnectedException e)
			{
				throw new DebugElementNoLongerExistsException(1);
			}
			catch (NoResponseException e)
			{
				AuthDebugMgr.log(e);
				throw new DebugElementNoLongerExistsException(1);
			}
		}

		if (invokedGetter &&
				fAuthVariable.getParentFrame() != null)
		{
		}
	}

	/**
	 * Classifies this value as an entry of the scope chain: the statics of a
	 * class, the members of an object, or the locals of a function.
	 */
	public ScopeChainEntryType getScopeChainEntryType()
	{
		init();

		int attributes = getAttributes();

		if ((attributes & ValueAttribute.IS_CLASS) != 0)
		{
			return ScopeChainEntryType.STATICS_OF_CLASS;
		}
		else
		{
			String valueString = getValueString();
			// A value string that contains '/', "$cinit", "$iinit" or "$init", or that starts with
			// the " (@" suffix form, is treated as function locals. Anything else is treated as
			// object members.
			if (valueString.indexOf('/') == -1 &&
				valueString.indexOf("$cinit") == -1 &&
				valueString.indexOf("$iinit") == -1 &&
				valueString.indexOf("$init") == -1 &&
				!valueString.startsWith(
					" (" + AuthValue.OBJECT_ADDRESS_PREFIX))
			{
				return ScopeChainEntryType.MEMBERS_OF_OBJECT;
			}
			else
			{
				return ScopeChainEntryType.LOCALS_OF_FUNCTION;
			}
		}
	}

	/**
	 * Instances are compared by identity (==), so these three fields must keep referring to the
	 * same objects.
	 */
	public static class ScopeChainEntryType
	{
		private ScopeChainEntryType() { }
		public static ScopeChainEntryType LOCALS_OF_FUNCTION = new ScopeChainEntryType();
		public static ScopeChainEntryType MEMBERS_OF_OBJECT = new ScopeChainEntryType();
		public static ScopeChainEntryType STATICS_OF_CLASS = new ScopeChainEntryType();
	}

	// INTERNALS

	private void reinit()
	{
		synchronized (getLock())
		{
			// A null fValueAsString is the "not initialized" flag. Clearing it makes init()
			// re-read everything from the underlying variable. The members are only marked stale
			// here and reload on their next access. The short type name is cleared as well, because
			// init() only fills it in while it is null.
			fValueAsString = null;
			fShortTypeName = null;
			init();

			// we need to reinit our sub elements
			fMembers.reinit();
		}
	}

	private void init()
	{
		synchronized (getLock())
		{
		// Every case that the code handles leaves sb with a non-null string, so after this block
		// the flag stays set until reinit().
		if (fValueAsString == null)
		{
			Variable variable = fUnderlyingVariable;
			fType = variable.getValue().getType();

			String className = variable.getValue().getClassName();
			fAttributes = variable.getValue().getAttributes();
			String typeName = variable.getValue().getTypeName();
			// treat an empty type name as none
			if (typeName != null
				&& typeName.length() == 0)
				typeName = null;

			StringBuffer sb = new StringBuffer();

			switch (fType)
			{
				case VariableType.UNDEFINED:
					fQualifiedTypeName = "";
					sb.append("undefined");
					break;

				case VariableType.NULL:
					fQualifiedTypeName = "";
					sb.append("null");
					break;

				case VariableType.BOOLEAN:
					fQualifiedTypeName = "Boolean";
					Boolean b = (Boolean)variable.getValue().getValueAsObject();
					if (b)
					{
						sb.append("true");
					}
					else
					{
						sb.append("false");
					}
					break;

				case VariableType.NUMBER:
					fQualifiedTypeName = "Number";

					// Clean up the floating-point number formatting.
					// Here, we convert "n.0" to "n".
					// Also check to see if it's in "E" notation; if so,
					// and the value is integral, then get rid of it.
					String s = variable.getValue().getValueAsString();
					
					final String DOT0 = ".0";
					// Drops a trailing ".0", so "3.0" becomes "3".
					if (s.endsWith(DOT0))
					{
						s = s.substring(0, s.length() - DOT0.length());
					}
					else if (s.indexOf("E") >= 0)
					{
						// E notation with an integral value is rewritten in plain digits, so
						// "1.0E10" becomes "10000000000". Non-integral values such as "1.5E-3"
						// keep their text.
						double d = Double.parseDouble(s);
						if (d == Math.floor(d))
						{
							s = new BigDecimal(d).toPlainString();
						}
					}
					
					sb.append(s);
					break;

				case VariableType.STRING:
					fQualifiedTypeName = "String";
					sb.append(variable.getValue().getValueAsString());
					break;

				case VariableType.OBJECT:
					fQualifiedTypeName = "Object";

					boolean displayedAsXml = false;
					// Scope chain entries get no value text here
					if (!(variable instanceof ScopeChainVariable))
					{
						if (className.equals("Object"))
						{
							// the type name is the part before '@'
							int at = typeName.indexOf('@');
							if (at != -1)
							{
								fQualifiedTypeName = typeName.substring(0, at);
								// "a.b::C@..." gives the qualified name "a.b.C" and the short name
								// "C".
								int doubleColon = fQualifiedTypeName.indexOf("::");
								if (doubleColon >= 0)
								{
									fShortTypeName = fQualifiedTypeName.substring(doubleColon + 2);
									fQualifiedTypeName = fQualifiedTypeName.substring(0, doubleColon) + '.' + fShortTypeName;
								}
								else
								{
									fShortTypeName = fQualifiedTypeName;
								}

								// XML values carry the node kind and the value
								// after the first and second space
								if (fQualifiedTypeName.equals("XML"))
								{
									// The spaces are searched from '@' onward. For "XML@...
									// element <a/>", the node kind is "element" and the value is
									// "<a/>".
									int firstSpace = typeName.indexOf(' ', at);
									if (firstSpace != -1)
									{
										int secondSpace = typeName.indexOf(' ', firstSpace + 1);
										if (secondSpace != -1)
										{
											fXmlNodeKind = typeName.substring(firstSpace + 1, secondSpace);
											fXmlValue = typeName.substring(secondSpace + 1);
											sb.append(fXmlValue);
											displayedAsXml = true;
										}
									}
								}

								if (!displayedAsXml)
								{
									sb.append(fQualifiedTypeName);
								}
							}
							else
							{
								sb.append(typeName);
							}
						}
						else
						{
							fQualifiedTypeName = className;
							sb.append(className);

							sb.append(" ");
							sb.append(variable.getValue().getValueAsObject());

							if (typeName != null &&
									!typeName.equals(className))
							{
								sb.append(MessageFormat.format(
									Messages.getString("AuthValue.appendClassnameToObject"), // localized
									typeName));
							}
						}
					}

					if (!displayedAsXml && !(variable instanceof ScopeChainVariable))
					{
						// append the object id so that instances can be told apart
						sb.append(" (" + AuthValue.OBJECT_ADDRESS_PREFIX);
						sb.append(Long.toHexString(variable.getValue().getId()));
						sb.append(")");
					}
					break;

				case VariableType.FUNCTION:
					/*
					 * Getters and setters show up as function type, but with a
					 * special attribute.
					 */
					if (variable.isAttributeSet(VariableAttribute.HAS_GETTER))
					{
						fQualifiedTypeName = Messages.getString("AuthValue.getter");
						sb.append(Messages.getString("AuthValue.getter")); // localized
					}
					else if (variable.isAttributeSet(VariableAttribute.HAS_SETTER))
					{
						fQualifiedTypeName = Messages.getString("AuthValue.setter");
						sb.append(Messages.getString("AuthValue.setter")); // localized
					}
					else
					{
						fQualifiedTypeName = Messages.getString("AuthValue.function");
						sb.append(Messages.getString("AuthValue.function")); // localized
						// append the function id
						sb.append(" (" + AuthValue.OBJECT_ADDRESS_PREFIX);
						sb.append(Long.toHexString(variable.getValue().getId()));
						sb.append(")");
					}
					break;

				case VariableType.MOVIECLIP:
					fQualifiedTypeName = "MovieClip";
					sb.append(className);
					sb.append(" ");
					sb.append(variable.getValue().getValueAsObject());
					if (typeName != null &&
							!typeName.equals(className))
					{
						sb.append(MessageFormat.format(
							Messages.getString("AuthValue.appendMovieClipName"), // localized
							typeName));
					}
					break;

				case VariableType.UNKNOWN:
					fQualifiedTypeName = "";
					sb.append(Messages.getString("AuthValue.unknownVariableType")); // localized
					break;

				default:
					assert false : "Unknown VariableType " + fType;
			}

			if (fShortTypeName == null)
			{
				fShortTypeName = fQualifiedTypeName;
			}

			fValueAsString = sb.toString();
		} // fValueAsString == null / !inited
		} // lock
	}

	/**
	 * The lazily loaded members of this value
	 */
	private class AuthVariableMembers
	{
		private IAuthVariable[] fLazyMembers;

		public IAuthVariable[] getMembers()
		{
			// This shares the value's lock, so members are loaded at most once until reinit()
			// clears them.
			init();
			return fLazyMembers;
		}

		public void reinit()
		{
			fLazyMembers = null;
		}

		private void init()
		{
			synchronized (getLock())
			{
				if (fLazyMembers == null)
				{
					try
					{
						Variable[] members = null;

						try
						{
							// Members are read from the owning AuthVariable's Flash variable, not
							// from fUnderlyingVariable.
							members = fAuthVariable.getFlashVariable()
										.getValue()
										.getMembers(getAuthDebugTarget().getSession());
						}
						catch (NotSuspendedException e)
						{
							throw new DebugElementNoLongerExistsException(1);
						}
						catch (NotConnectedException e)
						{
							throw new DebugElementNoLongerExistsException(1);
						}
						catch (NoResponseException e)
						{
							AuthDebugMgr.log(e);
							throw new DebugElementNoLongerExistsException(1);
						}

						// A session failure never reaches this point. Each such failure becomes
						// DebugElementNoLongerExistsException, and the empty array is cached until
						// the next reinit().
						List lazyMembers = new ArrayList(members.length);
						
						boolean parentIsScopeChainEntry = fAuthVariable.isScopeChainMember();
						
						for (int i = 0; i < members.length; i++)
						{
							boolean acceptMember = true;
						
							// Members are filtered only when the parent is itself a scope chain
							// member. Ordinary objects list every member.
							if (parentIsScopeChainEntry)
							{
								// skip static members and "prototype"
								if (members[i].isAttributeSet(VariableAttribute.IS_STATIC) ||
									members[i].getQualifiedName().equals("prototype"))
								{
									acceptMember = false;
								}
							}
							
							if (acceptMember)
							{
								AuthMemberVariable member = new AuthMemberVariable(getAuthDebugTarget(),
																				fAuthVariable,
																				members[i],
																				members[i].getName());
								// This checks the parent's type rather than
								// parentIsScopeChainEntry, so the flag is passed down only from
								// AuthScopeChainVariable parents.
								if (fAuthVariable instanceof AuthScopeChainVariable)
								{
								member.setScopeChainMember(true);
								}
								lazyMembers.add(member);
							}
						}
						fLazyMembers = (IAuthVariable[])lazyMembers.toArray(new IAuthVariable[0]);
						// Arrays.sort needs the members to be mutually Comparable, otherwise it
						// throws ClassCastException.
						Arrays.sort(fLazyMembers);
					}
					catch (DebugElementNoLongerExistsException e)
					{
						// parent no longer exists
						fLazyMembers = EMPTY_VARIABLE_ARRAY;
					}
				}
			}
		}
	}

	public String getXmlNodeKind()
	{
		return fXmlNodeKind;
	}
}
