/*
 * Shows the conversation list through a cursor adapter fed by an asynchronous query that runs
 * again in every onResume, so coming back from a thread or a new message shows current data. Item
 * taps, long presses and the new-message button go to separate listeners, while a click on any
 * other view counts as the delete popup's confirmation. The speech login happens once, in
 * onCreate.
 */
package com.welvetia.launcher.mysms;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.iflytek.cloud.speech.SpeechUser;
import com.welvetia.launcher.R;

/**
 * The SMS tile's screen: one row per conversation, newest first. It is also the yes-listener of
 * the delete popup, whose yes button carries the thread id as its tag.
 */
public class ConversationActivity extends Activity implements View.OnClickListener {
	private static final String[] CONVERSATION_PROJECTION = { "thread_id", "body", "type",
			"address", "date", "read", "_id" };
	LayoutInflater inflater;
	final String[] contactProjection = { ContactsContract.PhoneLookup.DISPLAY_NAME };
	ConversationCursorAdapter conversationAdapter;
	NotificationManager notificationManager;
	DeleteConfirmPopup deletePopup;
	private ConversationQueryHandler queryHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsmain);
		SpeechUser.getUser().login(this, null, null, "appid=YOUR_APP_ID", new SpeechErrorListener(this));
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		conversationAdapter = new ConversationCursorAdapter(this, this, null);
		ListView listView = (ListView) findViewById(R.id.conversation_list);
		listView.setAdapter(conversationAdapter);
		listView.setOnItemClickListener(new ConversationItemClickListener(this));
		listView.setOnItemLongClickListener(new ConversationItemLongClickListener(this));
		findViewById(R.id.newsms).setOnClickListener(this);
		queryHandler = new ConversationQueryHandler(this, getContentResolver());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Token 0 and a null cookie are passed, and the date desc order puts the newest
		// conversation first.
		queryHandler.startQuery(0, null, SmsUris.conversationsUri, CONVERSATION_PROJECTION, null,
				null, "date desc");
	}

	@Override
	protected void onDestroy() {
		// changeCursor with null closes the adapter's current cursor, so it is released before the
		// activity goes away.
		conversationAdapter.changeCursor(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.newsms) {
			startActivity(new Intent(this, NewSMSActivity.class));
		} else {
			// The thread id comes from the yes button's tag; deletion runs on its own thread while
			// the popup closes at once, so deletePopup must have been set before this click.
			new DeleteThreadTask(this, (String) v.getTag()).start();
			deletePopup.dismiss();
		}
	}
}
