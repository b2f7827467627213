/*
 * Shows the call history for one number. onCreate reads the record list from the intent, attaches
 * the adapter, clears the new flag on missed calls, fills the header from the first record and
 * loads the contact's avatar. The adapter reads the records field directly, so records is assigned
 * before the adapter is created.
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
 * Detail screen for the call records passed in the "list" extra. The first record supplies the
 * name, number and area, so the list must not be empty.
 */
@SuppressLint("SimpleDateFormat")
public class ContactCallInfoActivity extends Activity {
	/**
	 * Assigned once in onCreate from the intent extra; ContactCallInfoAdapter reads it on every
	 * call.
	 */
	ArrayList<CallRecord> records = null;
	private ListView recordListView;
	private ContactCallInfoAdapter callDetailAdapter;
	private TextView numberView, nameView, countView;
	private Button smsButton;
	Button callPhoneButton;
	private RoundImageView avatarView;
	private long lastPhotoId = 0, lastContactId = 0;
	/**
	 * Stays null when the first record has no number or the contact query returns no cursor; the
	 * avatar then keeps its layout default.
	 */
	private ContactPhotoIds contactInfo = null;

	/**
	 * Reads photo_id and contact_id of the number's contact. data1 must equal the number
	 * exactly, so a differently formatted stored number does not match and both fields stay unset.
	 * Returns null if the query gives no cursor.
	 */
	public ContactPhotoIds queryContactInfo(Context context, String phoneNumber) {
		Cursor cursor = null;
		// Created before the query, so a number with no matching row still returns a holder with
		// both ids at 0, which onCreate shows as the default avatar.
		ContactPhotoIds holder = new ContactPhotoIds(this);
		ContentResolver contentResolver = context.getContentResolver();
		try {
			// A null projection returns all columns, and photo_id and contact_id are then found by
			// name; when several contacts share the number, only the first row counts.
			cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 = ?",
					new String[] { phoneNumber }, null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst()) {
				holder.setPhotoId(cursor.getLong(cursor.getColumnIndex("photo_id")));
				holder.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
			}
		} finally {
			// The cursor is closed on every path, including an exception thrown while reading its
			// columns.
			if (cursor != null) {
				cursor.close();
			}
		}
		return holder;
	}

	/**
	 * Must run after setContentView, because every lookup searches the inflated tonghuainfo0
	 * layout; an id missing from that layout leaves its field null.
	 */
	public void bindViews() {
		callPhoneButton = (Button) findViewById(R.id.callphone);
		smsButton = (Button) findViewById(R.id.callsms);
		numberView = (TextView) findViewById(R.id.callrecordnumber);
		nameView = (TextView) findViewById(R.id.callrecordname);
		recordListView = (ListView) findViewById(R.id.tonghualist);
		avatarView = (RoundImageView) findViewById(R.id.qcb_tonghua);
		countView = (TextView) findViewById(R.id.laidianguishu);
	}

	/**
	 * Only missed calls (type 0) still flagged new (flag 1) are updated. Each one clears the flag
	 * on every log row whose stored number equals it exactly. A number repeated in the list is
	 * updated again.
	 */
	public void markRecordsRead(ArrayList<CallRecord> calls) {
		// Example: three entries for one number, two of them new missed calls, give two identical
		// updates; the first clears every matching row and the second changes nothing.
		for (int i = 0; i < calls.size(); i++) {
			if ((calls.get(i).getCallType() != 0)
					|| (calls.get(i).getNewFlag() != 1))
				continue;
			// Each update runs synchronously on the calling thread, which is the main thread when
			// onCreate calls this.
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			values.put("new", "0");
			cr.update(CallLog.Calls.CONTENT_URI, values, "number = ?",
					new String[]{ calls.get(i).getNumber() });
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() finishes this screen first, and then CallActivity is started.
		super.onBackPressed();
		startActivity(new Intent(ContactCallInfoActivity.this, CallActivity.class));
		finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tonghuainfo0);

		bindViews();

		// The intent must carry extras with a list entry holding an ArrayList of CallRecord; the
		// cast is unchecked, so a wrong element type only shows when an element is read.
		records = (ArrayList<CallRecord>) getIntent().getExtras().get("list");
		callDetailAdapter = new ContactCallInfoAdapter(this, this);
		recordListView.setAdapter(callDetailAdapter);
		// Runs before the header is filled, with one provider update for each new missed call.
		markRecordsRead(records);
		callPhoneButton.setOnClickListener(new DialNumberListener(this));
		smsButton.setOnClickListener(new SmsOpenListener(this));
		// The header uses only records.get(0); names and areas of later records are not shown.
		nameView.setText((records.get(0)).getName());
		numberView.setText((records.get(0)).getNumber());
		countView.setText(records.get(0).getArea());
		// With a null number the lookup is skipped, so contactInfo stays null and the avatar keeps
		// its layout default.
		if (records.get(0).getNumber() != null) {
			contactInfo = queryContactInfo(this, records.get(0).getNumber());
		}
		if (contactInfo != null) {
			// A photo id of 0 means the contact has no photo, so the default avatar is shown.
			// Otherwise the photo is loaded by contact id.
			if (contactInfo.getPhotoId() == 0) {
				avatarView.setImageResource(R.drawable.touxiang);
			} else {
				// The contact id comes from the same phone row as the photo id, so the URI points
				// at the contact that owns this number.
				Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactInfo.getContactId());
				// The photo stream is opened and decoded at full size on the main thread.
				Bitmap bitmap = BitmapFactory
						.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri));
				(avatarView).setImageBitmap(bitmap);
			}
		}
	}

}
