/*
 * Opens the uninstall popup for a long-pressed app manager row and stores it in
 * activity.deletePopup, replacing any earlier one.
 */
package com.welvetia.launcher.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welvetia.launcher.model.AppInfo;

/**
 * A long press on a row opens the popup that asks to uninstall the app.
 */
class AppItemLongClickListener implements AdapterView.OnItemLongClickListener
{

    AppItemLongClickListener(AppManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter's items must be AppInfo objects, or this cast throws.
        AppInfo app = (AppInfo)parent.getItemAtPosition(position);
        activity.deletePopup = new AppDeletePopup(activity, app);
        activity.deletePopup.showAtLocation(activity.listView,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Consumes the long press so the tap popup does not open as well.
        return true;
    }

    final AppManagerActivity activity;
}
