/*
 * Lets the index page pass a city name to its host activity.
 */
package com.welvetia.launcher.fragment;

/**
 * MainActivity implements this; the index page's weather tile calls it with the shown city.
 */
public interface CityClickCallback {

	void onCityClick(String city);
}
