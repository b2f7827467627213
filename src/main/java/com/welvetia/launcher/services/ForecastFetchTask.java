/*
 * Downloads a multi-day forecast for a location code, turns the parsed rows into WeatherInfo
 * objects and publishes them. onPreExecute creates a SAX reader and a fresh service.forecastRows
 * list, which WeatherXmlHandler fills during the parse in doInBackground; the same list then
 * reaches onPostExecute. onForecastReceived runs on the UI thread. It builds today's entry from
 * row 0's current reading plus row 1's date, and one entry for each later row. It then writes a
 * comma-separated summary of today to two files, stores the list in the application and broadcasts
 * "weather.changed". Execution needs a String array holding the code and the city name.
 */
package com.welvetia.launcher.services;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welvetia.launcher.application.LauncherApplication;
import com.welvetia.launcher.weather.WeatherInfo;
import com.welvetia.launcher.weather2.FileUtils;
import com.welvetia.launcher.weather2.WeatherXmlHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class ForecastFetchTask extends AsyncTask{
	
	SAXParserFactory mSaxParserFactory = null;
	SAXParser mSaxParser = null;
	XMLReader mXmlReader = null;
	WeatherXmlHandler mWeatherXmlHandler = null;
	String url = null;
	private String cityName = null;
	final WeatherRefreshService service;
	
	ForecastFetchTask(WeatherRefreshService service) {
		super();
		this.service = service;
	}

	/**
	 * Index 0 is the woeid and index 1 the city name, which is kept for the result. Returns
	 * service.forecastRows as the handler filled it; the list stays empty when the request or the
	 * parse fails.
	 */
	protected ArrayList<HashMap<String, String>> fetchForecast(String ...woeidAndCity){
		String woeid = woeidAndCity[0];
		// The city name is only carried through to label every WeatherInfo; the request uses just
		// the code.
		cityName = woeidAndCity[1];
		url = "http://weather.yahooapis.com/forecastrss?w=" + woeid + "&u=c";
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream inputStream = httpResponse.getEntity().getContent();
				mXmlReader.setContentHandler(mWeatherXmlHandler);
				mXmlReader.parse(new InputSource(new InputStreamReader(inputStream)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return service.forecastRows;
	}

	protected void onForecastReceived(ArrayList<HashMap<String, String>> list) {
		if (list == null || list.size() == 0) {
			Toast.makeText(service.getApplication(), "更新天气失败", Toast.LENGTH_LONG).show();
		}else {
			ArrayList<WeatherInfo> saveInfos = new ArrayList<WeatherInfo>();
			// Row 0 holds the current reading ("tempcode", "temp") and is never turned into an
			// entry on its own, so the loop starts at 1. The result has list.size() - 1 entries.
			// With 6 rows, entry 0 is today (row 0's code and temperature with row 1's date and
			// day), and entries 1 to 4 come from rows 2 to 5. With only row 0, no entries are
			// built and the summary stays empty.
			for (int i = 1; i < list.size(); i++) {
				if (i == 1) {
					WeatherInfo info = new WeatherInfo();
					info.setCityName(cityName);
					// Row 0 must carry numeric "tempcode" and "temp" values, because parseInt
					// turns them into the code, the icons and the temperature.
					info.setCode(Integer.parseInt(list.get(0).get("tempcode")));
					info.setIcon(Integer.parseInt(list.get(0).get("tempcode")));
					info.setSmallIcon(Integer.parseInt(list.get(0).get("tempcode")));
					// Only today's entry gets a background; forecast entries leave it unset.
					info.setBackground(Integer.parseInt(list.get(0).get("tempcode")));
					info.setDate(list.get(i).get("date"));
					info.setDay(list.get(i).get("day"));
					// The description text comes from the settings map keyed by the code string.
					// WeatherActivity fills that map from weatherLevel.txt before starting the
					// refresh.
					info.setDescription(service.application.getSettings().get(list.get(0).get("tempcode")));
					info.setTemperature(Integer.parseInt(list.get(0).get("temp")));
					saveInfos.add(info);
				}else {
					WeatherInfo info = new WeatherInfo();
					info.setCityName(cityName);
					// Forecast rows must carry numeric "code", "high" and "low" values.
					info.setCode(Integer.parseInt(list.get(i).get("code")));
					info.setIcon(Integer.parseInt(list.get(i).get("code")));		// 天气代码
					info.setSmallIcon(Integer.parseInt(list.get(i).get("code")));
					info.setDate(list.get(i).get("date"));	// 天气日期
					info.setDay(list.get(i).get("day"));
					info.setDescription(service.application.getSettings().get(list.get(i).get("code")));	// 天气状况
					info.setTemperature(Integer.parseInt(list.get(i).get("high")));	// 最高温度
					info.setLowTemperature(Integer.parseInt(list.get(i).get("low")));	// 最低温度
					saveInfos.add(info);
				}
			}
			WeatherInfo todayWeatherInfo = null;
			if (saveInfos.size() != 0) {
				todayWeatherInfo= saveInfos.get(0);
			}
			String todaySummary = "";
			if (todayWeatherInfo != null) {
				// The summary joins city, description, temperature, code and background key with
				// commas, for example "cityName,description,21,30,key".
				todaySummary = todayWeatherInfo.getCityName() + "," + todayWeatherInfo.getDescription() + "," + todayWeatherInfo.getTemperature() + "," + todayWeatherInfo.getCode() + "," + todayWeatherInfo.getBackgroundKey();
			}
			try {
				// Both files receive the same summary. A write failure is only printed, and the
				// list is still published below.
				FileUtils.writeFile(service.getApplication(), "data.txt", todaySummary);
				FileUtils.writeFile(service.getApplication(), "history.txt", todaySummary);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The application list, the query time and the last city are updated together inside
			// this block. The lock is taken on the string that lastQueriedCity holds on entry, and
			// the field is replaced inside the block.
			synchronized (service.lastQueriedCity) {
				service.application = (LauncherApplication) service.getApplication();
				service.application.setWeatherList(saveInfos);
				service.lastQueryTime = System.currentTimeMillis();
				service.lastQueriedCity = cityName;
			}
			Intent intent = new Intent();
			// WeatherActivity registers WeatherChangeReceiver for this action, which redraws the
			// screen through refreshWeather.
			intent.setAction("weather.changed");
			service.application.sendBroadcast(intent);
		}
	}
	
	@Override
	protected Object doInBackground(Object ... woeidAndCity) {
		return fetchForecast((String[]) woeidAndCity);
	}

	@Override
	protected void onPostExecute(Object forecast) {
		// The cast is unchecked; it holds because fetchForecast returns service.forecastRows.
		onForecastReceived((ArrayList<HashMap<String,String>>) forecast);
	}

	/**
	 * Runs on the UI thread before the download. A new forecastRows drops rows left by any earlier
	 * run.
	 */
	@Override
	protected void onPreExecute() {
		try {
			mSaxParserFactory = SAXParserFactory.newInstance();
			mSaxParser = mSaxParserFactory.newSAXParser();
			mXmlReader = mSaxParser.getXMLReader();
			service.forecastRows = new ArrayList<HashMap<String,String>>();
			mWeatherXmlHandler = new WeatherXmlHandler(service.forecastRows);
			// 禁止解析外部实体
			mXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			mXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
