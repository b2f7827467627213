/*
 * Builds the home page tiles, refreshes them on every onResume and routes their clicks. The date
 * tile comes from the current calendar, and the missed-call and unread-SMS badges from synchronous
 * content queries through count. The weather tile comes from the forecast line saved in data.txt,
 * which onResult parses. A weather click hands the last parsed city to the host, which must
 * implement CityClickCallback. The other tiles start the call, message and contacts screens or
 * toggle the flashlight service. The static smsView exposes the SMS tile to other code only while
 * this view exists.
 */
package com.welvetia.launcher.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetia.launcher.R;
import com.welvetia.launcher.activity.StringCallback;
import com.welvetia.launcher.button.CustomCalendarView;
import com.welvetia.launcher.button.CustomMissedCallView;
import com.welvetia.launcher.button.CustomSmsView;
import com.welvetia.launcher.button.CustomSystemView;
import com.welvetia.launcher.button.CustomWeatherView;
import com.welvetia.launcher.calllogs.CallActivity;
import com.welvetia.launcher.mycontact.HomeContactActivity;
import com.welvetia.launcher.mysms.ConversationActivity;
import com.welvetia.launcher.services.FlashlightService;
import com.welvetia.launcher.weather.WeatherInfo;
import com.welvetia.launcher.weather2.FileUtils;
import com.welvetia.launcher.weather2.LunarCalendar;
import com.welvetia.launcher.weather2.WeatherIcons;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The home page: calendar, weather, phone, SMS, contacts and flashlight tiles. MainActivity hands
 * it the saved forecast line through StringCallback.
 */
public class IndexFragment extends Fragment implements StringCallback, View.OnClickListener {

	/**
	 * The SMS tile, whose badge SmsObserver updates; null while no index page is shown.
	 */
	public static CustomSmsView smsView;
	private CustomCalendarView calendarView;
	private CustomWeatherView weatherView;
	private CustomMissedCallView missedCallView;
	private CustomSystemView contactsView;
	private CustomSystemView torchView;
	/**
	 * Last city parsed by onResult; empty until a forecast loads, and sent unchanged on a weather
	 * click.
	 */
	private String city = "";
	/**
	 * Starts false on each fragment instance and flips on each torch click; the service's actual
	 * state is never queried.
	 */
	private boolean torchOn = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.index_main, null);
		calendarView = (CustomCalendarView)v.findViewById(R.id.calendarView);
		weatherView = (CustomWeatherView)v.findViewById(R.id.weatherView);
		missedCallView = (CustomMissedCallView)v.findViewById(R.id.phoneView);
		// Writes the shared static field, replacing the tile of any earlier index view.
		smsView = (CustomSmsView)v.findViewById(R.id.smsView);
		contactsView = (CustomSystemView)v.findViewById(R.id.contactsView);
		torchView = (CustomSystemView)v.findViewById(R.id.torchView);
		contactsView.setIcon(R.drawable.index_contacts);
		contactsView.setSystem_text(getString(R.string.index_contacts));
		torchView.setIcon(R.drawable.index_torch);
		torchView.setSystem_text(getString(R.string.index_torch));
		// The calendar tile gets no listener; the others share this fragment, and onClick tells
		// them apart by id.
		weatherView.setOnClickListener(this);
		missedCallView.setOnClickListener(this);
		smsView.setOnClickListener(this);
		contactsView.setOnClickListener(this);
		torchView.setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Running these on each resume lets the badges drop once calls or messages have been
		// viewed on other screens.
		showDate();
		showMissedCalls();
		showUnreadSms();
		try {
			onResult(FileUtils.readFile(getActivity(), "data.txt"));
		} catch (java.io.IOException e) {
			// No forecast saved yet: the tile keeps its placeholder.
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Once the field is cleared, showUnreadSms and outside readers skip the tile after the
		// view is gone.
		smsView = null;
	}

	/**
	 * Today's date and weekday, and the lunar day.
	 */
	public void showDate() {
		if (calendarView == null)
			return;
		Calendar calendar = Calendar.getInstance();
		// Locale.CHINA makes EEEE render the Chinese weekday name.
		calendarView.setCalendar_date(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(calendar.getTime()));
		calendarView.setCalendar_text(new LunarCalendar(calendar).toString());
	}

	/**
	 * Badge of the phone tile: missed calls not yet seen, hidden at 0.
	 */
	public void showMissedCalls() {
		if (missedCallView == null || getActivity() == null)
			return;
		// The missed-type constant is bound as a string, so MISSED_TYPE 3 becomes "3".
		int count = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
			new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
		if (count == 0)
			missedCallView.hideUnread();
		else
			missedCallView.setPhoneOn(String.valueOf(count));
	}

	/**
	 * Badge of the SMS tile: unread inbox messages, hidden at 0.
	 */
	public void showUnreadSms() {
		if (smsView == null || getActivity() == null)
			return;
		int count = count(Telephony.Sms.Inbox.CONTENT_URI, "read = ?", new String[] { "0" });
		if (count == 0)
			smsView.hideUnread();
		else
			smsView.setSmsOn(String.valueOf(count));
	}

	/**
	 * Loads every column just to read getCount, and returns 0 for a null cursor; callers check
	 * getActivity() first because it is dereferenced here.
	 */
	private int count(Uri uri, String selection, String[] args) {
		Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, args, null);
		if (cursor == null)
			return 0;
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * A saved forecast line: name,description,temperature,code,backgroundKey.
	 */
	@Override
	public void onResult(String forecast) {
		// The -1 limit keeps trailing empty fields, so "a,b,c,0," splits into five parts with an
		// empty background key.
		String parts[] = forecast.split(",", -1);
		// The description in parts[1] is never shown.
		if (weatherView == null || parts.length < 5)
			return;
		city = parts[0];
		weatherView.setCity_text(parts[0]);
		weatherView.setWendu(parts[2]);
		WeatherInfo info = new WeatherInfo();
		// A non-numeric code throws NumberFormatException out of onResult, and onResume catches
		// only IOException.
		info.setIcon(Integer.parseInt(parts[3]));
		// As on the weather screen, icon 0 or an empty background key keeps what the tile shows.
		if (info.getIcon() != 0)
			weatherView.setIcon(info.getIcon());
		if (parts[4].length() != 0)
			weatherView.setBackground(WeatherIcons.getWeatherBackground(parts[4]));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.weatherView)
			((CityClickCallback)getActivity()).onCityClick(city);
		else if (id == R.id.phoneView)
			startActivity(new Intent(getActivity(), CallActivity.class));
		else if (id == R.id.smsView)
			startActivity(new Intent(getActivity(), ConversationActivity.class));
		else if (id == R.id.contactsView)
			startActivity(new Intent(getActivity(), HomeContactActivity.class));
		else if (id == R.id.torchView) {
			// The same explicit intent names the service for both stopService and startService.
			Intent intent = new Intent(getActivity(), FlashlightService.class);
			if (torchOn)
				getActivity().stopService(intent);
			else
				getActivity().startService(intent);
			torchOn = !torchOn;
		}
	}
}
