/*
 * Drives MainActivity, the launcher's home screen. Its static guidePager shows a fixed set of
 * pages with the tile index at position 1, and app pages are added after them. setUp installs
 * StandInProviders for SMS, call log and contacts, and marks the usage report as sent, so only the
 * report test sends one. start() builds the activity through resume and idles the main looper;
 * click also idles after each click, and nextStarted turns the next recorded start into its class.
 * The tests then feed providers, shared preferences, files or broadcasts and check the tiles,
 * badges, page count and started intents.
 */
package com.welvetia.launcher.activity;

import static com.welvetia.launcher.host.HostSteps.installApp;
import static com.welvetia.launcher.host.HostSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.ContentObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.SpannedString;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.application.LauncherApplication;
import com.welvetia.launcher.broadcast.CallLogObserver;
import com.welvetia.launcher.calllogs.CallActivity;
import com.welvetia.launcher.calllogs.CallRecord;
import com.welvetia.launcher.host.StandInProviders;
import com.welvetia.launcher.host.StandInServer;
import com.welvetia.launcher.mycontact.ContactDetailActivity;
import com.welvetia.launcher.mycontact.HomeContactActivity;
import com.welvetia.launcher.mycontact.SelectPeopleActivity;
import com.welvetia.launcher.mysms.ConversationActivity;
import com.welvetia.launcher.mysms.SmsObserver;
import com.welvetia.launcher.services.FlashlightService;
import com.welvetia.launcher.tasks.DeviceInfo;
import com.welvetia.launcher.weather.WeatherActivity;
import com.welvetia.launcher.weather2.FileUtils;
import com.welvetia.launcher.weather2.LunarCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
// Real bitmap decoding: the emergency page decodes a missing contact photo as null, as a phone does.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest
{
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        StandInProviders.install();
        // Set to true before each test so that start() sends no usage report; only the report test
        // sets it to false.
        MainActivity.statsReported = true;
    }

    private MainActivity start()
    {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs what the activity posted to the main looper during setup, so tests see the views
        // after that work has run.
        idle();
        return activity;
    }

    private static void idle()
    {
        // Runs every task now due on the paused main looper; work from other threads runs only
        // once it has been posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id)
    {
        return ((TextView)activity.findViewById(id)).getText().toString();
    }

    private View click(int id)
    {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
        return view;
    }

    private Class<?> nextStarted()
    {
        // Fails the test when nothing was started; each call takes the next recorded start off the
        // queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        try
        {
            return Class.forName(intent.getComponent().getClassName());
        }
        catch(ClassNotFoundException e)
        {
            // Turns the checked exception into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void startsOnIndexAndBackHomeAndAboutReturn()
    {
        start();
        // There are three pages when no apps are on the home pages, and the index page sits at
        // position 1.
        assertEquals(3, MainActivity.pages.size());
        assertEquals(1, MainActivity.guidePager.getCurrentItem());
        MainActivity.guidePager.setCurrentItem(0);
        // Back pressed on another page returns to the index page instead of finishing the
        // activity.
        activity.onBackPressed();
        assertEquals(1, MainActivity.guidePager.getCurrentItem());
        assertFalse(activity.isFinishing());
        MainActivity.guidePager.setCurrentItem(2);
        // A HOME intent delivered to the running activity also returns to the index page.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertEquals(1, MainActivity.guidePager.getCurrentItem());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_about));
        assertEquals(AboutActivity.class, nextStarted());
    }

    @Test
    public void indexTilesOpenTheirScreensAndTorchToggles()
    {
        start();
        click(R.id.phoneView);
        assertEquals(CallActivity.class, nextStarted());
        click(R.id.smsView);
        assertEquals(ConversationActivity.class, nextStarted());
        click(R.id.contactsView);
        assertEquals(HomeContactActivity.class, nextStarted());
        // Cleared so that the next recorded service start belongs to this click.
        shadowOf(app).clearStartedServices();
        click(R.id.torchView);
        assertEquals(FlashlightService.class.getName(),
            shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(app).clearStartedServices();
        // A second click on the torch stops the service the first click started.
        click(R.id.torchView);
        assertEquals(FlashlightService.class.getName(),
            shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void badgesCountUnreadMissedCallsAndMessages() throws Exception
    {
        long now = System.currentTimeMillis();
        // Only the messages made with 1 and false count toward the badge, which are a and b; c is
        // made with true and d with 2, so the expected badge is 2.
        StandInProviders.addSms("10086", "a", 1, false, now);
        StandInProviders.addSms("10086", "b", 1, false, now);
        StandInProviders.addSms("10086", "c", 1, true, now);
        StandInProviders.addSms("10086", "d", 2, false, now);
        // The missed call made with false and the incoming call do not count, so the phone badge
        // is expected to stay hidden at first.
        StandInProviders.addCall("10086", CallLog.Calls.MISSED_TYPE, now, false);
        StandInProviders.addCall("10086", CallLog.Calls.INCOMING_TYPE, now, true);
        start();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.phone_unread_fram).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sms_unread_fram).getVisibility());
        assertEquals("2", text(R.id.sms_unread));
        // Two more missed calls made with true; once idle runs the activity's observer callbacks,
        // the badge shows 2.
        StandInProviders.addCall("10010", CallLog.Calls.MISSED_TYPE, now, true);
        StandInProviders.addCall("10000", CallLog.Calls.MISSED_TYPE, now, true);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone_unread_fram).getVisibility());
        assertEquals("2", text(R.id.phone_unread));

        // the call log marks them seen; a call missed after it was left shows until it opens again
        ActivityController<CallActivity> log = openCallLog();
        waitFor(() -> activity.findViewById(R.id.phone_unread_fram).getVisibility() == View.INVISIBLE);
        // The call log is left and destroyed, so the next missed call comes in after it was
        // closed.
        log.get().onBackPressed();
        log.pause().stop().destroy();
        // now + 1 makes this the newest call, and a contact is added for its number so the log can
        // show a name for it.
        StandInProviders.addCall("10001", CallLog.Calls.MISSED_TYPE, now + 1, true);
        StandInProviders.addContact("王五", "10001");
        // Gives work running off the main thread time to post its result before idle runs it.
        Thread.sleep(300);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phone_unread_fram).getVisibility());
        assertEquals("1", text(R.id.phone_unread));
        // Reopening the log marks this call as seen too; the list is expected to have four rows,
        // with the newest first.
        ListView list = (ListView)openCallLog().get().findViewById(R.id.recordlist);
        waitFor(() -> list.getAdapter().getCount() == 4
            && activity.findViewById(R.id.phone_unread_fram).getVisibility() == View.INVISIBLE);
        assertEquals("王五", ((CallRecord)list.getAdapter().getItem(0)).getName());
    }

    private ActivityController<CallActivity> openCallLog()
    {
        click(R.id.phoneView);
        // Builds the log from the intent the phone tile recorded, so it starts just as the tile
        // would start it.
        return Robolectric.buildActivity(CallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void usageReportSentWhenTheNetworkComesBack() throws Exception
    {
        // Started so that the report has somewhere to be posted.
        StandInServer.start();
        MainActivity.statsReported = false;
        ConnectivityManager cm = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at start, no report can go out yet.
        shadowOf(cm).setActiveNetworkInfo(null);
        // StandInServer may already hold reports from earlier tests; the first new report lands at
        // this index.
        final int before = StandInServer.reports().size();
        start();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast, with a connected Wi-Fi network now active, is what triggers
        // the report.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> StandInServer.reports().size() > before);
        Map<String, String> report = StandInServer.reports().get(before);
        assertEquals("tj", report.get("ac"));
        assertEquals("welvetia", report.get("channel_id"));
        assertEquals("1", report.get("channel_type"));
        assertEquals("com.welvetia.launcher", report.get("package_name"));
        assertEquals("1.0", report.get("version"));
        assertEquals("1", report.get("version_code"));
        // These values are expected to come from the device build, DeviceInfo and the installed
        // package.
        assertEquals(Build.BRAND + " " + Build.MODEL, report.get("phone"));
        assertEquals(DeviceInfo.getInstance().getUniqueId(), report.get("ime"));
        assertEquals(DeviceInfo.getInstance().getOperator(), report.get("provider_name"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), report.get("sdk"));
    }

    @Test
    public void weatherTileShowsSavedLineAndOpensWeather() throws Exception
    {
        // One comma-separated line: the tile shows the first field as the city and the third field
        // followed by a degree sign.
        FileUtils.writeFile(app, "data.txt", "北京,晴,25,32,sunny_bg");
        start();
        assertEquals("北京", text(R.id.weather_city));
        assertEquals("25℃", text(R.id.weather_wendu));
        FileUtils.writeFile(app, "data.txt", "上海,小雨,18,11,rain_bg");
        // The file is rewritten and weather.changed is sent so the tile reloads; the second field
        // selects the icon and the fifth names the background drawable.
        app.sendBroadcast(new Intent("weather.changed"));
        idle();
        assertEquals("上海", text(R.id.weather_city));
        assertEquals(R.drawable.weather_shower, shadowOf(((ImageView)activity.findViewById(R.id.weather_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.rain_bg, shadowOf(activity.findViewById(R.id.weather_bg).getBackground()).getCreatedFromResId());
        click(R.id.weatherView);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        // The city shown on the tile is passed on to the weather screen.
        assertEquals("上海", intent.getStringExtra("city"));
    }

    @Test
    public void calendarShowsLunarDayAndRedrawsAtMidnight() throws Exception
    {
        start();
        // The calendar tile shows LunarCalendar's text for today.
        assertEquals(new LunarCalendar(Calendar.getInstance()).toString(), text(R.id.calendar_text));
        ((TextView)activity.findViewById(R.id.calendar_text)).setText("");
        // Runs the daily task directly instead of waiting for its timer; the task writes today's
        // date as year/month/day to nowdate.txt.
        activity.dailyTask.run();
        idle();
        assertEquals(String.format("%1$tY/%1$tm/%1$td", Calendar.getInstance()),
            FileUtils.readFile(app, "nowdate.txt"));
        // What the system's file watch reports after that write.
        activity.fileObserver.onEvent(FileObserver.CLOSE_WRITE, "nowdate.txt");
        idle();
        // The lunar text comes back only after the file event has been handled.
        assertEquals(new LunarCalendar(Calendar.getInstance()).toString(), text(R.id.calendar_text));
    }

    @Test
    public void emergencySlotFilledThroughPickerThenRemoved() throws Exception
    {
        // addContact returns the id that is later stored for the slot.
        final long id = StandInProviders.addContact("张三", "13800000000");
        start();
        // A slot answers clicks once its contact query is back.
        waitFor(() -> click(R.id.phone1View) != null && shadowOf(app).peekNextStartedActivity() != null);
        Intent pick = shadowOf(app).getNextStartedActivity();
        // Counts the observers on the contacts provider before the picker opens, to compare with
        // the count after it loads.
        int watching = shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.AUTHORITY_URI).size();
        assertEquals(SelectPeopleActivity.class.getName(), pick.getComponent().getClassName());
        // The people extra is the slot index, 0 for the first emergency slot.
        assertEquals(0, pick.getIntExtra("people", -1));
        final SelectPeopleActivity picker = Robolectric.buildActivity(SelectPeopleActivity.class, pick).setup().get();
        final ListView list = (ListView)picker.findViewById(R.id.selectelist);
        // Waits until the background query has filled the picker with the one contact.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The picker's cursor is closed: it leaves no cursor watching the contacts provider.
        assertEquals(watching, shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.AUTHORITY_URI).size());
        list.performItemClick(null, 0, 0);
        SharedPreferences people = app.getSharedPreferences("people", Context.MODE_PRIVATE);
        // Picking stores the contact id under people0; -100 is the test's default for a missing
        // value.
        assertEquals(id, people.getLong("people0", -100));
        assertTrue(picker.isFinishing());

        // Pausing and resuming makes the slot read its contact again.
        controller.pause().stop().restart().start().resume();
        final TextView name = (TextView)activity.findViewById(R.id.phone1View).findViewById(R.id.phone_text);
        waitFor(() -> "张三".equals(name.getText().toString()));
        click(R.id.phone1View);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), edit.getComponent().getClassName());
        // A filled slot opens the contact's details instead of the picker.
        assertTrue(edit.getStringExtra("data").contains("张三"));

        // A long click shows the slot's remove button.
        activity.findViewById(R.id.phone1View).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.people_remove1).getVisibility());
        click(R.id.people_remove1);
        // Removal writes -100 back to people0, and the slot shows its default label again.
        assertEquals(-100, people.getLong("people0", 0));
        assertEquals("紧急联系人", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.people_remove1).getVisibility());
    }

    @Test
    public void emergencyPhotoCornersAreSmallRounds() throws Exception
    {
        // A 96 by 96 red PNG is stored as the photo data row for this contact, and the contact is
        // placed in the first slot before start.
        long id = StandInProviders.addContact("张三", "13800000000");
        Bitmap square = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues photo = new ContentValues();
        photo.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        photo.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo);
        app.getSharedPreferences("people", Context.MODE_PRIVATE).edit().putLong("people0", id).commit();
        start();
        final TextView name = (TextView)activity.findViewById(R.id.phone1View).findViewById(R.id.phone_text);
        waitFor(() -> "张三".equals(name.getText().toString()));
        View icon = activity.findViewById(R.id.phone1View).findViewById(R.id.phone_icon);
        // Draws the icon at its laid-out size; NATIVE graphics mode makes these real pixels.
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        // A 6dp corner radius leaves the square photo standing a tenth of the way in from the corner.
        assertEquals(Color.RED, drawn.getPixel(icon.getWidth() / 10, icon.getHeight() / 10));
    }

    @Test
    public void emergencySlotOfDeletedContactLooksEmpty() throws Exception
    {
        long id = StandInProviders.addContact("张三", "13800000000");
        app.getSharedPreferences("people", Context.MODE_PRIVATE).edit().putLong("people0", id).commit();
        start();
        View slot = activity.findViewById(R.id.phone1View);
        final TextView name = (TextView)slot.findViewById(R.id.phone_text);
        waitFor(() -> "张三".equals(name.getText().toString()));
        ImageView image = (ImageView)slot.findViewById(R.id.phone_image);
        // Samples a pixel from the middle of the contact photo, to compare with the image after
        // the contact is gone.
        int photo = ((BitmapDrawable)image.getDrawable()).getBitmap().getPixel(48, 48);
        click(R.id.contactsView);
        HomeContactActivity contacts = Robolectric.buildActivity(HomeContactActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = (ListView)contacts.findViewById(R.id.acbuwa_list);
        // Deletes the contact through the contacts screen: a long click on the first row, then the
        // popup's confirm button.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.peopledelete_yes).performClick();

        // Restarting makes the slot look up the deleted contact, which it now shows as empty.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> "紧急联系人".equals(name.getText().toString()));
        assertEquals(R.drawable.addpeople, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The image must change in its pixels, not only in its resource id.
        assertNotEquals(photo, ((BitmapDrawable)image.getDrawable()).getBitmap().getPixel(48, 48));
        Drawable look = slot.findViewById(R.id.phone_bg).getBackground().getCurrent();
        // Pressing the slot must switch the background's current drawable, so the pressed look
        // still works on an empty slot.
        slot.setPressed(true);
        assertNotSame(look, slot.findViewById(R.id.phone_bg).getBackground().getCurrent());
    }

    @Test
    public void calculatorFoundAmongLaunchableApps() throws Exception
    {
        // The only installed app with this title; the tile searches the launchable apps once they
        // are loaded.
        installApp("com.example.calc", "计算器", false);
        start();
        // The tile needs LauncherApplication's app list, which is filled after start, so the test
        // waits for it.
        waitFor(() -> ((LauncherApplication)app).getApps() != null);
        click(R.id.jisuanqiView);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.calc", "com.example.calc.Main"), intent.getComponent());
    }

    @Test
    public void calculatorMissingAndUnstartableCameraShowToasts() throws Exception
    {
        installApp("com.example.news", "新闻", false);
        start();
        waitFor(() -> ((LauncherApplication)app).getApps() != null);
        click(R.id.jisuanqiView);
        assertEquals("您的手机没有可执行的计算器程序", ShadowToast.getTextOfLatestToast());
        // With checkActivities set to true, Robolectric throws ActivityNotFoundException for a
        // start nothing can handle, so the camera start fails and shows a toast.
        shadowOf(app).checkActivities(true);
        click(R.id.cameraView);
        assertEquals("相机打开失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appPagesFollowCountshareAndSlotLaunchesItsApp()
    {
        SharedPreferences slot = app.getSharedPreferences("fragment11", Context.MODE_PRIVATE);
        // fragment11 gets add set to View.VISIBLE, so the first app page shows the app stored in
        // that file.
        slot.edit().putString("PackageName", "com.example.news").putString("MainActivity", "com.example.news.Main")
            .putString("AppName", "新闻").putInt("add", View.VISIBLE).commit();
        start();
        SharedPreferences count = app.getSharedPreferences("countshare", Context.MODE_PRIVATE);
        // The page count follows countshare: three fixed pages plus countshare divided by six and
        // rounded up, so 1 gives 4, 7 gives 5, 13 gives 6 and 6 gives 4.
        count.edit().putInt("countshare", 1).commit();
        idle();
        assertEquals(4, MainActivity.guidePager.getAdapter().getCount());
        count.edit().putInt("countshare", 7).commit();
        idle();
        assertEquals(5, MainActivity.guidePager.getAdapter().getCount());
        count.edit().putInt("countshare", 13).commit();
        idle();
        assertEquals(6, MainActivity.guidePager.getAdapter().getCount());
        count.edit().putInt("countshare", 6).commit();
        idle();
        assertEquals(4, MainActivity.guidePager.getAdapter().getCount());

        // Page 3 is the first app page, and it shows tile threebt11 from fragment11.
        MainActivity.guidePager.setCurrentItem(3);
        idle();
        View tile = activity.findViewById(R.id.threebt11);
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals("新闻", ((TextView)tile.findViewById(R.id.threeapp_text)).getText().toString());
        Drawable look = tile.findViewById(R.id.threeapp_bg).getBackground().getCurrent();
        tile.setPressed(true);
        // The pressed state swaps the tile's current background drawable.
        assertNotSame(look, tile.findViewById(R.id.threeapp_bg).getBackground().getCurrent());
        tile.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.news", "com.example.news.Main"), intent.getComponent());
        // The app is started in a task of its own.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // At 0 no app pages are left, and the current page falls back to 2, the last page
        // remaining.
        count.edit().putInt("countshare", 0).commit();
        idle();
        assertEquals(3, MainActivity.guidePager.getAdapter().getCount());
        assertEquals(2, MainActivity.guidePager.getCurrentItem());
    }

    @Test
    public void appPagesLoadPastAnUninstalledAppAndItsTileStartsNothing()
    {
        // Each of the three app pages gets an uninstalled package in slot 1 and an installed one
        // in slot 2.
        for(String page : new String[] {"1", "2", "3"})
        {
            app.getSharedPreferences("fragment" + page + "1", Context.MODE_PRIVATE).edit()
                .putString("PackageName", "com.example.gone").putString("MainActivity", "com.example.gone.Main")
                .putString("AppName", "旧").putInt("add", View.VISIBLE).commit();
            String news = "com.example.news" + page;
            installApp(news, "新闻", false);
            // Gives the installed package's application info a label.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(news).applicationInfo.nonLocalizedLabel =
                new SpannedString("新闻");
            app.getSharedPreferences("fragment" + page + "2", Context.MODE_PRIVATE).edit()
                .putString("PackageName", news).putString("MainActivity", news + ".Main")
                .putString("AppName", "新闻").putInt("add", View.VISIBLE).commit();
        }
        // A count of 13 gives three app pages.
        app.getSharedPreferences("countshare", Context.MODE_PRIVATE).edit().putInt("countshare", 13).commit();
        start();
        // Any start of the uninstalled package would now throw instead of being recorded.
        shadowOf(app).checkActivities(true);
        // Visits pages 3 to 5 so that each app page is built and loads its slots.
        for(int page = 3; page < 6; page++)
        {
            MainActivity.guidePager.setCurrentItem(page);
            idle();
        }
        // These are the second-slot tiles of the three pages, filled from fragment12, fragment22
        // and fragment32; each one has an image, so loading went on past the missing app in slot
        // 1.
        for(int id : new int[] {R.id.threebt21, R.id.threebt22, R.id.threebt23})
            assertNotNull(activity.findViewById(id).findViewById(R.id.threeapp_image).getBackground());
        // The first-slot tiles point at the uninstalled package, and clicking them must start
        // nothing.
        for(int id : new int[] {R.id.threebt11, R.id.threebt12, R.id.threebt13})
            click(id);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void destroyReleasesObserversAndTimers()
    {
        start();
        controller.pause().stop().destroy();
        // After destroy, the activity's call-log and SMS observers must no longer be registered.
        for(ContentObserver observer : shadowOf(app.getContentResolver()).getContentObservers(CallLog.Calls.CONTENT_URI))
            assertFalse(observer instanceof CallLogObserver);
        for(ContentObserver observer : shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms/")))
            assertFalse(observer instanceof SmsObserver);
        // Timer.schedule throws IllegalStateException once its timer is cancelled, so these two
        // calls show that destroy cancelled both timers.
        assertThrows(IllegalStateException.class, () -> activity.timer.schedule(new TimerTask() {
            @Override
            public void run()
            {
            }
        }, 1L));
        assertThrows(IllegalStateException.class, () -> activity.dailyTimer.schedule(new TimerTask() {
            @Override
            public void run()
            {
            }
        }, 1L));
    }
}
