/*
 * Handles the mic button for voice input. With a network, it shows the recognizer dialog. If the
 * iat_show preference is false, it instead toggles inline listening on the activity's lazily
 * created recognizer and relabels or disables the button. Without a network, it offers to open the
 * wireless settings.
 */
package com.welvetia.launcher.mysms;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.cloud.speech.SpeechRecognizer;

class MicButtonClickListener implements View.OnClickListener {
		final MessageBoxList activity;

		MicButtonClickListener(MessageBoxList activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v){
			if (SmsMessageAdapter.isNetworkAvailable(activity)) {
				// The preference defaults to true, so dialog mode applies unless it has been
				// explicitly turned off.
				if (activity.preferences.getBoolean("iat_show", true)){
					activity.showRecognizerDialog();
				}else {
					// The recognizer is created on the first inline use and kept on the activity
					// for later taps.
					if (activity.recognizer == null) {
						activity.recognizer = SpeechRecognizer.createRecognizer(activity);
					}
					
					if (activity.recognizer.isListening()) {
						// The button stays disabled until MessageBoxRecognizerListener receives the
						// last result or an error.
						activity.recognizer.stopListening();
						Toast.makeText(activity, "停止录音", Toast.LENGTH_SHORT).show();	
						((Button) activity.findViewById(android.R.id.button1)).setEnabled(false);
					} else {  
						activity.startListening();
						((Button) activity.findViewById(android.R.id.button1)).setText("停止");	
					}
				}
			} else {
				// The positive button opens wireless settings; the negative button only closes the
				// dialog.
				new AlertDialog.Builder(activity) 
						.setTitle("温馨提示").setMessage("你的手机当前没有网络连接，不能语音读写短信，是否现在去设置手机网络?")
						.setPositiveButton("确定", new MicWirelessSettingsListener(this))
						.setNegativeButton("取消", new CancelDialogClickListener(this))
						.show();
			}
		}
	}
