package com.valmevia.androiddialog;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

public class AndroidDialogExtensionContext extends FREContext {

	// Set by the init function; the dialog function builds on it.
	public Activity activity;

	@Override
	public void dispose() {
		//Nothing to dispose
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		
		functionMap.put("init", new AndroidDialogInitFunction());
		functionMap.put("showDialogMessage", new AndroidDialogShowDialogMessageFunction());
		
		return functionMap;
	}

}
