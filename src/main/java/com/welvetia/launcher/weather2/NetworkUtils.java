/*
 * Checks connectivity through two platform services, one for the Wi-Fi state and one for the
 * active network.
 */
package com.welvetia.launcher.weather2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {
	
	public static boolean isWifiConnected(Context context) {
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// An address of 0 means there is no connection info or no address yet, and it counts as
		// not connected even when Wi-Fi is enabled.
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		
		return wifiManager.isWifiEnabled() && ipAddress != 0;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
		    return false;
		} else {
		    // This returns false when there is no active network, just as it does when the
		    // connectivity service is missing.
		    NetworkInfo info = connectivity.getActiveNetworkInfo();
		    if (info != null) {
		        return info.isAvailable();
		    }
		}
		
		return false;
	}
	
}
