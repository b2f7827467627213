/*
 * Redraws the weather screen on each broadcast it is registered for, by calling refreshWeather on
 * the owning activity.
 */
package com.welvetia.launcher.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeatherChangeReceiver extends BroadcastReceiver {
	
	final WeatherActivity activity;

	WeatherChangeReceiver(WeatherActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshWeather();
	}
}
