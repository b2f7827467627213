/*
 * Binds conversation cursor rows to list items. Each item shows a contact name or the raw number,
 * a month-day date and the body, with a tinted background for unread rows. The constructor stores
 * an inflater on the activity and newView uses it, so the adapter must exist before any item view
 * is created. On every bind, the number is resolved through a contacts phone lookup that uses the
 * activity's contactProjection.
 */
package com.welvetia.launcher.mysms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetia.launcher.R;

import java.text.SimpleDateFormat;

final class ConversationCursorAdapter extends CursorAdapter {
    final ConversationActivity activity;
    public ConversationCursorAdapter(ConversationActivity conversationActivity, Context context, Cursor c) {
        super(context, c);
        activity = conversationActivity;
        activity.inflater = LayoutInflater.from(activity.getApplicationContext());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_body = (TextView) view.findViewById(R.id.tv_body);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);

        RelativeLayout conversationlayout = (RelativeLayout) view.findViewById(R.id.conversationitem);

        // Columns are read by fixed index: 1 is the body, 3 the address, 4 the date in
        // milliseconds and 5 the read flag.
        String address = cursor.getString(3);
        String body = cursor.getString(1);
        long dateL = cursor.getLong(4);
        int read = cursor.getInt(5);

        String name = null;
        // 根据号码查询联系人
        Uri uriNumber2Contact = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
                        .encode(address));

        // Runs on each bind; if the cursor is null or nothing matches, name stays null.
        Cursor contactCursor = activity.getContentResolver().query(uriNumber2Contact, activity.contactProjection, null,
                null, null);
        if (contactCursor != null) {
            if (contactCursor.moveToNext()) {
                // Only column 0 of the first match is used.
                name = contactCursor.getString(0);
            }
            contactCursor.close();
        }

        // Falls back to showing the number when no contact matched.
        if(name != null)
            tv_name.setText(name); // 联系人名字
        else
            tv_name.setText(address); // 联系人号

        // 时间设定
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
        // format takes the long millis as a boxed Number; only month and day are shown, so the
        // year and time are dropped.
        String date = sdf.format(dateL);
        tv_date.setText(date);

        // 短信内容
        tv_body.setText(body);

        // A read value of 0 means unread and gets a light orange tint. Any other value resets the
        // background to white, which matters because a recycled view keeps the previous row's
        // colour.
        if(read==0){
            conversationlayout.setBackgroundColor(Color.rgb(255, 222, 173));
        }else{
            conversationlayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With attachToRoot false, the parent's layout params apply but the list keeps control of
        // adding the view.
        return activity.inflater.inflate(R.layout.conversationlistview, parent, false);
    }

}
