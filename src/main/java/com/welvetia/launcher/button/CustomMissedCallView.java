/*
 * A missed-call tile with an unread badge: construction inflates its layout and caches the label,
 * icon, background, badge frame and badge text. setPhoneOn shows the badge with a count,
 * hideUnread hides it, and the other setters only push text or resources into the cached children.
 */
package com.welvetia.launcher.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

public class CustomMissedCallView extends LinearLayout {

	private LayoutInflater inflater = null;
	
	private TextView systemText;
	
	private ImageView icon;
	
	private LinearLayout background;
	
	private Context context;

	private FrameLayout unreadFrame;
	
	private TextView unreadText;
	
	public void initViews()
	 {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.missedcall_layout1, this, true);
		systemText = (TextView) findViewById(R.id.phone_text);
		icon = (ImageView) findViewById(R.id.phone111_icon);
		background = (LinearLayout) findViewById(R.id.phone_bg);
		unreadFrame = (FrameLayout) findViewById(R.id.phone_unread_fram);
		unreadText = (TextView) findViewById(R.id.phone_unread);
	}
	
	public CustomMissedCallView(Context context)
	{
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public CustomMissedCallView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * INVISIBLE rather than GONE, so the badge keeps its space and the surrounding layout does not
	 * shift when it toggles.
	 */
	public void hideUnread()
	{
		unreadFrame.setVisibility(View.INVISIBLE);
	}
	
	public void setBackground(int id)
	{
		background.setBackgroundResource(id);
	}
	
	public void setIcon(int id)
	{
		icon.setImageResource(id);
	}
	
	/**
	 * Shows the badge before setting its text, so one call both reveals it and updates the count
	 * string exactly as given.
	 */
	public void setPhoneOn(String unread) {
		unreadFrame.setVisibility(View.VISIBLE);
		unreadText.setText(unread);
	}
	
	
	public void setSystem_text(String src) {
		this.systemText.setText(src);
	}

}
