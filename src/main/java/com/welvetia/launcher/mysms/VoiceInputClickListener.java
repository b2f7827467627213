/*
 * Voice input button. With a network connection, it opens the recognizer dialog, or toggles
 * recording directly when the "iat_show" setting is false. Without a connection, it asks whether
 * to open the wireless settings.
 */
package com.welvetia.launcher.mysms;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.cloud.speech.SpeechRecognizer;

class VoiceInputClickListener implements View.OnClickListener {
	final NewSMSActivity activity;

	VoiceInputClickListener(NewSMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (SmsMessageAdapter.isNetworkAvailable(activity)) {
			// 获取是否显示对话框
			if (activity.speechSettings.getBoolean("iat_show", true)) {
				// Reached when iat_show is true or was never stored, since the lookup defaults to
				// true.
				activity.showRecognizerDialog();
			} else {
				// The recognizer is created on first use and kept in the activity for later
				// clicks.
				if (activity.speechRecognizer == null) {
					activity.speechRecognizer = SpeechRecognizer.createRecognizer(activity);
				}

				// The same button toggles recording. Stopping disables it until
				// SpeechRecognizerListener receives the final result or an error.
				if (activity.speechRecognizer.isListening()) {
					activity.speechRecognizer.stopListening();
					Toast.makeText(activity, "停止录音", Toast.LENGTH_SHORT).show();

					((Button) activity.findViewById(android.R.id.button1))
							.setEnabled(false);
				} else {
					// The label "停止" stays until SpeechRecognizerListener sets it back to "开始".
					activity.startListening();

					((Button) activity.findViewById(android.R.id.button1))
							.setText("停止");
				}
			}
		} else {
			// Confirm opens the wireless settings; cancel only closes the dialog.
			new AlertDialog.Builder(activity)
					.setTitle("温馨提示")
					.setMessage(
							"你的手机当前没有网络连接，不能语音读写短信，是否现在去设置手机网络?")
					.setPositiveButton("确定", new OpenWirelessSettingsListener(this))
					.setNegativeButton("取消", new CancelDialogListener(this)).show();
		}
	}
}
