/*
 * Positive-button handler of the read-aloud no-network dialog; it opens the system wireless
 * settings screen using the adapter's context, reached through the owning click listener.
 */
package com.welvetia.launcher.mysms;

import android.content.DialogInterface;
import android.content.Intent;

class SpeakWirelessSettingsListener implements DialogInterface.OnClickListener {
        final SpeakClickListener listener;
		SpeakWirelessSettingsListener(SpeakClickListener listener) {
			this.listener = listener;
		}
		public void onClick(DialogInterface dialog, int which) {
			listener.adapter.context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
		}
	}
