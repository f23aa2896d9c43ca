// Stands in for the runtime's extension API (com.adobe.fre): only the members the project calls.
package com.adobe.fre;

/** What the runtime loads from an extension: it initializes it, then asks it for contexts. */
public interface FREExtension {

	FREContext createContext(String extensionContextType);

	void dispose();

	void initialize();

}
