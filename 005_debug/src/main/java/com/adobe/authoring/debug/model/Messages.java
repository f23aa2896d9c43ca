/*
 * Supplies the model's localized strings from one resource bundle, which is loaded once when the
 * class is initialized.
 */
package com.adobe.authoring.debug.model;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The model's localized strings, from messages.properties beside this class.
 */
public class Messages
{
	private static final String BUNDLE_NAME = "com.adobe.authoring.debug.model.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages()
	{
	}

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			// A missing key becomes visible text instead of an exception, so key x gives !x!.
			return '!' + key + '!';
		}
	}
}
