/*
 * Opens the add/remove popup for a tapped app manager row and stores it in activity.addPopup,
 * replacing any earlier one.
 */
package com.welvetia.launcher.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.welvetia.launcher.model.AppInfo;

/**
 * A tap on a row opens the popup that adds the app to the home pages or removes it from them.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener
{

    AppItemClickListener(AppManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        AppInfo app = (AppInfo)parent.getItemAtPosition(position);
        activity.addPopup = new AppAddPopup(activity, app);
        // The list view serves only to reach its window; the gravity pins the popup to the bottom
        // centre with no offset.
        activity.addPopup.showAtLocation(activity.listView,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    final AppManagerActivity activity;
}
