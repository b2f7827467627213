/*
 * Keeps a table of per-action endpoints and converts org.json trees into plain HashMap and
 * ArrayList structures for ApiRequest. Two helpers build fixed requests from DeviceInfo values: a
 * stats report and a version check. Both send asynchronously and report through the callback they
 * are given.
 */
package com.welvetia.launcher.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiUtils {
    /**
     * Maps an action name to a full URL. ApiRequest.create checks this table before falling back
     * to the default route.
     */
    static HashMap<String, String> apiUrls = new HashMap<String, String>();
    static {
        apiUrls.put("tj", "https://stats.example/api/android.php");
    }

    /**
     * A JSON object becomes a HashMap and an array becomes an ArrayList. Any other value gives
     * null, which ApiRequest reports with code "-1".
     */
    public static Object convertJson(Object json) {
        if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        }
        return null;
    }

    /**
     * Walks the array in index order and converts nested objects and arrays recursively; other
     * values are kept as they are. For example, [1,{"a":[2]}] becomes [1, {a=[2]}].
     */
    public static ArrayList<Object> toList(JSONArray array){
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object obj = array.opt(i);
            if (obj instanceof JSONObject) {
                list.add(toMap((JSONObject) obj));
                continue;
            }
            if (obj instanceof JSONArray) {
                list.add(toList((JSONArray) obj));
                continue;
            }
            list.add(obj);
        }
        return list;
    }

    /**
     * A null object gives an empty map. Keys go into a HashMap, so their original order is not
     * kept.
     */
    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> contents = new HashMap<String, Object>();
        if (json != null) {
            Iterator<?> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next().toString();
                Object obj = json.opt(key);
                if (obj instanceof JSONObject) {
                    contents.put(key, toMap((JSONObject) obj));
                    continue;
                }
                if (obj instanceof JSONArray) {
                    contents.put(key, toList((JSONArray) obj));
                    continue;
                }
                contents.put(key, obj);
            }
        }
        return contents;
    }

    /**
     * Sends the "tj" action with device and version fields. ApiRequest does not parse the reply
     * for this action, so the callback always receives null data and code "-1".
     */
    public static void reportStats(ResponseCallback callback) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        ApiRequest.create("tj")
                .addParam("ime", deviceInfo.getUniqueId())
                .addParam("phone", deviceInfo.getDeviceModel())
                .addParam("channel_type", 1)
                .addParam("channel_id", deviceInfo.getChannelId())
                .addParam("version", deviceInfo.getVersionName())
                .addParam("version_code", deviceInfo.getVersionCode())
                .addParam("package_name", deviceInfo.getPackageName())
                .addParam("provider_name", deviceInfo.getOperator())
                .setCallback(callback)
                .send();
    }

    /**
     * The reply map reaches the callback. UpdateManager.init passes an UpdateCheckCallback here.
     */
    public static void requestVersionCheck(ResponseCallback callback) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        ApiRequest.create("check_version")
                .addParam("version_name", deviceInfo.getVersionName())
                .addParam("version_code", deviceInfo.getVersionCode())
                .addParam("channel_type", 1)
                .addParam("channel_id", deviceInfo.getChannelId())
                .addParam("package_name", deviceInfo.getPackageName())
                .setCallback(callback)
                .send();
    }

}
