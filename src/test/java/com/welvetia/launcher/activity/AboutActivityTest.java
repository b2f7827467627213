/*
 * Drives AboutActivity under Robolectric. It checks the version label and the link, then presses
 * the update-check button and asserts on the dialog or toast that the check against StandInServer
 * produces. setUp starts the server and brings the activity to resumed. tearDown destroys the
 * activity, puts back the stubs.dir system property read when the test instance was made, and
 * starts the server again, because a test may have stopped it or pointed stubs.dir at a temporary
 * folder. useLatest must run before the click it is meant to affect, and both click helpers poll
 * with waitFor because the result arrives later.
 */
package com.welvetia.launcher.activity;

import static com.welvetia.launcher.host.HostSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.host.StandInServer;
import com.welvetia.launcher.tasks.DeviceInfo;
import com.welvetia.launcher.tasks.UpdateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Read when JUnit builds the instance, which it does once per test, so this holds the value
     * from before the test changed anything.
     */
    private final String stubsDir = System.getProperty("stubs.dir");
    private ActivityController<AboutActivity> controller;
    private AboutActivity activity;

    @Before
    public void setUp()
    {
        StandInServer.start();
        // The field is static, so it is reset here; otherwise the true set by one test would carry
        // into the next.
        UpdateManager.showIgnoreButton = false;
        // setup() runs create, start and resume, so the views exist and are filled before any test
        // reads them.
        controller = Robolectric.buildActivity(AboutActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown()
    {
        controller.pause().stop().destroy();
        System.setProperty("stubs.dir", stubsDir);
        StandInServer.start();
    }

    @Test
    public void showsVersionAndClickableLink()
    {
        // The label shows the installed versionName 1.0 followed by versionCode 1 in parentheses.
        assertEquals("版本 1.0 (1)", ((TextView)activity.findViewById(R.id.app_version)).getText().toString());
        TextView weibo = (TextView)activity.findViewById(R.id.app_weibo);
        assertTrue(weibo.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] spans = ((Spanned)weibo.getText()).getSpans(0, weibo.length(), URLSpan.class);
        // Clicking the first link span starts a VIEW intent, and Robolectric records the start
        // instead of opening anything.
        spans[0].onClick(weibo);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://weibo.example.com/welvetia", intent.getDataString());
    }

    @Test
    public void newerVersionShowsDialogAndIgnoreSkipsIt() throws Exception
    {
        // Set before the click; with it true, the dialog's neutral button is expected to be
        // visible.
        UpdateManager.showIgnoreButton = true;
        AlertDialog dialog = checkForDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // The message is the new version name with its code, then the description on the next
        // line, taken from the data StandInServer serves when stubs.dir is left unchanged.
        assertEquals("新版本 2.0 (2)\n大字体与天气改进", shadowOf(dialog).getMessage().toString());
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The negative button is expected to save the offered code 2 as ignore_version; idle runs
        // what the click posted to the main looper before the preference is read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", DeviceInfo.getInstance().getPreference("ignore_version"));
        // The offer is still code 2, but it is now ignored, so a second check expects the
        // no-update toast.
        assertEquals("无需更新!", checkForToast("无需更新!"));
    }

    @Test
    public void forcedUpdateHasNoNotNowButton() throws Exception
    {
        // update_level=2 with an empty description: the expected message is the header line alone,
        // and both buttons that would let the user skip are hidden.
        useLatest("version_code=3\nversion_name=3.0\nupdate_level=2\nversion_description=\n"
            + "apk_url=http://api.example/update/welvetia-3.apk\n");
        AlertDialog dialog = checkForDialog();
        assertEquals("新版本 3.0 (3)", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void sameVersionNeedsNoUpdate() throws Exception
    {
        // The offered code 1 equals the installed code 1, so no dialog is expected to be created.
        useLatest("version_code=1\nversion_name=1.0\nupdate_level=1\nversion_description=x\n"
            + "apk_url=http://api.example/update/welvetia-1.apk\n");
        assertEquals("无需更新!", checkForToast("无需更新!"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void stoppedServerGivesFailure() throws Exception
    {
        StandInServer.stop();
        // Only the prefix is waited for; the error code -1 after it is checked by the assert.
        assertEquals("检查更新失败:-1", checkForToast("检查更新失败:"));
    }

    private void useLatest(String properties) throws Exception
    {
        File dir = new File(temp.getRoot(), "data/update");
        // mkdirs builds the data/update path inside the temporary root, which the rule deletes
        // after the test.
        dir.mkdirs();
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "latest.properties")), "UTF-8");
        writer.write(properties);
        writer.close();
        // Set only after the file is closed, so a check that follows reads the complete content.
        System.setProperty("stubs.dir", temp.getRoot().getPath());
    }

    /** Clicks the check button, which toasts at once, and waits for the toast starting with prefix. */
    private String checkForToast(final String prefix) throws Exception
    {
        activity.findViewById(R.id.btn_check_update).performClick();
        assertEquals("正在检查更新......", ShadowToast.getTextOfLatestToast());
        // Polls until the latest toast has the prefix, which passes over the checking toast
        // already shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(prefix));
        return ShadowToast.getTextOfLatestToast();
    }

    private AlertDialog checkForDialog() throws Exception
    {
        activity.findViewById(R.id.btn_check_update).performClick();
        // Polls until any dialog exists, since the check answers off the click's own call.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
    }
}
