/*
 * Builds the bottom sheet shown when an app manager row is tapped. The tapped app rides in the
 * action button's tag, so the activity's single click handler can tell which app to act on.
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
 * Bottom popup offering to add the app to the home pages, or to remove it when it is already
 * there. Both buttons go to AppManagerActivity.onClick, which reads the app from the tag.
 */
class AppAddPopup extends PopupWindow
{

    AppAddPopup(AppManagerActivity activity, AppInfo app)
    {
        super(activity);
        // Inflated without a parent, so the layout root's size attributes are not applied; the
        // window width and height set below size it instead.
        View contentView = activity.getLayoutInflater().inflate(R.layout.app_add_popup, null);
        TextView addButton = (TextView)contentView.findViewById(R.id.btn_pick_photo);
        addButton.setTag(app);
        // True, the default for a title never stored, means not yet added.
        addButton.setText(activity.addPrefs.getBoolean(app.getTitle(), true)
            ? R.string.appmanager_add : R.string.appmanager_remove);
        addButton.setOnClickListener(activity);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(activity);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch focus, and back closes it before the
        // activity sees the key.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
