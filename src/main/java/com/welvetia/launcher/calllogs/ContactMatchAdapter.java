/*
 * Feeds the contact matches for the typed digits into a list view, one row per map with "name" and
 * "number" keys, and gives each row a click handler.
 */
package com.welvetia.launcher.calllogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.util.List;
import java.util.Map;

class ContactMatchAdapter extends BaseAdapter {
	final CallActivity activity;
	 private LayoutInflater inflater;
	 /**
	  * Holds the same list object that was passed in, so changes made to that list show once
	  * notifyDataSetChanged is called.
	  */
	 List<Map<String,String>> matches = null;
	 
     public ContactMatchAdapter(CallActivity activity, Context context, List matches) {  
    	 this.activity = activity;
         this.inflater = LayoutInflater.from(context);
         this.matches = matches;
     }  
    
	@Override
	public int getCount() {
		return matches.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read matches directly, so no item object is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactMatchHolder holder = null;
		// Rows are recycled: a new row is inflated and its views are looked up once, and the
		// holder stored as the tag is reused when the list hands back an old row.
		if (convertView == null) {
			holder = new ContactMatchHolder(activity);
			convertView = inflater.inflate(R.layout.checkitem, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.checkname);
			holder.numberView = (TextView) convertView.findViewById(R.id.checknumber);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.itemcheck);
			
			convertView.setTag(holder); //绑定ViewHolder对象  
		}  else {
			holder = (ContactMatchHolder)convertView.getTag(); //取出ViewHolder对象  
		}
		
		// Text is set on every bind, recycled or not, and a new listener per bind ties the row to
		// its current position.
		holder.nameView.setText(matches.get(position).get("name"));
		holder.numberView.setText(matches.get(position).get("number"));

		// 为每一个选项提供一个监听器，当该选项被选中时，可进行拨号操作
		holder.rowLayout.setOnClickListener(new ContactMatchClickListener(this, position));
		return convertView;
	}
}
