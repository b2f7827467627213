/*
 * Shows the about screen: a version line from DeviceInfo, a weibo line whose text after the first
 * colon becomes a tappable URLSpan, and a button wired to UpdateClickListener. A ToastCallback is
 * added to UpdateManager in onCreate and the same instance is removed in onDestroy, so each
 * message UpdateManager sends while the screen exists shows as a toast. The two calls must stay
 * paired, or the listener keeps this activity reachable.
 */
package com.welvetia.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.tasks.DeviceInfo;
import com.welvetia.launcher.tasks.MessageListener;
import com.welvetia.launcher.tasks.UpdateManager;

public class AboutActivity extends Activity
{
    private TextView appVersionView;
    private TextView updateButton;
    private TextView weiboView;
    private MessageListener toastCallback;

    public AboutActivity()
    {
        appVersionView = null;
        updateButton = null;
        weiboView = null;
        toastCallback = null;
    }

    public static void start(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // DeviceInfo is initialized first because getInstance() is read below for the version name
        // and code.
        DeviceInfo.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        appVersionView = (TextView)findViewById(R.id.app_version);
        updateButton = (TextView)findViewById(R.id.btn_check_update);
        weiboView = (TextView)findViewById(R.id.app_weibo);
        updateButton.setOnClickListener(new UpdateClickListener(this));
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        appVersionView.setText(getString(R.string.app_version, new Object[] {
            deviceInfo.getVersionName(), Integer.valueOf(deviceInfo.getVersionCode())
        }));
        String weibo = getString(R.string.app_weibo);
        // The full-width colon is tried first, then the ASCII one; with neither, the whole string
        // is shown as plain text with no link.
        int index = weibo.indexOf("\uFF1A");
        if(index < 0)
            index = weibo.indexOf(':');
        if(index < 0)
        {
            weiboView.setText(weibo);
        } else
        {
            // Skips past the colon. For "Weibo: abc" the colon at index 5 gives 6, so the span
            // covers indexes 6 to 10 while the URL is the trimmed "abc".
            index++;
            SpannableString clickStr = new SpannableString(weibo);
            String link = weibo.substring(index).trim();
            clickStr.setSpan(new URLSpan(link), index, weibo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            weiboView.setText(clickStr);
            // LinkMovementMethod is what makes the URLSpan react to taps.
            weiboView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        toastCallback = new ToastCallback(this);
        UpdateManager.addListener(toastCallback);
    }

    @Override
    protected void onDestroy()
    {
        UpdateManager.removeListener(toastCallback);
        super.onDestroy();
    }
}
