/*
 * Handles the call button on a contact's call-info screen by dialing the number of its first
 * record.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welvetia.launcher.tasks.DialogUtils;

class DialNumberListener implements View.OnClickListener {
    final ContactCallInfoActivity activity;

    DialNumberListener(ContactCallInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the first record's number is used, so the records list must not be empty.
        String number = activity.records.get(0).getNumber();
        // A null or empty number shows an error dialog instead of starting a call.
        if(number == null || number.length()==0){
            DialogUtils.showMessage(this.activity.callPhoneButton.getContext(), "错误", "电话号码不能为空");
        }else{
            Intent intent = new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" + number));
            activity.startActivity(intent);
        }

    }
}
