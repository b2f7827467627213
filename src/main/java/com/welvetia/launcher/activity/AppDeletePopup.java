/*
 * Builds the uninstall confirmation sheet raised by a long press in the app manager. The question
 * names the app, and the app travels in the yes button's tag to the activity's shared click
 * handler.
 */
package com.welvetia.launcher.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.model.AppInfo;

/**
 * Bottom popup asking to uninstall the app. Both buttons go to AppManagerActivity.onClick, which
 * reads the app from the yes button's tag.
 */
class AppDeletePopup extends PopupWindow
{

    AppDeletePopup(AppManagerActivity activity, AppInfo app)
    {
        super(activity);
        // The app's title is passed as the format argument of the uninstall question string.
        View contentView = activity.getLayoutInflater().inflate(R.layout.app_delete_popup, null);
        ((TextView)contentView.findViewById(R.id.appdelete_text)).setText(
            activity.getString(R.string.appmanager_uninstall_ask, app.getTitle()));
        View yesButton = contentView.findViewById(R.id.appdelete_yes);
        yesButton.setTag(app);
        yesButton.setOnClickListener(activity);
        contentView.findViewById(R.id.appdelete_cancel).setOnClickListener(activity);

        // Same window setup as the add popup: full width, height of its content, focusable,
        // sliding from the bottom over a dimmed background.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
