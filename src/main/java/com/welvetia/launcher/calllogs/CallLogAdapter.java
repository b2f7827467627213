/*
 * Feeds the activity's callRecords list into a list view, one inflated callitem row per record.
 * Each row keeps a CallItemHolder as its view tag, so recycled rows reuse their views. Every bind
 * attaches fresh listeners that carry the row position: the row opens the detail history and the
 * icon dials the number. The name color, the displayed text and the icon depend on the record's
 * call type and name.
 */
package com.welvetia.launcher.calllogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

class CallLogAdapter extends BaseAdapter {

    final CallActivity activity;
    private LayoutInflater inflater;

    public CallLogAdapter(CallActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows rather than an exception.
        return this.activity.callRecords == null ? 0 : this.activity.callRecords.size();
    }

    @Override
    public Object getItem(int i) {
        return this.activity.callRecords == null ? null : this.activity.callRecords.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int i, View view, ViewGroup viewGroup) {
        CallItemHolder holder;
        // A null view means a new row must be inflated and its holder stored as the tag. Otherwise
        // the holder from the recycled row is reused.
        if (view == null) {
            holder = new CallItemHolder(this.activity);
            view = inflater.inflate(R.layout.callitem, null);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.numberView = (TextView) view.findViewById(R.id.haomaguishu);
            holder.rowLayout = (LinearLayout) view.findViewById(R.id.itemlinear);
            holder.iconView = (ImageView) view.findViewById(R.id.callicon);
            view.setTag(holder);
        } else {
            holder = (CallItemHolder) view.getTag();
        }
        // Listeners are replaced on every bind because a recycled view may now show a different
        // position.
        holder.rowLayout.setOnClickListener(new CallItemDetailListener(this, i));
        holder.iconView.setOnClickListener(new CallNumberDialListener(this, i));
        // Call type 0 marks the name red; every other type gets the dark default color.
        if(this.activity.callRecords.get(i).getCallType()==0){
            holder.nameView.setTextColor(Color.RED);
        }else {
            holder.nameView.setTextColor(0xFF1F2020);
        }
        // For the placeholder name the number is shown instead.
        if (this.activity.callRecords.get(i).getName().equals("陌生号码")) {
            holder.nameView.setText(this.activity.callRecords.get(i).getNumber());
        }else {
            holder.nameView.setText(this.activity.callRecords.get(i).getName());
        }
        // Types 0, outgoing and incoming each pick an icon. Any other type sets no image here.
        if (this.activity.callRecords.get(i).getCallType() == 0) {//未接电话
            holder.iconView.setImageResource(R.drawable.callno);
        } else if (this.activity.callRecords.get(i).getCallType() == CallLog.Calls.OUTGOING_TYPE) {//呼出电话
            holder.iconView.setImageResource(R.drawable.callout);

        }else if(this.activity.callRecords.get(i).getCallType() == CallLog.Calls.INCOMING_TYPE){//呼入电话
            holder.iconView.setImageResource(R.drawable.callin);
        }
        // The second text view shows the record's area, not its number.
        holder.numberView.setText(this.activity.callRecords.get(i).getArea());
        return view;
    }

}
