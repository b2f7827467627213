/*
 * Maps weather code strings to drawable resource IDs, with one method for icons and one for
 * backgrounds. Each method compares the code against a fixed set of eleven names that match the
 * drawable names exactly, for example "weather_rain" gives R.drawable.weather_rain and "rain_bg"
 * gives R.drawable.rain_bg.
 */
package com.welvetia.launcher.weather2;

import com.welvetia.launcher.R;

public class WeatherIcons {
	public static int getWeatherIcon(String itemCode) {
		// Stays 0 for a null code or any code not listed, including one with different case such
		// as "Weather_Rain", so callers must treat 0 as no icon.
		int resId = 0;
		if (itemCode != null) {
			if (itemCode.equals("weather_cloud")) {
				resId = R.drawable.weather_cloud;
			} else if (itemCode.equals("weather_cold")) {
				resId = R.drawable.weather_cold;
			} else if (itemCode.equals("weather_fog")) {
				resId = R.drawable.weather_fog;
			} else if (itemCode.equals("weather_hot")) {
				resId = R.drawable.weather_hot;
			} else if (itemCode.equals("weather_mostcloudy")) {
				resId = R.drawable.weather_mostcloudy;
			} else if (itemCode.equals("weather_rain")) {
				resId = R.drawable.weather_rain;
			} else if (itemCode.equals("weather_shower")) {
				resId = R.drawable.weather_shower;
			} else if (itemCode.equals("weather_snow")) {
				resId = R.drawable.weather_snow;
			} else if (itemCode.equals("weather_sunny")) {
				resId = R.drawable.weather_sunny;
			} else if (itemCode.equals("weather_thunderstorms")) {
				resId = R.drawable.weather_thunderstorms;
			} else if (itemCode.equals("weather_wind")) {
				resId = R.drawable.weather_wind;
			}
		}
		return resId;
	}
    	
	public static int getWeatherBackground(String itemCode) {
		// Background codes end in "_bg" and have no "weather_" prefix, so passing an icon code
		// here returns 0, as null does.
		int resId = 0;
		if (itemCode != null) {
			if (itemCode.equals("cloud_bg")) {
				resId = R.drawable.cloud_bg;
			} else if (itemCode.equals("cold_bg")) {
				resId = R.drawable.cold_bg;
			} else if (itemCode.equals("fog_bg")) {
				resId = R.drawable.fog_bg;
			} else if (itemCode.equals("hot_bg")) {
				resId = R.drawable.hot_bg;
			} else if (itemCode.equals("mostcloudy_bg")) {
				resId = R.drawable.mostcloudy_bg;
			} else if (itemCode.equals("rain_bg")) {
				resId = R.drawable.rain_bg;
			} else if (itemCode.equals("shower_bg")) {
				resId = R.drawable.shower_bg;
			} else if (itemCode.equals("snow_bg")) {
				resId = R.drawable.snow_bg;
			} else if (itemCode.equals("sunny_bg")) {
				resId = R.drawable.sunny_bg;
			} else if (itemCode.equals("thunderstorms_bg")) {
				resId = R.drawable.thunderstorms_bg;
			} else if (itemCode.equals("wind_bg")) {
				resId = R.drawable.wind_bg;
			}
		}
		return resId;
	}
}
