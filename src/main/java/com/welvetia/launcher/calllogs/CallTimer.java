package com.welvetia.launcher.calllogs;

/**
 * Holds a start and an end time, both 0 until set; nothing here checks their order.
 */
public class CallTimer {
	final CallInfoActivity01 activity;
	private long startTime;
	private long endTime;
	
	public CallTimer(CallInfoActivity01 activity) {
		this.activity = activity;
		startTime = 0;
		endTime = 0;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
