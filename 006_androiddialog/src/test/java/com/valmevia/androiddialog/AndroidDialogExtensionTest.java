/*
 * Drives the dialog extension the way the runtime would, under Robolectric: it builds an Activity,
 * creates the extension's context and calls its functions by name. The tests check that a string
 * argument shows a dialog whose OK button closes it, and that a call without arguments logs and
 * shows nothing.
 */
package com.valmevia.androiddialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Does the runtime's part: loads the extension, gives its context the app's Activity, calls its functions by name. */
@RunWith(RobolectricTestRunner.class)
public class AndroidDialogExtensionTest {

	private FREContext startContext() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREExtension extension = new AndroidDialogExtension();
		extension.initialize();
		// No context type is passed, since this extension offers only one context.
		FREContext context = extension.createContext(null);
		context.setActivity(activity);
		// The order matches the runtime: the Activity is set first, then init is called, before
		// any other function.
		context.getFunctions().get("init").call(context, new FREObject[0]);
		return context;
	}

	@Test
	public void showsTheMessageInADialogThatOkDismisses() {
		FREContext context = startContext();
		context.getFunctions().get("showDialogMessage").call(context, new FREObject[] {FREObject.newObject("Hello from the app")});

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Hello from the app", shadowOf(dialog).getMessage().toString());
		// The OK button is the dialog's neutral button.
		Button ok = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("OK", ok.getText().toString());

		ok.performClick();
		// Runs the pending main-thread work so that the dismissal triggered by the click has taken
		// effect before isShowing is checked.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void missingArgumentIsLoggedAndShowsNothing() {
		FREContext context = startContext();
		context.getFunctions().get("showDialogMessage").call(context, new FREObject[0]);

		// No dialog was created at all, and the "AIR_AndroidDialog" tag holds at least one log
		// entry.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(ShadowLog.getLogsForTag("AIR_AndroidDialog").isEmpty());
	}

}
