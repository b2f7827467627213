/*
 * Speech-library callback for the conversation screen. It ignores data and events and only shows a
 * short toast when completion reports an error.
 */
package com.welvetia.launcher.mysms;

import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

class SpeechErrorListener implements SpeechListener {

	/**
	 * Main activity.
	 */
	final ConversationActivity activity;

	/**
	 * Create a new listener.
	 * 
	 * @param theActivity
	 *            the main activity
	 */
	SpeechErrorListener(final ConversationActivity theActivity) {
		super();
		this.activity = theActivity;
	}

	@Override
	public void onData(final byte[] data) {

	}

	@Override
	public void onCompleted(final SpeechError error) {
		// A null error means completion succeeded, so nothing is shown.
		if (error != null) {
			Toast.makeText(activity, "\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onEvent(final int eventType, final Bundle params) {

	}

}
