package com.welvetia.launcher.mysms;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * Dialog-mode counterpart of MessageBoxRecognizerListener. It leaves the mic button alone because
 * dialog mode never changes its text or state.
 */
class DialogRecognizerListener implements RecognizerDialogListener {
		final MessageBoxList activity;

		DialogRecognizerListener(MessageBoxList activity) {
			this.activity = activity;
		}
	
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = SpeechResultParser.parseText(results.getResultString());
			activity.inputText.append(text);
			activity.inputText.setSelection(activity.inputText.length()); 
		}
		
		public void onError(SpeechError error) {
			
		}
	}
