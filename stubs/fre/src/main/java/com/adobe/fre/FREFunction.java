// Stands in for the runtime's extension API (com.adobe.fre): only the members the project calls.
package com.adobe.fre;

/** A native function the app's script calls by name. */
public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);

}
