/*
 * Callback carrying the clicked dialog button and the entered city name.
 */
package com.welvetia.launcher.weather;

import android.view.View;

public interface OnCitySelectedListener {
	
	public void onCitySelected(View v, String cityName);
}
