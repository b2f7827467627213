/*
 * Checks the contact details screen against provider fixtures. Each test stores a contact and an
 * SMS, builds the screen from the intent that clickRow(0) returns, and checks names, numbers,
 * their places, row visibility, and the call and SMS intents. threadOf reads the thread that an
 * SMS landed in, so the SMS intent's threadId can be compared with the provider's own value.
 */
package com.welvetia.launcher.mycontact;

import static com.welvetia.launcher.mycontact.HomeContactActivityTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.host.StandInProviders;
import com.welvetia.launcher.mysms.MessageBoxList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics: the detail screen decodes a missing photo stream, which gives null as on a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactDetailActivityTest {

	@Before
	public void setUp() {
		StandInProviders.install();
		// Clears the list's static adapter so that state left by an earlier test does not carry
		// over.
		HomeContactActivity.adapter = null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String threadOf(Activity activity, long sms) {
		// Looks up the SMS whose _id is the given value and returns its thread_id. It assumes the
		// row exists, since the result of moveToFirst is not checked.
		Cursor c = activity.getContentResolver().query(Uri.parse("content://sms"), new String[] { "thread_id" },
				"_id=?", new String[] { "" + sms }, null);
		c.moveToFirst();
		String thread = c.getString(0);
		c.close();
		return thread;
	}

	@Test
	public void showsTwoNumbersWithTheirPlacesAndCallsAndTexts() {
		// The first number carries +86 and spaces, and its place must still resolve.
		StandInProviders.addContact("Li Si", "+86 138 0010 1234", "139 0210 1234");
		// addSms returns the value that threadOf later looks up as an SMS _id.
		long thread = StandInProviders.addSms("13902101234", "hello", 1, true, 1000L);
		ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, clickRow(0)).setup().get();

		assertEquals("Li Si", text(detail, R.id.contact_name));
		assertEquals("+86 138 0010 1234", text(detail, R.id.contact_number1));
		assertEquals("139 0210 1234", text(detail, R.id.contact_number2));
		assertEquals("北京", text(detail, R.id.contact_yuanyin1));
		assertEquals("上海", text(detail, R.id.contact_yuanyin2));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contact_layout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contact_layout2).getVisibility());

		detail.findViewById(R.id.contact_dianhua2).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call keeps the number as it is shown, with spaces.
		assertEquals(Uri.parse("tel:139 0210 1234"), call.getData());

		detail.findViewById(R.id.contact_duanxin2).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(MessageBoxList.class.getName(), sms.getComponent().getClassName());
		// The SMS screen gets the second number as digits only.
		assertEquals("13902101234", sms.getStringExtra("name"));
		assertEquals(threadOf(detail, thread), sms.getStringExtra("threadId"));
	}

	@Test
	public void oneNumberShowsItsRowOnlyAndTextsItsThreadAndUnknownPlaceSaysSo() {
		StandInProviders.addContact("Wang Wu", "0851 7654 321");
		long thread = StandInProviders.addSms("08517654321", "hello", 1, true, 1000L);
		ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, clickRow(0)).setup().get();

		assertEquals("0851 7654 321", text(detail, R.id.contact_number1));
		// A number with no known place shows 未知.
		assertEquals("未知", text(detail, R.id.contact_yuanyin1));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.contact_layout).getVisibility());
		// With one number, the second row is hidden as INVISIBLE, so it still takes up its space.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.contact_layout2).getVisibility());
		// The detail's cursor is closed: no cursor still watches the contacts provider.
		assertTrue(shadowOf(detail.getContentResolver()).getContentObservers(ContactsContract.AUTHORITY_URI).isEmpty());

		// The SMS button of the only row opens that number's thread.
		detail.findViewById(R.id.contact_duanxin1).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals("08517654321", sms.getStringExtra("name"));
		assertEquals(threadOf(detail, thread), sms.getStringExtra("threadId"));
	}
}
