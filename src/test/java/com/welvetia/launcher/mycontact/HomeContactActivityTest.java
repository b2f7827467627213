/*
 * Drives HomeContactActivity under Robolectric against the contact, SIM and vCard providers that
 * StandInProviders.install registers before each test. Each test seeds contacts, builds a fresh
 * activity through its whole lifecycle with setup(), and then acts through the list, a popup, a
 * menu item or a dialog. Results are read back from the adapter, from provider queries, from the
 * intents the activity started or from the latest dialog. SIM import and vCard export run in the
 * background, so tests wait with HostSteps.waitFor on a field the activity exposes, such as
 * progressDialog or exportPath, before asserting.
 */
package com.welvetia.launcher.mycontact;

import static com.welvetia.launcher.host.HostSteps.installApp;
import static com.welvetia.launcher.host.HostSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvetia.launcher.R;
import com.welvetia.launcher.host.StandInProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeContactActivityTest {

	@Before
	public void setUp() {
		StandInProviders.install();
		// HomeContactActivity.adapter is static and outlives its activity, so it is cleared to
		// keep one test's list from reaching the next test's activity.
		HomeContactActivity.adapter = null;
	}

	/** Every "name:number" phone row of the contacts provider, in row order. */
	static List<String> phones() {
		// The query has no selection or sort order, so rows come in provider order, one per phone
		// number. A contact with two numbers gives two entries, and an entry looks like "Sim
		// A:13800101234".
		List<String> rows = new ArrayList<String>();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		while (c.moveToNext()) {
			rows.add(c.getString(0) + ":" + c.getString(1));
		}
		c.close();
		return rows;
	}

	static String nameAt(HomeContactActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.acbuwa_list);
		// Builds a fresh row with getView(position, null, list) instead of reading a drawn child,
		// so it works even though the ListView is never laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.name)).getText().toString();
	}

	static int count(HomeContactActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.acbuwa_list);
		// A list that never got an adapter counts as zero rows, which is the case the
		// empty-provider test checks.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The intent the list's row click starts (the way the contacts tile leads to a detail). */
	static Intent clickRow(int position) {
		HomeContactActivity activity = Robolectric.buildActivity(HomeContactActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.acbuwa_list);
		list.performItemClick(null, position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void listsContactsByNameWithDefaultPhotoAndOpensDetail() {
		// The id returned by addContact is kept so it can be compared with the contact id the
		// detail screen receives.
		long zhang = StandInProviders.addContact("Zhang San", "13800101234");
		StandInProviders.addContact("Li Si", "13902101234", "01012345678");
		HomeContactActivity activity = Robolectric.buildActivity(HomeContactActivity.class).setup().get();

		// Li Si has two numbers but counts once, so the list has one row per contact. It is sorted
		// by name, so Li Si comes first although it was added second.
		assertEquals(2, count(activity));
		assertEquals("Li Si", nameAt(activity, 0));
		assertEquals("Zhang San", nameAt(activity, 1));
		// The loaded cursor is closed: no cursor still watches the contacts provider.
		assertTrue(shadowOf(activity.getContentResolver()).getContentObservers(ContactsContract.AUTHORITY_URI).isEmpty());
		ListView list = (ListView) activity.findViewById(R.id.acbuwa_list);
		ImageView photo = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.qcb);
		// No photo was stored for either contact, so the row falls back to R.drawable.touxiang,
		// and getCreatedFromResId shows which resource the drawable came from.
		assertEquals(R.drawable.touxiang, shadowOf(photo.getDrawable()).getCreatedFromResId());

		// Position 1 is Zhang San after sorting, so the detail intent must carry the zhang id.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The contact travels as Gson JSON under the "data" extra. Decoding it back into a
		// ContactBean proves the clicked row's own contact was passed on.
		assertEquals(zhang, new Gson().fromJson(detail.getStringExtra("data"), ContactBean.class).getContactId());
	}

	@Test
	public void emptyProviderShowsEmptyView() {
		HomeContactActivity activity = Robolectric.buildActivity(HomeContactActivity.class).setup().get();
		assertEquals(0, count(activity));
		// With zero rows, the contact_empty view must be visible instead of the list.
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.contact_empty).getVisibility());
	}

	@Test
	public void longPressAndYesDeletesContact() {
		long li = StandInProviders.addContact("Li Si", "13902101234");
		StandInProviders.addContact("Zhang San", "13800101234");
		HomeContactActivity activity = Robolectric.buildActivity(HomeContactActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.acbuwa_list);

		// The long-click listener is called directly with a null view, so it must rely only on the
		// position, here 0, which is Li Si.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// The confirmation is a PopupWindow rather than a dialog, so it is found through the
		// application's latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("你确定把[Li Si]从通讯录删除吗？",
				((TextView) popup.getContentView().findViewById(R.id.peopletext)).getText().toString());
		popup.getContentView().findViewById(R.id.peopledelete_yes).performClick();

		// After "yes" the list reloads to the one remaining contact and the popup is dismissed.
		assertEquals(1, count(activity));
		assertEquals("Zhang San", nameAt(activity, 0));
		assertFalse(popup.isShowing());
		// Both the contact row and its phone row must be gone: the lookup by Li Si's id is empty,
		// and only Zhang San's phone row remains in phones().
		Cursor c = activity.getContentResolver().query(Uri.withAppendedPath(Contacts.CONTENT_URI, "" + li), null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
		assertEquals(1, phones().size());
	}

	@Test
	public void importsSimEntriesAsSeparateContacts() throws Exception {
		StandInProviders.addSimContact("Sim A", "13800101234");
		StandInProviders.addSimContact("Sim B", "13902101234");
		// The controller is kept so the activity can be paused and resumed after the import.
		ActivityController<HomeContactActivity> controller = Robolectric.buildActivity(HomeContactActivity.class).setup();
		final HomeContactActivity activity = controller.get();

		shadowOf(activity).clickMenuItem(R.id.action_import);
		// The import shows progressDialog while it runs, then replaces it with a result dialog.
		// Waiting until the latest dialog is no longer the progress dialog waits for the import to
		// finish.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
		// The result message reports the number of SIM entries imported, here 2.
		assertEquals("一共导入2条联系人", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.progressDialog.isShowing());

		// The list is only checked after pause().resume(), because the test expects the reload to
		// happen on resume.
		controller.pause().resume();
		assertEquals(2, count(activity));
		// Each SIM entry became its own contact, keeping its own name and number.
		assertTrue(phones().contains("Sim A:13800101234"));
		assertTrue(phones().contains("Sim B:13902101234"));
	}

	@Test
	public void simImportWithoutSimProviderImportsNone() throws Exception {
		// Registering null for the "icc" authority leaves no SIM provider, and the import must
		// still finish and report zero instead of failing.
		ShadowContentResolver.registerProviderInternal("icc", null);
		final HomeContactActivity activity = Robolectric.buildActivity(HomeContactActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_import);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
		assertEquals("一共导入0条联系人", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Reads one contact's vCard from the provider in full and decodes it as UTF-8. The loop ends
	 * once read returns zero or -1.
	 */
	private static String vcard(String lookupKey) throws Exception {
		AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getContentResolver()
				.openAssetFileDescriptor(Uri.withAppendedPath(Contacts.CONTENT_VCARD_URI, lookupKey), "r");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = fd.createInputStream()) {
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		return out.toString("UTF-8");
	}

	/** How many descriptors this process holds open on the provider's vCard files. */
	private static int openVcards() {
		int open = 0;
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				String target = Files.readSymbolicLink(fd.toPath()).toString();
				open += target.contains("/vcard") && target.endsWith(".vcf") ? 1 : 0;
			} catch (IOException e) {
				// closed while listed
			}
		}
		return open;
	}

	/** Confirms the menu's export dialog; returns the activity once the export has finished. */
	private static HomeContactActivity export(String expectedPath) throws Exception {
		final HomeContactActivity activity = Robolectric.buildActivity(HomeContactActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_export_to_sdcard);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("导出联系人到:" + expectedPath, shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> activity.exportPath == null);
		return activity;
	}

	@Test
	public void exportsEveryVcardToFirstFreeFile() throws Exception {
		StandInProviders.addContact("Li Si", "13902101234");
		StandInProviders.addContact("Zhang San", "13800101234", "01012345678");
		File dir = Environment.getExternalStorageDirectory();
		// contacts_0.vcf is created first, so the export has to skip it and take the next free
		// name, contacts_1.vcf.
		assertTrue(new File(dir, "contacts_0.vcf").createNewFile());
		File target = new File(dir, "contacts_1.vcf");

		HomeContactActivity activity = export(target.getPath());
		// No descriptor on the provider's vCard files may remain open, so every vCard stream
		// opened for the export was closed.
		assertEquals(0, openVcards());

		StringBuilder expected = new StringBuilder();
		// The expected file is each lookup key's vCard appended in getLookupKeys order, and the
		// written file must match it byte for byte.
		for (String key : HomeContactActivity.getLookupKeys(activity)) {
			expected.append(vcard(key));
		}
		String written = new String(Files.readAllBytes(target.toPath()), "UTF-8");
		assertEquals(expected.toString(), written);
		assertTrue(written.contains("Li Si") && written.contains("Zhang San") && written.contains("01012345678"));
		assertFalse(activity.progressDialog.isShowing());
		// A successful export hides the progress dialog and shows no dialog after it, so the
		// latest dialog is still the progress dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == activity.progressDialog);
	}

	@Test
	public void exportWithoutContactsReportsFailure() throws Exception {
		File target = new File(Environment.getExternalStorageDirectory(), "contacts_0.vcf");
		export(target.getPath());
		// With no contacts, no file is created and a failure message is shown instead.
		assertFalse(target.exists());
		assertEquals("导出联系人失败!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void exportWithoutStorageSaysSo() throws Exception {
		StandInProviders.addContact("Li Si", "13902101234");
		// External storage points to a directory that was never created. The export menu then
		// reports that no storage device was found without asking for confirmation, and exportPath
		// stays null.
		ShadowEnvironment.setExternalStorageDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-card").toPath());
		HomeContactActivity activity = Robolectric.buildActivity(HomeContactActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_export_to_sdcard);
		assertEquals("未发现存储设备", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(activity.exportPath);
	}

	@Test
	public void importsVcfThroughContactsAppAndOpensAccounts() throws Exception {
		// A files app that answers GET_CONTENT for openable text/x-vcard is installed, so the
		// chooser's wrapped intent resolves to exactly that one picker.
		installApp("com.example.files", "文件管理", false);
		IntentFilter files = new IntentFilter(Intent.ACTION_GET_CONTENT);
		files.addCategory(Intent.CATEGORY_OPENABLE);
		files.addDataType("text/x-vcard");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addIntentFilterForActivity(new ComponentName("com.example.files", "com.example.files.Main"), files);
		HomeContactActivity activity = Robolectric.buildActivity(HomeContactActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_import_from_sdcard);
		// The import menu starts a chooser, and the GET_CONTENT intent it offers is the one in
		// EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		List<ResolveInfo> pickers = activity.getPackageManager()
				.queryIntentActivities((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), 0);
		assertEquals(1, pickers.size());
		assertEquals("com.example.files", pickers.get(0).activityInfo.packageName);
		// A picked ".txt" file is refused with a toast, and nothing is started.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.txt")));
		assertEquals("错误,不支持的文件类型", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The extension check ignores case, so "b.VCF" is accepted and handed on as an ACTION_VIEW
		// of type text/x-vcard with the same path.
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/b.VCF")));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("text/x-vcard", view.getType());
		assertEquals("/sdcard/b.VCF", view.getData().getPath());

		// The accounts menu item opens the system sync settings.
		shadowOf(activity).clickMenuItem(R.id.action_accounts);
		assertEquals(Settings.ACTION_SYNC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
