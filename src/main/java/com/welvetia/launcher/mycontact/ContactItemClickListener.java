package com.welvetia.launcher.mycontact;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final HomeContactActivity activity;

    ContactItemClickListener(HomeContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the contact id is copied into the bean given to Gson. The returned string travels in
        // the "data" extra.
        ContactBean bean = new ContactBean();
        bean.setContactId((((ContactBean) HomeContactActivity.adapter
                .getItem(position))).getContactId());

        String json = new Gson().toJson(bean);

        Map<String, String> option = new HashMap<String, String>();
        option.put("data", json);
        IntentLauncher.start(activity, ContactDetailActivity.class, option);
    }
}
