/*
 * Joins the words of one JSON speech result into plain text, and returns "" for null or empty
 * input.
 */
package com.welvetia.launcher.calllogs;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {
	public static String parseResultText(String results) {
		if (TextUtils.isEmpty(results))
			return "";
		else {
			StringBuffer ret = new StringBuffer();
			try {
				JSONTokener tokener = new JSONTokener(results);
				JSONObject res = new JSONObject(tokener);
				JSONArray items = res.getJSONArray("ws");
				// Takes the first candidate "w" of each "ws" entry's "cw" array, so
				// {"ws":[{"cw":[{"w":"13"}]},{"cw":[{"w":"8"}]}]} yields "138".
				for (int i=0; i<items.length(); i++) {
					JSONObject word = items.getJSONObject(i);
					JSONArray w = word.getJSONArray("cw");
					JSONObject recogStr = w.getJSONObject(0);
					ret.append(recogStr.getString("w"));
				}
			} catch (Exception e) {
				// On a parse error, the words appended before it are still returned.
				e.printStackTrace();
			}
			return ret.toString();
		}
	}
}
