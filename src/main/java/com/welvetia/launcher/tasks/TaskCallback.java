package com.welvetia.launcher.tasks;

public interface TaskCallback {

    void onTaskStart(HttpTask task);

    void onTaskProgress(HttpTask task, double percent);
}
