package com.welvetia.launcher.calllogs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.welvetia.launcher.mysms.ActivityLauncher;
import com.welvetia.launcher.mysms.MessageBoxList;
import com.welvetia.launcher.tasks.DialogUtils;

import java.util.HashMap;
import java.util.Map;

class SmsClickListener 
	implements OnClickListener {
	final StrangerCallInfoActivity activity;
	SmsClickListener(StrangerCallInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String number = activity.records.get(0).getNumber();
		if (number == null || number.length() == 0)
			DialogUtils.showMessage(activity.callPhoneButton.getContext(), "错误", "电话号码不能为空");
		else {
			ContentResolver cr = activity.getContentResolver();
			// Searches all messages whose address equals the number exactly.
			Cursor cursor = cr.query(Uri.parse("content://sms"), 
					null, "address=?", new String[] { number }, null);  
			int threadId = -2;
			boolean firstRow = true;
			// Only the first matching row is read, taking column 1 as the thread id; with no match
			// or no cursor threadId stays -2 and is still passed on as a string.
			while(cursor != null && cursor.moveToNext() && firstRow) {
				threadId = cursor.getInt(1);
				firstRow = false;
			}
			if (cursor != null)
				cursor.close();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("name", number);
            params.put("threadId", threadId + "");
            ActivityLauncher.start(activity, MessageBoxList.class, params);
		}
	}
}
