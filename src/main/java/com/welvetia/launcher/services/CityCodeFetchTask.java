/*
 * Looks up a city's location code over HTTP and passes it on to the forecast download.
 * onPreExecute builds a SAX reader and a fresh service.cityInfo map, which WoeidHandler fills.
 * doInBackground requests the service's query URL with the encoded city name and parses the reply
 * into that map. onPostExecute reads the "woeid" entry and either shows a toast or starts
 * ForecastFetchTask with the code and the city name. The task must be started with a String array
 * so that the cast in doInBackground holds.
 */
package com.welvetia.launcher.services;

import android.os.AsyncTask;
import android.widget.Toast;

import com.welvetia.launcher.weather2.WoeidHandler;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class CityCodeFetchTask extends AsyncTask{
	
	final WeatherRefreshService service;
	
	SAXParserFactory mSaxParserFactory = null;
	SAXParser mSaxParser = null;
	XMLReader mXmlReader = null;
	WoeidHandler mWoeidHandler = null;
	private String cityName = null;
	
	CityCodeFetchTask(WeatherRefreshService service) {
		super();
		this.service = service;
	}

	protected String fetchWoeid(String ...cities){
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// The city name is kept in a field so that onWoeidReceived, which runs later on the UI
			// thread, can name it in the toast and forward it with the code.
			cityName = cities[0];
			String url = service.queryUrlPrefix + URLEncoder.encode(cityName, "UTF-8") + service.queryUrlSuffix;
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Any status other than 200 skips the parse, so the map stays as onPreExecute created
			// it.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream inputStream = httpResponse.getEntity().getContent();
				mXmlReader.setContentHandler(mWoeidHandler);
				mXmlReader.parse(new InputSource(new InputStreamReader(inputStream)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		// The code is read from the shared map rather than from the parse result. A failed
		// request, a failed parse or a reply without the entry therefore gives null.
		return service.cityInfo.get("woeid");
	}

	protected void onWoeidReceived(String woeid) {
		// Both null and an empty code count as unknown. In that case no forecast task is started.
		if (woeid == null || woeid.length() == 0) {
			Toast.makeText(service.getApplication(), "未知 "+ cityName + " 天气" , Toast.LENGTH_LONG).show();
		}else {
			new ForecastFetchTask(service).execute(new String[] {woeid, cityName});	// doInBackground casts to String[]
		}
	}
	
	@Override
	protected Object doInBackground(Object... cities) {
		return fetchWoeid((String[]) cities);
	}

	@Override
	protected void onPostExecute(Object woeid) {
		onWoeidReceived((String) woeid);
	}

	@Override
	protected void onPreExecute() {
		try {
			mSaxParserFactory = SAXParserFactory.newInstance();
			mSaxParserFactory.setNamespaceAware(true);	// WoeidHandler matches localName
			mSaxParser = mSaxParserFactory.newSAXParser();
			mXmlReader = mSaxParser.getXMLReader();
			// A new map per run keeps an older code from surviving a failed lookup.
			service.cityInfo = new HashMap<String,String>();
			mWoeidHandler = new WoeidHandler(service.cityInfo);
			// 禁止解析外部实体
			mXmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			mXmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
