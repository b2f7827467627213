/*
 * Feeds speech recognition results into MessageBoxList's input box and keeps the mic button
 * (android.R.id.button1) in step with the recognizer. The beginning and end of speech, and every
 * volume change, are announced as short toasts.
 */
package com.welvetia.launcher.mysms;

import android.widget.Button;
import android.widget.Toast;

import com.iflytek.cloud.speech.RecognizerListener;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

/**
 * Recognizer callbacks for the no-dialog mode. Each partial result is appended to the input box.
 */
class MessageBoxRecognizerListener implements
			RecognizerListener {
		final MessageBoxList activity;

		MessageBoxRecognizerListener(MessageBoxList activity) {
			this.activity = activity;
		}

		@Override
		public void onBeginOfSpeech() {
			Toast.makeText(activity, "开始说话", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onEndOfSpeech() {
			Toast.makeText(activity, "结束说话", Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// SpeechResultParser turns the raw result string into plain text before it is
			// appended, so several partial results build one message.
			String text = SpeechResultParser.parseText(results.getResultString());
			activity.inputText.append(text);
			// Moves the cursor to the end so the next partial result lands after the text.
			activity.inputText.setSelection(activity.inputText.length()); 
			// Only the last result (or an error) resets the mic button to "开始" and re-enables it;
			// a stop tap disables it until then.
			if (isLast) {
				((Button) activity.findViewById(android.R.id.button1)).setText("开始");
				((Button) activity.findViewById(android.R.id.button1)).setEnabled(true);
			}
		}
		
		@Override
		public void onVolumeChanged(final int volume) {
			// A toast is made for each volume callback, so toasts follow one another while the
			// user speaks.
			Toast.makeText(activity, "当前正在说话，音量大小：" + volume, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onEvent(int eventType, int arg1, int arg2, String obj) {
		}
		
		/**
		 * Text already appended before the error stays in the input box.
		 */
		@Override
		public void onError(SpeechError error) {
			((Button) activity.findViewById(android.R.id.button1)).setText("开始");
			((Button) activity.findViewById(android.R.id.button1)).setEnabled(true);
		}
	}
