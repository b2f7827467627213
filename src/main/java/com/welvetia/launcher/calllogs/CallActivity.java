/*
 * Runs the dialer screen. onCreate first wires the views and listeners and reads the
 * phone-number-to-name map on the calling thread, then starts CallLogRefresher on its own thread
 * to query the call log. queryCallRecords turns call-log rows into CallRecord objects: it
 * normalises each number, names it from the map held on LauncherApplication, and adds the area
 * from PhoneLocation. onCreate registers observers on the call log and on contact phone data, and
 * onDestroy removes them. Key tones go into a SoundPool that SoundLoader fills on another thread.
 */
package com.welvetia.launcher.calllogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.welvetia.launcher.R;
import com.welvetia.launcher.activity.MainActivity;
import com.welvetia.launcher.application.LauncherApplication;
import com.welvetia.launcher.location.PhoneLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dialer screen with the call log list, the contact match list and the dial pad. The contact map
 * and the call log list are kept on LauncherApplication, so a later open shows them at once while
 * it queries again.
 */
public class CallActivity extends Activity {
	CallLogAdapter callLogAdapter;
	ContactMatchAdapter contactAdapter;
	ContactSearcher contactLookup = null;
	/**
	 * Backs the ContactMatchAdapter. onCreate clears it just before that adapter is built, so the
	 * adapter starts on an empty list.
	 */
	public List<Map<String, String>> contactEntries = new ArrayList<Map<String, String>>();
	private LinearLayout toggleLayout, addContactsLayout;
	FrameLayout callLogFrame, dialFrame, checkFrame, addContactsFrame;
	EditText phoneNumberInput = null;
	RecognizerDialog speechDialog = null;
	String pendingText = "";
	List<String> recentNumbers = new ArrayList<String>();
	SoundPool keySound = null;
	Button toggleButton;
	ImageButton deleteButton;
	ImageView toggleIcon;
	/**
	 * Twelve raw tone resources, one per dial-pad key. keySoundStreams is sized from this array so
	 * the two always have the same length.
	 */
	Integer[] keySoundRes = { R.raw.s_0, R.raw.s_1, R.raw.s_2, R.raw.s_3, R.raw.s_4, R.raw.s_5, R.raw.s_6, R.raw.s_7, R.raw.s_8, R.raw.s_9,
			R.raw.s_j, R.raw.s_x };
	Integer[] keySoundStreams = new Integer[keySoundRes.length];
	/**
	 * onCreate replaces this with the list cached on LauncherApplication when one exists, so
	 * earlier results show before the new query ends.
	 */
	List<CallRecord> callRecords = new ArrayList<CallRecord>();
	private List<CallRecord> filteredRecords = new ArrayList<CallRecord>();
	private List<CallRecord> cachedRecords = new ArrayList<CallRecord>();
	private ListView callLogList = null, checkList = null;
	public List<Map<String, String>> searchResults = new ArrayList<Map<String, String>>();
	private RecognizerListener speechListener = new SpeechListenerAdapter(this);
	private CallLogHistoryObserver callLogObserver;
	private ContactsObserver contactObserver;
	LauncherApplication launcherApp = null;
	private TextView placeholderView = null, keyView0, keyView1, keyView2, keyView3, keyView4, keyView5, keyView6, keyView7, keyView8, keyView9,
			keyView10, keyView11;

	/**
	 * Only the first call builds the recognizer and dialog. speechDialog then stays non-null, so
	 * every later call does nothing.
	 */
	final void startSpeechRecognition() {
		if (null == speechDialog) {
			SpeechRecognizer asr = SpeechRecognizer.createRecognizer(this);
			asr.setParameter("domain", "iat");
			asr.setParameter("language", "zh_cn");
			asr.startListening(speechListener);
			speechDialog = new RecognizerDialog(this);
			speechDialog.setListener(new SpeechResultListener(this));
		}
	}

	/**
	 * Each call starts a fresh thread. onCreate calls it, and so does a result for request code 1.
	 */
	final void loadCallLogs() {
		Thread loaderThread = new Thread(new CallLogRefresher(this));
		loaderThread.start();
	}

