/*
 * Preference listener for MainActivity that calls updatePages only when the changed key is
 * countshare; changes to other keys are ignored.
 */
package com.welvetia.launcher.activity;

import android.content.SharedPreferences;

/**
 * Follows the countshare preferences: each change of the app count resizes the pager.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{

    PreferenceChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedpreferences, String key)
    {
        if("countshare".equals(key))
            activity.updatePages();
    }

    final MainActivity activity;
}
