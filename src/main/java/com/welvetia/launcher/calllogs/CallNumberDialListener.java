/*
 * Click handler for a row's call icon that dials the record's number straight away.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallNumberDialListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final int position ;

    CallNumberDialListener(CallLogAdapter callLogAdapter, int position) {
        this.adapter = callLogAdapter;
        this.position = position;

    }
    @Override
    public void onClick(View view) {
        // The position was captured at bind time; the record is read from the activity's current
        // list when clicked.
        String number = ((CallRecord)this.adapter.activity.callRecords.get(position)).getNumber();
        // ACTION_CALL places the call directly rather than opening the dialer, so the app needs
        // call permission.
        Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" + number));
        adapter.activity.startActivity(intent);
    }
}
