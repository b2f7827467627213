/*
 * Tests the SMS conversation list and the MessageBoxList thread screen against provider-backed sms
 * and contacts tables. Sending goes through Robolectric's shadowed SmsManager, speech input is fed
 * through the "speech.heard" system property, and speech output is read back from
 * SpeechSynthesizer.spoken. setUp resets the static fields that MessageBoxList and SmsObserver
 * share, then simReady puts the phone in a state where sending works. conversations() seeds one
 * contact and three messages, and openFirst turns a tap on row 0 into the started intent and
 * builds MessageBoxList from it. count, simReady and openFirst are static so the other SMS tests
 * reuse them.
 */
package com.welvetia.launcher.mysms;

import static com.welvetia.launcher.host.HostSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.welvetia.launcher.R;
import com.welvetia.launcher.host.StandInProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {
	/** 2024-03-10 12:00 UTC, the same day in nearly every time zone. */
	private static final long MARCH_10 = 1710072000000L;

	@Before
	public void setUp() {
		StandInProviders.install();
		// These statics and the speech fields keep their values between tests, so each is reset
		// before the next activity reads it.
		MessageBoxList.isForeground = false;
		MessageBoxList.currentThreadId = null;
		SmsObserver.openThreadId = null;
		SpeechSynthesizer.spoken.clear();
		System.clearProperty("speech.heard");
		simReady(true);
	}

	/** A phone with SMS, nothing sent yet, its SIM ready or absent. */
	static void simReady(boolean ready) {
		// Clears the last recorded send so that a test's assertNull sees only its own sends.
		shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		// The phone's SMS service, which SmsManager.divideMessage asks for the subscription.
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class }, (proxy, method, args) ->
						method.getName().equals("asBinder") ? new Binder()
								: method.getReturnType() == int.class ? (Object) 0
								: method.getReturnType() == boolean.class ? (Object) false : null));
		// The sending code is expected to check this SIM state, READY or ABSENT, before sending
		// anything.
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(ready ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
	}

	static int count(String selection, String... args) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(Uri.parse("content://sms"), null, selection, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The conversation list, with an unread message from a contact and a sent one to a number. */
	private ConversationActivity conversations() {
		// The contact gives 13800000001 a name, and that number has one sent, read message and a
		// newer received, unread one. 13900000002 has only a sent message, so three messages form
		// two threads.
		StandInProviders.addContact("Zhang San", "13800000001");
		StandInProviders.addSms("13800000001", "hello", 2, true, MARCH_10 - 2000L);
		StandInProviders.addSms("13800000001", "are you home?", 1, false, MARCH_10);
		StandInProviders.addSms("13900000002", "on my way", 2, true, MARCH_10 - 1000L);
		return Robolectric.buildActivity(ConversationActivity.class).setup().get();
	}

	/** MessageBoxList opened the way a tap on the first conversation opens it. */
	static MessageBoxList openFirst(ConversationActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.conversation_list);
		// The built row is passed as the clicked view in case the click listener reads data from
		// it.
		list.performItemClick(row(list, 0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(MessageBoxList.class, intent).setup().get();
	}

	@Test
	public void listsThreadsAndOpensOneMarkedReadToReply() throws Exception {
		ConversationActivity activity = conversations();
		ListView list = (ListView) activity.findViewById(R.id.conversation_list);
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0), second = row(list, 1);
		assertEquals("Zhang San", text(first, R.id.tv_name));
		// Each thread row shows its newest message's body, and the date as month and day.
		assertEquals("are you home?", text(first, R.id.tv_body));
		assertEquals("3月10日", text(first, R.id.tv_date));
		assertEquals("13900000002", text(second, R.id.tv_name));
		// The thread with an unread message is tinted rgb(255, 222, 173), and the fully read
		// thread stays white.
		assertEquals(Color.rgb(255, 222, 173),
				((ColorDrawable) first.findViewById(R.id.conversationitem).getBackground()).getColor());
		assertEquals(Color.WHITE,
				((ColorDrawable) second.findViewById(R.id.conversationitem).getBackground()).getColor());

		MessageBoxList box = openFirst(activity);
		assertEquals("Zhang San", ((TextView) box.findViewById(R.id.messagebox_title)).getText().toString());
		ListView bubbles = (ListView) box.findViewById(R.id.messagebox_list);
		assertEquals(2, bubbles.getAdapter().getCount());
		// Bubbles run oldest first, so the newest message is at index 1.
		assertEquals("are you home?", text(row(bubbles, 1), R.id.messagedetail_row_text));
		// Opening a thread marks its messages read in the background, so the test waits until no
		// unread row is left.
		waitFor(() -> count("read = ?", "0") == 0);

		EditText input = (EditText) box.findViewById(R.id.messagebox_input);
		// The reply is trimmed to "yes" before sending. It goes to the thread's address, is stored
		// as a type 2 row, and the input is cleared.
		input.setText("  yes  ");
		box.findViewById(R.id.messagebox_send).performClick();
		ShadowSmsManager.TextSmsParams sent = shadowOf(android.telephony.SmsManager.getDefault())
				.getLastSentTextMessageParams();
		assertEquals("13800000001", sent.getDestinationAddress());
		assertEquals("yes", sent.getText());
		assertEquals(1, count("type = ? AND body = ? AND address = ?", "2", "yes", "13800000001"));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void refusesAnEmptyReplyAndAMissingSim() throws Exception {
		MessageBoxList box = openFirst(conversations());
		EditText input = (EditText) box.findViewById(R.id.messagebox_input);
		// A reply of only spaces is refused with a toast before anything is sent.
		input.setText("   ");
		box.findViewById(R.id.messagebox_send).performClick();
		assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());

		// With the SIM absent, sending is refused with a toast. Nothing reaches SmsManager, and
		// the sent count stays at the two seeded rows.
		simReady(false);
		input.setText("yes");
		box.findViewById(R.id.messagebox_send).performClick();
		assertEquals("您的手机没有sim卡或者sim卡不可用", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals(2, count("type = ?", "2"));
	}

	@Test
	public void longPressDeletesTheThreadAfterConfirming() throws Exception {
		ConversationActivity activity = conversations();
		ListView list = (ListView) activity.findViewById(R.id.conversation_list);
		// The long press names the thread's contact in deletePopup. Confirming deletes all of that
		// thread's messages in the background, so total rows drop from 3 to 1 and the list keeps
		// only the other thread.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		View popup = activity.deletePopup.getContentView();
		assertEquals("你确定把[Zhang San]的所有短信删除吗？",
				((TextView) popup.findViewById(R.id.smstext)).getText().toString());
		popup.findViewById(R.id.smsdelete_yes).performClick();
		waitFor(() -> count(null) == 1 && list.getAdapter().getCount() == 1);
		assertFalse(activity.deletePopup.isShowing());
		assertEquals("13900000002", text(row(list, 0), R.id.tv_name));
	}

	@Test
	public void voiceInputFillsTheReply() throws Exception {
		MessageBoxList box = openFirst(conversations());
		// "speech.heard" supplies the text the recognizer returns for the mic button,
		// android.R.id.button1. Idling the main looper delivers the result into the input.
		System.setProperty("speech.heard", "see you soon");
		box.findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("see you soon", ((EditText) box.findViewById(R.id.messagebox_input)).getText().toString());
	}

	@Test
	public void aFailedRecognitionAfterStopFreesTheMicButton() throws Exception {
		MessageBoxList box = openFirst(conversations());
		// With "iat_show" off, the first click starts listening and the second stops it, after
		// which the button stays disabled. setUp cleared "speech.heard", so recognition fails, and
		// that failure must enable the button again and reset its label.
		box.preferences.edit().putBoolean("iat_show", false).commit();
		Button mic = (Button) box.findViewById(android.R.id.button1);
		mic.performClick();
		mic.performClick();
		assertFalse(mic.isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mic.isEnabled());
		assertEquals("开始", mic.getText().toString());
	}

	@Test
	public void tappingABubbleReadsItAloudAndASecondTapPauses() throws Exception {
		MessageBoxList box = openFirst(conversations());
		ListView bubbles = (ListView) box.findViewById(R.id.messagebox_list);
		View bubble = row(bubbles, 1).findViewById(R.id.layout_bj);
		// The first tap speaks the bubble's text. The second pauses, so playing becomes false, and
		// the third resumes without speaking again, so spoken keeps a single entry.
		bubble.performClick();
		assertEquals("are you home?", SpeechSynthesizer.spoken.get(0));
		bubble.performClick();
		assertFalse(MessageBoxList.adapter.playing);
		bubble.performClick();
		assertTrue(MessageBoxList.adapter.playing);
		assertEquals(1, SpeechSynthesizer.spoken.size());
	}
}
