/*
 * Serves as the native extension entry point, handing the AIR runtime a dialog extension context
 * whenever it asks for one.
 */
package com.valmevia.androiddialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AndroidDialogExtension implements FREExtension {

	@Override
	public FREContext createContext(String extensionContextType) {
		// The context type argument is ignored, so every request gets a new context.
		return new AndroidDialogExtensionContext();
	}

	@Override
	public void dispose() {
		//Nothing to dispose
	}

	@Override
	public void initialize() {
		//Nothing need to initialize
	}

}
