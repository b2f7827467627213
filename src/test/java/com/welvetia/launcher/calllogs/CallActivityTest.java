/*
 * Drives the dialer and call-log screen under Robolectric against provider fixtures. setUp stores
 * one contact and four calls, and start() builds the activity and waits for its background
 * loading. Each test then reads list rows, taps views and checks the intents the activity hands to
 * the shadow. The helpers all use the shared activity field, so start() must run before row,
 * press, typed or nextStarted. Detail screens are built from the intents the log rows start, and
 * the dial-pad tests follow keypresses through the typed-number view, the match list, and the dial
 * and add-contact intents.
 */
package com.welvetia.launcher.calllogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.host.StandInProviders;
import com.welvetia.launcher.mycontact.EditContactActivity;
import com.welvetia.launcher.mysms.MessageBoxList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    /**
     * DAY is one day in milliseconds (24 * 60 * 60 * 1000). NOW is a fixed instant that every call
     * time counts back from, so the row order depends on whole days and not on the clock.
     */
    static final long DAY = 86400000L, NOW = 1700000000000L;
    CallActivity activity;

    @Before
    public void setUp() {
        StandInProviders.install();
        // The contact's number is stored with spaces, while the calls below use bare digits and a
        // +86 prefix; the log test expects all of these forms to resolve to this one contact.
        StandInProviders.addContact("张三", "138 0010 1234");
        // Only the missed call below is added with the last flag set, and the log test expects
        // newCalls() to be zero once start() returns.
        StandInProviders.addCall("13800101234", CallLog.Calls.INCOMING_TYPE, NOW - 3 * DAY, false);
        StandInProviders.addCall("+8613800101234", CallLog.Calls.OUTGOING_TYPE, NOW - 2 * DAY, false);
        StandInProviders.addCall("02088886666", CallLog.Calls.MISSED_TYPE, NOW - DAY, true);
        StandInProviders.addCall("17700001111", CallLog.Calls.INCOMING_TYPE, NOW - 4 * DAY, false);
    }

    @After
    public void tearDown() {
        // Clears the voice input set by the voice test so that later tests in the same JVM hear
        // nothing.
        System.clearProperty("speech.heard");
    }

    /** Opens the dialer as the index page's phone tile does and waits for its loader threads. */
    CallActivity start() throws InterruptedException {
        activity = Robolectric.buildActivity(CallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallActivity.class)).setup().get();
        // Polls every 10 ms for up to 200 tries, about two seconds, until the app holds call logs,
        // the twelfth key-sound stream exists and no call is still flagged new. A timeout falls
        // through without failing, so the assertions are what report it.
        for (int i = 0; i < 200 && (activity.launcherApp.getCallLogs() == null
                || activity.keySoundStreams[11] == null || newCalls() > 0); i++)
            Thread.sleep(10);
        // The extra sleep and the looper idle let work that reached the main thread run before the
        // tests read any views.
        Thread.sleep(100);
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View row(int id, int position) {
        ListView list = (ListView) activity.findViewById(id);
        // A ListView creates its child rows only during layout, so it is measured and laid out at
        // a fixed 480 by 2000 pixels. getChildAt indexes visible children, so position matches the
        // adapter position only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    void press(int... keys) {
        // Each key id is clicked in the given order, as if the pad were tapped.
        for (int key : keys)
            activity.findViewById(key).performClick();
    }

    String typed() {
        return text(activity.getWindow().getDecorView(), R.id.phonenumber);
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    int newCalls() {
        // Counts call-log rows whose new column is non-zero. The cursor is closed here because
        // start() polls this method repeatedly.
        Cursor c = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "new<>0", null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void callLogShowsOneNamedRowPerCallerNewestFirstAndMarksMissedSeen() throws Exception {
        start();
        ListView list = (ListView) activity.findViewById(R.id.recordlist);
        // Four calls give three rows, because the two calls with the contact's number, one plain
        // and one with +86, fold into a single row.
        assertEquals(3, list.getAdapter().getCount());
        // Rows run newest first: the missed call at NOW minus one day, then the contact's latest
        // call at minus two days, then the unknown caller at minus four days.
        View missed = row(R.id.recordlist, 0), known = row(R.id.recordlist, 1), unknown = row(R.id.recordlist, 2);
        assertEquals("02088886666", text(missed, R.id.name));
        // A missed call draws its name in red, while the answered contact row uses 0xFF1F2020.
        assertEquals(Color.RED, ((TextView) missed.findViewById(R.id.name)).getCurrentTextColor());
        assertEquals("广东广州", text(missed, R.id.haomaguishu));
        assertEquals("张三", text(known, R.id.name));
        assertEquals(0xFF1F2020, ((TextView) known.findViewById(R.id.name)).getCurrentTextColor());
        assertEquals("北京", text(known, R.id.haomaguishu));
        assertEquals("17700001111", text(unknown, R.id.name));
        assertEquals("未知归属地", text(unknown, R.id.haomaguishu));
        // Opening the log has cleared the new flag on the missed call.
        assertEquals(0, newCalls());

        known.findViewById(R.id.callicon).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the bare digits, with neither the contact's spaces nor the +86
        // prefix.
        assertEquals("tel:13800101234", call.getDataString());
    }

    @Test
    public void hiddenCallerIsShownAndKeepsTheOlderCalls() throws Exception {
        // A call with a null number at NOW becomes the newest call.
        StandInProviders.addCall(null, CallLog.Calls.INCOMING_TYPE, NOW, false);
        start();
        ListView list = (ListView) activity.findViewById(R.id.recordlist);
        // The hidden caller gets its own row, making four, and the other callers keep their rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("未知号码", text(row(R.id.recordlist, 0), R.id.name));
        assertEquals("02088886666", text(row(R.id.recordlist, 1), R.id.name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void knownCallerDetailsListCallsAndOfferCallAndSms() throws Exception {
        start();
        // An SMS from the contact's number gives the details screen a thread to open.
        StandInProviders.addSms("13800101234", "你好", 1, true, NOW);
        row(R.id.recordlist, 1).findViewById(R.id.itemlinear).performClick();
        Intent details = nextStarted();
        assertEquals(ContactCallInfoActivity.class.getName(), details.getComponent().getClassName());
        // The "list" extra carries that caller's calls as CallRecord objects: the two calls folded
        // into row 1.
        ArrayList<CallRecord> calls = (ArrayList<CallRecord>) details.getSerializableExtra("list");
        assertEquals(2, calls.size());
        // Type 2 is CallLog.Calls.OUTGOING_TYPE, so the outgoing call at minus two days comes
        // before the incoming call at minus three days.
        assertEquals(2, calls.get(0).getCallType());

        // The details activity is built from the same intent the row started, as the system would
        // build it.
        ContactCallInfoActivity info = Robolectric.buildActivity(ContactCallInfoActivity.class, details).setup().get();
        View root = info.getWindow().getDecorView();
        assertEquals("张三", text(root, R.id.callrecordname));
        assertEquals("13800101234", text(root, R.id.callrecordnumber));
        assertEquals("北京", text(root, R.id.laidianguishu));
        assertEquals(2, ((ListView) info.findViewById(R.id.tonghualist)).getAdapter().getCount());
        info.findViewById(R.id.callphone).performClick();
        assertEquals("tel:13800101234", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.callsms).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(MessageBoxList.class.getName(), sms.getComponent().getClassName());
        assertEquals("13800101234", sms.getStringExtra("name"));
        // A positive thread id shows that the screen found the thread of the SMS added above.
        assertTrue(Integer.parseInt(sms.getStringExtra("threadId")) > 0);
    }

    @Test
    public void strangerDetailsAddContactThenShowItsName() throws Exception {
        start();
        // Row 0 is the missed call from a number with no contact, so the stranger screen opens.
        row(R.id.recordlist, 0).findViewById(R.id.itemlinear).performClick();
        Intent details = nextStarted();
        assertEquals(StrangerCallInfoActivity.class.getName(), details.getComponent().getClassName());

        StrangerCallInfoActivity info = Robolectric.buildActivity(StrangerCallInfoActivity.class, details).setup().get();
        View root = info.getWindow().getDecorView();
        assertEquals("02088886666", text(root, R.id.callrecordnumber1));
        assertEquals("广东广州", text(root, R.id.laidianguishu1));
        info.findViewById(R.id.callsms1).performClick();
        // No SMS is stored for this number, and the thread id sent is then "-2".
        assertEquals("-2", shadowOf(info).getNextStartedActivity().getStringExtra("threadId"));
        info.findViewById(R.id.addcontactsLinear1).performClick();
        Intent add = shadowOf(info).getNextStartedActivity();
        assertEquals(EditContactActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("02088886666", add.getSerializableExtra("addContact"));

        // The contact is stored first and the editor's result delivered after, as if the add
        // screen had saved and returned.
        StandInProviders.addContact("李四", "02088886666");
        shadowOf(info).receiveResult(add, android.app.Activity.RESULT_OK, null);
        // After the result, the number field shows the new contact's name and the add-contact view
        // shows the number.
        assertEquals("李四", text(root, R.id.callrecordnumber1));
        assertEquals("02088886666", text(root, R.id.addcontactsLinear1));
    }

    @Test
    public void dialPadGroupsMatchesPlaysAndDials() throws Exception {
        start();
        // With nothing typed, the dial button opens the pad instead of dialling.
        activity.findViewById(R.id.show2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialframe1).getVisibility());
        press(R.id.t1, R.id.t3, R.id.t8, R.id.t0, R.id.t0, R.id.t1, R.id.t0, R.id.t1, R.id.t2, R.id.t3, R.id.t4);
        // Eleven digits show grouped 3-4-4 with spaces.
        assertEquals("138 0010 1234", typed());
        // Key 8 plays its own raw sound, s_8.
        assertTrue(shadowOf(activity.keySound).wasResourcePlayed(R.raw.s_8));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.checkframe1).getVisibility());
        // The typed digits match the contact that is stored with spaces, so its name heads the
        // match list.
        assertEquals("张三", text(row(R.id.checklist, 0), R.id.checkname));

        // a match tapped with the pad open fills the number; with the pad hidden it dials
        activity.findViewById(R.id.itemcheck).performClick();
        assertEquals("138 0010 1234", typed());
        // Lifting a finger on the match list hides the pad.
        activity.findViewById(R.id.checklist).dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.dialframe1).getVisibility());
        activity.findViewById(R.id.itemcheck).performClick();
        // The call uses the contact's digits without spaces.
        assertEquals("tel:13800101234", nextStarted().getDataString());
    }

    static MotionEvent touch(int action) {
        // Builds a one-point event at (1, 1) with zero meta state, with down time and event time
        // both set to now; the tests use it only for ACTION_UP.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0);
    }

    @Test
    public void backspaceClearAndShortNumbers() throws Exception {
        start();
        View delete = activity.findViewById(R.id.delimgbtn);
        activity.findViewById(R.id.show2).performClick();
        press(R.id.t1, R.id.t3, R.id.t8, R.id.t9);
        // A space is inserted after the third character.
        assertEquals("138 9", typed());
        // The add-contact frame shows once digits have been typed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addcontactsframe1).getVisibility());
        delete.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // The first backspace removes the 9 and leaves the trailing space.
        assertEquals("138 ", typed());
        delete.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // The next backspace removes the space together with the 8, so the text does not end in a
        // space.
        assertEquals("13", typed());
        activity.findViewById(R.id.show2).performClick();
        // Two digits are too short, so the dial button starts nothing.
        assertNull(nextStarted());
        press(R.id.t10, R.id.t11);
        // t10 and t11 type * and #, and the space after the third character still applies.
        assertEquals("13* #", typed());
        delete.performLongClick();
        // A long press on backspace clears the whole number.
        assertEquals("", typed());
        // With the number empty, the call-log frame shows again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tonghuaframe1).getVisibility());

        // a 12-digit fixed-line number is dialed and added whole, though only 13 characters show
        press(R.id.t0, R.id.t5, R.id.t7, R.id.t1, R.id.t8, R.id.t8, R.id.t8, R.id.t8, R.id.t1, R.id.t2, R.id.t3, R.id.t4);
        // The full spaced form "057 1888 81234" is 14 characters, and the view shows it without
        // its first character.
        assertEquals("57 1888 81234", typed());
        activity.findViewById(R.id.show2).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number keeps the spaces.
        assertEquals("tel:057 1888 81234", call.getDataString());
        activity.findViewById(R.id.addcontactsLinearLayout).performClick();
        Intent add = nextStarted();
        assertEquals(EditContactActivity.class.getName(), add.getComponent().getClassName());
        // The add-contact extra holds digits only.
        assertEquals("057188881234", add.getSerializableExtra("addContact"));
    }

    @Test
    public void voiceDigitsBecomeTheTypedNumber() throws Exception {
        // The voice result is read from this system property, and the words and spaces around the
        // digits must be dropped.
        System.setProperty("speech.heard", "打给 138 0010 12");
        start();
        activity.findViewById(R.id.show2).performClick();
        activity.findViewById(R.id.bt2).performClick();
        // Idling lets the voice result reach the view.
        idle();
        // Only the nine digits remain, unspaced, unlike the grouping that key presses produce.
        assertEquals("138001012", typed());
        assertEquals("张三", text(row(R.id.checklist, 0), R.id.checkname));
        // an unspaced number loses one digit per backspace
        activity.findViewById(R.id.delimgbtn).dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals("13800101", typed());
    }
}
