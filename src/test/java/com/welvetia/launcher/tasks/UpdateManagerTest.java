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
import android.os.Build;

import com.welvetia.launcher.R;
import com.welvetia.launcher.activity.AboutActivity;
import com.welvetia.launcher.host.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void updateNowDownloadsAndRefusesAFileThatIsNotThisApp() throws Exception {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity activity = controller.get();
        UpdateManager.init(activity);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String error = activity.getString(R.string.download_update_error);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.start_update)));
        assertTrue(UpdateManager.apkPath.endsWith(File.separator + ".welvetia-2.apk"));
        assertFalse(new File(UpdateManager.apkPath).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
        controller.pause().stop().destroy();
    }

    @Test
    public void usageReportArrivesWithTheDeviceDetails() throws Exception {
        DeviceInfo.init(RuntimeEnvironment.getApplication());
        final Object[] result = new Object[4];
        ApiUtils.reportStats(new ResponseCallback() {
            @Override
            public void onResult(String action, boolean success, String code, Object data) {
                result[0] = action;
                result[1] = success;
                result[2] = code;
                result[3] = data;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("tj", result[0]);
        assertEquals(true, result[1]);
        assertEquals("-1", result[2]);
        List<Map<String, String>> reports = StandInServer.reports();
        Map<String, String> report = reports.get(reports.size() - 1);
        assertEquals("tj", report.get("ac"));
        assertEquals("welvetia", report.get("channel_id"));
        assertEquals("1", report.get("channel_type"));
        assertEquals("com.welvetia.launcher", report.get("package_name"));
        assertEquals("1.0", report.get("version"));
        assertEquals("1", report.get("version_code"));
        assertEquals(Build.BRAND + " " + Build.MODEL, report.get("phone"));
        assertEquals(DeviceInfo.getInstance().getUniqueId(), report.get("ime"));
        assertEquals(DeviceInfo.getInstance().getOperator(), report.get("provider_name"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), report.get("sdk"));
    }
}
