/*
 * Drives the update flow from the about screen against the StandInServer. The test checks that a
 * downloaded file which is not this app is refused: the file is not kept, no install screen is
 * started and no notification is left behind.
 */
package com.welvetia.launcher.tasks;

import static com.welvetia.launcher.host.HostSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.welvetia.launcher.R;
import com.welvetia.launcher.activity.AboutActivity;
import com.welvetia.launcher.host.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Before
    public void setUp() {
        // Started before the activity, so the version check and download that init sets off have a
        // server to reach.
        StandInServer.start();
    }

    @Test
    public void updateNowDownloadsAndRefusesAFileThatIsNotThisApp() throws Exception {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        UpdateManager.init(activity);
        // The dialog appears only after the update check answers off the main thread, so the main
        // looper is run until it exists; its positive button starts the download.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String error = activity.getString(R.string.download_update_error);
        // The error toast ends the refused download, so waiting for it means the flow is over
        // before the file, activity and notification checks below.
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.start_update)));
        assertTrue(UpdateManager.apkPath.endsWith(File.separator + ".welvetia-2.apk"));
        // The refused download is deleted, not just left unused at apkPath.
        assertFalse(new File(UpdateManager.apkPath).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero means neither a progress nor a result notification remains after the refusal.
        assertEquals(0, shadowOf(nm).size());
        controller.pause().stop().destroy();
    }
}
