/*
 * Callbacks for recording without the dialog. Speech start, end and volume are shown as toasts,
 * and each result is appended to the content input. button1 is set back to "开始" and enabled on the
 * final result or on an error.
 */
package com.welvetia.launcher.mysms;

import android.widget.Button;
import android.widget.Toast;

import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {

	final NewSMSActivity activity;

	SpeechRecognizerListener(NewSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBeginOfSpeech() {
		Toast.makeText(activity, "开始说话", Toast.LENGTH_SHORT).show();
	}

	/**
	 * An error keeps any text already appended and only restores button1.
	 */
	@Override
	public void onError(SpeechError error) {
		((Button) activity.findViewById(android.R.id.button1)).setText("开始");
		((Button) activity.findViewById(android.R.id.button1))
				.setEnabled(true);
	}

	@Override
	public void onEndOfSpeech() {
		Toast.makeText(activity, "结束说话", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		// Partial results are appended as they arrive, so the text builds up over several calls.
		String text = SpeechResultParser.parseText(results.getResultString());

		activity.contentInput.append(text);
		activity.contentInput.setSelection(activity.contentInput.length());

		// Only the final result (or an error) resets button1, which VoiceInputClickListener
		// relabels and disables while recording.
		if (isLast) {
			((Button) activity.findViewById(android.R.id.button1)).setText("开始");
			((Button) activity.findViewById(android.R.id.button1))
					.setEnabled(true);
		}
	}

	@Override
	public void onVolumeChanged(int v) {
		// A toast is shown for every volume change reported during recording.
		Toast.makeText(activity, "当前正在说话，音量大小：" + v, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Other recognizer events are ignored.
	 */
	@Override
	public void onEvent(int eventType, int arg1, int arg2, String obj) {
	}
}
