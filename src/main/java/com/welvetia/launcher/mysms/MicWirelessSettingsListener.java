/*
 * Positive-button handler of the mic's no-network dialog; it opens the system wireless settings
 * screen through the owning listener's activity.
 */
package com.welvetia.launcher.mysms;

import android.content.DialogInterface;
import android.content.Intent;

class MicWirelessSettingsListener implements DialogInterface.OnClickListener {
		final MicButtonClickListener listener;

		MicWirelessSettingsListener(MicButtonClickListener listener) {
			this.listener = listener;
		}

		public void onClick(DialogInterface dialog, int which) {
			listener.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
		}
	}
