/*
 * Handles the cancel button of the activity's no-network dialog: it closes the dialog, opens
 * MainActivity and finishes the weather screen.
 */
package com.welvetia.launcher.weather;

import android.content.Intent;
import android.view.View;

import com.welvetia.launcher.activity.MainActivity;

public class CancelClickListener implements View.OnClickListener{
	final WeatherActivity activity;
	public CancelClickListener(WeatherActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
