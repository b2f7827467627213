/*
 * Shows six emergency-contact slots whose contact ids are kept in the "people" preferences under
 * keys people0 to people5. Each onStart reloads the ids, replaces the contacts list and fires six
 * asynchronous phone-table queries. ContactQueryHandler appends one bean per result and calls
 * bindAllContacts once six have arrived. Tapping a slot that holds the -10 placeholder opens
 * SelectPeopleActivity with the slot index, and tapping a real contact opens ContactDetailActivity
 * with the bean as JSON. Long-pressing a real contact reveals its remove button, which writes -100
 * back to preferences and turns the slot into a placeholder.
 */
package com.welvetia.launcher.fragment;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.welvetia.launcher.R;
import com.welvetia.launcher.button.CustomPhoneView;
import com.welvetia.launcher.mycontact.ContactBean;
import com.welvetia.launcher.mycontact.ContactDetailActivity;
import com.welvetia.launcher.mycontact.IntentLauncher;
import com.welvetia.launcher.mycontact.SelectPeopleActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmergencyContactFragment extends Fragment implements
		OnClickListener, OnLongClickListener {

	private CustomPhoneView phoneView1, phoneView2, phoneView3, phoneView4,
			phoneView5, phoneView6;

	/**
	 * Built in onCreateView with a reference back to this fragment, so its callbacks write
	 * straight into contacts and contactsById.
	 */
	private AsyncQueryHandler queryHandler;
	/**
	 * Stays null until the handler receives the first matching row; only real contacts are put
	 * here, keyed by contact id.
	 */
	Map<Integer, ContactBean> contactsById = null;
	/**
	 * Index i is slot i; the list is replaced with a new empty one on every onStart and filled in
	 * result-arrival order by the handler.
	 */
	List<ContactBean> contacts;
	private SharedPreferences prefs;
	private ImageView removeButton1, removeButton2, removeButton3,
			removeButton4, removeButton5, removeButton6;
	/**
	 * Static, so every instance of this fragment shares the six ids loaded in onStart; -100 means
	 * no stored contact for that slot.
	 */
	public static long[] contactIds = new long[6];
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.phone_main, null);
		
		queryHandler = new ContactQueryHandler(EmergencyContactFragment.this,
				v.getContext().getContentResolver());
		// Private preferences file holding one long per slot, read in onStart and overwritten by
		// the remove buttons.
		prefs = v.getContext().getSharedPreferences(
				"people", Context.MODE_PRIVATE);
		phoneView1 = (CustomPhoneView) v.findViewById(R.id.phone1View);
		phoneView2 = (CustomPhoneView) v.findViewById(R.id.phone2View);
		phoneView3 = (CustomPhoneView) v.findViewById(R.id.phone3View);
		phoneView4 = (CustomPhoneView) v.findViewById(R.id.phone4View);
		phoneView5 = (CustomPhoneView) v.findViewById(R.id.phone5View);
		phoneView6 = (CustomPhoneView) v.findViewById(R.id.phone6View);
		phoneView1.setOnClickListener(this);
		phoneView2.setOnClickListener(this);
		phoneView3.setOnClickListener(this);
		phoneView4.setOnClickListener(this);
		phoneView5.setOnClickListener(this);
		phoneView6.setOnClickListener(this);
		
		phoneView1.setOnLongClickListener(this);
		phoneView2.setOnLongClickListener(this);
		phoneView3.setOnLongClickListener(this);
		phoneView4.setOnLongClickListener(this);
		phoneView5.setOnLongClickListener(this);
		phoneView6.setOnLongClickListener(this);
		
		removeButton1 = (ImageView) v.findViewById(R.id.people_remove1);
		removeButton2 = (ImageView) v.findViewById(R.id.people_remove2);
		removeButton3 = (ImageView) v.findViewById(R.id.people_remove3);
		removeButton4 = (ImageView) v.findViewById(R.id.people_remove4);
		removeButton5 = (ImageView) v.findViewById(R.id.people_remove5);
		removeButton6 = (ImageView) v.findViewById(R.id.people_remove6);
		removeButton1.setOnClickListener(this);
		removeButton2.setOnClickListener(this);
		removeButton3.setOnClickListener(this);
		removeButton4.setOnClickListener(this);
		removeButton5.setOnClickListener(this);
		removeButton6.setOnClickListener(this);

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 获取的contactId数据
		for (int i = 0; i < 6; i++) {
			// A missing key yields -100; that id is still queried, and when no row matches, the
			// handler appends a -10 placeholder for the slot.
			contactIds[i] = prefs.getLong("people" + i, -100);
		}
		// Replaced before querying so that indices 0 to 5 refer to this round's results and the
		// handler's size check can reach six again.
		contacts = new ArrayList<ContactBean>();

		queryContacts();
	}

	// 重新给phoneview set 数据
	private void bindContact(CustomPhoneView phoneView, ContactBean contact) {
		// -10 marks a placeholder bean for an empty slot. Such views show the empty-slot look.
		if (contact.getContactId() != -10) {
			// For a real contact the photo stream is opened from the contact's URI; when no photo
			// is stored or decoding fails, contactPhoto is null and the default avatar drawable is
			// shown instead.
			final Uri uri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,
					contact.getContactId());
			InputStream input = ContactsContract.Contacts
					.openContactPhotoInputStream(getActivity()
							.getContentResolver(), uri);
			Bitmap contactPhoto = BitmapFactory.decodeStream(input);
			if (input != null) {
				try {
					// A failed close is ignored, because the bitmap has already been decoded at
					// this point.
					input.close();
				} catch (IOException e) {
				}
			}
			if (contactPhoto == null) {
				phoneView.setImageResource(R.drawable.touxiang);
			} else {
				phoneView.setImageBitmape(contactPhoto);
			}
			phoneView.setPhone_text(contact.getDisplayName());
		} else {
			// A placeholder slot shows the add-person image and the default label, the same look
			// the remove buttons restore in onClick.
			phoneView.setImageResource(R.drawable.addpeople);
			phoneView.setPhone_text("紧急联系人");
		}
	}

	/**
	 * Needs at least six entries in contacts, or get throws; ContactQueryHandler only calls this
	 * once the size reaches six.
	 */
	public void bindAllContacts() {
		bindContact(phoneView1, contacts.get(0));
		bindContact(phoneView2, contacts.get(1));
		bindContact(phoneView3, contacts.get(2));
		bindContact(phoneView4, contacts.get(3));
		bindContact(phoneView5, contacts.get(4));
		bindContact(phoneView6, contacts.get(5));
	}

	// 获取联系人数据
	private void queryContacts() {
		final Uri phoneUri = Phone.CONTENT_URI;
		// The column order must match the handler, which reads the display name at 0, the contact
		// id at 1 and the photo id at 2.
		final String[] projection = new String[] { Phone.DISPLAY_NAME,
				Phone.CONTACT_ID, Phone.PHOTO_ID };
		for (int i = 0; i < 6; i++) {
			// All six queries share token 0 and a null cookie, so a result can't be matched to its
			// slot; ContactQueryHandler places each one by arrival order. The sort order decides
			// which row comes first when one contact has several phone rows.
			queryHandler.startQuery(0, null, phoneUri, projection, "contact_id=?",
					new String[] { contactIds[i] + "" }, "sort_key COLLATE LOCALIZED asc");
		}

	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.people_remove1:
			// Writing -100 makes the next onStart treat slot 0 as empty. Setting the bean id to
			// -10 makes later taps open the picker and stops a long press from showing this button
			// again. contactIds keeps the old id until onStart reloads it.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("people0", -100);
			editor.commit();
			contacts.get(0).setContactId(-10);
			phoneView1.setImageResource(R.drawable.addpeople);
			phoneView1.setPhone_text("紧急联系人");
			removeButton1.setVisibility(View.GONE);
			break;
		case R.id.people_remove2:
			// Same steps as for slot 0; the preference key suffix is the 0-based slot index, one
			// less than the view number.
			SharedPreferences.Editor editor2 = prefs.edit();
			editor2.putLong("people1", -100);
			editor2.commit();
			contacts.get(1).setContactId(-10);
			phoneView2.setImageResource(R.drawable.addpeople);
			phoneView2.setPhone_text("紧急联系人");
			removeButton2.setVisibility(View.GONE);
			break;
		case R.id.people_remove3:
			SharedPreferences.Editor editor3 = prefs.edit();
			editor3.putLong("people2", -100);
			editor3.commit();
			contacts.get(2).setContactId(-10);
			phoneView3.setImageResource(R.drawable.addpeople);
			phoneView3.setPhone_text("紧急联系人");
			removeButton3.setVisibility(View.GONE);
			break;
		case R.id.people_remove4:
			SharedPreferences.Editor editor4 = prefs.edit();
			editor4.putLong("people3", -100);
			editor4.commit();
			contacts.get(3).setContactId(-10);
			phoneView4.setImageResource(R.drawable.addpeople);
			phoneView4.setPhone_text("紧急联系人");
			removeButton4.setVisibility(View.GONE);
			break;
		case R.id.people_remove5:
			SharedPreferences.Editor editor5 = prefs.edit();
			editor5.putLong("people4", -100);
			editor5.commit();
			contacts.get(4).setContactId(-10);
			phoneView5.setImageResource(R.drawable.addpeople);
			phoneView5.setPhone_text("紧急联系人");
			removeButton5.setVisibility(View.GONE);
			break;
		case R.id.people_remove6:
			SharedPreferences.Editor editor6 = prefs.edit();
			editor6.putLong("people5", -100);
			editor6.commit();
			contacts.get(5).setContactId(-10);
			phoneView6.setImageResource(R.drawable.addpeople);
			phoneView6.setPhone_text("紧急联系人");
			removeButton6.setVisibility(View.GONE);
			break;

		case R.id.phone1View:
			// The size check skips taps on a slot whose query result hasn't arrived yet.
			if (contacts.size()>=1) {
				// 点击联系人头像的时候
				if (contacts.get(0).getContactId() == -10) {
					it = new Intent(getActivity(),
							SelectPeopleActivity.class);
					Bundle bundle = new Bundle();
					// Passes the 0-based slot index, the same index used in contacts and in the
					// people preference keys.
					bundle.putInt("people", 0);
					it.putExtras(bundle);
					startActivity(it);
				} else if (contacts.get(0).getContactId() != -10) {
					// The whole bean is serialized with Gson and handed to ContactDetailActivity
					// under the key data.
					String data = new Gson().toJson(contacts.get(0));
					Map<String, String> map = new HashMap<String, String>();
					map.put("data", data);
					IntentLauncher.start(getActivity(), ContactDetailActivity.class, map);
				}
			}
			break;
		case R.id.phone2View:
			if (contacts.size()>=2) {
				if (contacts.get(1).getContactId() == -10) {
					it = new Intent(getActivity(),SelectPeopleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("people", 1);
					it.putExtras(bundle);
					startActivity(it);
				} else if (contacts.get(1).getContactId() != -10) {
					String data = new Gson().toJson(contacts.get(1));
					Map<String, String> map = new HashMap<String, String>();
					map.put("data", data);
					IntentLauncher.start(getActivity(), ContactDetailActivity.class, map);
				}
			}
			break;
		case R.id.phone3View:
			if (contacts.size()>=3) {
				if (contacts.get(2).getContactId() == -10) {
					it = new Intent(getActivity(),SelectPeopleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("people", 2);
					it.putExtras(bundle);
					startActivity(it);
				} else if (contacts.get(2).getContactId() != -10) {
					String data = new Gson().toJson(contacts.get(2));
					Map<String, String> map = new HashMap<String, String>();
					map.put("data", data);
					IntentLauncher.start(getActivity(), ContactDetailActivity.class, map);
				}
			}
			break;
		case R.id.phone4View:
			// With only three results in, contacts.size() is 3, so a tap on the fourth tile passes
			// through here without starting anything.
			if (contacts.size()>=4) {
				if (contacts.get(3).getContactId() == -10) {
					it = new Intent(getActivity(),SelectPeopleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("people", 3);
					it.putExtras(bundle);
					startActivity(it);
				} else if (contacts.get(3).getContactId() != -10) {
					String data = new Gson().toJson(contacts.get(3));
					Map<String, String> map = new HashMap<String, String>();
					map.put("data", data);
					IntentLauncher.start(getActivity(), ContactDetailActivity.class, map);
				}
			}
			break;
		case R.id.phone5View:
			if (contacts.size()>=5) {
				if (contacts.get(4).getContactId() == -10) {
					it = new Intent(getActivity(),SelectPeopleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("people", 4);
					it.putExtras(bundle);
					startActivity(it);
				} else if (contacts.get(4).getContactId() != -10) {
					String data = new Gson().toJson(contacts.get(4));
					Map<String, String> map = new HashMap<String, String>();
					map.put("data", data);
					IntentLauncher.start(getActivity(), ContactDetailActivity.class, map);
				}
			}
			break;
		case R.id.phone6View:
			if (contacts.size()>=6) {
				if (contacts.get(5).getContactId() == -10) {
					it = new Intent(getActivity(),SelectPeopleActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("people", 5);
					it.putExtras(bundle);
					startActivity(it);
				} else if (contacts.get(5).getContactId() != -10) {
					String data = new Gson().toJson(contacts.get(5));
					Map<String, String> map = new HashMap<String, String>();
					map.put("data", data);
					IntentLauncher.start(getActivity(), ContactDetailActivity.class, map);
				}
			}
			break;
		}
	}

	
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.phone1View:
			// Remove buttons appear only for real contacts; placeholders and slots still waiting
			// on their query are ignored.
			if (contacts.size()>=1 && contacts.get(0).getContactId() != -10) {
				removeButton1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.phone2View:
			if (contacts.size()>=2 && contacts.get(1).getContactId() != -10) {
				removeButton2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.phone3View:
			if (contacts.size()>=3 && contacts.get(2).getContactId() != -10) {
				removeButton3.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.phone4View:
			if (contacts.size()>=4 && contacts.get(3).getContactId() != -10) {
				removeButton4.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.phone5View:
			if (contacts.size()>=5 && contacts.get(4).getContactId() != -10) {
				removeButton5.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.phone6View:
			if (contacts.size()>=6 && contacts.get(5).getContactId() != -10) {
				removeButton6.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Returning true consumes the long press, so onClick does not also fire for the same
		// touch.
		return true;
	}

}
