/*
 * Builds one row per call record. Each row shows the call type as a label and icon, the date
 * rewritten from yyyy/MM/dd HH:mm to month, day and time, and the duration in minutes and seconds.
 * Rows are recycled through a view holder kept in each row's tag.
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
 * Adapter over activity.records, which every method reads directly, so that list may change only
 * together with a notifyDataSetChanged call.
 */
class ContactCallInfoAdapter extends BaseAdapter {
	final ContactCallInfoActivity activity;
	 /**
	  * Built from the context that onCreate passes in, which is the activity itself.
	  */
	 private LayoutInflater inflater;
     
     public ContactCallInfoAdapter(ContactCallInfoActivity activity, Context context) {  
         this.activity = activity;
         this.inflater = LayoutInflater.from(context);
     }  
    
	@Override
	public int getCount() {
		// Count and items are read from activity.records at call time, not from a copy.
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with a record when the list
		// changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactCallInfoViewHolder holder = null;
		// Only a new row inflates the layout and looks up its views; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			holder = new ContactCallInfoViewHolder(activity);
			// Inflated without a parent, so the root's layout width and height attributes are
			// dropped and the ListView applies its default row params.
			convertView = inflater.inflate(R.layout.tonghuainfoitem, null);
			holder.typeText = (TextView) convertView.findViewById(R.id.tonghuatypetext);
			holder.dateText = (TextView) convertView.findViewById(R.id.tonghuadatetext);
			holder.durationText = (TextView) convertView.findViewById(R.id.tonghuadurationtext);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.calltypeicon);
			convertView.setTag(holder); //绑定ViewHolder对象  
		}  else {
			holder = (ContactCallInfoViewHolder)convertView.getTag(); //取出ViewHolder对象  
		}
		
		// A call type other than 0, 1 or 2 keeps whatever label and icon the recycled row showed
		// before.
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
		
		// Both formatters are created for each row and use the default locale and time zone;
		// parsing and formatting share that zone, so the clock time is not shifted.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		SimpleDateFormat sDateFormat2 = new SimpleDateFormat("MM月dd日 HH:mm");
		try {
			// The stored date must follow "yyyy/MM/dd HH:mm"; a value that fails to parse is
			// logged and leaves the previous date text on the row.
			Date date = sDateFormat.parse(activity.records.get(position).getDate());
			String dateStr = sDateFormat2.format(date);
			holder.dateText.setText(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		int totalSeconds = activity.records.get(position).getDuration();
		// Duration is in seconds, e.g. 125 gives 2 minutes and 5 seconds; a zero duration shows an
		// empty field.
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		String duration = minutes + "分" + seconds + "秒";
		
		// A call of exactly 60 seconds gives 1 and 0 and is still shown; only a total of 0 seconds
		// empties the field.
		if (minutes == 0 && seconds == 0)
			holder.durationText.setText("");
		else holder.durationText.setText(duration);
		
		return convertView;
	}
}
