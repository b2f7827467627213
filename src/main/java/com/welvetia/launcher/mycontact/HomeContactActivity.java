/*
 * Shows the device's phone numbers in a list and adds import, export, delete and account actions
 * around that list. onResume starts an asynchronous phone-number query through the handler made in
 * onCreate, and populateList attaches a new adapter and click listener. A long press opens a
 * delete popup, and its confirm button returns to onClick with the contact and row position stored
 * as view tags. The menu can import SIM entries on a worker thread as one batch, export every
 * contact as appended vCards to a new numbered file, pick a .vcf file to open, or open sync
 * settings.
 */
package com.welvetia.launcher.mycontact;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.AsyncQueryHandler;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetia.launcher.R;
import com.welvetia.launcher.tasks.DialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联系人主界面
**/
public class HomeContactActivity extends Activity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * This field is static, so the adapter from the most recent populateList call is the one
	 * visible to every other caller.
	 */
	public  static ContactListAdapter adapter;
	Map<Integer, ContactBean> contactMap = null;
	private Button addButton;
	private ListView listView;
	private TextView emptyView;
	/**
	 * onItemLongClick reads this list by the adapter's row position, so it must hold the same
	 * entries in the same order as the adapter.
	 */
	List<ContactBean> contacts;
	private AsyncQueryHandler queryHandler;
	public static String[] threadIdProjection = { "thread_id" };
	private DeleteContactPopup popupWindow;
	/**
	 * The export menu item sets this before it shows the confirmation dialog.
	 */
	String exportPath = null;
	/**
	 * Created on the first showProgress call and reused on later calls.
	 */
	ProgressDialog progressDialog = null;
	private Dialog dialog;

	/**
	 * Returns null, not an empty list, when the query gives no cursor or no rows. Rows whose
	 * lookup key is null or empty are skipped, so the list can be shorter than the row count.
	 */
	public static List<String> getLookupKeys(Context ctx) {
		List<String> result = null;
		String lookupKey = null;
		Cursor cursor = ctx.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (result == null) {
					result = new ArrayList<String>();
				}
				int index = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
				lookupKey = cursor.getString(index);
				if (lookupKey != null && lookupKey.length() > 0) {
					result.add(lookupKey);
				}
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * The boolean result of the export is discarded here.
	 */
	public static void exportContactsToPath(Context ctx, String path) {
		exportContactsToFile(ctx, new File(path));
	}

	/**
	 * Returns false without opening the file when there are no lookup keys. An IOException partway
	 * through stops the loop, leaves the vCards already written in the file, and returns false.
	 */
	public static boolean exportContactsToFile(Context ctx, File targetFile) {
		List<String> lookupKeys = getLookupKeys(ctx);
		if (lookupKeys == null || lookupKeys.size() == 0) {
			return false;
		}

		boolean success = true;
		FileOutputStream fos = null;
		try {
			// Opening in append mode adds to an existing file instead of replacing it. The menu's
			// export path picks a name that does not exist yet.
			fos = new FileOutputStream(targetFile, true);
			for (String lookupKey : lookupKeys) {
				Uri uri = Uri.withAppendedPath(Contacts.CONTENT_VCARD_URI, lookupKey);
				AssetFileDescriptor fd = ctx.getContentResolver().openAssetFileDescriptor(uri, "r");
				FileInputStream fis = fd.createInputStream();
				// Each contact's vCard is read to its end, whatever its declared length, and
				// appended in lookup-key order; closing the stream closes its descriptor.
				byte[] tmp = new byte[1024];
				for (int n; (n = fis.read(tmp)) > 0;) {
					fos.write(tmp, 0, n);
				}
				fis.close();

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			success = false;
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * A repeat call reuses the existing dialog, replaces its message and shows it again.
	 */
	void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, "进行中...", msg);
		} else {
			progressDialog.setMessage(msg);
			progressDialog.show();

		}
	}

	/**
	 * 从sim卡中导入联系人(存入手机)
	 */
	public static void addContactOperations(ArrayList<ContentProviderOperation> operations, Cursor cursor) {

		// This is the batch index of this entry's raw-contact insert, read before the insert is
		// added. The name and phone rows use it as a back reference. For example, after two SIM
		// rows the list holds 6 operations, so this entry's raw contact is at index 6 and both
		// data rows reference 6.
		int rawContactIndex = operations.size();
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
		// Account name and type are set to empty strings rather than to a named account.
		builder.withValue(RawContacts.ACCOUNT_NAME, "");
		builder.withValue(RawContacts.ACCOUNT_TYPE, "");
		operations.add(builder.build());

		builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
		builder.withValue(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		// The cursor must already be on a row and must have "name" and "number" columns.
		builder.withValue(StructuredName.DISPLAY_NAME, cursor.getString(cursor.getColumnIndex("name")));
		// RAW_CONTACT_ID is filled from the result of this entry's raw contact insert.
		builder.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactIndex);
		operations.add(builder.build());

		ContentProviderOperation.Builder builderPhone = ContentProviderOperation.newInsert(Data.CONTENT_URI);
		builderPhone.withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);

		builderPhone.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, cursor.getString(cursor
				.getColumnIndex("number")));

		// The phone row's raw contact id comes from the same raw-contact insert as the name row,
		// so both rows belong to one contact.
		builderPhone.withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactIndex);
		operations.add(builderPhone.build());
	}

	/**
	 * Each call replaces the static adapter and sets a new item-click listener. With the empty
	 * view set, the list shows its text when there are no rows.
	 */
	void populateList(List<ContactBean> listContact) {
		adapter = new ContactListAdapter(this, listContact);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemClickListener(HomeContactActivity.this));
	}

	private void queryPhoneData() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.DATA1,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, ContactsContract.CommonDataKinds.Phone.NUMBER };
		// Token 0 and a null cookie go to the handler made in onCreate. Rows are sorted ascending
		// by primary sort key with localized collation.
		queryHandler.startQuery(0, null, uri, projection, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
	}

	/** 通过Intent.ACTION_VIEW加载文件 */
	public static void openVcardFile(Context ctx, File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);

		try {
			// If the contacts package is missing, NameNotFoundException is caught and the intent
			// stays implicit, so any activity that handles vCard files can receive it.
			PackageInfo contactPkg = ctx.getPackageManager().getPackageInfo("com.android.contacts", 0);
			if (contactPkg != null) {
				intent.setPackage("com.android.contacts");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		intent.setDataAndType(Uri.fromFile(file), "text/x-vcard");
		ctx.startActivity(intent);
	}

	public static void openVcardPath(Context ctx, String vcardPath) {
		openVcardFile(ctx, new File(vcardPath));
	}

	private static final int REQUEST_CODE_ADD_CONTACTS = 1008;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from pickVcardFile. The returned path is checked case-insensitively, so
		// "/sdcard/a.VCF" is opened. Any other file type shows a toast and returns before super is
		// called. A result that is not RESULT_OK just breaks.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String path = uri.getPath();
				if (path != null && path.toLowerCase().endsWith(".vcf")) {
					openVcardPath(this, path);
					break;
				} else {
					Toast.makeText(this, "错误,不支持的文件类型", Toast.LENGTH_LONG).show();
					return;
				}
			} else
				break;
		case REQUEST_CODE_ADD_CONTACTS:
			// A result for the add-contacts request re-runs the query so the list shows the
			// change.
			queryPhoneData();
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The popup's confirm button carries the ContactBean and row position as tags keyed by
		// string resource ids. The adapter row is removed by position without re-querying. After
		// any click, the dialog is dismissed if one is set.
		switch (v.getId()) {
		case R.id.addContactBtn2:
			startActivity(new Intent(this, EditContactActivity.class));
			break;

		case R.id.peopledelete_yes:
			ContactBean contact = (ContactBean) v.getTag(R.string.call_mms);
			int position = (Integer) v.getTag(R.string.call_mobile);
			final int contactId = contact.getContactId();
			final Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
			final Uri lookupUri = Contacts.getLookupUri(this.getContentResolver(), uri);
			if (lookupUri != Uri.EMPTY) {
				getContentResolver().delete(uri, null, null);
			}
			adapter.removeItem(position);
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "联系人删除成功", Toast.LENGTH_SHORT).show();
			dismissPopup();
			break;
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_contact_page);
		listView = (ListView) findViewById(R.id.acbuwa_list);
		emptyView = (TextView) findViewById(R.id.contact_empty);
		listView.setOnItemLongClickListener(this);
		// The list is not queried here. onResume runs after onCreate and starts the query.
		queryHandler = new HomeContactQueryHandler(this, this.getContentResolver());
		addButton = (Button) findViewById(R.id.addContactBtn2);
		addButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contacts, menu);
		// The import item is shown only while the SIM is ready, and this is decided when the menu
		// is created.
		if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
			menu.findItem(R.id.action_import).setVisible(false);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any open delete popup so it does not stay up after the activity is destroyed.
		dismissPopup();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The contacts list must already be loaded, because the row position indexes it directly.
		popupWindow = new DeleteContactPopup(this, this, this, contacts.get(position), position);
		popupWindow.showAtLocation((View) HomeContactActivity.this.findViewById(R.id.acbuwa_page), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Returning true consumes the long press, so the item click listener does not also fire.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_import:
			showProgress("正在从SIM卡中导入联系人...");
			// The SIM query and batch insert run off the UI thread, and the progress dialog is
			// shown first.
			new Thread(new ImportSimContactsTask(HomeContactActivity.this)).start();
			break;
		case R.id.action_export_to_sdcard:
			File path = Environment.getExternalStorageDirectory();
			String candidate = null;
			int count = 0;

			// 检查存储设备是否可读写
			if (path.canWrite() && path.canRead() && path.isDirectory()) {

				// Tries contacts_0.vcf, contacts_1.vcf and so on, and stops at the first name that
				// does not exist. For example, if files 0 and 1 exist, the count goes 0, 1, 2 and
				// the candidate is contacts_2.vcf.
				while (true) {
					candidate = path.getAbsoluteFile().getPath() + File.separator + "contacts_" + count + ".vcf";
					count++;
					if (new File(candidate).exists()) {

					} else {
						break;
					}
				}
				exportPath = candidate;
				DialogUtils.showDialog(this, "导出联系人", "导出联系人到:" + exportPath, new ExportConfirmListener(this),
						new CancelDialogListener(this));

			} else {
				DialogUtils.showMessage(this, "错误", "未发现存储设备");
			}
			break;
		case R.id.action_import_from_sdcard:
			pickVcardFile();
			break;
		case R.id.action_accounts:
			Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
			// Limits the sync settings screen to the contacts provider's authority.
			intent.putExtra(Settings.EXTRA_AUTHORITIES, new String[] { ContactsContract.AUTHORITY });
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			HomeContactActivity.this.startActivity(intent);
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-queries on every return to the screen, so contacts added or edited in another
		// activity appear.
		queryPhoneData();
	}

	private void dismissPopup() {
		if (popupWindow != null) {
			// Clearing the field makes later calls, such as the one in onDestroy, do nothing.
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private void pickVcardFile() {

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("text/x-vcard");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			// Request code 1 matches the first case in onActivityResult.
			startActivityForResult(Intent.createChooser(intent, "请选择文件"), 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Synchronized, so two import threads on this activity run one after the other. Each SIM row
	 * adds three operations, and all rows are applied in one batch. An empty SIM gives an empty
	 * batch, so the message reports 0 contacts. Any exception's message becomes the dialog text
	 * with an error title. The dialog is posted to the UI thread because this method runs on a
	 * worker thread.
	 */
	public synchronized void importSimContacts() {
		Uri simUri = Uri.parse("content://icc/adn");
		Cursor cursor= this.getContentResolver().query(
				simUri, null, null, null, null);
		 ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		 while (cursor != null && cursor.moveToNext()) {
			addContactOperations(operations ,cursor);
		}
		if(cursor != null) {
			cursor.close();
		}
		String result;
		String title = "成功";
		try {
			// Each SIM entry gives three operation results, so the count is a third of them. For
			// example, 5 entries give "一共导入5条联系人".
			result = "一共导入" + this.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations).length / 3 + "条联系人";
		} catch (Exception e) {
			result = e.getMessage();
			e.printStackTrace();
			title = "错误";
		}
		runOnUiThread(new ShowDialogRunnable(this,title,result));
	}
}
