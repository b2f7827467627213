/*
 * A clickable, focusable button made of an image area and a label; the two-argument constructor
 * inflates the layout and caches both, and the methods set the area's background, the label's text
 * and size, or read the area's size.
 */
package com.welvetia.launcher.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

public class MyIMageButton extends LinearLayout {

	private TextView label = null;

	private LinearLayout imageLayout = null;

	private LayoutInflater inflater = null;

	/**
	 * Only calls super, so the fields stay null and every other method needs an instance from the
	 * two-argument constructor.
	 */
	public MyIMageButton(Context context)
	{
		super(context, null);
	}

	public MyIMageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.img_text_bt, this, true);
		label = (TextView) findViewById(R.id.textview);
		imageLayout = (LinearLayout) findViewById(R.id.layout_img);
		setClickable(true);
		setFocusable(true);
	}

	public int getButtonHeight()
	{
		return imageLayout.getHeight();
	}

	public int getButtonWidth()
	{
		return imageLayout.getWidth();
	}
	
	@SuppressLint("NewApi")
	public void setBackgroundImage(Drawable d)
	{
		imageLayout.setBackgroundDrawable(d);
	}

	public void setText(String src)
	{
		this.label.setText(src);
	}

	// 设置字体大小
	public void setTextSize(float size)
	{
		this.label.setTextSize(size);
	}
}
