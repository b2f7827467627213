/*
 * Keeps a service running with no work of its own: startPhoneService starts it, and every bind
 * gets the same plain Binder, which offers no methods.
 */
package com.welvetia.launcher.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Started and bound by MainActivity at start, keeping the launcher's process in use.
 */
public class PhoneCallService extends Service {

	public static void startPhoneService(Context context) {
		context.startService(new Intent(context, PhoneCallService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final IBinder binder = new Binder();
}
