/*
 * Provides device, package, telephony, Wi-Fi and preference data through one lazily created
 * instance. Every lookup goes through the static context that init stores, so init has to run
 * before any getter is used. Most values are cached the first time a lookup produces a non-null
 * result and are never refreshed. A failed lookup is tried again on the next call.
 */
package com.welvetia.launcher.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private static DeviceInfo instance = null;

    /**
     * Set only by init; it is null before then.
     */
    private static Context appContext = null;
    /**
     * These static caches are shared by every instance, and once a cache holds a value it keeps
     * it.
     */
    private static String uniqueId = null;
    private static String macAddress = null;
    private static String deviceId = null;
    private static String channelId = null;
    private static String operator = null;

    private String versionName = null;
    private int versionCode = 0;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public static void init(Context context) {
        // Stores the application context, so the cached object does not keep the caller's
        // component alive.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Reads from the default shared preferences and returns null when the key is absent.
     */
    public String getPreference(String key) {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(key, null);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public boolean putPreference(String key, String value) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * A failed lookup leaves the value null, so the package manager is asked again on the next
     * call.
     */
    public String getVersionName() {
        if (this.versionName == null) {
            String packageName = appContext.getPackageName();
            PackageManager packageManager = appContext.getPackageManager();
            try {
                this.versionName = packageManager.getPackageInfo(packageName, 0).versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return this.versionName;
    }

    public int getVersionCode() {
        // Zero means "not loaded yet", so a real version code of 0 would be looked up again on
        // every call.
        if (this.versionCode == 0) {
            String packageName = appContext.getPackageName();
            PackageManager packageManager = appContext.getPackageManager();
            try {
                this.versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return this.versionCode;
    }

    public String getPackageName() {
        return appContext.getPackageName();
    }

    /**
     * Tries the telephony device ID first. If that ID is null or blank, the result falls back to
     * "mac:" followed by the Wi-Fi MAC address, so an address A gives "mac:A". When the MAC
     * address is also missing, the device ID value is returned as it is.
     */
    public String getUniqueId() {
        if (uniqueId == null) {
            uniqueId = this.getDeviceId();
        }
        if (uniqueId == null || uniqueId.trim().length() == 0) {
            this.getMacAddress();
            if (macAddress != null) {
                uniqueId = "mac:" + macAddress;
            }
        }
        return uniqueId;
    }

    /**
     * Returns null without caching anything when there is no telephony service.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    /**
     * A null subscriber ID is replaced by a fixed placeholder label. A few ID prefixes map to
     * fixed operator labels, and any other ID gives "imsi:" plus the ID. The result is cached
     * after it is first worked out.
     */
    public String getOperator() {
        if (operator == null) {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            String imsi = tm.getSubscriberId();
            if (imsi == null) {
                imsi = "未知";
            }
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                operator = "中国移动";
            } else if (imsi.startsWith("46001")) {
                operator = "中国联通";
            } else if (imsi.startsWith("46003")) {
                operator = "中国电信";
            } else {
                operator = "imsi:" + imsi;
            }
        }
        return operator;
    }

    /**
     * Brand and model joined by one space; this value is built fresh on every call.
     */
    public String getDeviceModel() {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.BRAND).append(" ").append(Build.MODEL);
        return sb.toString();
    }

    /**
     * The MAC address is cached once it is non-null. When there is no connection info, it stays
     * null and is retried later.
     */
    public String getMacAddress() {
        if (macAddress == null) {
            WifiManager manager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            if (info != null) {
                macAddress = info.getMacAddress();
            }
        }
        return macAddress;
    }

    /**
     * Read from the manifest meta-data key "channelId", converted to a string and cached.
     */
    public String getChannelId() {
        if (channelId == null) {
            ApplicationInfo ai = null;
            try {
                ai = appContext.getPackageManager().getApplicationInfo(
                        appContext.getPackageName(), PackageManager.GET_META_DATA);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            channelId = ai.metaData.get("channelId").toString();
        }
        return channelId;
    }
}
