/*
 * Hosts the home pager and the long-lived hooks around it. onCreate builds three fixed fragments,
 * and updatePages adds up to three app pages chosen from the countshare preference. It also starts
 * a timer task every three hours and another at each midnight, watches the call log, SMS provider,
 * connectivity and a nowdate.txt file, and starts and binds the phone service. The static pages
 * list is the one FragmentsAdapter reads, so changing it and then calling notifyDataSetChanged
 * redraws the pager. onDestroy releases what onCreate registered.
 */
package com.welvetia.launcher.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechUser;
import com.welvetia.launcher.R;
import com.welvetia.launcher.adapter.FragmentsAdapter;
import com.welvetia.launcher.application.LauncherApplication;
import com.welvetia.launcher.broadcast.CallLogObserver;
import com.welvetia.launcher.fragment.CityClickCallback;
import com.welvetia.launcher.fragment.EmergencyContactFragment;
import com.welvetia.launcher.fragment.IndexFragment;
import com.welvetia.launcher.fragment.OnAppSelectListener;
import com.welvetia.launcher.fragment.SystemAppsFragment;
import com.welvetia.launcher.fragment.ThreeAppFragment;
import com.welvetia.launcher.fragment.ThreeAppFragmentThree;
import com.welvetia.launcher.fragment.ThreeAppFragmentTwo;
import com.welvetia.launcher.model.AppInfo;
import com.welvetia.launcher.mysms.SmsObserver;
import com.welvetia.launcher.services.PhoneCallService;
import com.welvetia.launcher.services.WeatherRefreshService;
import com.welvetia.launcher.tasks.DeviceInfo;
import com.welvetia.launcher.tasks.UpdateManager;
import com.welvetia.launcher.weather.WeatherActivity;
import com.welvetia.launcher.weather.WeatherInfo;
import com.welvetia.launcher.weather2.FileUtils;
import com.welvetia.launcher.weather2.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends android.support.v4.app.FragmentActivity
    implements OnAppSelectListener, CityClickCallback
{

    /**
     * The Timers and bound are set here, so both exist before onCreate schedules tasks and binds.
     */
    public MainActivity()
    {
        selectedCity = "";
        cityText = "";
        conditionText = "";
        tempText = "";
        pendingCity = "";
        cityParts = null;
        timer = new Timer();
        refreshHandler = null;
        dateHandler = null;
        dailyTimer = new Timer();
        dailyHandler = null;
        fileObserver = null;
        app = null;
        speechListener = new VoiceStartListener(this);
        bound = true;
        serviceConnection = new MainServiceConnection(this);
    }

    /**
     * Reads countshare on each call, trims pages back to the three fixed fragments, then appends
     * app pages by range: 1–6 one page, 7–12 two, above 12 three. With zero or a negative count
     * the first block trims and notifies, and the final else sets pagesChanged false, so the
     * adapter is notified only once. page1 to page3 are created in onCreate before the call there.
     */
    final void updatePages()
    {
        boolean pagesChanged = true;
        shareCount = countPrefs.getInt("countshare", 0);
        // Keep the first three pages and add one app page per six shared icons, up to three
        if(shareCount <= 0)
        {
            // Removing index 3 pageCount-3 times leaves exactly the first three pages; with three or
            // fewer nothing is removed. Because pages past index 2 are cleared first, repeated
            // calls never stack duplicates. For example, countshare 7 gives page1 and page2, five
            // pages in all.
            int pageCount = pages.size();
            for(int i = 0; i < pageCount - 3; i++)
                pages.remove(3);

            pagerAdapter.notifyDataSetChanged();
        }
        if(shareCount > 0 && shareCount <= 6)
        {
            int pageCount = pages.size();
            for(int i = 0; i < pageCount - 3; i++)
                pages.remove(3);

            pages.add(page1);
        } else
        if(6 < shareCount && shareCount <= 12)
        {
            int pageCount = pages.size();
            for(int i = 0; i < pageCount - 3; i++)
                pages.remove(3);

            pages.add(page1);
            pages.add(page2);
        } else
        if(shareCount > 12)
        {
            int pageCount = pages.size();
            for(int i = 0; i < pageCount - 3; i++)
                pages.remove(3);

            pages.add(page1);
            pages.add(page2);
            pages.add(page3);
        } else
        {
            pagesChanged = false;
        }
        if(pagesChanged)
        {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    final void reportStats()
    {
        // statsReported is static, so reportStats runs once per process; while offline it is retried
        // on the next call.
        if(!statsReported && NetworkUtils.isNetworkAvailable(this))
        {
            statsReported = true;
            com.welvetia.launcher.tasks.ApiUtils.reportStats(new StatsReportListener(this));
        }
    }

    /**
     * cityCallback is the IndexFragment set in initPages, so this works only after initPages has
     * run.
     */
    public void notifyCity(String data)
    {
        cityCallback.onResult(data);
    }

    @Override
    public void onCityClick(String city)
    {
        Intent intent = new Intent(getApplication(), WeatherActivity.class);
        // When selectedCity is empty, the clicked city is what WeatherActivity receives.
        if(selectedCity.length() == 0)
            intent.putExtra("city", city);
        else
            intent.putExtra("city", selectedCity);
        startActivity(intent);
    }

    /**
     * Returns milliseconds until the next local midnight by rebuilding today's date from the
     * formatted string, adding one to the day and subtracting now. Calendar is lenient by default,
     * so the day after a month's last day rolls into the next month. At 22:30:00 the result is
     * about 5,400,000, that is 90 minutes.
     */
    public long millisToTomorrow()
    {
        Date date = new Date();
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd");
        String dateParts[] = simpledateformat.format(date).split("/");
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one; hour, minute and second are set to
        // zero.
        calendar.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1,
            Integer.parseInt(dateParts[2]) + 1, 0, 0, 0);
        return calendar.getTime().getTime() - now;
    }

    public void initPages()
    {
        // Replaces the static pages list. Index 0 is the emergency contacts fragment, 1 the index
        // fragment and 2 the system apps fragment, and updatePages never removes these three.
        pages = new ArrayList();
        EmergencyContactFragment emergencycontactfragment = new EmergencyContactFragment();
        IndexFragment indexfragment = new IndexFragment();
        cityCallback = indexfragment;
        SystemAppsFragment systemappsfragment = new SystemAppsFragment();
        pages.add(emergencycontactfragment);
        pages.add(indexfragment);
        pages.add(systemappsfragment);
        (new AppListCacheThread(this)).start();
        // Eight offscreen pages on each side cover all six pages updatePages can produce, so none
        // leaves the retained set while swiping.
        guidePager.setOffscreenPageLimit(8);
    }

    void bindPhoneService()
    {
        Intent intent = new Intent(this, PhoneCallService.class);
        // bound starts true, so unbindPhoneService unbinds once and then stops.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    void unbindPhoneService()
    {
        if(bound)
        {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public void onBackPressed()
    {
        // While any page exists, back goes to the index page at position 1; default back handling
        // runs only with an empty list.
        if(pages.size() != 0)
            guidePager.setCurrentItem(1);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // DeviceInfo is initialized before anything else, as in AboutActivity.
        DeviceInfo.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        isRunning = true;
        SpeechUser.getUser().login(this, null, null, "appid=YOUR_APP_ID", speechListener);
        connectivityReceiver = new NetworkChangeReceiver(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentfilter.addAction("weather.changed");
        registerReceiver(connectivityReceiver, intentfilter);
        // Watches nowdate.txt at the path FileUtils returns; onDestroy stops it.
        fileObserver = new NowDateFileObserver(this, FileUtils.getFilePath(this, "nowdate.txt"));
        fileObserver.startWatching();
        app = (LauncherApplication)getApplication();
        weatherList = app.getWeatherList();
        refreshHandler = new WeatherRefreshHandler(this);
        refreshTask = new WeatherRefreshTask(this);
        // Delay and period are both 1000 × 3 × 3600 = 10,800,000 ms, so the first run comes three
        // hours after start, not at once.
        timer.schedule(refreshTask, 1000L * 3L * 3600L, 1000L * 3L * 3600L);
        dailyHandler = new DateRefreshHandler(this);
        dailyTask = new DateRefreshTask(this);
        // First run at the next midnight, then once a day.
        dailyTimer.schedule(dailyTask, millisToTomorrow(), AlarmManager.INTERVAL_DAY);
        countPrefs = getSharedPreferences("countshare", Context.MODE_PRIVATE);
        prefListener = new PreferenceChangeListener(this);
        // SharedPreferences keeps change listeners only weakly, so prefListener is held in a field
        // to stay registered.
        countPrefs.registerOnSharedPreferenceChangeListener(prefListener);
        guidePager = (ViewPager)findViewById(R.id.guide_viewpager);
        // guidePager must be found before initPages, which sets its offscreen limit; pagerAdapter
        // then wraps the same pages list.
        initPages();
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), pages);
        guidePager.setAdapter(pagerAdapter);
        guidePager.setCurrentItem(1);
        // The app pages are built here so that updatePages below can append them.
        page1 = new ThreeAppFragment();
        page2 = new ThreeAppFragmentTwo();
        page3 = new ThreeAppFragmentThree();
        callLogObserver = new CallLogObserver(this, new Handler());
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, false,
            callLogObserver);
        smsObserver = new SmsObserver(new Handler(), this);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        updatePages();
        reportStats();
        UpdateManager.init(this);
        PhoneCallService.startPhoneService(this);
        bindPhoneService();
        WeatherRefreshService.startWeatherRefresh(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // The file observer, connectivity receiver, content observers, service binding, preference
        // listener and timers from onCreate are released here.
        isRunning = false;
        // isRunning is cleared first, so anything reading it sees the activity as gone during
        // teardown.
        super.onDestroy();
        fileObserver.stopWatching();
        unregisterReceiver(connectivityReceiver);
        getContentResolver().unregisterContentObserver(callLogObserver);
        getContentResolver().unregisterContentObserver(smsObserver);
        unbindPhoneService();
        countPrefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        timer.cancel();
        dailyTimer.cancel();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // guidePager is static and stays null until onCreate finds it, hence the check.
        if(guidePager != null)
            guidePager.setCurrentItem(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        if(menuitem.getItemId() == R.id.action_about)
            AboutActivity.start(this);
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * The public static fields stay set after onDestroy until a new onCreate replaces them.
     */
    public static boolean isRunning;
    public static List<Fragment> pages;
    public List<WeatherInfo> weatherList;
    private StringCallback cityCallback;
    private String selectedCity;
    public String cityText;
    public String conditionText;
    public String tempText;
    private String pendingCity;
    private String cityParts[];
    public final Timer timer;
    public Handler refreshHandler;
    public Handler dateHandler;
    public TimerTask refreshTask;
    public TimerTask dailyTask;
    public final Timer dailyTimer;
    public Handler dailyHandler;
    public NowDateFileObserver fileObserver;
    LauncherApplication app;
    private SpeechListener speechListener;
    private NetworkChangeReceiver connectivityReceiver;
    private CallLogObserver callLogObserver;
    private SmsObserver smsObserver;
    private SharedPreferences countPrefs;
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    private static String TAG = "MainActivity";
    static boolean statsReported = false;
    private int shareCount;
    List<AppInfo> appList;
    AppListLoader appLoader;
    private ThreeAppFragment page1;
    private ThreeAppFragmentTwo page2;
    private ThreeAppFragmentThree page3;
    boolean bound;
    private ServiceConnection serviceConnection;
    public static ViewPager guidePager;
    public static FragmentsAdapter pagerAdapter;

}
