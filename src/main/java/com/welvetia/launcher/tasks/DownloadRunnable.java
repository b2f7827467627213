/*
 * Runs the update download on a worker thread. Any failure becomes an error toast, and message 1
 * is always sent to remove the progress notification. After two seconds, cached APKs are pruned.
 */
package com.welvetia.launcher.tasks;

import com.welvetia.launcher.R;

class DownloadRunnable implements Runnable {
    @Override
    public void run() {
        try {
            UpdateManager.downloadApk();
        } catch (final Exception e) {
            e.printStackTrace();
            UpdateManager.handler.sendMessage(UpdateManager.createMessage(R.string.download_update_error));
        } finally {
            UpdateManager.handler.sendEmptyMessage(1);
        }
        try {
            Thread.sleep(2000);
            UpdateManager.cleanCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
