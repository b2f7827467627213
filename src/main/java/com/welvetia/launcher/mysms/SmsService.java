/*
 * Service that returns null from onBind, so nothing can bind to it.
 */
package com.welvetia.launcher.mysms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SmsService  extends Service{

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
