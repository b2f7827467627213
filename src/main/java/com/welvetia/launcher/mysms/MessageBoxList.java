/*
 * Sets up a single-thread chat view. It reads the address and thread id from the intent, starts
 * one asynchronous lookup for the contact's display name and one for the thread's messages oldest
 * first, and wires the send, call and microphone buttons to their listeners. While the screen is
 * in front, isForeground and SmsObserver.openThreadId mark the open thread, and onPause clears
 * both. Voice input goes either through a RecognizerDialog or through the recognizer field, both
 * set with the same domain and language parameters.
 */
package com.welvetia.launcher.mysms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.speech.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.welvetia.launcher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One conversation as chat bubbles, opened with the extras "name" (the address), "threadId" ("-2"
 * for a number with no messages yet) and, from the conversation list, "isresds" (the read flag).
 * The list, its adapter and the open thread are static so that SmsObserver can append new messages.
 */
public class MessageBoxList extends Activity {
	static String threadId;
	public static String currentThreadId;
	public static boolean isForeground;
	/**
	 * Static, so each onCreate replaces it with an empty list, and all instances share whatever
	 * list was set last.
	 */
	static List<MessageItem> messages = new ArrayList<MessageItem>();
	static ListView listView;
	static SmsMessageAdapter adapter;
	private static final String[] MESSAGE_PROJECTION = { "_id", "thread_id", "address", "date",
			"type", "body" };
	String address;
	TextView titleView;
	EditText inputText;
	/**
	 * Month and day are unpadded, while hours and minutes take two digits, each followed by its
	 * Chinese unit character.
	 */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 HH点mm分");
	MessageBoxHandler handler;
	String readState;
	SharedPreferences preferences;
	SpeechRecognizer recognizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagebox);
		address = getIntent().getStringExtra("name");
		threadId = getIntent().getStringExtra("threadId");
		// currentThreadId is a public copy of the same id for other classes; both are static and
		// change with every opening.
		currentThreadId = threadId;
		readState = getIntent().getStringExtra("isresds");
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		handler = new MessageBoxHandler(this);
		titleView = (TextView) findViewById(R.id.messagebox_title);
		inputText = (EditText) findViewById(R.id.messagebox_input);
		listView = (ListView) findViewById(R.id.messagebox_list);
		messages = new ArrayList<MessageItem>();
		findViewById(R.id.messagebox_send).setOnClickListener(new SendReplyClickListener(this));
		findViewById(R.id.messagebox_call).setOnClickListener(new CallButtonClickListener(this));
		findViewById(android.R.id.button1).setOnClickListener(new MicButtonClickListener(this));

		Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(address));
		new ContactNameQueryHandler(this, getContentResolver()).startQuery(0, null, lookupUri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		new MessageBoxQueryHandler(this, getContentResolver()).startQuery(0, null, SmsUris.smsUri,
				MESSAGE_PROJECTION, "thread_id = ?", new String[] { threadId }, "date asc");
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		SmsObserver.openThreadId = threadId;
	}

	@Override
	protected void onPause() {
		isForeground = false;
		// Cleared before super.onPause, mirroring onResume, so the marks hold only between resume
		// and pause.
		SmsObserver.openThreadId = null;
		super.onPause();
	}

	/**
	 * A message can be sent only with a SIM card that is ready.
	 */
	boolean isSimAvailable() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Any other SIM state, such as absent or locked, returns false.
		return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	void showRecognizerDialog() {
		RecognizerDialog dialog = new RecognizerDialog(this);
		dialog.setParameter("domain", "iat");
		dialog.setParameter("language", "zh_cn");
		dialog.setListener(new DialogRecognizerListener(this));
		dialog.show();
	}

	void startListening() {
		// Uses the same parameters as the dialog path, set each time before listening starts.
		recognizer.setParameter("domain", "iat");
		recognizer.setParameter("language", "zh_cn");
		recognizer.startListening(new MessageBoxRecognizerListener(this));
	}
}
