/*
 * Opens the call history for one call-log row. On click it queries every record with that row's
 * number and sorts them by date through CallLogComparator. It then reverses the order and passes
 * the list as the "list" extra to one of two info activities, started with request code 0.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CallItemDetailListener implements View.OnClickListener {
    private final int position ;
    final CallLogAdapter adapter;

    CallItemDetailListener(CallLogAdapter callLogAdapter, int position) {
        this.adapter = callLogAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        // The row is looked up again in the activity's callRecords at click time, using the
        // position captured when the row was bound.
        List<CallRecord> records = (ArrayList<CallRecord>) adapter.activity.queryCallRecords(adapter.activity.callRecords.get(position).getNumber());
        ArrayList<CallRecord> reverseList = new ArrayList<>();
        if (records == null) {
            records =  new ArrayList<CallRecord>();
        }
        // With no query results the clicked record alone is used, so the info screen always gets
        // at least one entry.
        if(records.size() == 0){
            records.add(this.adapter.activity.callRecords.get(position));
        }
        Collections.sort(records, new CallLogComparator(adapter.activity));

        // Copying from the end reverses the comparator's ascending date order, so the latest date
        // comes first.
        for (int i = records.size()-1; i >= 0 ; i--) {

            reverseList.add(records.get(i));
        }
        // Records with the placeholder name open StrangerCallInfoActivity; all others open
        // ContactCallInfoActivity.
        if("陌生号码".equals(adapter.activity.callRecords.get(position).getName())){
        		Intent intent = new Intent(this.adapter.activity, StrangerCallInfoActivity.class);
        		intent.putExtra("list", reverseList);
        		adapter.activity.startActivityForResult(intent, 0);
        }else {
            Intent intent = new Intent(this.adapter.activity, ContactCallInfoActivity.class);
            intent.putExtra("list", reverseList);
            adapter.activity.startActivityForResult(intent, 0);
        }
    }
}
