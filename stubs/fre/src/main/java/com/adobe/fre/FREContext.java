// Stands in for the runtime's extension API (com.adobe.fre): only the members the project calls.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

/** An extension context: the functions it offers by name, and the app's Activity. */
public abstract class FREContext {

	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** The runtime's part: hands the context the app's Activity. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

}
