/*
 * An SMS tile with an unread badge: construction inflates its layout and caches the label, icon,
 * background, badge frame and badge text. setSmsOn reveals the badge with a count, hideUnread
 * hides it again, and the remaining setters write text or resources into the cached children.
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

public class CustomSmsView extends LinearLayout {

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
		inflater.inflate(R.layout.sms_layout1, this, true);
		systemText = (TextView) findViewById(R.id.sms_text);
		icon = (ImageView) findViewById(R.id.sms_icon);
		background = (LinearLayout) findViewById(R.id.sms_bg);
		unreadFrame = (FrameLayout) findViewById(R.id.sms_unread_fram);
		unreadText = (TextView) findViewById(R.id.sms_unread);
	}
	
	public CustomSmsView(Context context)
	{
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public CustomSmsView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Uses INVISIBLE, not GONE, so the badge still holds its place in the layout.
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
	 * The count is shown exactly as passed; this method does no formatting or range check on it.
	 */
	public void setSmsOn(String unread) {
		unreadFrame.setVisibility(View.VISIBLE);
		unreadText.setText(unread);
	}
	
	public void setSystem_text(String src) {
		this.systemText.setText(src);
	}

}
