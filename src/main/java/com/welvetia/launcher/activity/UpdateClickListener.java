package com.welvetia.launcher.activity;

import android.view.View;
import android.widget.Toast;

import com.welvetia.launcher.tasks.UpdateManager;

class UpdateClickListener
    implements android.view.View.OnClickListener
{
    final AboutActivity activity;

    UpdateClickListener(AboutActivity aboutactivity)
    {
        super();
        activity = aboutactivity;
    }

    @Override
    public void onClick(View v)
    {
        // The toast is followed by the same UpdateManager.init that MainActivity calls at startup.
        Toast.makeText(activity.getApplicationContext(), "\u6B63\u5728\u68C0\u67E5\u66F4\u65B0......", Toast.LENGTH_SHORT).show();
        UpdateManager.init(activity);
    }
}
