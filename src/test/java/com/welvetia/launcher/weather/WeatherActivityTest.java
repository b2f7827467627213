/*
 * Tests the weather screen and WeatherRefreshService together. The chosen city lives under "city"
 * in the "weather" preferences; with none saved, 北京 is used. Opening the activity asks the system
 * to start the service, and runRefresh runs it by hand. The service fetches from the
 * StandInServer, stores the list in LauncherApplication, writes data.txt and sends the
 * "weather.changed" broadcast. Idling the main looper then delivers the results to the screen, so
 * each test checks the list, the preferences, toasts or views after a refresh.
 */
package com.welvetia.launcher.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.application.LauncherApplication;
import com.welvetia.launcher.host.StandInServer;
import com.welvetia.launcher.services.WeatherRefreshService;
import com.welvetia.launcher.weather2.FileUtils;
import com.welvetia.launcher.weather2.LunarCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest
{
    /**
     * Shared with the activity and the service; getWeatherList is null until a refresh succeeds,
     * as cityUnknownToServerToasts shows.
     */
    private LauncherApplication app;
    private SharedPreferences prefs;
    /**
     * Set by open(); text and drawn read views from this instance, so they need open() first.
     */
    private WeatherActivity activity;

    @Before
    public void setUp()
    {
        StandInServer.start();
        // The fetch tasks' background work runs at once; their results still arrive through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE; tests write "city" here before open() and read it back after
        // choosing a city.
        prefs = app.getSharedPreferences("weather", 0);
    }

    private WeatherActivity open()
    {
        // setup() runs create, start and resume, so by the time this returns the screen has
        // already asked for a refresh that runRefresh can take.
        activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        return activity;
    }

    /** Runs the refresh that was asked for, as the system would start the service. */
    private void runRefresh()
    {
        // Takes the oldest pending start; if nothing was started, intent is null and the next line
        // fails with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(WeatherRefreshService.class.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1; the service is built fresh each time. Idling afterwards delivers
        // the fetch results, which arrive through the main looper even though the background work
        // already ran inline.
        Robolectric.buildService(WeatherRefreshService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int drawn(int imageId)
    {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by resource id, not by pixels.
        return shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void refreshOfSavedCityFillsListFileBroadcastAndScreen() throws Exception
    {
        // commit writes at once, so the activity finds the city when it is created.
        prefs.edit().putString("city", "上海").commit();
        open();
        runRefresh();

        List<WeatherInfo> list = app.getWeatherList();
        assertEquals(5, list.size());
        assertEquals("上海", list.get(0).getCityName());
        // data.txt holds one comma-separated line from the first entry: city, description, two
        // numbers and the background key.
        assertEquals("上海,阵雨,21,12,shower_bg", FileUtils.readFile(app, "data.txt"));
        assertEquals("weather.changed", shadowOf(app).getBroadcastIntents().get(0).getAction());

        assertEquals("上海", text(R.id.title_weather));
        assertEquals("21", text(R.id.main_weather_wendu));
        assertEquals("阵雨", text(R.id.main_weather_level));
        assertEquals(R.drawable.weather_shower, drawn(R.id.main_weather_icon));
        String lunar = new LunarCalendar(Calendar.getInstance()).toString();
        // The label is 农历 plus the last two characters of today's lunar date, the day part such as
        // 初一; it is computed with the same LunarCalendar, so the test passes on any day.
        assertEquals("农历" + lunar.substring(lunar.length() - 2), text(R.id.main_weather_nodata_nongli));
        assertEquals("18~23", text(R.id.main_weather_wendu1));
        assertEquals(R.drawable.weather_shower, drawn(R.id.main_weather_icon1));
        assertEquals("多云", text(R.id.main_weather_level2));
        assertEquals(R.drawable.weather_mostcloudy, drawn(R.id.main_weather_icon2));
        assertEquals("局部多云", text(R.id.main_weather_level3));
        assertEquals("晴", text(R.id.main_weather_level4));
        assertEquals(R.drawable.weather_sunny, drawn(R.id.main_weather_icon4));
        assertEquals(R.drawable.shower_bg,
            shadowOf(activity.findViewById(R.id.main_weather_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void homeScreenRefreshFindsDescriptionsBeforeWeatherScreenOpens()
    {
        // The home screen's path: the refresh is asked for without the weather screen, and with no
        // saved city it falls back to 北京.
        WeatherRefreshService.startWeatherRefresh(app);
        runRefresh();
        assertEquals("北京", app.getWeatherList().get(0).getCityName());
        assertEquals("晴", app.getWeatherList().get(0).getDescription());
        assertEquals("sunny_bg", app.getWeatherList().get(0).getBackgroundKey());
    }

    private void chooseCity(String name)
    {
        activity.findViewById(R.id.weather_city_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.auto)).setText(" " + name + " ");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // The dialog closes on OK for unknown cities too, as choosingUnknownCityOnlyToasts relies
        // on.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void choosingKnownCitySavesAndRefreshesIt()
    {
        open();
        runRefresh();
        // The first runRefresh takes the start from opening, so the second one takes the start
        // that choosing the city asked for.
        chooseCity("杭州");
        assertEquals("杭州", prefs.getString("city", null));
        runRefresh();
        assertEquals("杭州", app.getWeatherList().get(0).getCityName());
        assertEquals("杭州", text(R.id.title_weather));
        assertEquals("0", text(R.id.main_weather_wendu));
    }

    @Test
    public void choosingUnknownCityOnlyToasts()
    {
        prefs.edit().putString("city", "上海").commit();
        open();
        // Drops the start from opening, so the null check below proves that choosing an unknown
        // city started nothing.
        shadowOf(app).clearStartedServices();
        chooseCity("火星");
        assertEquals("你输入的城市查不到，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("上海", prefs.getString("city", null));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void refreshButtonClearsSavedCity()
    {
        prefs.edit().putString("city", "上海").commit();
        open();
        shadowOf(app).clearStartedServices();
        // The button removes the saved city and asks for a refresh, which then falls back to 北京.
        activity.findViewById(R.id.weather_refresh_button).performClick();
        assertFalse(prefs.contains("city"));
        runRefresh();
        assertEquals("北京", app.getWeatherList().get(0).getCityName());
    }

    @Test
    public void cityUnknownToServerToasts()
    {
        // 南京 is in the city list but the place service has no id for it.
        prefs.edit().putString("city", "南京").commit();
        open();
        runRefresh();
        assertEquals("未知 南京 天气", ShadowToast.getTextOfLatestToast());
        // The toast names the city, and the list stays null because nothing was stored.
        assertNull(app.getWeatherList());
    }

    @Test
    public void emptyCachedListShowsDefaultCity()
    {
        // An empty list, not null, still gives the default title.
        app.setWeatherList(new ArrayList<WeatherInfo>());
        open();
        assertEquals("北京", text(R.id.title_weather));
    }

    @Test
    public void offlineWithoutCacheShowsDialogThatOpensWifiSettings()
    {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the screen sees being offline; with no cached list it shows
        // the dialog instead of refreshing.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.customdialog_ok).performClick();
        // OK opens Wi-Fi settings for a result; the intent is kept to answer it below.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());

        // The network comes back, and earlier starts are cleared, before the result arrives. The
        // result should close the dialog, and runRefresh should take only the start that it
        // triggered.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).clearStartedServices();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        assertFalse(dialog.isShowing());
        runRefresh();
        assertEquals("北京", text(R.id.title_weather));
    }
}
