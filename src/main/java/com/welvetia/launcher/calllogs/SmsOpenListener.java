/*
 * Opens the message thread for a contact's number from the call-info screen. It queries the SMS
 * content provider for messages whose address equals the number and takes a thread id from the
 * first match. It then starts MessageBoxList with the number and thread id as string parameters.
 */
package com.welvetia.launcher.calllogs;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.welvetia.launcher.mysms.ActivityLauncher;
import com.welvetia.launcher.mysms.MessageBoxList;
import com.welvetia.launcher.tasks.DialogUtils;

import java.util.HashMap;
import java.util.Map;

class SmsOpenListener implements View.OnClickListener {
    final ContactCallInfoActivity activity;

    SmsOpenListener(ContactCallInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int threadId;
        // The number comes from the first record, and an empty or null number shows an error
        // dialog instead.
        String number = activity.records.get(0).getNumber();
        if(number==null || number.length()==0){
            DialogUtils.showMessage(this.activity.callPhoneButton.getContext(), "错误", "电话号码不能为空");
        }else{
            // The null projection returns all columns, filtered by exact address match.
            Cursor smsCursor = activity.getContentResolver().query(
                    Uri.parse("content://sms"),
                    null,
                    "address=?",
                    new String[]{number}, null);
            // -2 remains the thread id when no message matches or there is no cursor, and it is
            // passed on unchanged.
            threadId = -2;
            int i = 1;
            // only the first matching message is read
            while (smsCursor != null && smsCursor.moveToNext()){
                if(i==1){
                    // Column index 1 of that full projection is taken as the thread id.
                    threadId = smsCursor.getInt(1);
                    break;
                }
            }
            // The cursor is closed before the next screen starts, whether or not a row was found.
            if (smsCursor != null)
                smsCursor.close();
            // The number is also passed as the "name" parameter, and the thread id is sent as
            // text, for example "-2".
            Map<String, String> params = new HashMap<>();
            params.put("name", number);
            params.put("threadId", threadId+"");
            ActivityLauncher.start(activity, MessageBoxList.class, params);
        }
    }
}
