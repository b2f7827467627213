/*
 * A third-party app tile: construction inflates its layout, caches the label, icon frame, image
 * and background, and makes the view clickable. setThreeappImage sizes the image against the
 * frame's background, so that background must already be set, for example through setThreeappIcon,
 * before an image is passed in.
 */
package com.welvetia.launcher.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

/**
 * threeapp组件
 *
 */
public class CustomThreeAppView extends LinearLayout {
	private LayoutInflater inflater = null;
	
	private TextView text;
	
	private ImageView image;
	
	private LinearLayout iconLayout;

	private LinearLayout background;
	
	private Context context;
	
	public void initViews()
	 {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.threeapp_layout, this, true);
		text = (TextView) findViewById(R.id.threeapp_text);
		iconLayout = (LinearLayout)findViewById(R.id.threeapp_icon);
		image = (ImageView) findViewById(R.id.threeapp_image);
		background = (LinearLayout) findViewById(R.id.threeapp_bg);
		setClickable(true);
	}
	
	public CustomThreeAppView(Context context)
	{
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public CustomThreeAppView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public void setBackground(int id)
	{
		background.setBackgroundResource(id);
	}	
	
	
	public void setThreeappIcon(int id)
	{
		iconLayout.setBackgroundResource(id);
	}
	
	/**
	 * Null drawables are ignored. The limit is the frame background's intrinsic size minus 50 px:
	 * with a 200×200 background it is 150×150, so a 120×100 image keeps wrap_content while a
	 * 180×100 one gets a fixed 150×150 box, stretched to fill it since it is drawn as the view's
	 * background.
	 */
	@SuppressLint("NewApi")
	public void setThreeappImage(Drawable d)
	{
		if (d != null)
		{
			// Images that fit inside the icon background (minus a 50px border) keep their size, larger ones are scaled down
			if (d.getIntrinsicWidth() <= iconLayout.getBackground().getIntrinsicWidth() - 50
					&& d.getIntrinsicHeight() <= iconLayout.getBackground().getIntrinsicHeight() - 50)
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 14 px bottom margin and centering are the same in both branches, so only the
				// size differs.
				params.setMargins(0, 0, 0, 14);
				params.gravity = Gravity.CENTER;
				image.setLayoutParams(params);
			}
			else
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconLayout.getBackground().getIntrinsicWidth() - 50, iconLayout.getBackground().getIntrinsicHeight()
						- 50);
				params.setMargins(0, 0, 0, 14);
				params.gravity = Gravity.CENTER;				
				image.setLayoutParams(params);
			}
			image.setBackgroundDrawable(d);
		}
	}
	
	/**
	 * Sets the image source, unlike setThreeappImage, which sets the background and resizes; both
	 * can be shown at once.
	 */
	public void setThreeappImageResource(int src){
		image.setImageResource(src);
	}
	
	
	public void setThreeapp_text(String src) {
		this.text.setText(src);
	}


}
