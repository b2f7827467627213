/*
 * A system-info tile: construction inflates its layout and caches the label, icon and background
 * plus two further children, and the setters write text or resources into the first three.
 */
package com.welvetia.launcher.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

/**
 * 系统信息模板组件
 *
 */
public class CustomSystemView extends LinearLayout {
	private LayoutInflater inflater = null;
	
	private TextView systemText;
	
	private ImageView icon;
	
	private LinearLayout background;
	
	private Context context;

	private LinearLayout smsUpdateFrame;
	
	private TextView smsCount;
	
	/**
	 * Must run after this.context is assigned, which both constructors do first; each call
	 * attaches one more copy of the layout because inflate attaches to this view.
	 */
	public void initViews()
	 {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.system_layout, this, true);
		systemText = (TextView) findViewById(R.id.system_text);
		icon = (ImageView) findViewById(R.id.system_icon);
		background = (LinearLayout) findViewById(R.id.system_bg);
		smsUpdateFrame = (LinearLayout) findViewById(R.id.smsupdate);
		smsCount = (TextView) findViewById(R.id.smscount);
	}
	
	public CustomSystemView(Context context)
	{
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public CustomSystemView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Changes the inner background container, not this outer view.
	 */
	public void setBackground(int id)
	{
		background.setBackgroundResource(id);
	}
	
	public void setIcon(int id)
	{
		icon.setImageResource(id);
	}
	
	public void setSystem_text(String src) {
		this.systemText.setText(src);
	}

}
