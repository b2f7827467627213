/*
 * On click, serializes the activity's selectedContacts to JSON with Gson and starts NewSMSActivity
 * with that JSON under the "list" key.
 */
package com.welvetia.launcher.mysms;

import android.view.View;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class OpenNewSmsClickListener implements View.OnClickListener {

    /**
     * The associated activity.
     */
    final SelectContactsToSendActivity activity;

    /**
     * Create a new listener.
     *
     * @param theActivity the activity
     */
    OpenNewSmsClickListener(final SelectContactsToSendActivity theActivity) {
        super();
        this.activity = theActivity;
    }

    @Override
    public void onClick(final View view) {
        Gson gson = new Gson();
        // Gson writes SmsContact fields by reflection, so fields that have only setters, such as
        // rawId and photoUri, still appear; by Gson's default, null fields are left out.
        String selectedStr = gson.toJson(activity.selectedContacts);
        Map<String, String> params = new HashMap<String, String>();
        params.put("list", selectedStr);
        ActivityLauncher.start(this.activity, NewSMSActivity.class, params);
    }

}
