/*
 * Handles the city dialog's result: on ok, a name found in the activity's city list is saved and a
 * refresh is started, otherwise a toast asks again. Cancel does nothing.
 */
package com.welvetia.launcher.weather;

import android.view.View;
import android.widget.Toast;

import com.welvetia.launcher.R;

class CitySelectListener implements OnCitySelectedListener{
	
	final WeatherActivity activity;
	
	CitySelectListener(WeatherActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCitySelected(View v, String cityName) {
		switch (v.getId()) {
		case R.id.dialog_button_ok:
			if (activity.isKnownCity(cityName)) {
				activity.saveCity(cityName);
				activity.checkNetworkAndRefresh(cityName);
			} else {
				Toast.makeText(activity, "你输入的城市查不到，请重新输入", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
