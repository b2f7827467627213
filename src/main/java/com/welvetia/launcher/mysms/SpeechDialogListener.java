/*
 * Receives results from the speech recognizer dialog. Each parsed piece of text is appended to the
 * message content, and the cursor is moved to the end.
 */
package com.welvetia.launcher.mysms;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class SpeechDialogListener implements RecognizerDialogListener {
	final NewSMSActivity activity;

	SpeechDialogListener(NewSMSActivity activity) {
		this.activity = activity;
	}

	public void onResult(RecognizerResult results, boolean isLast) {
		String text = SpeechResultParser.parseText(results.getResultString());

		activity.contentInput.append(text);
		// With the cursor at the end, later typing and results continue after the appended text.
		activity.contentInput.setSelection(activity.contentInput.length());
	}

	public void onError(SpeechError error) {// 语音识别有误时，调用该方法。

	}
}
