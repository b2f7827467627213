/*
 * Routes the mode button by its current label: one label opens the contact book for a result under
 * request code 1, the other starts speech input.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.welvetia.launcher.mycontact.HomeContactActivity;
import com.welvetia.launcher.weather2.NetworkUtils;

class ModeSwitchClickListener 
implements OnClickListener {
	final CallActivity activity;
	ModeSwitchClickListener(CallActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onClick(View v) {
    	// Both branches compare the exact label text set elsewhere, such as by
    	// DialButtonClickListener; any other label does nothing.
    	if (activity.toggleButton.getText().toString().equals("通讯录")) {		
    		// 打开一个电话簿
            Intent intent = new Intent();  
            intent.setClass(activity, HomeContactActivity.class);  
            activity.startActivityForResult(intent, 1);
    	}
    	else if (activity.toggleButton.getText().toString().equals("语音")) {
    		// 开启语音识别框
    		activity.startSpeechRecognition();
    		// Recognition starts before this check; the dialog shows only when either check
    		// reports a network, and otherwise only a toast appears.
    		if (!NetworkUtils.isNetworkAvailable(activity) && !NetworkUtils.isWifiConnected(activity))
        		Toast.makeText(activity, "你当前没有网络..", Toast.LENGTH_LONG).show();
        	else activity.speechDialog.show();
    	}
    }
}
