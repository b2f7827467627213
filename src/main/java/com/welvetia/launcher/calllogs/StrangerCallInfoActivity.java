/*
 * Shows every record in the list extra through StrangerCallInfoAdapter, which reads this
 * activity's records field directly, with the first record's number and area at the top. onCreate
 * binds the views, clears the new flag of unseen missed calls in the call log, wires the dial, SMS
 * and add-contact listeners, and loads a contact photo when the number has a contact. After any
 * started activity returns, onActivityResult looks the number up again. Once a name exists, it
 * shows the name and writes it into the call log. Back starts CallActivity.
 */
package com.welvetia.launcher.calllogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.mycontact.RoundImageView;

import java.util.ArrayList;

/**
 * Detail screen for a number shown without a contact name, with an add-contact entry. The first
 * record in the "list" extra supplies the number and area, so the list must not be empty.
 */
@SuppressLint("SimpleDateFormat")
public class StrangerCallInfoActivity extends Activity {
	/**
	 * Set once in onCreate from the intent extra and read directly by the adapter, so it must be
	 * non-null before the list asks for rows.
	 */
	ArrayList<CallRecord> records = null;
	private ListView recordListView;
	private StrangerCallInfoAdapter callDetailAdapter;
	private TextView numberView, countView, addContactsView;
	private Button smsButton;
	Button callPhoneButton;
	private RoundImageView avatarView;
	private long lastPhotoId = 0, lastContactId = 0;
	/**
	 * Result of queryContactInfo for the first number, read once in onCreate to choose the avatar.
	 */
	private StrangerPhotoIds contactInfo = null;
	/**
	 * Filled by onActivityResult; empty when no contact has the number.
	 */
	private String contactName = "";

	/**
	 * Returns the display_name of the first phone row whose data1 equals the number exactly, or ""
	 * if none matches.
	 */
	public String queryContactName(Context context, String phoneNumber) {
		ContentResolver contentResolver = context.getContentResolver();
		// A null projection fetches every column, of which only display_name is read.
		Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 = ?",
				new String[] { phoneNumber }, null);
		String name;
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor.getColumnIndex("display_name"));
		} else {
			name = "";
		}
		cursor.close();
		return name;
	}

	/**
	 * Needs setContentView to have run so the ids resolve against the tonghuainfo01 layout;
	 * onCreate calls it before touching any view.
	 */
	public void bindViews() {
		callPhoneButton = (Button) findViewById(R.id.callphone1);
		smsButton = (Button) findViewById(R.id.callsms1);
		numberView = (TextView) findViewById(R.id.callrecordnumber1);
		recordListView = (ListView) findViewById(R.id.tonghualist1);
		addContactsView = (TextView) findViewById(R.id.addcontactsLinear1);
		avatarView = (RoundImageView) findViewById(R.id.qcb_tonghua1);
		countView = (TextView) findViewById(R.id.laidianguishu1);
	}

	/**
	 * Only missed calls (type 0) still flagged new (flag 1) are updated. Each one clears the flag
	 * on every log row with exactly that number.
	 */
	@SuppressLint("InlinedApi")
	public void markRecordsRead(ArrayList<CallRecord> calls) {
		// A number that appears in several unseen missed records is updated once per record, each
		// time writing the same value.
		for (int i = 0; i < calls.size(); i++) {
			if ((calls.get(i).getCallType() != 0)
					|| (calls.get(i).getNewFlag() != 1))
				continue;
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put("new", "0");
			cr.update(CallLog.Calls.CONTENT_URI, values, "number = ?",
					new String[]{ calls.get(i).getNumber() });
		}
	}

	/**
	 * Reads photo_id and contact_id of the number's contact. Both stay unset when no
	 * row matches, and the method returns null if there is no cursor.
	 */
	public StrangerPhotoIds queryContactInfo(Context context, String phoneNumber) {
		Cursor cursor = null;
		// Built before the query, so a number with no match returns this object with both ids
		// still 0.
		StrangerPhotoIds ids = new StrangerPhotoIds(this);
		ContentResolver contentResolver = context.getContentResolver();
		try {
			cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 = ?",
					new String[] { phoneNumber }, null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst()) {
				ids.setPhotoId(cursor.getLong(cursor.getColumnIndex("photo_id")));
				ids.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Runs after any started activity returns, whatever the request code. If the number now
		// has a contact, the name takes the number view, the number moves to the add-contacts
		// view, which stops being clickable, and the name is written into the call log's name
		// column for rows with this number.
		this.contactName = queryContactName(StrangerCallInfoActivity.this, (records.get(0)).getNumber());
		// An empty name means the number still has no contact, and the screen and call log are
		// left unchanged.
		if (this.contactName.length() != 0) {
			(this.numberView).setText(this.contactName);
			(this.addContactsView).setText((records.get(0)).getNumber());
			(this.addContactsView).setClickable(false);
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put("name", this.contactName);
			cr.update(CallLog.Calls.CONTENT_URI, values, "number = ?", new String[]{ records.get(0).getNumber() });
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this screen first, and then CallActivity is started.
		super.onBackPressed();
		startActivity(new Intent(StrangerCallInfoActivity.this, CallActivity.class));
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the framework rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tonghuainfo01);

		bindViews();

		// Only the list itself is checked by the cast; a list of another element type fails when
		// an element is first used as a CallRecord, here at get(0).
		records = (ArrayList<CallRecord>) getIntent().getExtras().get("list");
		// Set up after records is assigned, because the adapter reads that field for its count and
		// rows.
		callDetailAdapter = new StrangerCallInfoAdapter(this, this);
		recordListView.setAdapter(callDetailAdapter);
		markRecordsRead(records);
		callPhoneButton.setOnClickListener(new DialClickListener(this));
		smsButton.setOnClickListener(new SmsClickListener(this));
		addContactsView.setOnClickListener(new AddContactClickListener(this));

		numberView.setText((records.get(0)).getNumber());
		countView.setText(records.get(0).getArea());

		// A null number skips the lookup and leaves contactInfo null, so the avatar keeps its
		// layout default.
		if (records.get(0).getNumber() != null) {
			contactInfo = queryContactInfo(this, records.get(0).getNumber());
		}
		if (contactInfo != null) {
			// A photo id of 0 means the contact has no photo, so the default avatar is shown.
			// Otherwise the photo is loaded by contact id.
			if (contactInfo.getPhotoId() == 0) {
				avatarView.setImageResource(R.drawable.touxiang);
			} else {
				// The photo is fetched through the aggregate contact's URI; photo_id only decides
				// whether to try.
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactInfo.getContactId());
				Bitmap bitmap = BitmapFactory
						.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri));
				(avatarView).setImageBitmap(bitmap);
			}
		}
	}

}
