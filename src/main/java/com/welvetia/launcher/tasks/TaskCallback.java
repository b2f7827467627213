/*
 * Receives an HttpTask's completion and progress, progress given as a double percent.
 */
package com.welvetia.launcher.tasks;

public interface TaskCallback {

    void onTaskFinished(HttpTask task);

    void onTaskProgress(HttpTask task, double percent);
}
