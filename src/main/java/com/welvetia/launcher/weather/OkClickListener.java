/*
 * Holds the WeatherActivity it was made for and, on click, starts the system Wi-Fi settings from
 * that activity, so the result returns to it.
 */
package com.welvetia.launcher.weather;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * OK of the offline dialog: opens the Wi-Fi settings with request code 0; onActivityResult
 * dismisses the dialog and refreshes once the network is back.
 */
public class OkClickListener implements View.OnClickListener{
	final WeatherActivity activity;
	public OkClickListener(WeatherActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
	}
}
