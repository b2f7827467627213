/*
 * Starts an activity with each map entry copied in as a String extra; a null map adds no extras.
 */
package com.welvetia.launcher.mycontact;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class IntentLauncher {

	private static Intent intent;

	public static void start(Activity activity, Class<?> cls,
			Map<String, String> option) {
		launch(activity, cls, option);
	}

	private static void launch(Activity activity, Class<?> cls,
			Map<String, String> option) {
		
		intent = new Intent(activity, cls);
		if (option != null) {
			for (String key : option.keySet()) {
				intent.putExtra(key, option.get(key));
			}
		}
		// With FLAG_ACTIVITY_CLEAR_TOP, if the target already runs in the task, the activities
		// above it are closed instead of a new copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

}
