/*
 * Adapts a list of AppInfo to app manager rows and reads each row's added state from the
 * activity's addPrefs, keyed by app title. It holds the list it was given rather than a copy, so
 * changes to that list show after notifyDataSetChanged.
 */
package com.welvetia.launcher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.model.AppInfo;

import java.util.List;

/**
 * One row per app: icon, title and whether it is on the home pages. The "isAdd" preferences hold
 * false for the title of an added app.
 */
class AppListAdapter extends BaseAdapter
{

    AppListAdapter(AppManagerActivity activity, List<AppInfo> apps)
    {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount()
    {
        return apps.size();
    }

    @Override
    public Object getItem(int position)
    {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are row positions, so an id does not stay with an app when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is; the icon, title and state are all overwritten below,
        // so nothing from the previous app remains.
        View row = convertView;
        if(row == null)
            row = activity.getLayoutInflater().inflate(R.layout.app_manager_item, parent, false);
        AppInfo app = apps.get(position);
        ((ImageView)row.findViewById(R.id.app_manager_icon)).setImageDrawable(app.getIcon());
        ((TextView)row.findViewById(R.id.app_manager_title)).setText(app.getTitle());
        // Keys are titles, so two apps with the same label share one added state; a missing key
        // reads as true, which means not added.
        boolean added = !activity.addPrefs.getBoolean(app.getTitle(), true);
        ((TextView)row.findViewById(R.id.app_manager_state)).setText(
            added ? R.string.appmanager_added : R.string.appmanager_not_added);
        return row;
    }

    private final AppManagerActivity activity;
    private final List<AppInfo> apps;
}
