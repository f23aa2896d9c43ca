/*
 * Shows a plain message dialog with one OK button, taking the text from the first argument and
 * using the activity stored earlier by the init function.
 */
package com.valmevia.androiddialog;

import android.app.AlertDialog;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AndroidDialogShowDialogMessageFunction implements FREFunction{

	public FREObject call(FREContext context, FREObject[] args) {
		
		final AndroidDialogExtensionContext ctx = (AndroidDialogExtensionContext) context;
		// ctx.activity must already be set here, so the init function has to run first.
		AlertDialog.Builder adb=new AlertDialog.Builder(ctx.activity);
		
		try {
			adb.setMessage(args[0].getAsString()).setNeutralButton("OK",null).show();
		} catch (Exception e) {
			// A missing or non-string argument is only logged, and the caller still receives null.
			Log.e("AIR_AndroidDialog", e.getMessage());
		}
		return null;
	}

}
