/*
 * A clickable, focusable button with a label, an image and its container; the two-argument
 * constructor inflates the layout and caches them, and the setters change the container's
 * background, the image, or the label's text and size.
 */
package com.welvetia.launcher.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

public class MyIMageButtonThree extends LinearLayout {
	
	private TextView label = null;	

	private ImageView image = null;
	
	private LinearLayout imageLayout = null;
	
	private LayoutInflater inflater = null;
	
	
	/**
	 * Only calls super, so the fields stay null and the setters need the two-argument constructor.
	 */
	public MyIMageButtonThree(Context context)
	{
		super(context, null);
	}
	
	public MyIMageButtonThree(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.img_text_bt_three,this,true);		
		label = (TextView) findViewById(R.id.textview_three);
		imageLayout = (LinearLayout)findViewById(R.id.layout_img_three);
		image = (ImageView) findViewById(R.id.imageView_three);
		setClickable(true);
		setFocusable(true);
	}
	
	
	/**
	 * Overloads View.setBackgroundDrawable with an int and changes the inner container, not this
	 * view.
	 */
	public void setBackgroundDrawable(int resid) {
		imageLayout.setBackgroundResource(resid);
	}
	
	public void setImageResource(int resid) {
		image.setImageResource(resid);
	}

	
	public void setText(String src)
	{
		this.label.setText(src);
	}
	
	//设置字体大小
	public void setTextSize(float size)
	{
		this.label.setTextSize(size);
	}
}
