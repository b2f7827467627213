/*
 * Handler tied to MessageBoxList. For any message it receives, it starts a
 * MarkConversationReadThread when the activity's readState is "0", and otherwise does nothing.
 */
package com.welvetia.launcher.mysms;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class MessageBoxHandler extends Handler {

    /**
     * The associated activity.
     */
    final MessageBoxList activity;

    /**
     * Create a message handler.
     *
     * @param theActivity the associated activity
     */
    MessageBoxHandler(final MessageBoxList theActivity) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it.
        super();
        this.activity = theActivity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(final Message msg) {
        // 更新已读信息
        if("0".equals(activity.readState)){
            // The handler passes itself, giving the thread a path back to the activity.
            MarkConversationReadThread task = new MarkConversationReadThread(this);
            task.start();
        }
    }

}
