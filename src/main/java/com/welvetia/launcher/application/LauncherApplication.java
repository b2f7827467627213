/*
 * Holds launcher-wide data in memory for the life of the process: call logs, contact names,
 * weather entries, the app list and settings. Each of these has a getter and setter. Every setter
 * stores the reference it is given, so callers and this object share the same list or map. Until a
 * setter runs, every value is null.
 */
package com.welvetia.launcher.application;

import android.app.Application;

import com.welvetia.launcher.calllogs.CallRecord;
import com.welvetia.launcher.model.AppInfo;
import com.welvetia.launcher.weather.WeatherInfo;

import java.util.List;
import java.util.Map;
import java.util.Timer;

public class LauncherApplication extends Application {

    private static LauncherApplication instance = null;
    private List<CallRecord> callLogs = null;
    private List<Map<Integer, CallRecord>> callLogGroups = null;
    private Map<String, String> contactNames = null;
    private List<WeatherInfo> weatherList = null;
    private List<AppInfo> apps;
    private Map<String, String> settings;
    private boolean initialized = false;
    private boolean paused = false;
    private boolean started = false;
    /**
     * Created together with the application object. A java.util.Timer starts its own background
     * thread when constructed, and that thread keeps running until cancel is called.
     */
    public final Timer timer = new Timer();
    public boolean debugEnabled=false;
    public boolean loaded = false;
    public boolean ready = false;

    public List<CallRecord> getCallLogs() {
        return callLogs;
    }

    public void setCallLogs(List<CallRecord> callLogs) {
        this.callLogs = callLogs;
    }

    public void setContactNames(Map<String, String> contactNames) {
        this.contactNames = contactNames;
    }

    public Map<String, String> getContactNames() {
        return contactNames;
    }

    public void setWeatherList(List<WeatherInfo> weatherList) {
        this.weatherList = weatherList;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public void setApps(List<AppInfo> apps) {
        this.apps = apps;
    }

    public List<WeatherInfo> getWeatherList() {
        return weatherList;
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    @Override
    public void onCreate() {
        // Only chains to the framework. No field is filled here, so data appears only once other
        // code calls the setters.
        super.onCreate();
    }
}
