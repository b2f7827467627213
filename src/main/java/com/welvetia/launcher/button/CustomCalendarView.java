/*
 * A calendar tile built from an inflated layout: construction inflates it into this LinearLayout
 * and caches its two text views, icon and background container, and the setters then write text or
 * resources straight into those cached children.
 */
package com.welvetia.launcher.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

public class CustomCalendarView extends LinearLayout {

	private LayoutInflater inflater = null;
	
	private TextView calendarText;
	
	private TextView calendarDate;
	
	private ImageView calendarIcon;
	
	private LinearLayout calendarBackground;
	
	private Context context;
	
	/**
	 * Needs this.context set first, which is why both constructors assign it before calling;
	 * inflate with attachToRoot true adds the layout as children, so each further call adds
	 * another copy.
	 */
	public void initViews()
	 {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.calendar_layout, this, true);
		calendarText = (TextView) findViewById(R.id.calendar_text);
		calendarDate = (TextView) findViewById(R.id.calendar_date);
		calendarIcon = (ImageView) findViewById(R.id.calendar_icon);
		calendarBackground = (LinearLayout) findViewById(R.id.calendar_bg);
	}
	
	public CustomCalendarView(Context context)
	{
		super(context, null);
		this.context = context;
		initViews();
	}
	
	public CustomCalendarView(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public void setBackground(int id)
	{
		calendarBackground.setBackgroundResource(id);
	}
	
	public void setCalendar_date(String src) {
		this.calendarDate.setText(src);
	}
	

	public void setCalendar_text(String src) {
		this.calendarText.setText(src);
	}
	
	public void setIcon(int id)
	{
		calendarIcon.setImageResource(id);
	}

}
