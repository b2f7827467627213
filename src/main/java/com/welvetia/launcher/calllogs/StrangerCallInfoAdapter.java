/*
 * Binds each CallRecord of StrangerCallInfoActivity to a row showing a type label and icon, the
 * date reformatted without the year, and the duration in minutes and seconds. A new row caches its
 * views in a StrangerCallInfoViewHolder kept in its tag, and a recycled row reuses that holder.
 * Any field a bind leaves untouched therefore shows the row's old value.
 */
package com.welvetia.launcher.calllogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter over activity.records, read on every call, so any change to that list must be followed
 * by notifyDataSetChanged.
 */
class StrangerCallInfoAdapter extends BaseAdapter {
	final StrangerCallInfoActivity activity;
	 private LayoutInflater inflater;
     
     /**
      * activity supplies the records and context only builds the inflater;
      * StrangerCallInfoActivity passes itself as both.
      */
     public StrangerCallInfoAdapter(StrangerCallInfoActivity activity, Context context) {  
         this.activity = activity;
         this.inflater = LayoutInflater.from(context);
     }  
    
	@Override
	public int getCount() {
		// Reads the list on every call, so records must be non-null whenever the ListView
		// measures.
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions and shift when records are added or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StrangerCallInfoViewHolder holder = null;
		// Inflate and look up views only for a new row; recycled rows take the holder from their
		// tag.
		if (convertView == null) {
			holder = new StrangerCallInfoViewHolder(activity);
			// With a null root, layout attributes on the item layout's root element are not
			// applied.
			convertView = inflater.inflate(R.layout.tonghuainfoitem, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.tonghuatypetext);
			holder.dateText = (TextView) convertView.findViewById(R.id.tonghuadatetext);
			holder.durationText = (TextView) convertView.findViewById(R.id.tonghuadurationtext);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.calltypeicon);
			convertView.setTag(holder); //绑定ViewHolder对象  
		}  else {
			holder = (StrangerCallInfoViewHolder)convertView.getTag(); //取出ViewHolder对象  
		}
		
		// Types outside 0, 1 and 2 leave the label and icon from the row's previous use.
		if (activity.records.get(position).getCallType() == 0) {
			holder.typeText.setText("未接");
			holder.typeIcon.setImageResource(R.drawable.callno);
		}
		else if (activity.records.get(position).getCallType() == 1) {
			holder.typeText.setText("已接");
			holder.typeIcon.setImageResource(R.drawable.callin);
		}
		else if (activity.records.get(position).getCallType() == 2) {
			holder.typeText.setText("已拨");
			holder.typeIcon.setImageResource(R.drawable.callout);
		}
		
		// Both formatters are created for each bind; the first must match the stored date text,
		// and the second renders month, day, hour and minute.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		SimpleDateFormat sDateFormat2 = new SimpleDateFormat("MM月dd日 HH:mm");
		try {
			// Parsing expects "yyyy/MM/dd HH:mm"; on a ParseException the row keeps its old date
			// text.
			Date date = sDateFormat.parse(activity.records.get(position).getDate());
			String dateStr = sDateFormat2.format(date);
			holder.dateText.setText(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		int totalSeconds = activity.records.get(position).getDuration();
		// Seconds split into minutes and seconds, e.g. 61 gives 1 and 1; zero seconds shows
		// nothing.
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		// Seconds are not padded, so 65 seconds gives 1 minute and 5 seconds and shows as 1分5秒.
		String duration = minutes + "分" + seconds + "秒";
		
		if (minutes == 0 && seconds == 0)
			holder.durationText.setText("");
		else holder.durationText.setText(duration);
		
		return convertView;
	}
}
