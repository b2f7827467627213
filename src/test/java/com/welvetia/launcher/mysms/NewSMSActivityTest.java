/*
 * Tests composing a new SMS, where recipients are typed numbers, suggestions matched from
 * contacts, or picks from SelectContactsToSendActivity, and one message is sent per recipient.
 * setUp seeds Li Si with one number and Wang Wu with two, and readies the SIM through
 * ConversationActivityTest.simReady. open() reaches NewSMSActivity as a user would, through the
 * conversation list's new-message button. Results are read from selectedContacts and
 * recipientLayout's children, from the provider's sent rows and from the last SmsManager send.
 */
package com.welvetia.launcher.mysms;

import static com.welvetia.launcher.mysms.ConversationActivityTest.count;
import static com.welvetia.launcher.mysms.ConversationActivityTest.simReady;
import static com.welvetia.launcher.host.HostSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.host.StandInProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewSMSActivityTest {

	@Before
	public void setUp() {
		StandInProviders.install();
		StandInProviders.addContact("Li Si", "13900000002");
		StandInProviders.addContact("Wang Wu", "13700000003", "13700000004");
		simReady(true);
	}

	/** NewSMSActivity opened from the conversation list's button. */
	private static NewSMSActivity open() {
		ConversationActivity conversations = Robolectric.buildActivity(ConversationActivity.class).setup().get();
		conversations.findViewById(R.id.newsms).performClick();
		return Robolectric.buildActivity(NewSMSActivity.class,
				shadowOf(conversations).getNextStartedActivity()).setup().get();
	}

	private static String numbers(NewSMSActivity activity) {
		// Joins the selected numbers with spaces in selection order, for example "13800000001
		// 13700000003".
		StringBuilder numbers = new StringBuilder();
		for (SmsContact contact : activity.selectedContacts) {
			numbers.append(contact.getNumber()).append(' ');
		}
		return numbers.toString().trim();
	}

	private static void clickRow(ListView list, int position) {
		// A freshly built row is passed as the clicked view, so listeners that read it get real
		// data.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void sendsToATypedNumberAndASuggestedContact() throws Exception {
		NewSMSActivity activity = open();
		// Typing a comma after a number turns it into a recipient and empties the input.
		activity.recipientInput.setText("13800000001");
		activity.recipientInput.append(",");
		assertEquals("", activity.recipientInput.getText().toString());

		// "Wang" matches both of Wang Wu's numbers, giving one suggestion per number. Filtering is
		// asynchronous, hence the wait for two.
		activity.recipientInput.setText("Wang");
		waitFor(() -> activity.contactAdapter.getCount() == 2);
		assertEquals(View.VISIBLE, activity.suggestionView.getVisibility());
		// Both suggestions are picked in turn, retyping the name in between, so three recipients
		// are selected before the last chip is removed.
		clickRow(activity.suggestionView, 0);
		activity.recipientInput.setText("Wang");
		clickRow(activity.suggestionView, 1);
		// Tapping the second of two chips of one name removes its own number.
		activity.recipientLayout.getChildAt(2).performClick();
		assertEquals("13800000001 13700000003", numbers(activity));
		// Two recipients remain, and recipientLayout holds three children.
		assertEquals(3, activity.recipientLayout.getChildCount());

		// The text is trimmed to "see you" and stored once per recipient as a type 2 row. The last
		// SmsManager send goes to the last recipient, 13700000003, and the activity then finishes.
		activity.contentInput.setText(" see you ");
		activity.findViewById(R.id.newsms_send).performClick();
		assertEquals("13700000003",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(1, count("type = ? AND address = ? AND body = ?", "2", "13800000001", "see you"));
		assertEquals(1, count("type = ? AND address = ? AND body = ?", "2", "13700000003", "see you"));
		assertEquals(2, count("type = ?", "2"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void picksSeveralContactsAndKeepsTheDraft() {
		NewSMSActivity activity = open();
		// The draft text and a typed number exist before the picker opens, so the round trip must
		// keep both.
		activity.contentInput.setText("draft");
		activity.recipientInput.setText("13800000001");
		activity.findViewById(R.id.newsms_add).performClick();
		SelectContactsToSendActivity pick = Robolectric.buildActivity(SelectContactsToSendActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();

		ListView contacts = (ListView) pick.findViewById(R.id.selectelist);
		// The picker lists one row per phone number: one for Li Si and two for Wang Wu. Each click
		// toggles that row's tick.
		assertEquals(3, contacts.getAdapter().getCount());
		// Both of Wang Wu's numbers ticked, then the second unticked.
		clickRow(contacts, 1);
		clickRow(contacts, 2);
		clickRow(contacts, 2);
		// With at least one number ticked, the done button is shown.
		assertEquals(View.VISIBLE, pick.findViewById(R.id.btn_done).getVisibility());
		pick.findViewById(R.id.btn_done).performClick();

		// The picker returns by starting NewSMSActivity again. The rebuilt activity must restore
		// the typed number, the picked number and the draft.
		NewSMSActivity back = Robolectric.buildActivity(NewSMSActivity.class,
				shadowOf(pick).getNextStartedActivity()).setup().get();
		assertEquals("13800000001 13700000003", numbers(back));
		assertEquals(3, back.recipientLayout.getChildCount());
		assertEquals("draft", back.contentInput.getText().toString());
		back.findViewById(R.id.newsms_send).performClick();
		assertEquals(1, count("type = ? AND address = ?", "2", "13700000003"));
		assertEquals(2, count("type = ?", "2"));
	}

	@Test
	public void refusesWithoutTextOrRecipient() {
		NewSMSActivity activity = open();
		// Blank content is refused first, even though a recipient is typed.
		activity.contentInput.setText("   ");
		activity.recipientInput.setText("13800000001");
		activity.findViewById(R.id.newsms_send).performClick();
		assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());

		activity.contentInput.setText("hello");
		// "Li" is neither a number nor a picked contact, so the activity reports that there is no
		// target, sends nothing and stays open.
		activity.recipientInput.setText("Li");
		activity.findViewById(R.id.newsms_send).performClick();
		assertEquals("请输入发送目标", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void voiceInputWithTheRecognizerFillsTheText() {
		NewSMSActivity activity = open();
		// While listening, the mic reads "停止". Idling delivers "call me later" into the content
		// and sets the label back to "开始".
		activity.speechSettings.edit().putBoolean("iat_show", false).commit();
		System.setProperty("speech.heard", "call me later");
		Button mic = (Button) activity.findViewById(android.R.id.button1);
		mic.performClick();
		assertEquals("停止", mic.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("call me later", activity.contentInput.getText().toString());
		assertEquals("开始", mic.getText().toString());
		// The property is cleared so the heard text does not reach later tests.
		System.clearProperty("speech.heard");
	}

	@Test
	public void aFailedRecognitionAfterStopFreesTheVoiceButton() {
		NewSMSActivity activity = open();
		activity.speechSettings.edit().putBoolean("iat_show", false).commit();
		System.clearProperty("speech.heard");
		Button mic = (Button) activity.findViewById(android.R.id.button1);
		// Start then stop leaves the button disabled. With no heard text, recognition fails, and
		// idling the looper must enable it again with its label reset.
		mic.performClick();
		mic.performClick();
		assertFalse(mic.isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mic.isEnabled());
		assertEquals("开始", mic.getText().toString());
	}

	@Test
	public void recipientsAreLaidOutInsideTheirLayoutWhenItIsOffset() {
		NewSMSActivity activity = open();
		((View) activity.recipientLayout.getParent()).setPadding(40, 10, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(40, activity.recipientLayout.getLeft());
		assertEquals(2, activity.recipientInput.getLeft());
		assertEquals(2, activity.recipientInput.getTop());
	}
}
