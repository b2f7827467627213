/*
 * FileObserver events arrive on a background thread, so the observer posts itself to the UI
 * thread, where run redraws the date on the page at index 1. Events arrive only after
 * startWatching has been called.
 */
package com.welvetia.launcher.activity;

import android.os.FileObserver;

import com.welvetia.launcher.fragment.IndexFragment;

/**
 * Watches nowdate.txt and redraws the index page's date on the main thread when it is written.
 */
public class NowDateFileObserver extends FileObserver implements Runnable
{

    NowDateFileObserver(MainActivity activity, String path)
    {
        super(path);
        this.activity = activity;
    }

    @Override
    public void onEvent(int event, String path)
    {
        // Either a modification or a close after writing triggers a redraw, so one write may cause
        // two redraws.
        if((event & (FileObserver.MODIFY | FileObserver.CLOSE_WRITE)) != 0)
            activity.runOnUiThread(this);
    }

    @Override
    public void run()
    {
        ((IndexFragment)MainActivity.pages.get(1)).showDate();
    }

    final MainActivity activity;
}
