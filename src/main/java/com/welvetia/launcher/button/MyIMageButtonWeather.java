/*
 * A clickable, focusable weather button with city, temperature and level labels, an icon and an
 * inner container; the two-argument constructor inflates the layout and caches them, and the
 * methods write text, sizes or resources into those children.
 */
package com.welvetia.launcher.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

public class MyIMageButtonWeather extends LinearLayout {
	private TextView cityText = null;
	private TextView temperatureText = null;
	private TextView levelText = null;
	private ImageView icon = null;
	private LinearLayout layout = null;
	
	private LayoutInflater inflater = null;	
	
	/**
	 * Only calls super, so every field stays null and the other methods need the two-argument
	 * constructor.
	 */
	public MyIMageButtonWeather(Context context)
	{
		super(context, null);
	}
	
	public MyIMageButtonWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.img_text_bt_weather,this,true);		
		cityText = (TextView) findViewById(R.id.textview_city);
		temperatureText = (TextView) findViewById(R.id.textview_wendu);
		levelText = (TextView) findViewById(R.id.textview_level);
		layout = (LinearLayout) findViewById(R.id.layout_img_weather);
		icon = (ImageView) findViewById(R.id.weatheriv_icon);
		setClickable(true);
		setFocusable(true);
	}
	
	/**
	 * Redirects the View method to the inner container, leaving this view's own background
	 * unchanged.
	 */
	@Override
	public void setBackgroundResource(int resid) {
		layout.setBackgroundResource(resid);
	}
	
	public void setCityText(String src)
	{
		this.cityText.setText(src);
	}
	
	public void setCityTextSize(float size)
	{
		this.cityText.setTextSize(size);
	}
	
	/**
	 * Applies the resource as the icon's background, not its image source, so it fills the view's
	 * bounds.
	 */
	public void setImageResource(int resid) {
		icon.setBackgroundResource(resid);
	}
	
	public void setLevelText(String src)
	{
		this.levelText.setText(src);
	}
	
	public void setWenduText(String src)
	{
		this.temperatureText.setText(src);
	}
	
	public void setWenduTextSize(float size)
	{
		this.temperatureText.setTextSize(size);
	}
	
	
}
