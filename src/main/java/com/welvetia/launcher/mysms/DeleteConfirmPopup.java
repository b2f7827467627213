package com.welvetia.launcher.mysms;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvetia.launcher.R;

/**
 * Bottom popup asking to delete all messages of one conversation.
 */
class DeleteConfirmPopup extends PopupWindow {

    /**
     * The yes-button.
     */
    private TextView yesButton;

    /**
     * The cancel button.
     */
    private TextView cancelButton;

    /**
     * Message box.
     */
    private TextView messageView;

    /**
     * Main view.
     */
    private View contentView;

    /**
     * The associated activity.
     */
    final ConversationActivity activity;

    /**
     * Create a new instance.
     *
     * @param conversationActivity the main class
     * @param owner               the parent activity
     * @param clickListener       the listener
     * @param threadId            the thread ID being deleted
     * @param threadName          if any
     */
    public DeleteConfirmPopup(final ConversationActivity conversationActivity,
                              final Activity owner, final View.OnClickListener clickListener,
                              final String threadId, final String threadName) {
        // Built from the owner activity, which supplies the window context.
        super(owner);
        this.activity = conversationActivity;

        LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; its size comes from setWidth and setHeight below.
        contentView = inflater.inflate(R.layout.smsdeletepopupwindow, null);

        this.yesButton = (TextView) contentView.findViewById(R.id.smsdelete_yes);
        this.messageView = (TextView) contentView.findViewById(R.id.smstext);
        // threadName is what callers fill with a contact name or the number.
        this.messageView.setText("你确定把[" + threadName + "]的所有短信删除吗？");
        // The thread id rides on the yes button's tag, so clickListener gets it from the view
        // passed to onClick.
        this.yesButton.setTag(threadId);

        cancelButton = (TextView) contentView.findViewById(R.id.smsdelete_cancel);
        // Cancel only dismisses; nothing is deleted.
        cancelButton.setOnClickListener(new DismissClickListener(this));
        yesButton.setOnClickListener(clickListener);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

}
