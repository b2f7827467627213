/*
 * Exercises the contact editor for adding, prefilling, editing and photos. It reaches the editor
 * through the intents that the list and details screens start, then checks the stored phones and
 * what those screens show after resume. row and rows read the editor's phone section, where each
 * child is one number row with its own text field and delete button. phones(), count and nameAt
 * read back the stored result.
 */
package com.welvetia.launcher.mycontact;

import static com.welvetia.launcher.mycontact.HomeContactActivityTest.clickRow;
import static com.welvetia.launcher.mycontact.HomeContactActivityTest.count;
import static com.welvetia.launcher.mycontact.HomeContactActivityTest.nameAt;
import static com.welvetia.launcher.mycontact.HomeContactActivityTest.phones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.os.Bundle;
import android.provider.ContactsContract.RawContacts;
import android.widget.EditText;

import com.welvetia.launcher.R;
import com.welvetia.launcher.host.StandInProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Native graphics: the detail screen decodes a missing photo stream, which gives null as on a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditContactActivityTest {

	@Before
	public void setUp() {
		StandInProviders.install();
		// Clears the list's static adapter so that a list from an earlier test is not reused.
		HomeContactActivity.adapter = null;
	}

	private static EditText row(EditContactActivity editor, int index) {
		// Returns the number field of the row at the given index in the phone section.
		return (EditText) editor.phoneSection.getItemsContainer().getChildAt(index).findViewById(R.id.phoneitem_et);
	}

	private static int rows(EditContactActivity editor) {
		return editor.phoneSection.getItemsContainer().getChildCount();
	}

	@Test
	public void addsContactWithTwoNumbersAndListShowsIt() {
		ActivityController<HomeContactActivity> list = Robolectric.buildActivity(HomeContactActivity.class).setup();
		list.get().findViewById(R.id.addContactBtn2).performClick();
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		// The list is paused before the editor opens and resumed after saving, as in a real screen
		// switch, so the count after resume shows that the list reloads.
		list.pause();
		EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();

		// A new contact starts with one empty number row, and addButton appends a second.
		assertEquals(1, rows(editor));
		editor.nameEdit.setText("Zhao Liu");
		row(editor, 0).setText("13800101234");
		editor.phoneSection.addButton.performClick();
		row(editor, 1).setText("13902101234");
		editor.findViewById(R.id.editcontact_save).performClick();

		// Saving finishes the editor.
		assertTrue(editor.isFinishing());
		// phones() lists each stored number as name:number, one entry per number.
		assertEquals(Arrays.asList("Zhao Liu:13800101234", "Zhao Liu:13902101234"), phones());
		list.resume();
		assertEquals(1, count(list.get()));
		assertEquals("Zhao Liu", nameAt(list.get(), 0));
	}

	@Test
	public void addContactExtraPrefillsTheNumber() {
		Bundle extras = new Bundle();
		// This is the same extra the call-log screens put on their add-contact intent.
		extras.putSerializable("addContact", "13902101234");
		Intent intent = new Intent().setClassName("com.welvetia.launcher", EditContactActivity.class.getName()).putExtras(extras);
		EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();

		assertEquals(1, rows(editor));
		assertEquals("13902101234", row(editor, 0).getText().toString());
		editor.nameEdit.setText("Caller");
		editor.findViewById(R.id.editcontact_save).performClick();
		assertEquals(Arrays.asList("Caller:13902101234"), phones());
	}

	@Test
	public void editsNameAndNumbersOfTheDetailsContact() {
		StandInProviders.addContact("Li Si", "13800101234", "13902101234");
		ActivityController<ContactDetailActivity> detail = Robolectric.buildActivity(ContactDetailActivity.class, clickRow(0)).setup();
		detail.get().findViewById(R.id.contact_editer).performClick();
		Intent intent = shadowOf(detail.get()).getNextStartedActivity();
		// The action is "eidter" as it stands, and the data is a raw-contact URI with an id
		// appended.
		assertEquals("eidter", intent.getAction());
		assertTrue(intent.getData().toString().startsWith(RawContacts.CONTENT_URI.toString() + "/"));
		// The details screen is paused so that its resume after saving must show the edited name.
		detail.pause();

		EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
		assertEquals("Li Si", editor.nameEdit.getText().toString());
		assertEquals(2, rows(editor));
		assertEquals("13800101234", row(editor, 0).getText().toString());
		editor.nameEdit.setText("Li Si Jr");
		row(editor, 0).setText("13500000000");
		// The delete button of the second row removes that row before saving, so only the edited
		// first number is stored.
		editor.phoneSection.getItemsContainer().getChildAt(1).findViewById(R.id.phoneitem_bt).performClick();
		editor.findViewById(R.id.editcontact_save).performClick();

		assertTrue(editor.isFinishing());
		assertEquals(Arrays.asList("Li Si Jr:13500000000"), phones());
		detail.resume();
		assertEquals("Li Si Jr", ((android.widget.TextView) detail.get().findViewById(R.id.contact_name)).getText().toString());
	}

	@Test
	public void takenPhotoIsSavedAndListed() {
		// Built with no intent, which makes it a new contact.
		EditContactActivity editor = Robolectric.buildActivity(EditContactActivity.class).setup().get();
		editor.photoView.performClick();
		// Item 0 of the photo dialog leads to the camera intent checked below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Bitmap shot = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.RED);
		// The camera result arrives as a 40 by 40 red bitmap in the "data" extra.
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		editor.nameEdit.setText("Photo Person");
		row(editor, 0).setText("13800101234");
		editor.findViewById(R.id.editcontact_save).performClick();

		HomeContactActivity list = Robolectric.buildActivity(HomeContactActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.acbuwa_list);
		ImageView photo = (ImageView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.qcb);
		Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// The list shows the photo 256 pixels wide, so the 40-pixel shot was scaled up; pixel
		// (100, 100) lies past the original 40 pixels and must still be red.
		assertEquals(256, shown.getWidth());
		assertEquals(Color.RED, shown.getPixel(100, 100));
	}
}
