/*
 * Formats each message's date with a month-day hour-minute pattern and picks the incoming or
 * outgoing row layout by message type. It then adds the item to the static
 * MessageBoxList.messages, refreshes MessageBoxList.adapter and scrolls MessageBoxList.listView to
 * the end. The check for a message already shown compares message ids.
 */
package com.welvetia.launcher.mysms;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Telephony;
import android.widget.Toast;

import com.welvetia.launcher.R;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * Receives the newest messages of the current thread and appends the latest one to MessageBoxList
 * unless it is already shown there.
 */
class SmsQueryHandler extends AsyncQueryHandler {
    /**
     * Used only for its context when showing the toast.
     */
    final SmsObserver observer;
    /**
     * Creates a new query handler.
     *
     * @param cr The ContentResolver to use
     */
    public SmsQueryHandler(SmsObserver smsObserver, ContentResolver cr) {
        super(cr);
        this.observer = smsObserver;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH点mm分");
        MessageItem smsInfo = null;
        // A null or empty cursor adds nothing; an empty but non-null cursor is still closed.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Caps the loop at one row: 5 rows give length 1 and 1 row gives 1. Because the query
            // sorts by "date desc", that row is the newest.
            int length = 1 < cursor.getCount() ? 1 : cursor.getCount();
            for(int i = 0 ; i < length; i++){
                cursor.moveToPosition(i);
                long dateL = cursor.getLong(cursor.getColumnIndex("date"));
                String date = sdf.format(new Date(dateL));

                int type = cursor.getInt(cursor.getColumnIndex("type"));
                // type = 1 为收到的短信，否则为发出的短信
                if(type == Telephony.Sms.MESSAGE_TYPE_INBOX){
                    smsInfo = new MessageItem(cursor.getString(cursor.getColumnIndex("address")),
                            date, cursor.getString(cursor.getColumnIndex("body")),
                            R.layout.list_say_he_item,
                            cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("thread_id")));
                }else{
                    smsInfo = new MessageItem(cursor.getString(cursor.getColumnIndex("address")),
                            date, cursor.getString(cursor.getColumnIndex("body")),
                            R.layout.list_say_me_item,
                            cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("thread_id")));
                }
            }
            // Closed before the list work, since smsInfo already holds the values it needs.
            cursor.close();

            // Equal ids mean the message is already displayed, so the list is left untouched.
            for (MessageItem shown : MessageBoxList.messages) {
                if(shown.getId() == smsInfo.getId()){
                    return;
                }
            }
            if(smsInfo != null){
                // After notifyDataSetChanged, setSelection is given messages.size(), one past the
                // last index, which scrolls to the end.
                MessageBoxList.messages.add(smsInfo);
                // 通知Listview改变
                MessageBoxList.adapter.notifyDataSetChanged();
                // item选中（最后一行）
                MessageBoxList.listView.setSelection(MessageBoxList.messages.size());
            }
            else
                Toast.makeText(observer.context, "没有短信进行操作", Toast.LENGTH_SHORT).show();
        }
        else if (cursor != null)
            cursor.close();
    }
}
