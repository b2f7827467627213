/*
 * Dials the open conversation's address directly with an ACTION_CALL intent when the call button
 * is tapped, showing a short toast if the call cannot be started.
 */
package com.welvetia.launcher.mysms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class CallButtonClickListener implements android.view.View.OnClickListener {
		final MessageBoxList activity;

		CallButtonClickListener(MessageBoxList activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.address));
				activity.startActivity(intent);
			} catch (Exception e) {
				// Catches any exception, including the SecurityException thrown when the call
				// permission is missing, so a failed dial never crashes the screen.
				Toast.makeText(activity, "拨号失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
