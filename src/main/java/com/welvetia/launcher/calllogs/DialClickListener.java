/*
 * Calls the number of the first stranger call record, or shows an error dialog when that number is
 * null or empty.
 */
package com.welvetia.launcher.calllogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvetia.launcher.tasks.DialogUtils;

class DialClickListener 
	implements OnClickListener {
	final StrangerCallInfoActivity activity;
	DialClickListener(StrangerCallInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only index 0 is read, so records must hold at least one entry.
		String number = activity.records.get(0).getNumber();
		if (number == null || number.length() == 0)
			DialogUtils.showMessage(activity.callPhoneButton.getContext(), "错误", "电话号码不能为空");
		else {
			Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
			activity.startActivity(callIntent);
		}
	}
}
