package com.welvetia.launcher.calllogs;

import android.content.ContentValues;
import android.provider.CallLog;

//启动一个线程来更新数据库中的其它数据，读取完毕之后发送一个更新UI的消息  
class CallLogRefresher 
	implements Runnable {  
	final CallActivity activity;
	CallLogRefresher(CallActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Runs off the UI thread: cache the query, mark every new call as seen, then post the copy
	 * of the cached records and the refresh to the UI thread, which alone touches the list.
	 */
	@Override
	public void run() {  
		/* 查询通话记录并写入缓存 */
		activity.cacheCallRecords(activity.queryAllCallRecords());
		/* 将所有新通话记录的new标志改为0 */
		ContentValues values = new ContentValues();  
        values.put("new", 0);  
		// Updates every call log row whose "new" flag is not 0.
		activity.getContentResolver().update(CallLog.Calls.CONTENT_URI, values, "new<>0", null); 
		// 读完记录之后，发送一个刷新的消息 
		activity.runOnUiThread(new CallLogNotifier(this));
	}
}