	/**
	 * A null number queries every call, newest first, with one row per caller. An empty string
	 * returns null at once. Any other value goes through the platform's filter URI and keeps
	 * repeat calls. The method also returns null when the resolver gives no cursor.
	 */
	public List<CallRecord> queryCallRecords(String number) {
		List<CallRecord> records = null;
		Cursor cursor = null;
		ContentResolver resolver = getContentResolver();
		try {
			if (number == null)
				cursor = resolver.query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");
			else if (number.length() == 0)
				return null;
			else {
				// Encoding keeps a leading '+' or any spaces from breaking the appended path
				// segment.
				Uri filteredUri = Uri.withAppendedPath(CallLog.Calls.CONTENT_FILTER_URI, Uri.encode(number));
				cursor = resolver.query(filteredUri, null, null, null, "date DESC");
			}
			if (cursor == null)
				return null;
			records = new ArrayList<CallRecord>();
			Set<String> duplicateGuard = new HashSet<String>();
			while (cursor.moveToNext()) {
				String callerNumber = cursor.getString(cursor.getColumnIndex("number"));
				// A hidden caller's row has no number; it is shown as 未知号码 below.
				if (callerNumber == null)
					callerNumber = "";
				// Normalises the number the same way loadContacts keys its map, so lookups match.
				// For example, "+86 1380013" becomes " 1380013", and trimming gives "1380013".
				if (callerNumber.startsWith("+86"))
					callerNumber = callerNumber.substring(3);
				callerNumber = callerNumber.trim().replace(" ", "");
				String callerName, displayKey = "";
				if (callerNumber != null && callerNumber.length() != 0) {
					// getContactNames() must already be set. onCreate loads contacts before it starts
					// any call-log load.
					if (launcherApp.getContactNames().containsKey(callerNumber))
						displayKey = launcherApp.getContactNames().get(callerNumber);
					callerName = displayKey;
				} else {
					callerNumber = "";
					callerName = "未知号码";
					displayKey = "";
				}
				// After this, displayKey holds the contact name when one is known and the number
				// otherwise. A row with no number keeps an empty key, so such rows are never
				// merged. Two calls from 10086 with no contact both get the key "10086", and the
				// unfiltered query skips the second. Two numbers saved under the same contact name
				// also merge into one row.
				if (callerName == null || callerName.length() == 0)
					displayKey = callerNumber;
				// the unfiltered list shows each caller only once
				if (displayKey.length() != 0 && !duplicateGuard.add(displayKey) && number == null)
					continue;
				// This is the platform "new" flag. The detail screens treat flag 1 on a missed
				// call as still unread.
				int newFlag = cursor.getInt(cursor.getColumnIndex("new"));
				CallRecord callRecord = new CallRecord();
				callRecord.setNumber(callerNumber);
				callRecord.setName(callerName);
				// The date column holds epoch milliseconds. The record keeps the full timestamp as
				// its date and the day alone as its remark.
				SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
				Date callDate = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("date"))));
				callRecord.setDate(fullFormat.format(callDate));
				callRecord.setRemark(dateFormat.format(callDate));
				// Maps platform call types to the app's codes: missed 0, incoming 1, outgoing 2,
				// and any other type 3.
				switch (Integer.parseInt(cursor.getString(cursor.getColumnIndex("type")))) {
				case CallLog.Calls.INCOMING_TYPE:
					callRecord.setCallType(1);
					break;
				case CallLog.Calls.OUTGOING_TYPE:
					callRecord.setCallType(2);
					break;
				case CallLog.Calls.MISSED_TYPE:
					callRecord.setCallType(0);
					break;
				default:
					callRecord.setCallType(3);
					break;
				}
				callRecord.setNewFlag(newFlag);
				callRecord.setDuration(Integer.parseInt(cursor.getString(cursor.getColumnIndex("duration"))));
				String area = "";
				// PhoneLocation.lookup depends on PhoneLocation.load, which onCreate calls before
				// it starts any call-log load.
				if (callerNumber != null && callerNumber.length() != 0)
					area = PhoneLocation.lookup(callerNumber);
				callRecord.setArea(area);
				records.add(callRecord);
			}
			return records;
		} catch (Exception e) {
			e.printStackTrace();
			return records;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public void initKeypad() {
		keyView0 = (TextView) dialFrame.findViewById(R.id.t0);
		keyView1 = (TextView) dialFrame.findViewById(R.id.t1);
		keyView2 = (TextView) dialFrame.findViewById(R.id.t2);
		keyView3 = (TextView) dialFrame.findViewById(R.id.t3);
		keyView4 = (TextView) dialFrame.findViewById(R.id.t4);
		keyView5 = (TextView) dialFrame.findViewById(R.id.t5);
		keyView6 = (TextView) dialFrame.findViewById(R.id.t6);
		keyView7 = (TextView) dialFrame.findViewById(R.id.t7);
		keyView8 = (TextView) dialFrame.findViewById(R.id.t8);
		keyView9 = (TextView) dialFrame.findViewById(R.id.t9);
		keyView10 = (TextView) dialFrame.findViewById(R.id.t10);
		keyView11 = (TextView) dialFrame.findViewById(R.id.t11);
		keyView0.setOnClickListener(new DialpadKeyListener(this));
		keyView1.setOnClickListener(new DialpadKeyListener(this));
		keyView2.setOnClickListener(new DialpadKeyListener(this));
		keyView3.setOnClickListener(new DialpadKeyListener(this));
		keyView4.setOnClickListener(new DialpadKeyListener(this));
		keyView5.setOnClickListener(new DialpadKeyListener(this));
		keyView6.setOnClickListener(new DialpadKeyListener(this));
		keyView7.setOnClickListener(new DialpadKeyListener(this));
		keyView8.setOnClickListener(new DialpadKeyListener(this));
		keyView9.setOnClickListener(new DialpadKeyListener(this));
		keyView10.setOnClickListener(new DialpadKeyListener(this));
		keyView11.setOnClickListener(new DialpadKeyListener(this));
	}

	/**
	 * Holds the lock on the application object while storing, so the write is ordered against
	 * other code that synchronizes on it.
	 */
	public void cacheCallRecords(List<CallRecord> callLogs) {
		synchronized (launcherApp) {
			launcherApp.setCallLogs(callLogs);
		}
	}

	public void initPhoneInput() {
		// dialFrame must already be set by initViews, because both lookups search inside it.
		phoneNumberInput = (EditText) dialFrame.findViewById(R.id.phonenumber);
		deleteButton = (ImageButton) dialFrame.findViewById(R.id.delimgbtn);
		deleteButton.setOnLongClickListener(new ClearDigitsLongClickListener(this));
		deleteButton.setOnTouchListener(new BackspaceTouchListener(this));
	}

	/**
	 * Accepts any string of three or more characters and checks nothing else. "12" fails and "110"
	 * passes.
	 */
	public boolean isValidNumber(String number) {
		if (number.length() < 3)
			return false;
		return true;
	}

	/**
	 * Must run before initCallLogList, initCheckList and initPhoneInput, because they search
	 * inside the frames set here.
	 */
	public void initViews() {
		dialFrame = (FrameLayout) findViewById(R.id.dialframe1);
		checkFrame = (FrameLayout) findViewById(R.id.checkframe1);
		callLogFrame = (FrameLayout) findViewById(R.id.tonghuaframe1);
		addContactsFrame = (FrameLayout) findViewById(R.id.addcontactsframe1);
		addContactsLayout = (LinearLayout) addContactsFrame.findViewById(R.id.addcontactsLinearLayout);
		addContactsLayout.setOnClickListener(new AddContactFromInputListener(this));
		toggleLayout = (LinearLayout) findViewById(R.id.show2);
		toggleIcon = (ImageView) findViewById(R.id.show2icon);
		toggleButton = (Button) findViewById(R.id.bt2);
	}

	public void initCallLogList() {
		callLogList = (ListView) callLogFrame.findViewById(R.id.recordlist);
		callLogList.setOnTouchListener(new CallLogTouchListener(this));
	}

	@SuppressLint("NewApi")
	public void initCheckList() {
		checkList = (ListView) checkFrame.findViewById(R.id.checklist);
		checkList.setOnTouchListener(new ContactMatchTouchListener(this));
	}
	
	public void initInputAndKeypad() {
		initPhoneInput();
		initKeypad();
	}

	public boolean isDialpadVisible() {
		return dialFrame.getVisibility() == View.VISIBLE;
	}

	public List<CallRecord> queryAllCallRecords() {
		return queryCallRecords(null);
	}

	/**
	 * Runs on the calling thread and builds a new map each time. If two rows share a number, the
	 * later row's name wins. When the resolver returns no cursor, the method returns early and the
	 * map already on LauncherApplication stays. Exceptions from the query are not caught here.
	 */
	public void loadContacts() {
		Map<String, String> nameMap = new HashMap<String, String>();
		ContentResolver resolver = getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
			if (cursor == null)
				return;
			while (cursor.moveToNext()) {
				String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
				String phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
				if (phoneNumber == null)
					phoneNumber = "";
				if (phoneNumber.startsWith("+86"))
					phoneNumber = phoneNumber.substring(3);
				phoneNumber = phoneNumber.replace(" ", "");
				// Rows whose number is missing, or is empty after the "+86" prefix and spaces are
				// removed, are left out of the map.
				if (phoneNumber == null || phoneNumber.length() == 0)
					continue;
				nameMap.put(phoneNumber, displayName);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		launcherApp.setContactNames(nameMap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 reloads the call log once the started activity returns.
		if (requestCode == 1)
			loadCallLogs();
	}

	@Override
	public void onBackPressed() {
		// With the dial pad showing, Back only hides it and resets the toggle label and icon. Only
		// a second Back returns to MainActivity and closes this screen.
		if (isDialpadVisible()) {
			dialFrame.setVisibility(View.INVISIBLE);
			toggleButton.setText("通讯录");
			toggleIcon.setImageResource(R.drawable.showdialpad);
		} else {
			startActivity(new Intent(CallActivity.this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.callindex);

		// launcherApp and PhoneLocation must be ready before loadContacts and loadCallLogs,
		// because both of those read them.
		launcherApp = (LauncherApplication) getApplication();
		PhoneLocation.load(this);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted when the dialer opens.
		notificationManager.cancelAll();
		placeholderView = new TextView(CallActivity.this);
		initViews();
		initCallLogList();
		initCheckList();
		initInputAndKeypad();
		loadContacts();
		if (launcherApp.getCallLogs() != null)
			callRecords = launcherApp.getCallLogs();
		loadCallLogs();
		callLogAdapter = new CallLogAdapter(CallActivity.this, CallActivity.this);
		callLogList.setAdapter(callLogAdapter);
		contactLookup = new ContactSearcher(CallActivity.this);
		contactEntries.clear();
		contactAdapter = new ContactMatchAdapter(CallActivity.this, CallActivity.this, contactEntries);
		checkList.setAdapter(contactAdapter);
		toggleButton.setOnClickListener(new ModeSwitchClickListener(this));
		toggleLayout.setOnClickListener(new DialButtonClickListener(this));
		// The Handler is created on the main thread, so both observers' change callbacks run
		// there.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver = new CallLogHistoryObserver(CallActivity.this, new Handler()));
		getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true,
				contactObserver = new ContactsObserver(CallActivity.this, new Handler()));
		// Up to twelve tones can play at once, one per key, on the music stream.
		keySound = new SoundPool(12, AudioManager.STREAM_MUSIC, 5);
		Thread soundThread = new Thread(new SoundLoader(this));
		soundThread.start();
	}

	@Override
	protected void onDestroy() {
		// Releases the tone pool and unregisters both observers registered in onCreate, so they
		// stop firing after the activity is gone.
		super.onDestroy();
		keySound.release();
		getContentResolver().unregisterContentObserver(callLogObserver);
		getContentResolver().unregisterContentObserver(contactObserver);
	}
}
