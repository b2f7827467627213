/*
 * Starts another activity from the given one. Each entry of the string map, if any, is copied into
 * the Intent as an extra, and the launch clears activities above the target.
 */
package com.welvetia.launcher.mysms;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class ActivityLauncher {
	private static Intent intent;

	/**
	 * 启动指定Activity,并把参数作为extra传入
	 */
	public static void start(final Activity activity,
			final Class<?> newActivity, Map<String, String> param) {
		startWithExtras(activity, newActivity, param);
	}

	private static void startWithExtras(final Activity activity,
			final Class<?> newActivity, Map<String, String> param) {
		intent = new Intent(activity, newActivity);
		if (param != null) {
			for (String key : param.keySet()) {
				intent.putExtra(key, param.get(key));
			}
		}
		// setFlags replaces any flags set earlier. With CLEAR_TOP, if the target is already in the
		// task, the activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
