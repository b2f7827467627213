/*
 * Weather screen that shows today and four forecast days. onCreate builds the no-network confirm
 * dialog and fills the weekday, date and lunar labels. It loads the city list and weather level
 * texts from assets, hands the levels to the application as settings, registers a receiver for
 * "weather.changed", starts WeatherRefreshService and draws whatever list the application already
 * holds. showWeatherList draws everything: entry 0 feeds today's panel and entries 1 to 4 feed the
 * four forecast panels. Choosing a city goes through CitySelectDialog and CitySelectListener to
 * isKnownCity, saveCity and checkNetworkAndRefresh; the new list arrives later through the
 * broadcast.
 */
package com.welvetia.launcher.weather;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetia.launcher.R;
import com.welvetia.launcher.activity.MainActivity;
import com.welvetia.launcher.application.LauncherApplication;
import com.welvetia.launcher.dialog.SizedDialog;
import com.welvetia.launcher.services.WeatherRefreshService;
import com.welvetia.launcher.weather2.LunarCalendar;
import com.welvetia.launcher.weather2.NetworkUtils;
import com.welvetia.launcher.weather2.WeatherIcons;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class WeatherActivity extends Activity {
	
	private static String TAG = "WeatherActivity";
	
	LauncherApplication app = null;
	private TextView dateView;
	private TextView weekView1;
	private TextView weekView2;
	private TextView weekView3;
	private TextView weekView4;
	private TextView weekView0;
	private TextView lunarView;
	private LinearLayout backgroundLayout;

	/**
	 * The list most recently drawn. showCurrentWeather and showForecast read it.
	 */
	private List<WeatherInfo> weatherList;		// 天气列表
	/**
	 * The application's list as read by the last refreshWeather call.
	 */
	private List<WeatherInfo> cachedWeather;	// 已缓存天气

	/*
	 * 处理Yahoo请求，以获取城市代码的步骤：
	 * 1. 构造URL并请求YQL
	 * 2. 解析RSS文件以获取城市代码
	 */
	String yqlUrl = "";			// 按城市名称请求的YQL (prefix + cityName + suffix)
	String yqlSuffix = "";	// YQL GET请求后缀
	
	private SharedPreferences prefs;
	private Dialog progressDialog = null;
	private String cityDisplayName = "";
	private String cityCodeCache = "";
	private String lastWeatherDate = "";
	private String lastLevelText = "";
	private String lastTempRange = "";
	private String lastCityName = "";
	private final Timer refreshTimer = new Timer();
	private Handler uiHandler = null;
	private Handler workerHandler = null;
	private boolean isFirstLoad = true;
	
	private BroadcastReceiver weatherReceiver;
	
	/**
	 * City names in file order. They feed the dialog's autocomplete and isKnownCity.
	 */
	private List<String> cityNames;
	/**
	 * Maps each city name to the text before the '=' on its cityCode.txt line.
	 */
	private Map<String, String> cityNameToCode;
	/**
	 * Maps each key to its text from weatherLevel.txt. It is handed to the application as
	 * settings, and ForecastFetchTask looks up descriptions in it by code.
	 */
	private Map<String, String> weatherLevels;

	/**
	 * Shown by checkConnectionState when there is no network and no cached list.
	 * CancelClickListener closes it, and onActivityResult closes it once a network is back.
	 */
	SizedDialog confirmDialog;
	Button cancelButton;
	Button okButton;
	
	
	/*************************************** 静态成员 ****************************************/
	
	/**
	 * 获取日期对应的星期名称
	 * @param millisecond 毫秒数
	 * @return 星期名称
	 */
	public static String weekdayName(long millisecond){
		String[] weeks = {"周日","周一","周二","周三","周四","周五","周六"};
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millisecond);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 indexes the array,
		// which starts at Sunday: a Wednesday gives 4, so index 3.
		int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weeks[(index >= 0 ? index : 0)];
	}
	
	/**
	 * Called from onCreate and on every "weather.changed" broadcast. Entry 0 of a non-empty cached
	 * list supplies the title city; an empty one leaves the title to showWeatherList.
	 */
	final void refreshWeather() {
		cachedWeather = app.getWeatherList();
		if (cachedWeather != null) {
			if (cachedWeather.size() != 0) {
				// Entry 0 names the city; an empty list keeps the current title.
				setTitleCity(cachedWeather.get(0).getCityName());
			}
			showWeatherList(cachedWeather);
		}
	}
	
	/** 
     * 读入cityCode.txt文件
     */ 
    private void loadCityCodes(){
        try{
            cityNames = new ArrayList<String>();
            cityNameToCode = new HashMap<String, String>();
            // Each line must contain '='. A line "k=n" appends n to cityNames and maps n to k. A
            // repeated name appears twice in the list, while the map keeps the last k.
            InputStream is = getAssets().open("cityCode.txt");   
            BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));   
            String line = null;   
            String pair[] = null;
            try{
                while((line = br.readLine())!=null){   
                    pair = line.split("=");
                    cityNames.add(pair[1]);
                    cityNameToCode.put(pair[1], pair[0]);
                }   
            }finally{
                br.close();
            }
        }catch(IOException e){
            e.printStackTrace();
        }

	}
    
    private void loadWeatherLevels(){
    	try{
            weatherLevels = new HashMap<String, String>();
            InputStream is = getAssets().open("weatherLevel.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));  
            String line = null;
        	String pair[] = null;
            try{
                while((line = br.readLine())!=null){
                	pair = line.split("=");
                	// Each line "k=t" maps k to t. A later line with the same key overwrites the
                	// earlier one.
                	weatherLevels.put(pair[0], pair[1]);
                }
            }finally{
                br.close();
            }
    	}catch(IOException e){
            e.printStackTrace();
        }
    }

	/*************************************** 函数成员 ***************************************/

    
    /**
     * 获取屏幕dpi
     * @return 屏幕dpi
     */
    public int getScreenDensity(){
    	return getResources().getDisplayMetrics().densityDpi;
    }
    
    /**
     * 农历日期显示
     * @param date
     * @return
     */
    public String getLunarDate(Date date){
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	LunarCalendar lunar = new LunarCalendar(calendar);
    	// Keeps only the last two characters of LunarCalendar's text after the fixed prefix.
    	return "农历" + lunar.toString().substring(lunar.toString().length() - 2);
    }
    
    /**
     * 设置天气背景图
     * @param resId 图片Id
     */
    public void setWeatherBackground(int resId){
    	backgroundLayout = (LinearLayout)findViewById(R.id.main_weather_bg);
    	backgroundLayout.setBackgroundResource(resId);
    }
	
	/**
	 * 设置“今日”(Real-Time)天气布局字段
	 * 
	 * @param iconId 天气图标ID
	 * @param dateStr 周x显示
	 * @param wendu 显示温度
	 * @param levelText 显示天气
	 * @param dateText 显示具体时间
	 * @param lunar 显示农历数据
	 */
	public void showToday(int iconId, String dateStr, String wendu, String levelText, String dateText, String lunar) {
		ImageView weatherIconImageView = (ImageView) findViewById(R.id.main_weather_icon);
		TextView dateTextView = (TextView) findViewById(R.id.main_weather_nodata_week);
		TextView wenduTextView = (TextView) findViewById(R.id.main_weather_wendu);
		TextView levelTextView = (TextView) findViewById(R.id.main_weather_level);
		TextView fullDateTextView = (TextView) findViewById(R.id.main_weather_nodata_date);
		TextView lunarTextView = (TextView) findViewById(R.id.main_weather_nodata_nongli);

		weatherIconImageView.setImageResource(iconId);
		dateTextView.setText(dateStr);
		wenduTextView.setText(wendu);
		// 针对不同像素屏幕的文字适配
		if(getScreenDensity() < 260){
			if(levelText.length() > 3){
			levelTextView.setText(levelText);
			levelTextView.setTextSize(28);
			}else{
				levelTextView.setText(levelText);
			}
		}else{
		    levelTextView.setText(levelText);
		}		
		levelTextView.setText(levelText);
		fullDateTextView.setText(dateText);
		lunarTextView.setText(lunar);
		
	}
	
	/**
	 * 显示weatherList中缓存的天气数据信息 (无论后台是否刷新成功, 该列表中都一直保存上一次查询的天气信息)
	 * 其中weatherList.get(0)保存的是今日天气信息。
	 * @param weatherList 天气信息列表
	 */
	public void showWeatherList(List<WeatherInfo> weatherList) {
		// A null or empty argument falls back to the application's list. If that is empty too,
		// only the title is set to a fixed city and the panels keep their defaults.
		if(weatherList == null || weatherList.size() == 0){			
			if (app.getWeatherList() == null || app.getWeatherList().size() == 0) {
				setTitleCity("北京");
			}else {
				this.weatherList = app.getWeatherList();
				showCurrentWeather();
				showForecast();
				// The background changes only when entry 0 has a non-empty key. ForecastFetchTask
				// sets one only on today's entry.
				if (this.weatherList.get(0).getBackgroundKey().length() != 0) {
					setWeatherBackground(WeatherIcons.getWeatherBackground(this.weatherList.get(0).getBackgroundKey()));
				}
			}
		}else{
			this.weatherList = weatherList;
			showCurrentWeather();
			showForecast();
			if (this.weatherList.get(0).getBackgroundKey().length() != 0) {
				setWeatherBackground(WeatherIcons.getWeatherBackground(this.weatherList.get(0).getBackgroundKey()));
			}
		}
	}

	public boolean isKnownCity(String cityName) {
		boolean isKnownCity = false;
		// Linear scan with exact, case-sensitive matching against names from cityCode.txt. It
		// needs loadCityCodes to have run, which onCreate does before the dialog can be opened.
		for(int i=0;i<cityNames.size();i++){
			if(cityName.equals(cityNames.get(i))){
				isKnownCity = true;
				break;
			}
		}
		return isKnownCity;
	}

	 
	/**
	 * 初始化控件并设置自适应时间
	 */
	public void initViewsAndDates() {
		// 计算一周之中相应日期（周x）
		weekView0 = (TextView)findViewById(R.id.main_weather_nodata_week);
		// Labels today and the next four days from the clock. showToday and showDay1 to showDay4
		// later write the data's own day text into the same views.
		weekView0.setText(weekdayName(System.currentTimeMillis()));
		weekView1 = (TextView)findViewById(R.id.main_weather_nodata_week1);
		weekView1.setText(weekdayName(System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS));
		weekView2 = (TextView)findViewById(R.id.main_weather_nodata_week2);
		weekView2.setText(weekdayName(System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS*2));
		weekView3 = (TextView)findViewById(R.id.main_weather_nodata_week3);
		weekView3.setText(weekdayName(System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS*3));
		weekView4 = (TextView)findViewById(R.id.main_weather_nodata_week4);
		weekView4.setText(weekdayName(System.currentTimeMillis()+DateUtils.DAY_IN_MILLIS*4));
		
		lunarView = (TextView)findViewById(R.id.main_weather_nodata_nongli);
		lunarView.setText(getLunarDate(new Date()));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		String nowDate = formatter.format(new Date());
		dateView = (TextView)findViewById(R.id.main_weather_nodata_date);
		dateView.setText(nowDate);
		
		// 初始化默认背景
		setWeatherBackground(R.drawable.sunny_bg);
	}

	/**
	* 当选择修改城市之后加载的对话框
	*/
	public void openDialogForId(int dialogId) {
		Dialog dialog = null;		 
		switch (dialogId) {
		// 17 is the only id handled; selectCity passes it.
		case 17:// 设置修改城市对话框
			dialog = new CitySelectDialog(this, R.style.MyDialog, cityNames, new CitySelectListener(this));
			dialog.show();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 设置日期2，实为后天
	 * @param iconId 天气图标ID
	 * @param dateStr 周x显示
	 * @param wendu 显示温度
	 * @param levelText 显示天气
	 */
	public void showDay2(int iconId, String dateStr, String wendu, String levelText) {
		ImageView weatherIconImageView = (ImageView) findViewById(R.id.main_weather_icon2);
		TextView dateTextView = (TextView) findViewById(R.id.main_weather_nodata_week2);
		TextView wenduTextView = (TextView) findViewById(R.id.main_weather_wendu2);
		TextView levelTextView = (TextView) findViewById(R.id.main_weather_level2);

		weatherIconImageView.setImageResource(iconId);
		dateTextView.setText(dateStr);
		wenduTextView.setText(wendu);
		levelTextView.setText(levelText);
		
	}

	/**
	 * 无网络时提示并打开WiFi设置; 有网络时刷新天气
	 * @param cityName
	 */
	public void checkNetworkAndRefresh(String cityName) {
		// Either a Wi-Fi connection or any available network counts.
		boolean isHaveNetwork = NetworkUtils.isWifiConnected(this) || NetworkUtils.isNetworkAvailable(this);
		if (isHaveNetwork) {
			// The refresh runs in the background; its result reaches this screen through the
			// "weather.changed" broadcast.
			WeatherRefreshService.startWeatherRefresh(this);
		} else {
			Toast.makeText(this, "您的网络出错啦！", Toast.LENGTH_SHORT).show();
			// Request code 0 is what onActivityResult checks on return from the Wi-Fi settings.
			startActivityForResult(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS), 0);
		}
	}
	
	/**
	 * 点击回退
	 * @param view
	 */
	public void back(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 无网络且无缓存天气时弹出对话框提示
	 */
	@SuppressLint("SimpleDateFormat")
	public void checkConnectionState() {
		boolean isHaveNetwork = NetworkUtils.isWifiConnected(this) || NetworkUtils.isNetworkAvailable(this);
		
		if (isHaveNetwork) {
			if (app.getWeatherList() == null || app.getWeatherList().size() == 0) {
				getIntent().getStringExtra("city");
			}
		}else {
			if (app.getWeatherList() == null || app.getWeatherList().size() == 0) {
				// The dialog appears only when offline with nothing cached. Cached data is simply
				// shown instead.
				confirmDialog.show();
			}
		}
	}

	/**
	 * 设置日期3，实为大后天
	 * @param iconId 天气图标ID
	 * @param dateStr 周x显示
	 * @param wendu 显示温度
	 * @param levelText 显示天气
	 */
	public void showDay3(int iconId, String dateStr, String wendu, String levelText) {
		ImageView weatherIconImageView = (ImageView) findViewById(R.id.main_weather_icon3);
		TextView dateTextView = (TextView) findViewById(R.id.main_weather_nodata_week3);
		TextView wenduTextView = (TextView) findViewById(R.id.main_weather_wendu3);
		TextView levelTextView = (TextView) findViewById(R.id.main_weather_level3);

		weatherIconImageView.setImageResource(iconId);		
		dateTextView.setText(dateStr);
		wenduTextView.setText(wendu);
		levelTextView.setText(levelText);
	}

	/**
	 * 显示最近一次更新完天气的城市名称
	 * @param cityName 城市名称
	 */
	public void setTitleCity(String cityName) {
		TextView titlecity = (TextView) findViewById(R.id.title_weather);
		titlecity.setText(cityName);
	}
	
	/**
	 * 设置当日即时天气信息
	 */
	public void showCurrentWeather(){		
		// Today is drawn only from entry 0. The row is skipped entirely when the icon is 0 or any
		// text is null.
		int iconId = weatherList.get(0).getIcon();
		String dateStr = weatherList.get(0).getDay();
		// The integer temperature is turned into text for the view; no unit is added.
		String wendu = weatherList.get(0).getTemperature() + "";
		String levelText = weatherList.get(0).getDescription();		
		String dateText = weatherList.get(0).getDate();
		
		if (iconId != 0 && dateStr != null && levelText != null && dateText != null) {
			showToday(iconId, dateStr, wendu, levelText, dateText, getLunarDate(new Date()));
		}
	}
	
	/**
	 * 设置日期4
	 * @param iconId 天气图标ID
	 * @param dateStr 周x显示
	 * @param wendu 显示温度
	 * @param levelText 显示天气
	 */
	public void showDay4(int iconId, String dateStr, String wendu, String levelText) {
		ImageView weatherIconImageView = (ImageView) findViewById(R.id.main_weather_icon4);
		TextView dateTextView = (TextView) findViewById(R.id.main_weather_nodata_week4);
		TextView wenduTextView = (TextView) findViewById(R.id.main_weather_wendu4);
		TextView levelTextView = (TextView) findViewById(R.id.main_weather_level4);

		weatherIconImageView.setImageResource(iconId);
		dateTextView.setText(dateStr);
		wenduTextView.setText(wendu);
		levelTextView.setText(levelText);
	}

	/**
	 * 保存cityName到Preferences
	 * 
	 * @param cityName 要保存的城市名
	 */
	public void saveCity(String cityName) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("city", cityName);
		// commit writes synchronously under key "city" in the "weather" preferences, the same key
		// onClickForRefresh removes.
		editor.commit();
	}
	
	
	/**
	 * 设置后四天预测天气信息
	 */
	public void showForecast(){	
		// 设置第1天天气：
		int iconIdFirst = weatherList.get(1).getSmallIcon();
				
		// showForecast reads entries 1 to 4, so the list must hold at least five entries. Each
		// range reads "low~high": a low of 18 and a high of 25 give "18~25". A panel is skipped
		// when its small icon is 0 or its text is null.
		int maxFirst = weatherList.get(1).getTemperature();
		int minFirst = weatherList.get(1).getLowTemperature();
		String wenduFirst = minFirst + "~" + maxFirst;					
		String levelTextFirst = weatherList.get(1).getDescription();
		String dateStrFirst = weatherList.get(1).getDay();
		if (iconIdFirst != 0 && dateStrFirst != null && levelTextFirst != null) {					
			showDay1(iconIdFirst, dateStrFirst, wenduFirst, levelTextFirst);
		}		
		
		// 设置第2天天气：
		int iconIdSecond = weatherList.get(2).getSmallIcon();
				
		int maxSecond = weatherList.get(2).getTemperature();
		int minSecond = weatherList.get(2).getLowTemperature();
		String wenduSecond = minSecond + "~" + maxSecond;					
		String levelTextSecond = weatherList.get(2).getDescription();
		String dateStrSecond = weatherList.get(2).getDay();
		if (iconIdSecond != 0 && dateStrSecond != null && levelTextSecond != null) {					
			showDay2(iconIdSecond, dateStrSecond, wenduSecond, levelTextSecond);
		}		
		
		// 设置第3天天气：
		int iconIdThird = weatherList.get(3).getSmallIcon();
				
		int maxThird = weatherList.get(3).getTemperature();
		int minThird = weatherList.get(3).getLowTemperature();
		String wenduThird = minThird + "~" + maxThird;					
		String levelTextThird = weatherList.get(3).getDescription();
		String dateStrThird = weatherList.get(3).getDay();
		if (iconIdThird != 0 && dateStrThird != null && levelTextThird != null) {					
			showDay3(iconIdThird, dateStrThird, wenduThird, levelTextThird);
		}		
		
		// 设置第4天天气：
		int iconIdFourth = weatherList.get(4).getSmallIcon();
				
		int maxFourth = weatherList.get(4).getTemperature();
		int minFourth = weatherList.get(4).getLowTemperature();
		String wenduFourth = minFourth + "~" + maxFourth;					
		String levelTextFourth = weatherList.get(4).getDescription();
		String dateStrFourth = weatherList.get(4).getDay();
		if (iconIdFourth != 0 && dateStrFourth != null && levelTextFourth != null) {					
			showDay4(iconIdFourth, dateStrFourth, wenduFourth, levelTextFourth);
		}		
	}
	
	
	/**
	 * 设置日期1，实为明天
	 * @param iconId 天气图标ID
	 * @param dateStr 周x显示
	 * @param wendu 显示温度
	 * @param levelText 显示天气
	 */
	public void showDay1(int iconId, String dateStr, String wendu, String levelText) {
		ImageView weatherIconImageView = (ImageView) findViewById(R.id.main_weather_icon1);
		TextView dateTextView = (TextView) findViewById(R.id.main_weather_nodata_week1);
		TextView wenduTextView = (TextView) findViewById(R.id.main_weather_wendu1);
		TextView levelTextView = (TextView) findViewById(R.id.main_weather_level1);

		weatherIconImageView.setImageResource(iconId);
		levelTextView.setText(levelText);
		wenduTextView.setText(wendu);
		dateTextView.setText(dateStr);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		boolean isHaveNetwork = NetworkUtils.isWifiConnected(this) || NetworkUtils.isNetworkAvailable(this);
		// Only requests started by checkNetworkAndRefresh use code 0. If still offline on return,
		// nothing happens and the dialog stays as it was.
		if (requestCode == 0) {			
			// 网络设置完毕返回时，更新天气信息。
			if (isHaveNetwork) {
				confirmDialog.dismiss();
				WeatherRefreshService.startWeatherRefresh(this);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; MainActivity is then started
		// explicitly.
		super.onBackPressed();

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 通过点击动作清除已保存的城市并刷新天气
	 * @param view
	 */
	public void onClickForRefresh(View view){
		// The saved city is removed before the refresh is requested.
		prefs.edit().remove("city").commit();
		WeatherRefreshService.startWeatherRefresh(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_main_nodata);
		
		// The dialog and its buttons are built first, because checkConnectionState below may show
		// it.
		confirmDialog = new SizedDialog(this, R.layout.layout_dialog, R.style.Theme_dialog);
		cancelButton = (Button) confirmDialog.findViewById(R.id.customdialog_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		okButton = (Button) confirmDialog.findViewById(R.id.customdialog_ok);
		okButton.setOnClickListener(new OkClickListener(this));
		app = (LauncherApplication) getApplication();
		// 初始化yqlUrl和yqlSuffix
		yqlUrl = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.places%20where%20text%3D'";
		yqlSuffix	= "'&diagnostics=true";
		
		initViewsAndDates();
		
		// 检查网络连接状态
		checkConnectionState();
		// Levels must be loaded before app.setSettings hands them over, since ForecastFetchTask
		// reads descriptions from that map.
		loadWeatherLevels();
		loadCityCodes();
		prefs = getSharedPreferences("weather", Context.MODE_PRIVATE);
		app.setSettings(weatherLevels);
		// A placeholder title; refreshWeather below replaces it when the cache holds entries.
		setTitleCity("加载中...");

		IntentFilter filter = new IntentFilter();
		filter.addAction("weather.changed");
		weatherReceiver = new WeatherChangeReceiver(this);
		// The receiver is registered before the refresh starts, so the completion broadcast
		// reaches refreshWeather.
		registerReceiver(weatherReceiver, filter);
		WeatherRefreshService.startWeatherRefresh(this);
		// Draws any cached list right away, without waiting for the refresh.
		refreshWeather();
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(weatherReceiver);
		refreshTimer.cancel();
		super.onDestroy();
	}
	
	public void selectCity(View view) {
		openDialogForId(17);
	}
}
