/*
 * Starts one weather refresh per start command. It first makes sure the application has the
 * weather-level texts, loading them from assets if needed. It then reads the saved city and hands
 * it to CityCodeFetchTask together with this service. The query-URL pieces, result maps and
 * last-query fields are not used in this class itself.
 */
package com.welvetia.launcher.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.welvetia.launcher.application.LauncherApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Refreshes the weather of the city saved by WeatherActivity ("weather" preferences, key "city";
 * 北京 when none is saved): CityCodeFetchTask finds the city's id, ForecastFetchTask fetches the
 * forecast, stores it in the application, writes data.txt and broadcasts "weather.changed".
 */
public class WeatherRefreshService extends Service {

	/** The place query, as WeatherActivity spells it out (yqlUrl + city + yqlSuffix). */
	String queryUrlPrefix = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.places%20where%20text%3D'";
	String queryUrlSuffix = "'&diagnostics=true";
	HashMap<String, String> cityInfo = new HashMap<String, String>();
	ArrayList<HashMap<String, String>> forecastRows = new ArrayList<HashMap<String, String>>();
	LauncherApplication application;
	/** Also the lock around the stored result, so never null. */
	String lastQueriedCity = "";
	long lastQueryTime = 0;

	public static void startWeatherRefresh(Context context) {
		context.startService(new Intent(context, WeatherRefreshService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		application = (LauncherApplication) getApplication();
		// The forecast's descriptions come from the settings, which WeatherActivity fills; a
		// refresh from the home screen may come first.
		if (application.getSettings() == null) {
			application.setSettings(loadWeatherLevels());
		}
		String city = getSharedPreferences("weather", Context.MODE_PRIVATE).getString("city", "北京");
		// A String[] so that CityCodeFetchTask's cast of its raw arguments holds.
		new CityCodeFetchTask(this).execute(new String[] {city});
		// If the process is killed, the service is not restarted; the next refresh needs a new
		// start.
		return START_NOT_STICKY;
	}

	/** weatherLevel.txt: code=text lines. */
	private Map<String, String> loadWeatherLevels() {
		Map<String, String> levels = new HashMap<String, String>();
		try {
			// The asset is decoded as UTF-8.
			BufferedReader br = new BufferedReader(new InputStreamReader(getAssets().open("weatherLevel.txt"), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				// Each line must hold an '='. Only the first two pieces are used, so "a=b=c"
				// stores "b" under "a", and a later line with the same code replaces the earlier
				// one.
				String[] pair = line.split("=");
				levels.put(pair[0], pair[1]);
			}
			br.close();
		} catch (IOException e) {
			// On a read error the pairs read so far are still returned.
			e.printStackTrace();
		}
		return levels;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
