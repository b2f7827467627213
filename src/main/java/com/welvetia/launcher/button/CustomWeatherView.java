/*
 * A weather tile: construction inflates its layout and caches the city and temperature labels, the
 * icon and the background, and the setters write text or resources into those children.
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
 * 天气模板组件
 *
 */

public class CustomWeatherView extends LinearLayout {
	

	private LayoutInflater inflater = null;
	
	private TextView cityText;
	
	private TextView temperatureText;
	
	private ImageView icon;
	
	private LinearLayout background;
	
	private Context context;
	
	public void initViews()
	 {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.weather_layout, this, true);
		cityText = (TextView) findViewById(R.id.weather_city);
		temperatureText = (TextView) findViewById(R.id.weather_wendu);
		icon = (ImageView) findViewById(R.id.weather_icon);
		background = (LinearLayout) findViewById(R.id.weather_bg);
	}
	
	public CustomWeatherView(Context context)
	{
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public CustomWeatherView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	/**
	 * Targets the inner background container rather than this view.
	 */
	public void setBackground(int id)
	{
		background.setBackgroundResource(id);
	}
	
	public void setCity_text(String src) {
		this.cityText.setText(src);
	}

	public void setIcon(int id)
	{
		icon.setImageResource(id);
	}
	
	/**
	 * Appends the Celsius sign to whatever is passed, so callers give only the number: "23" shows
	 * as 23℃, and a value that already carries the sign shows it twice.
	 */
	public void setWendu(String src) {
		this.temperatureText.setText(src + "℃");
	}

}
