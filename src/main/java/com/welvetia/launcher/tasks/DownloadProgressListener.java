/*
 * Forwards download progress to UpdateManager's notification on a 0–1000 scale, so a fraction of
 * 0.25 becomes 250 of 1000. The finish event is ignored.
 */
package com.welvetia.launcher.tasks;

class DownloadProgressListener implements TaskCallback {
    DownloadProgressListener() {
    }

    @Override
    public void onTaskFinished(HttpTask task) {

    }

    @Override
    public void onTaskProgress(HttpTask task, double percentage) {
        UpdateManager.onDownloadProgress(1000, (int) (percentage * 1000));
    }
}
