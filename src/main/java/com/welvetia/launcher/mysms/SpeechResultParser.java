/*
 * Joins recognized words from a speech result JSON. For each entry of "ws" it takes "w" from the
 * first "cw" candidate; for example, {"ws":[{"cw":[{"w":"he"}]},{"cw":[{"w":"llo"}]}]} gives
 * "hello".
 */
package com.welvetia.launcher.mysms;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SpeechResultParser {

	public static String parseText(String json) {

		// Null or empty input returns "" without parsing.
		if (TextUtils.isEmpty(json))
			return "";

		StringBuffer ret_buf = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				ret_buf.append(obj.getString("w"));
			}
		} catch (Exception e) {
			// Any parse error is only logged. Words appended before it are still returned, so a
			// malformed later entry yields a partial string.
			e.printStackTrace();
		}

		return ret_buf.toString();
	}
}
