/*
 * Exercises AppManagerActivity, which lists launchable apps and lets the user add one to a
 * home-screen slot, take it off again, or uninstall it. Three packages are registered with
 * HostSteps.installApp, and open() builds the activity and waits for its loaded flag. Add and
 * remove clicks lead to AppService starts, which deliver runs by hand. The results are then read
 * back from shared preferences: fragment11 holds the first slot's package, activity and add flag,
 * countshare holds the number of apps on the home pages, and isAdd holds a flag per title.
 */
package com.welvetia.launcher.activity;

import static com.welvetia.launcher.host.HostSteps.installApp;
import static com.welvetia.launcher.host.HostSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.broadcast.UnInstallReceiver;
import com.welvetia.launcher.model.AppInfo;
import com.welvetia.launcher.services.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppManagerActivityTest {

    private Application app;
    private ActivityController<AppManagerActivity> controller;
    private AppManagerActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both fields are static and survive between tests in one process, so they are cleared
        // here to force a fresh load and a fresh pager adapter.
        AppManagerActivity.installedApps = null;
        MainActivity.pagerAdapter = null;
        // The third argument marks a system app: only Clock has it, and the uninstall test expects
        // Clock to be refused.
        installApp("com.example.notes", "Notes", false);
        installApp("com.example.clock", "Clock", true);
        installApp("com.example.game", "Game", false);
    }

    /** Opens the screen as the system apps page does and waits for AppLoadThread. */
    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(AppManagerActivity.class,
                new Intent(app, AppManagerActivity.class)).setup();
        activity = controller.get();
        // loaded is set once the background load finishes; until then installedApps may not be
        // filled.
        waitFor(() -> activity.loaded);
    }

    private int position(String title) {
        // Linear search by title over the static list; it returns -1 when the title is absent,
        // which the removal test asserts.
        for (int i = 0; i < AppManagerActivity.installedApps.size(); i++)
            if (title.equals(AppManagerActivity.installedApps.get(i).getTitle()))
                return i;
        return -1;
    }

    /** Taps the row; returns the popup's add/remove button. */
    private TextView tap(String title) {
        ListView list = activity.findViewById(R.id.lv_app_manager);
        // The row view passed is null and only the position is used; the click opens addPopup,
        // whose button text tells whether it adds or removes.
        list.performItemClick(null, position(title), 0);
        return activity.addPopup.getContentView().findViewById(R.id.btn_pick_photo);
    }

    private View longPress(String title) {
        ListView list = activity.findViewById(R.id.lv_app_manager);
        // The long-click listener is called directly because there is no real row view to press;
        // it opens deletePopup, and its confirm button is returned.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(title), 0);
        return activity.deletePopup.getContentView().findViewById(R.id.appdelete_yes);
    }

    /** Delivers the broadcasts, then runs the AppService starts that AppChangeReceiver made. */
    private void deliver() {
        // Idling first lets broadcasts queued on the main looper reach their receivers and make
        // their service starts.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Robolectric only records service starts, so each one is run here: created, then given
        // one start command. The loop repeats until no start is left, including starts made while
        // running these.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(AppService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(AppService.class, started).create().startCommand(0, 1);
        }
    }

    private boolean registered(Class<?> type) {
        // Used only to ask which receivers would match a package removal; the package name in it
        // does not matter.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:x"));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(removed))
            if (type.isInstance(receiver))
                return true;
        return false;
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String state(String title) {
        // Builds a fresh row with no recycled view or parent, just to read the state label it
        // would show.
        View row = activity.appAdapter.getView(position(title), null, null);
        return ((TextView) row.findViewById(R.id.app_manager_state)).getText().toString();
    }

    @Test
    public void listsLaunchableAppsAndBackCloses() throws Exception {
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_app_manager_progress).getVisibility());
        ListView list = activity.findViewById(R.id.lv_app_manager);
        // At least three, since the list may also hold other launchable packages.
        assertTrue(list.getAdapter().getCount() >= 3);
        assertTrue(position("Notes") >= 0 && position("Clock") >= 0 && position("Game") >= 0);
        AppInfo notes = AppManagerActivity.installedApps.get(position("Notes"));
        assertEquals("com.example.notes", notes.getPackageName());
        assertEquals("未添加", state("Notes"));

        activity.findViewById(R.id.bt_allappback).performClick();
        // Back only finishes the activity; the receiver stays registered until destroy unregisters
        // it.
        assertTrue(activity.isFinishing());
        assertTrue(registered(AppRemoveReceiver.class));
        controller.destroy();
        assertFalse(registered(AppRemoveReceiver.class));
    }

    @Test
    public void addsToHomeSlotThenRemoves() throws Exception {
        open();
        TextView add = tap("Notes");
        assertEquals("添加到桌面", add.getText().toString());
        add.performClick();
        deliver();
        SharedPreferences slot = prefs("fragment11");
        assertEquals("com.example.notes", slot.getString("PackageName", null));
        assertEquals("com.example.notes.Main", slot.getString("MainActivity", null));
        // 0 is View.VISIBLE, meaning the slot shows the app; the default 4 is View.INVISIBLE, the
        // value the slot has when it is empty.
        assertEquals(0, slot.getInt("add", 4));
        // One app is now on the home pages, so the count goes from 0 to 1.
        assertEquals(1, prefs("countshare").getInt("countshare", 0));
        assertEquals("已在桌面", state("Notes"));
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

        TextView remove = tap("Notes");
        assertEquals("从桌面移除", remove.getText().toString());
        remove.performClick();
        deliver();
        // Taking the app off sets the slot back to 4 and the count back to 0.
        assertEquals(4, slot.getInt("add", 0));
        assertEquals(0, prefs("countshare").getInt("countshare", -1));
        assertEquals("未添加", state("Notes"));
    }

    @Test
    public void addingIsRefusedAtEighteenApps() throws Exception {
        // Starting one below 18 means the next add fills the last place.
        prefs("countshare").edit().putInt("countshare", 17).commit();
        open();
        // both sent before the service counts the first: the second finds all 18 slots full
        tap("Notes").performClick();
        tap("Clock").performClick();
        deliver();
        // The count stops at 18 rather than 19, so the Clock add was refused.
        assertEquals(18, prefs("countshare").getInt("countshare", 0));
        tap("Game").performClick();
        deliver();
        assertEquals("屏幕图标已超上限，请移除一些图标再添加！！!", ShadowToast.getTextOfLatestToast());
        // After the refusal, isAdd for Game stays true, the same value the removal test expects
        // once an app is off the home pages.
        assertTrue(prefs("isAdd").getBoolean("Game", true));
        assertEquals(18, prefs("countshare").getInt("countshare", 0));
        assertNull(prefs("fragment11").getString("PackageName", null));
    }

    @Test
    public void uninstallRefusesSystemAppAndAsksSystemForOthers() throws Exception {
        open();
        longPress("Clock").performClick();
        assertEquals("系统应用不能卸载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.deletePopup);

        longPress("Game").performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.game"), delete.getData());
    }

    @Test
    public void removedPackageLeavesListAndSlot() throws Exception {
        open();
        tap("Game").performClick();
        deliver();
        assertEquals("com.example.game", prefs("fragment11").getString("PackageName", null));

        shadowOf(app.getPackageManager()).deletePackage("com.example.game");
        // Cleared before the broadcast so that waitFor waits for the reload and not for the
        // earlier load.
        activity.loaded = false;
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.game"));
        // The manager's own receiver reloads its list first. Robolectric keeps only the actions of
        // a manifest receiver's filter (not its package scheme), so the system's delivery to
        // UnInstallReceiver is done here by hand.
        app.sendBroadcast(removed);
        waitFor(() -> activity.loaded);
        new UnInstallReceiver().onReceive(app, removed);
        // Runs the AppService starts that UnInstallReceiver made, which free Game's slot and lower
        // the count.
        deliver();
        assertEquals(-1, position("Game"));
        assertEquals(AppManagerActivity.installedApps.size(), activity.appAdapter.getCount());
        assertTrue(prefs("isAdd").getBoolean("Game", false));
        assertEquals(4, prefs("fragment11").getInt("add", 0));
        assertEquals(0, prefs("countshare").getInt("countshare", -1));
        // Other apps remain in the list after the reload.
        assertFalse(position("Notes") < 0);
    }

    @Test
    public void updatedAppKeepsItsSlot() throws Exception {
        open();
        tap("Game").performClick();
        deliver();
        // EXTRA_REPLACING marks an update rather than an uninstall, so the app is expected to keep
        // its slot, its label and a count of 1.
        new UnInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        deliver();
        assertFalse(position("Game") < 0);
        assertEquals("已在桌面", state("Game"));
        assertEquals(0, prefs("fragment11").getInt("add", 4));
        assertEquals(1, prefs("countshare").getInt("countshare", -1));
    }

    @Test
    public void removingAppInNoSlotLeavesSlotsAndCount() throws Exception {
        open();
        // A remove broadcast carrying an AppInfo that sits in no slot; the count must stay at 0
        // and not drop below it.
        Intent remove = new Intent("remove");
        AppInfo game = AppManagerActivity.installedApps.get(position("Game"));
        remove.putExtra("remove", game);
        app.sendBroadcast(remove);
        deliver();
        assertEquals(0, prefs("countshare").getInt("countshare", 0));
        tap("Notes").performClick();
        deliver();
        // The same broadcast sent again once Notes holds fragment11 must leave that slot and its
        // count alone.
        app.sendBroadcast(remove);
        deliver();
        assertEquals("com.example.notes", prefs("fragment11").getString("PackageName", null));
        assertEquals(0, prefs("fragment11").getInt("add", 4));
        assertEquals(1, prefs("countshare").getInt("countshare", -1));
    }

    @Test
    public void uninstallingAppTakenOffKeepsOtherAppOnHomePage() throws Exception {
        open();
        // Both adds go out before the service runs, and the asserts below expect Notes to hold
        // fragment11.
        tap("Notes").performClick();
        tap("Game").performClick();
        deliver();
        // Game is taken off again and then uninstalled; neither step may clear Notes' slot or
        // lower the count below 1.
        tap("Game").performClick();
        deliver();
        new UnInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:com.example.game")));
        deliver();
        assertEquals("com.example.notes", prefs("fragment11").getString("PackageName", null));
        assertEquals(0, prefs("fragment11").getInt("add", 4));
        assertEquals(1, prefs("countshare").getInt("countshare", -1));
    }
}
