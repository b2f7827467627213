/*
 * Contact picker screen. It loads all phone contacts asynchronously and lists them. Contacts
 * passed as JSON in the "data" extra seed selectedContacts, chosenContacts and phoneNumberMap. On
 * back, chosenContacts is serialized and sent to NewSMSActivity under "list". The query handler,
 * item click listener and done-button listener each receive this activity.
 */
package com.welvetia.launcher.mysms;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvetia.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactsToSendActivity extends Activity {
	private ListView contactList;
	private TextView emptyView;
	Button doneButton;
	List<SmsContact> contacts;
	ContactsAdapter adapter;
	List<SmsContact> selectedContacts = new ArrayList<SmsContact>();
	List<SmsContact> chosenContacts = new ArrayList<SmsContact>();
	/**
	 * Maps each passed-in number to its name; it stays null when no "data" extra was given.
	 */
	Map<String, String> phoneNumberMap=null;
	private AsyncQueryHandler queryHandler;

	/**
	 * 请求查询所有的联系人
	 */
	private void queryContacts() {
		String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID, Phone.PHOTO_ID,
				Phone.LOOKUP_KEY };
		// Rows are sorted by sort_key with localized collation, so the order follows the device
		// locale.
		queryHandler.startQuery(0, null, Phone.CONTENT_URI, projection, null, null,
				"sort_key COLLATE LOCALIZED asc");
	}

	/**
	 * 显示所有的联系人列表
	 */
	final void showContacts(List<SmsContact> contacts) {

		adapter = new ContactsAdapter(SelectContactsToSendActivity.this,
				contacts);
		// The empty view is shown while the adapter has no items.
		contactList.setEmptyView(emptyView);
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(new ContactPickerItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen first. NewSMSActivity then starts with the JSON
		// of chosenContacts, which is "[]" when nothing was chosen.
		super.onBackPressed();
		Gson gson = new Gson();

		String data = gson.toJson(chosenContacts);
		Map<String, String> param = new HashMap<String, String>();
		param.put("list", data);
		ActivityLauncher.start(SelectContactsToSendActivity.this,
				NewSMSActivity.class, param);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_contacts_to_send);

		if (getIntent().getStringExtra("data") != null) {
			String data = getIntent().getStringExtra("data");
			Gson gson = new Gson();
			
			List<SmsContact> lists = gson
					.fromJson(data,
							new ContactPickerListTypeToken(this)
									.getType());
			// selectedContacts is the parsed list itself, while chosenContacts receives the same
			// elements in its own list. Adding to or removing from one list leaves the other
			// unchanged.
			selectedContacts=lists;
			phoneNumberMap = new HashMap<String, String>();
			for (SmsContact smsContact : lists) {
				phoneNumberMap.put(smsContact.getNumber(), smsContact.getName());
				chosenContacts.add(smsContact);
			}
		}

		contactList = (ListView) findViewById(R.id.selectelist);
		emptyView = (TextView) findViewById(R.id.people1_empty);
		// The handler has to exist before queryContacts, which starts the query through it.
		queryHandler = new ContactPickerQueryHandler(this, getContentResolver());
		queryContacts();
		doneButton = (Button) findViewById(R.id.btn_done);
		doneButton.setOnClickListener(new OpenNewSmsClickListener(this));
	}
}
