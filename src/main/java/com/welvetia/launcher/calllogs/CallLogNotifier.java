/*
 * Posted to the UI thread by CallLogRefresher, it reloads the shown call records from the
 * application cache and redraws the list.
 */
package com.welvetia.launcher.calllogs;

class CallLogNotifier implements Runnable {
	final CallLogRefresher refresher;
	CallLogNotifier(CallLogRefresher refresher) {
		this.refresher = refresher;
	}
	//通知通话记录列表刷新
	@Override
	public void run() {
		/* 读取通话记录并加到callRecords中 */
		refresher.activity.callRecords.clear();
		// A null cache leaves the list empty, since it was just cleared.
		if (refresher.activity.launcherApp.getCallLogs() != null)
			refresher.activity.callRecords.addAll(refresher.activity.launcherApp.getCallLogs());
		refresher.activity.callLogAdapter.notifyDataSetChanged();
	}
}
