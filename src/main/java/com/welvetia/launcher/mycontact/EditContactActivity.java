/*
 * Builds the edit form for one raw contact's name, phone numbers and photo, first loading an
 * existing raw contact's data rows from the contacts provider when the intent names one. The row
 * ids found while loading (nameDataId, photoDataId and each phone row's data id) decide whether
 * save updates those rows or inserts new ones. A photo chosen through the dialog comes back from
 * the camera or a picker and is scaled and kept in photoBitmap. Save gathers one
 * ContentProviderOperation batch, with PhoneSectionView supplying the phone rows and the shared
 * row builder, and applies it in a single call.
 */
package com.welvetia.launcher.mycontact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvetia.launcher.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 新建/编辑联系人: opened empty, with the "addContact" extra's number filled in, or (action
 * "eidter") with the URI of an existing raw contact. Saving applies one batch to the contacts
 * provider and finishes, so the caller re-queries.
 */
public class EditContactActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
	 */
	static final int REQUEST_TAKE_PHOTO = 1;
	static final int REQUEST_PICK_PHOTO = 2;

	EditText nameEdit;
	ImageView photoView;
	/** The photo to save; null leaves the contact's photo as it is. */
	Bitmap photoBitmap;
	PhoneSectionView phoneSection;
	/**
	 * Data row ids of the loaded name and photo; 0 means no such row was found, so save inserts
	 * instead of updating.
	 */
	private long nameDataId = 0;
	private long photoDataId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcontact);
		nameEdit = (EditText) findViewById(R.id.editcontact_name);
		photoView = (ImageView) findViewById(R.id.editcontact_photo);
		photoView.setOnClickListener(this);
		findViewById(R.id.editcontact_save).setOnClickListener(this);
		phoneSection = new PhoneSectionView(this);
		((LinearLayout) findViewById(R.id.editcontact_phones)).addView(phoneSection);

		Intent intent = getIntent();
		// A URI whose last segment is 42 gives rawContactId 42; without a URI it stays -1, and
		// save inserts a new raw contact.
		if (intent.getData() != null) {
			phoneSection.rawContactId = ContentUris.parseId(intent.getData());
			loadRawContact(phoneSection.rawContactId);
		}
		// When no phone row was loaded (a new contact, or one with no numbers), one editable row
		// is added and prefilled with the addContact extra; a missing extra gives an empty row
		// because addItem maps null to empty text.
		if (phoneSection.getItemsContainer().getChildCount() == 0) {
			phoneSection.addItem(intent.getStringExtra("addContact"), 0);
		}
	}

	private void loadRawContact(long rawContactId) {
		// Reads every data row of the raw contact: column 2 (DATA1) holds the display name for a
		// name row and the number for a phone row, and column 3 (DATA15) holds the photo bytes.
		Cursor cursor = getContentResolver().query(Data.CONTENT_URI,
				new String[] { Data._ID, Data.MIMETYPE, Data.DATA1, Data.DATA15 },
				Data.RAW_CONTACT_ID + "=?", new String[] { String.valueOf(rawContactId) }, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String mimeType = cursor.getString(1);
			// If several rows share a mime type, the last one read sets the name and photo ids,
			// while every phone row becomes its own edit row.
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
				nameDataId = cursor.getLong(0);
				nameEdit.setText(cursor.getString(2));
			} else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
				phoneSection.addItem(cursor.getString(2), cursor.getLong(0));
			} else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
				photoDataId = cursor.getLong(0);
				byte[] photo = cursor.getBlob(3);
				if (photo != null) {
					photoView.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
				}
			}
		}
		cursor.close();
	}

	void takePhoto() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
	}

	void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves photoBitmap unchanged, so the earlier photo choice is
		// kept.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == REQUEST_TAKE_PHOTO) {
			// With no output URI passed, the camera returns only a small thumbnail in the data
			// extra.
			bitmap = data.getParcelableExtra("data");
		} else if (requestCode == REQUEST_PICK_PHOTO && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// decodeStream returns null for content it cannot decode as an image, and then the
				// update below is skipped.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bitmap != null) {
			// Both sources are scaled to a fixed 256 by 256, whatever their aspect ratio, before
			// being shown and kept for save.
			photoBitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
			photoView.setImageBitmap(photoBitmap);
		}
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		long rawContactId = phoneSection.rawContactId;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// A new raw contact is inserted first with no account, so every later insert can
		// back-reference index 0 for its raw contact id; it must stay the first operation.
		if (rawContactId < 0) {
			operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_NAME, null)
					.withValue(RawContacts.ACCOUNT_TYPE, null).build());
		}
		// The name row is always written, as an update when nameDataId is set and otherwise as an
		// insert, even when the trimmed name is empty.
		operations.add(PhoneSectionView.dataOperation(rawContactId, nameDataId, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		operations.addAll(phoneSection.getItemsContentProviderOperation());
		if (photoBitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The photo is stored as PNG bytes; PNG is lossless and ignores the quality value.
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			operations.add(PhoneSectionView.dataOperation(rawContactId, photoDataId, Photo.CONTENT_ITEM_TYPE)
					.withValue(Photo.PHOTO, out.toByteArray()).build());
		}
		try {
			// The whole batch is applied in one call; if it throws, the exception is only printed
			// and the activity still returns RESULT_OK and finishes.
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editcontact_photo:
			// The list order is camera first, then picker; the dialog passes the chosen index to
			// AvatarChoiceListener.
			new AlertDialog.Builder(this).setTitle(R.string.contacts_photo_title)
					.setItems(new String[] { getString(R.string.contacts_take_photo),
							getString(R.string.contacts_pick_photo) }, new AvatarChoiceListener(this))
					.show();
			break;
		case R.id.editcontact_save:
			save();
			break;
		}
	}
}
