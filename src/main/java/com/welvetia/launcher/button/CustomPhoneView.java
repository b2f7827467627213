/*
 * A phone tile showing a round image inside a round frame: construction inflates the layout,
 * caches the label, frame, image and background, and makes the whole view clickable. The frame's
 * look comes from setIcon, while the picture inside is set separately from a Drawable, Bitmap or
 * resource id, so the two layers change independently.
 */
package com.welvetia.launcher.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;
import com.welvetia.launcher.mycontact.RoundImageView;
import com.welvetia.launcher.mycontact.RoundLayout;

/**
 * phone组件
 *
 */
public class CustomPhoneView extends LinearLayout {

	private LayoutInflater inflater = null;
	
	private TextView phoneText;
	
	private RoundImageView image;
	
	private RoundLayout iconLayout;

	private LinearLayout background;
	
	private Context context;
	
	public void initViews()
	 {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.phone_layout, this, true);
		phoneText = (TextView) findViewById(R.id.phone_text);
		iconLayout = (RoundLayout)findViewById(R.id.phone_icon);
		image = (RoundImageView) findViewById(R.id.phone_image);
		background = (LinearLayout) findViewById(R.id.phone_bg);
		// Marks this outer container clickable so it takes the touch itself and shows the pressed
		// state.
		setClickable(true);
	}
	
	public CustomPhoneView(Context context)
	{
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public CustomPhoneView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public void setBackground(int id)
	{
		background.setBackgroundResource(id);
	}	
	
	
	/**
	 * Sets the resource as the round frame's background, not its image, so it sits behind whatever
	 * the image setters place.
	 */
	public void setIcon(int id)
	{
		iconLayout.setBackgroundResource(id);
	}
	
	public void setImage(Drawable d)
	{
		image.setImageDrawable(d);
	}
	
	public void setImageBitmape(Bitmap bitmap)
	{
		image.setImageBitmap(bitmap);
	}
	
	public void setImageResource(int src){
		image.setImageResource(src);
	}
	
	
	public void setPhone_text(String src) {
		this.phoneText.setText(src);
	}

}
