/*
 * Keeps one process-wide table from number prefix to place, filled once by load from an asset and
 * read by lookup; both methods lock on the class.
 */
package com.welvetia.launcher.location;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up where a phone number belongs from assets/phonelocation.txt, whose lines are a mobile
 * prefix (first seven digits) or a landline area code, a space, and the place.
 */
public class PhoneLocation {
	private static Map<String, String> places = null;

	/**
	 * Loads the table once; later calls keep the loaded one.
	 */
	public static synchronized void load(Context context) {
		if (places != null)
			return;
		// Filled locally and published at the end, so lookup sees either null or the finished
		// table.
		Map<String, String> table = new HashMap<String, String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("phonelocation.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int space = line.indexOf(' ');
				// Lines with no space, or starting with one, are skipped; a repeated key keeps the
				// last line's place.
				if (space > 0)
					table.put(line.substring(0, space), line.substring(space + 1).trim());
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even after an IO error, so a partial or empty table is kept and load does not
		// retry.
		places = table;
	}

	/**
	 * Returns the place of a mobile number by its first seven digits, or of a landline by its
	 * three- or four-digit area code; "" when unknown or before the table is loaded.
	 */
	public static synchronized String lookup(String number) {
		if (places == null || number == null)
			return "";
		// For example, "+86 135-1111-2222" becomes "13511112222" and is looked up under "1351111".
		number = number.replace(" ", "").replace("-", "");
		if (number.startsWith("+86"))
			number = number.substring(3);
		String place = null;
		if (number.startsWith("1") && number.length() >= 7)
			place = places.get(number.substring(0, 7));
		else if (number.startsWith("0") && number.length() >= 3) {
			// A number starting 0571 tries 057 first, and tries 0571 only when 057 has no entry.
			place = places.get(number.substring(0, 3));
			if (place == null && number.length() >= 4)
				place = places.get(number.substring(0, 4));
		}
		return place == null ? "" : place;
	}
}
