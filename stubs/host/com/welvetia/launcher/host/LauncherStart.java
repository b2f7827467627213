package com.welvetia.launcher.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvetia.launcher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;

/**
 * The host's part of a start, and no more: Android's host here is Robolectric. It plays the
 * phone (the stand-in providers filled from stubs/data/phone.txt, a few launchable apps, the
 * stand-in web server), launches MainActivity as the home screen, draws it to
 * target/launcher.png and prints the texts of the index page. Run by `mvn -q -Pstart test`;
 * the tests' own run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart
{
    @Test
    public void start() throws Exception
    {
        StandInProviders.install();
        fillPhone(new File(System.getProperty("stubs.dir"), "data/phone.txt"));
        HostSteps.installApp("com.android.calculator2", "计算器", false);
        HostSteps.installApp("com.example.radio", "收音机", false);
        HostSteps.installApp("com.example.news", "新闻", false);
        StandInServer.start();

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ActivityController<MainActivity> controller =
            Robolectric.buildActivity(MainActivity.class, home).setup();
        MainActivity activity = controller.get();
        // Services the app starts run only when this loop drains them, thirty times over about
        // three seconds; Android starts them by itself as soon as they are asked for.
        for(int i = 0; i < 30; i++)
        {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        OutputStream out = new FileOutputStream(png);
        try
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        finally
        {
            out.close();
        }
        System.out.println("Home screen drawn to " + png.getAbsolutePath());
        System.out.println("Index page texts:");
        View index = MainActivity.pages.get(1).getView();
        printTexts(index != null ? index : decor);
        StandInServer.stop();
    }

    /** Runs the services the app asked the system to start, as the system would. */
    private static void runStartedServices() throws Exception
    {
        for(Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication())
            .getNextStartedService()) != null; )
        {
            Class<? extends Service> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Each start builds a fresh service with start id 1 and never destroys it. Android
            // instead reuses a running service and raises the start id with each start.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Lines "contact|name|number...", "call|number|type|minutesAgo|new", "sms|address|type|read|minutesAgo|body". */
    private static void fillPhone(File data) throws Exception
    {
        BufferedReader reader = new BufferedReader(new FileReader(data));
        try
        {
            long now = System.currentTimeMillis();
            for(String line; (line = reader.readLine()) != null; )
            {
                String[] f = line.split("\\|");
                if(f[0].equals("contact"))
                {
                    String[] numbers = new String[f.length - 2];
                    System.arraycopy(f, 2, numbers, 0, numbers.length);
                    StandInProviders.addContact(f[1], numbers);
                }
                else if(f[0].equals("call"))
                    StandInProviders.addCall(f[1], Integer.parseInt(f[2]),
                        now - 60000L * Long.parseLong(f[3]), f[4].equals("1"));
                else if(f[0].equals("sms"))
                    StandInProviders.addSms(f[1], f[5], Integer.parseInt(f[2]), f[3].equals("1"),
                        now - 60000L * Long.parseLong(f[4]));
            }
        }
        finally
        {
            reader.close();
        }
    }

    private static void printTexts(View view)
    {
        if(view.getVisibility() != View.VISIBLE)
            return;
        if(view instanceof TextView)
        {
            CharSequence text = ((TextView)view).getText();
            if(text != null && text.toString().trim().length() > 0)
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
        }
        if(view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup)view;
            for(int i = 0; i < group.getChildCount(); i++)
                printTexts(group.getChildAt(i));
        }
    }
}
