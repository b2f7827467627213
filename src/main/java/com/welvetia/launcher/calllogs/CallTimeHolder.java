package com.welvetia.launcher.calllogs;

/**
 * Holds a first and last time. Both stay 0 until they are set.
 */
public class CallTimeHolder {

    final CallInfoActivity0 activity;

    public CallTimeHolder(CallInfoActivity0 CallInfoActivity0) {
        activity = CallInfoActivity0;
        firstTime = 0;
        lastTime=0;
    }

    private long firstTime;
    private long lastTime;

    public long getFirstTime() {
        return firstTime;
    }
    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }
    public long getLastTime() {
        return lastTime;
    }
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
