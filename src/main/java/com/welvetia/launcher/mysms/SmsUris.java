package com.welvetia.launcher.mysms;

import android.net.Uri;

/**
 * Contains a collection of URIs that are used when accessing the SMS
 * content provider.
 */
public class SmsUris {

	/**
	 * The location of the conversations stored on the device.
	 */
	public static final Uri conversationsUri = Uri
			.parse("content://sms/conversations");
	/**
	 * The location of all SMS messages stored on the device.
	 */
	public static final Uri smsUri = Uri.parse("content://sms");
}
