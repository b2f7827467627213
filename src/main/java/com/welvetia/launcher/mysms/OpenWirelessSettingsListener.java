/*
 * Positive-button listener for the no-network dialog. It opens the system wireless settings screen
 * using the owning click listener's activity.
 */
package com.welvetia.launcher.mysms;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {

	final VoiceInputClickListener owner;

	OpenWirelessSettingsListener(VoiceInputClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(
				Settings.ACTION_WIRELESS_SETTINGS));
	}
}
