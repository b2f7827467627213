/*
 * Shows one contact passed as JSON in the data extra: the name, up to two numbers with places from
 * PhoneLocation, and the photo. Each number has call and message buttons, and there is an edit
 * entry. onCreate loads the prefix table, finds the views and decodes the contact. Every onResume
 * starts an async query of the contact's phone rows through queryHandler, while bindContact fills
 * the views from contactBean. Clicks dial through ACTION_CALL, open MessageBoxList with the thread
 * of a matching message, or start the editor action for the first raw contact.
 */
package com.welvetia.launcher.mycontact;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvetia.launcher.R;
import com.welvetia.launcher.location.PhoneLocation;
import com.welvetia.launcher.mysms.MessageBoxList;
import com.welvetia.launcher.tasks.DialogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 联系人详细页
**/
public class ContactDetailActivity extends Activity implements View.OnClickListener {
   	/**
   	 * contactBean is only set when the launching intent carries a "data" extra; every later method
   	 * reads it without a null check.
   	 */
   	private Button callButton1;
	private Button smsButton1;
	private TextView editView;
	private TextView nameView;
	private TextView number1View;
	private TextView number2View;
	private TextView location1View;
	private TextView location2View;
	private Button callButton2;
	private Button smsButton2;
	private RoundImageView photoImage;
	private LinearLayout phoneLayout1;
	private LinearLayout phoneLayout2;
	/**
	 * Built in onCreate with this activity and its resolver; queryPhoneData issues its query
	 * through it.
	 */
	private AsyncQueryHandler queryHandler;
	Map<Integer,ContactBean> contactMap = null;
	private String location1 ;
	private String location2 ;
	ContactBean contactBean ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editercontact);	
		
		// Reads the asset only on the first call in the process, on the main thread; bindContact
		// needs the table loaded, or every place falls back to the fixed label.
		PhoneLocation.load(this);
		queryHandler = new ContactDetailQueryHandler(this, this.getContentResolver());
		
		nameView = (TextView) findViewById(R.id.contact_name);
		location1View = (TextView) findViewById(R.id.contact_yuanyin1);
		location2View = (TextView) findViewById(R.id.contact_yuanyin2);
		photoImage = (RoundImageView) findViewById(R.id.editer_image);
		
		number1View = (TextView) findViewById(R.id.contact_number1);
		number2View = (TextView) findViewById(R.id.contact_number2);
		callButton1 = (Button) findViewById(R.id.contact_dianhua1);
		callButton2 = (Button) findViewById(R.id.contact_dianhua2);
		smsButton1 = (Button) findViewById(R.id.contact_duanxin1);
		smsButton2 = (Button) findViewById(R.id.contact_duanxin2);
		editView = (TextView) findViewById(R.id.contact_editer);
		phoneLayout1 = (LinearLayout) findViewById(R.id.contact_layout);
		phoneLayout2 = (LinearLayout) findViewById(R.id.contact_layout2);
		Intent intent = getIntent();
		// The extra is read twice; a missing extra leaves contactBean null.
		if (intent.getStringExtra("data") != null) {
			String data = intent.getStringExtra("data");
			Gson gson = new Gson();
			// The token supplies ContactBean's type, and Gson sets its private fields directly.
			contactBean = gson.fromJson(data, new ContactBeanTypeToken(this).getType());
		}
		
	}
	
	private void queryPhoneData() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// DATA1 and NUMBER name the same column for phone rows, so the number is requested twice.
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.DATA1,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		// The query covers only this contact's phone rows, matched by contact id and sorted by the
		// localized sort key. It runs on token 0 and its result is delivered to
		// ContactDetailQueryHandler.
		queryHandler.startQuery(0, null, uri, projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
				new String[] { contactBean.getContactId() + "" }, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// Re-querying on every resume means that returning from the editor opened by
		// contact_editer shows fresh rows.
		queryPhoneData();
	}

	/**
	 * Sets texts, listeners, place labels, row visibility and the photo from contactBean, which
	 * must be non-null.
	 */
	public void bindContact() {
		nameView.setText(contactBean.getDisplayName());
		
		// A null number gives an empty text field.
		number1View.setText(contactBean.getPhoneNum());
		number2View.setText(contactBean.getPhoneNum2());
		
		callButton1.setOnClickListener(this);
		callButton2.setOnClickListener(this);
		smsButton1.setOnClickListener(this);
		smsButton2.setOnClickListener(this);
		
		editView.setOnClickListener(this);
		
		// location1 and location2 are only overwritten when a number exists, so a value from an
		// earlier bind stays when that number later becomes null.
		if(contactBean.getPhoneNum() != null){
			// PhoneLocation.lookup strips spaces, hyphens and +86 itself, so the stored number is
			// passed as is.
			location1 = PhoneLocation.lookup(contactBean.getPhoneNum());
		}
		if(contactBean.getPhoneNum2() != null){
			location2 = PhoneLocation.lookup(contactBean.getPhoneNum2());
		}
		// TextUtils.isEmpty treats null and "" alike, so both a never-run and an unmatched lookup
		// show the fixed label.
		if (!TextUtils.isEmpty(location1)) {
			location1View.setText(location1);
		} else {
			location1View.setText("未知");
		}
		if (!TextUtils.isEmpty(location2)) {
			location2View.setText(location2);
		} else {
			location2View.setText("未知");
		}
		// The first row shows whenever there is a first number, the second only with a second
		// number.
		phoneLayout1.setVisibility(contactBean.getPhoneNum() == null ? View.INVISIBLE : View.VISIBLE);
		if (contactBean.getPhoneNum2() == null) {
			phoneLayout2.setVisibility(View.INVISIBLE);
		} else {
			phoneLayout2.setVisibility(View.VISIBLE);
		}
		
		
		
		// The photo is looked up by aggregate contact id. A contact without a photo decodes to
		// null and gets the default drawable.
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
				contactBean.getContactId());
		
		InputStream input = Contacts
				.openContactPhotoInputStream(getContentResolver(), uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input);
		// The stream is closed once decoding has read it; a failed close is ignored.
		try {
			if (input != null) input.close();
		} catch (IOException e) {
		}
		if (bitmap == null) {
			photoImage.setImageResource(R.drawable.touxiang);
		} else {
			photoImage.setImageBitmap(bitmap);
		}
		
	}


	/**
	 * Returns the id of the first raw contact under the aggregate contact, or -1 when none
	 * matches. The cursor is closed on every path.
	 */
	private long queryRawContactId(ContentResolver resolver, long contactId) {
		long rawContactId = -1;
		Cursor cursor = null;
		try {
			cursor = resolver.query(RawContacts.CONTENT_URI,
					new String[] { RawContacts._ID },
					RawContacts.CONTACT_ID + "=" + contactId, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				rawContactId = cursor.getLong(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return rawContactId;
	}
	
	
	
	@Override				
	public void onClick(View v) {
		int id = v.getId();
		// Every button except edit requires a non-empty first number, including the two buttons
		// for the second number.
		if ((contactBean.getPhoneNum() == null || contactBean.getPhoneNum().length() == 0) && id != R.id.contact_editer) {
			DialogUtils.showMessage(ContactDetailActivity.this, "错误", "电话号码不能为空");
			return;
		}
		switch (id) {
			case R.id.contact_dianhua1:
				try {
					// ACTION_CALL places the call at once instead of opening the dialer and
					// requires the CALL_PHONE permission; any exception becomes a toast.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactBean.getPhoneNum())));
				} catch (Exception e) {
					Toast.makeText(ContactDetailActivity.this, "抱歉！出现未知错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.contact_duanxin1:
				// Hyphens and spaces are stripped before matching, so "135-1111 2222" becomes
				// "13511112222".
				String number = contactBean.getPhoneNum().replace("-", "").replace(" ", "");
				// Only the first matching message row is read. When no message has exactly this
				// address string, -2 is passed on as the thread id.
				Cursor cursor = getContentResolver().query(Uri.parse("content://sms"), null,"address=?", new String[] {number}, null);
				int smsThread = -2 ;
				boolean isFirst = true;
				// The isFirst flag stops the loop after one row, and column 1 is taken as the
				// thread id, so the result depends on the sms provider's column order.
				while (cursor.moveToNext() && isFirst) {
					smsThread = cursor.getInt(1);
					isFirst = false;
				}
				cursor.close();
				Map<String,String> extras = new HashMap<String,String>();
				// The stripped number goes out under name and the thread id as text, "-2" when
				// nothing matched.
				extras.put("name", number);
				extras.put("threadId", smsThread+"");
				IntentLauncher.start(this, MessageBoxList.class, extras);
				break;
			case R.id.contact_dianhua2:
				// Unlike the first call button, this call is not wrapped in a try block.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactBean.getPhoneNum2())));
				break;
			case R.id.contact_duanxin2:
					// Same steps as the first message button but inside a try, so any failure,
					// including a null second number, ends in a toast.
					try {
					String number2 = contactBean.getPhoneNum2().replace("-", "").replace(" ", "");
					Cursor cursor2 = getContentResolver().query(Uri.parse("content://sms"), null,"address=?", new String[] {number2}, null);
					int smsThread2 = -2 ;
					boolean isFirst2= true;
					while (cursor2.moveToNext() && isFirst2) {
						smsThread2 = cursor2.getInt(1);
						isFirst2 = false;
					}
					cursor2.close();
					Map<String,String> extra = new HashMap<String,String>();
					extra.put("name", number2);
					extra.put("threadId", smsThread2+"");
					IntentLauncher.start(this, MessageBoxList.class, extra);
				} catch (Exception e) {
					Toast.makeText(ContactDetailActivity.this, "抱歉！出现未知错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.contact_editer:
				// The second number is cleared before the editor opens. With no raw contact found,
				// the URI ends in -1.
				contactBean.setPhoneNum2(null);
				long rawContactId = queryRawContactId(getContentResolver(), contactBean.getContactId());
				Uri uri = ContentUris.withAppendedId(android.provider.ContactsContract.RawContacts.CONTENT_URI, rawContactId);
				// The action is the literal "eidter"; only an activity declaring that exact action
				// can receive it, and otherwise startActivity throws ActivityNotFoundException.
				startActivity(new Intent("eidter",uri));
				break;
		}
	}

	

}
