/*
 * List adapter for a conversation's messages that can also read them aloud. Each row is inflated
 * fresh from its item's own layout, and a tap on its bubble goes to SpeakClickListener. That
 * listener uses the playingId and playing fields to decide whether to start, pause or resume
 * speech. One static synthesizer, configured from voice preferences, is shared with the click
 * listener. The adapter registers as its listener but ignores every callback. The static
 * isNetworkAvailable helper is also used by the mic button.
 */
package com.welvetia.launcher.mysms;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechSynthesizer;
import com.iflytek.cloud.speech.SynthesizerListener;
import com.welvetia.launcher.R;

import java.util.List;

public class SmsMessageAdapter extends BaseAdapter implements SynthesizerListener{

	/**
	 * These four fields hold only the views of the most recently built row; each getView call
	 * overwrites them.
	 */
	private TextView messageView;
    private TextView dateView;
    private LinearLayout bubbleLayout;
    private LinearLayout rowView;
    Context context;
    private List<MessageItem> items;
    private LayoutInflater inflater;
    private SharedPreferences mSharedPreferences;
    /**
     * Because the field is static, constructing another adapter replaces the synthesizer seen by
     * every user of this field.
     */
    public static SpeechSynthesizer synthesizer;
    /**
     * Id of the message last sent to the synthesizer. It starts at -100, so the first tap on any
     * message with a different id begins speaking.
     */
    long playingId=-100;
    /**
     * After construction, only the pause and resume branches in SpeakClickListener change this
     * flag.
     */
    boolean playing;
    public SmsMessageAdapter(Context context, List<MessageItem> items) {
        this.context = context;
		playing=true;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        
        mSharedPreferences = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        synthesizer=SpeechSynthesizer.createSynthesizer(this.context);
        applySynthesizerSettings();
    }

    /**
     * Reads voice name, speed, volume and pitch from the package's private preferences and passes
     * them as strings; for example, an unset speed becomes "50". The synthesizer is recreated
     * first if the static field is null.
     */
    private void applySynthesizerSettings() {
    	if (synthesizer==null) {
    		synthesizer = SpeechSynthesizer.createSynthesizer(context);
		}
    	String role=mSharedPreferences.getString("tts_role", "xiaoyan");
		synthesizer.setParameter("voice_name",role);
		
		int voiceSpeed=mSharedPreferences.getInt("tts_speed", 50);
		synthesizer.setParameter("speed",voiceSpeed+"");

		int voiceVolumn=mSharedPreferences.getInt("tts_volume", 50);
		synthesizer.setParameter("volume",voiceVolumn+"");

		int voicePitch=mSharedPreferences.getInt("tts_pitch", 50);
		synthesizer.setParameter("pitch",voicePitch+"");
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// List positions double as ids; the message's own id is used only by the speak toggle.
		return position;
	}

	/**
	 * Returns true only when an active network exists and reports connected. Any exception, such
	 * as a SecurityException from a missing network-state permission, yields false instead of
	 * propagating.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean connected=false;
		try {
			ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			if (info !=null && info.isConnected()) {
				connected=true;
			}
			return connected;
		} catch (Exception e) {
			return false;
		}
	}
    
    /**
     * Binds the bubble to a click listener that carries this row's item, plus a touch listener.
     */
    public void setupRowListeners(TextView messageView,
            TextView dateView, LinearLayout bubbleLayout, final MessageItem item) {
        
        bubbleLayout.setOnClickListener(new SpeakClickListener(this,item));        
        
        bubbleLayout.setOnTouchListener(new NoOpTouchListener(this));
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MessageItem item = items.get(position);
        int layoutId = item.getLayoutId();
        // convertView is ignored and a new LinearLayout wraps every inflated row. This lets rows
        // with different layout ids coexist without any view-type bookkeeping.
        rowView = new LinearLayout(this.context);
        inflater.inflate(layoutId, rowView, true);
       
        rowView.setBackgroundColor(Color.TRANSPARENT); 
        bubbleLayout = (LinearLayout) rowView.findViewById(R.id.layout_bj);
        messageView = (TextView) rowView.findViewById(R.id.messagedetail_row_text);
        messageView.setText(item.getText());
        dateView = (TextView) rowView.findViewById(R.id.messagedetail_row_date);
        dateView.setText(item.getDate());

        setupRowListeners(messageView, dateView, bubbleLayout,item);
		return rowView;
	}

	/**
	 * Starts speaking the item's text on the shared synthesizer, with this adapter receiving the
	 * callbacks.
	 */
	public void speak(MessageItem item){
		synthesizer.startSpeaking(item.getText(),this);
	}

	/**
	 * The synthesizer callbacks below are empty, so neither playingId nor playing is reset when
	 * speech finishes.
	 */
	@Override
	public void onBufferProgress(int progress, int beginPos, int endPos,
			String info) {
		
	}

	@Override
	public void onCompleted(SpeechError error) {
		
	}

	@Override
	public void onSpeakBegin() {
		
	}

	@Override
	public void onSpeakPaused() {
		
	}

	@Override
	public void onSpeakProgress(int progress, int beginPos, int endPos) {
		
	}

	@Override
	public void onSpeakResumed() {
		
	}


}
