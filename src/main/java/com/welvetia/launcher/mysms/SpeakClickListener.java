/*
 * Tap handler on a message bubble that drives read-aloud playback. Without a network, it offers
 * the wireless settings dialog. With one, tapping a message other than playingId starts speaking
 * it. Tapping the same message again pauses or resumes while the synthesizer is speaking, and
 * restarts the message once speech has ended.
 */
package com.welvetia.launcher.mysms;

import android.app.AlertDialog;
import android.view.View;

import com.iflytek.cloud.speech.SpeechSynthesizer;

class SpeakClickListener implements android.view.View.OnClickListener {
        final SmsMessageAdapter adapter;
        private final MessageItem item;
		SpeakClickListener(SmsMessageAdapter smsMessageAdapter, MessageItem item) {
			this.adapter=smsMessageAdapter;
			this.item=item;
		}

		@Override
        public void onClick( View v ) {
        	
        	if(SmsMessageAdapter.isNetworkAvailable(adapter.context)){
        		
        		// For example, tapping message 7 while playingId is -100 sets playingId to 7 and
        		// speaks it. A second tap on 7 mid-speech pauses, and a third resumes.
        		if ( adapter.playingId != item.getId() ) {
					        			
        			adapter.playingId=item.getId();
        			adapter.speak(item);
        		} else {
        			
        			// Same message tapped again: toggle pause / resume
        			if (SmsMessageAdapter.synthesizer.isSpeaking()) {
        				if (adapter.playing) {
        					// Pauses through the synthesizer's static accessor rather than the
        					// adapter's field.
        					SpeechSynthesizer.getSynthesizer().pauseSpeaking();
        					adapter.playing=false;
        				}else {
							SpeechSynthesizer.getSynthesizer().resumeSpeaking();
							adapter.playing=true;
						}
					}else {
						adapter.speak(item);
					}
        		}
        	}else{
        		new AlertDialog.Builder(adapter.context) 
            			.setTitle("温馨提示").setMessage("你的手机当前没有网络连接，不能语音读写短信，是否现在去设置手机网络?")
            			.setPositiveButton("确定", new SpeakWirelessSettingsListener(this))
            			.setNegativeButton("取消", new DialogNoOpListener(this))
            			.show();
        	}
        }
    }
