/*
 * Holds one day's weather as plain fields filled through setters. Three setters take a condition
 * code instead of their own value and derive a resource or key from it through the same
 * code-to-kind table. The code field itself is set separately by setCode, so it may differ from
 * the code the icons came from.
 */
package com.welvetia.launcher.weather;

import com.welvetia.launcher.weather2.WeatherIcons;

/**
 * One day of weather for a city. The forecast's condition code (0-47; 3200 for "not available")
 * gives the icon, small icon and background: icons are drawable ids from WeatherIcons (0 for an
 * unknown code), the background is a key such as "rain_bg" ("" when unset).
 */
public class WeatherInfo {

	/** Picture name for each condition code, index = code. */
	private static final String[] KINDS = {
		"wind", "wind", "wind", "thunderstorms", "thunderstorms",	// 0-4 tornado ... thunderstorms
		"snow", "snow", "snow", "rain", "rain",						// 5-9 mixed snow/rain, drizzle
		"rain", "shower", "shower", "snow", "snow",					// 10-14 freezing rain, showers, flurries
		"snow", "snow", "rain", "snow", "fog",						// 15-19 snow, hail, sleet, dust
		"fog", "fog", "fog", "wind", "wind",						// 20-24 foggy, haze, smoky, blustery, windy
		"cold", "mostcloudy", "mostcloudy", "mostcloudy", "cloud",	// 25-29 cold, cloudy, mostly/partly cloudy
		"cloud", "sunny", "sunny", "sunny", "sunny",				// 30-34 partly cloudy, clear, sunny, fair
		"rain", "hot", "thunderstorms", "thunderstorms", "thunderstorms",	// 35-39 rain and hail, hot, thunderstorms
		"shower", "snow", "snow", "snow", "cloud",					// 40-44 scattered showers, heavy snow, partly cloudy
		"thunderstorms", "snow", "thunderstorms"					// 45-47 thundershowers, snow showers
	};

	private String cityName;
	private int code;
	private int icon;
	private int smallIcon;
	/**
	 * Starts as "" so getBackgroundKey never returns null, even before setBackground.
	 */
	private String backgroundKey = "";
	/**
	 * date and day are kept as given, as already formatted text.
	 */
	private String date;
	private String day;
	private String description;
	/**
	 * Temperatures are whole numbers; no unit is kept here.
	 */
	private int temperature;
	private int lowTemperature;

	/**
	 * Codes outside 0..47, such as 3200 or -1, give null.
	 */
	private static String kind(int code) {
		return code >= 0 && code < KINDS.length ? KINDS[code] : null;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getIcon() {
		return icon;
	}

	/** Sets the icon from a condition code. */
	public void setIcon(int code) {
		// For code 11 this asks for "weather_shower"; an unknown code asks for "weather_null".
		this.icon = WeatherIcons.getWeatherIcon("weather_" + kind(code));
	}

	public int getSmallIcon() {
		return smallIcon;
	}

	/** Sets the small icon from a condition code. */
	public void setSmallIcon(int code) {
		// Same lookup as setIcon, so both icons come from one picture name; they differ only if
		// called with different codes.
		this.smallIcon = WeatherIcons.getWeatherIcon("weather_" + kind(code));
	}

	public String getBackgroundKey() {
		return backgroundKey;
	}

	/** Sets the background key from a condition code; an unknown code leaves it "". */
	public void setBackground(int code) {
		String kind = kind(code);
		// For code 32 the key is "sunny_bg"; for 3200 it is set to "", clearing any earlier key.
		this.backgroundKey = kind == null ? "" : kind + "_bg";
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getLowTemperature() {
		return lowTemperature;
	}

	public void setLowTemperature(int lowTemperature) {
		this.lowTemperature = lowTemperature;
	}
}
