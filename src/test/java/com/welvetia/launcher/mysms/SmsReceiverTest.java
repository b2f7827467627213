/*
 * Tests the handling of an incoming SMS. A broadcast carrying a hand-built PDU reaches the app's
 * receivers, which store the message as an unread inbox row. Then either a notification is posted,
 * or, when that thread is open in MessageBoxList, the message is appended to
 * MessageBoxList.messages and the home screen badge in IndexFragment.smsView is updated. setUp
 * clears the static state these classes share. Tests that need the home screen first set
 * MainActivity.statsReported to true through reflection and build MainActivity.
 */
package com.welvetia.launcher.mysms;

import static com.welvetia.launcher.mysms.ConversationActivityTest.count;
import static com.welvetia.launcher.mysms.ConversationActivityTest.openFirst;
import static com.welvetia.launcher.host.HostSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.activity.MainActivity;
import com.welvetia.launcher.fragment.IndexFragment;
import com.welvetia.launcher.host.StandInProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandInProviders.install();
		MessageBoxList.isForeground = false;
		MessageBoxList.currentThreadId = null;
		SmsObserver.openThreadId = null;
		// smsView is static and is only filled once MainActivity builds the home screen, so it is
		// reset here.
		IndexFragment.smsView = null;
	}

	/** A GSM SMS-DELIVER PDU from a national number, its text in UCS-2. */
	private static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no service centre
		out.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes. The digits are packed two per byte with
		// each pair swapped, padding an odd count with F. For example, "13800000001" becomes
		// "13800000001F" and is written as 0x31, 0x08, 0x00, 0x00, 0x00, 0xF1.
		out.write(from.length());
		out.write(0x81);
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0); // protocol
		out.write(0x08); // UCS-2
		out.writeBytes(new byte[] { 0x52, 0x21, 0x51, 0x10, 0x00, 0x00, 0x00 });
		// UCS-2 text is written as UTF-16BE, and the length byte counts bytes, so "到家了吗" gives 8.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(body.length);
		out.writeBytes(body);
		return out.toByteArray();
	}

	private void receive(String from, String text) {
		// The PDU travels in the "pdus" extra the way the platform delivers it. Idling the main
		// looper lets the receivers and the work they post run.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu(from, text) }));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void storesAndNotifiesWhenNoConversationIsOpen() {
		receive("13800000001", "到家了吗");
		// The message is stored as an unread type 1 row. Notification 0 carries the unread-message
		// title and opens ConversationActivity.
		assertEquals(1, count("type = ? AND read = ? AND address = ? AND body = ?", "1", "0", "13800000001", "到家了吗"));
		Notification notification = shadowOf(notifications()).getNotification(0);
		assertEquals("您有未读短信", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(ConversationActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void appendsToTheOpenConversationAndUpdatesTheBadge() throws Exception {
		StandInProviders.addSms("13800000001", "hello", 2, true, 1000L);
		StandInProviders.addSms("13800000001", "are you home?", 1, false, 2000L);
		// MainActivity is built so that IndexFragment.smsView exists. Opening the first thread
		// makes it the conversation on screen.
		ReflectionHelpers.setStaticField(MainActivity.class, "statsReported", true);
		Robolectric.buildActivity(MainActivity.class).setup();
		openFirst(Robolectric.buildActivity(ConversationActivity.class).setup().get());
		waitFor(() -> count("read = ?", "0") == 0);
		// With nothing unread left, the badge goes.
		waitFor(() -> IndexFragment.smsView.findViewById(R.id.sms_unread_fram).getVisibility() == View.INVISIBLE);

		// Neither marking the thread read nor another number's message shows a message again.
		receive("13900000002", "hi");
		receive("13800000001", "yes");
		// Only the open thread's message is appended, as the third message, using the
		// received-bubble layout list_say_he_item.
		waitFor(() -> "yes".equals(MessageBoxList.messages.get(MessageBoxList.messages.size() - 1).getText()));
		assertEquals(3, MessageBoxList.messages.size());
		assertEquals(R.layout.list_say_he_item, MessageBoxList.messages.get(2).getLayoutId());
		// At this point the badge reads "2", no notification was posted for either message, and
		// the unread rows settle at one.
		assertEquals("2", ((TextView) IndexFragment.smsView.findViewById(R.id.sms_unread)).getText().toString());
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
		waitFor(() -> count("read = ?", "0") == 1);
	}

	@Test
	public void deletingEveryMessageAfterARestartKeepsTheHomeScreenRunning() throws Exception {
		StandInProviders.addSms("13800000001", "hello", 2, true, 1000L);
		// The newest message was handled before the app restarted.
		app.getSharedPreferences("sms", Context.MODE_PRIVATE).edit().putInt("mms", 1).commit();
		ReflectionHelpers.setStaticField(MainActivity.class, "statsReported", true);
		Robolectric.buildActivity(MainActivity.class).setup();
		ConversationActivity conversations = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		ListView list = (ListView) conversations.findViewById(R.id.conversation_list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		conversations.deletePopup.getContentView().findViewById(R.id.smsdelete_yes).performClick();
		// Deleting the only thread must empty both the provider and the list. The test fails if
		// the home screen throws while it reacts.
		waitFor(() -> count(null) == 0 && list.getAdapter().getCount() == 0);
	}

	@Test
	public void theSecondSmsReceiverStoresInTheTextInbox() {
		// MmsReceiver is called directly with the same SMS_RECEIVED intent and must store the same
		// unread inbox row.
		new MmsReceiver().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu("13800000001", "到家了吗") }));
		assertEquals(1, count("type = ? AND read = ? AND address = ? AND body = ?", "1", "0", "13800000001", "到家了吗"));
	}
}
