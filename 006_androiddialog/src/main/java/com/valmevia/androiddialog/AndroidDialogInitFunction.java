/*
 * Saves the current activity onto the shared extension context, so the dialog function can later
 * build its UI against it.
 */
package com.valmevia.androiddialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AndroidDialogInitFunction implements FREFunction{

	public FREObject call(FREContext context, FREObject[] args) {
		AndroidDialogExtensionContext ctx = (AndroidDialogExtensionContext) context;
		
		//Get Current Activity
		ctx.activity = ctx.getActivity();
		 		
		// The caller gets nothing back; storing the activity is its only effect.
		return null;
	}

}
