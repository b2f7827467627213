/*
 * Screen listing phone contacts to pick from for one slot. onCreate reads the slot number and
 * copies the six stored slot ids into the static selectedIds, which SelectContactQueryHandler
 * reads to leave those contacts out. It then starts an async query, and when the query completes
 * the handler calls populateList, which sets up the adapter and the item click listener.
 */
package com.welvetia.launcher.mycontact;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.util.List;
import java.util.Map;

public class SelectPeopleActivity extends Activity {
	private ListView listView;
	List<ContactBean> contacts; // 查询到的联系人list
	Map<Integer, ContactBean> contactMap = null; // 查询到的联系人map

	SelectPeopleAdapter adapter;
	private AsyncQueryHandler queryHandler;
	SharedPreferences prefs;

	/**
	 * Shared static state: six slots, refilled from preferences on each onCreate and read by the
	 * query handler.
	 */
	public static long selectedIds[] = new long[6];
	private TextView emptyView;
	int slot = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.select_people_send);

		prefs = this.getSharedPreferences("people", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			// slot stays 0 when the intent carries no extras.
			slot = intent.getExtras().getInt("people");
		}

		// This must run before loadContacts so the handler's filter sees this screen's stored ids;
		// unset slots default to -100.
		for (int i = 0; i < 6; i++) {
			selectedIds[i] = prefs.getLong("people" + i, -100);// 默认-100
		}

		listView = (ListView) this
				.findViewById(R.id.selectelist);

		emptyView = (TextView) this.findViewById(R.id.people2_empty);
		listView.setEmptyView(emptyView);
		queryHandler = new SelectContactQueryHandler(this, this.getContentResolver());

		loadContacts();

	}

	private void loadContacts() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		// The query runs off the UI thread, and onQueryComplete is delivered on the thread that
		// created the handler, here the main thread.
		queryHandler.startQuery(0, null, uri, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	final void populateList(List<ContactBean> contactsList) {
		adapter = new SelectPeopleAdapter(this, contactsList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SelectPeopleItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
