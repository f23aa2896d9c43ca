// Stands in for the runtime's extension API (com.adobe.fre): only the members the project calls.
package com.adobe.fre;

/** A value passed between the app's script and an extension. */
public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	/** The runtime's part: wraps a script string for a function call. */
	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public String getAsString() {
		if (!(value instanceof String)) {
			throw new IllegalStateException("FREObject is not a string");
		}
		return (String) value;
	}

}
