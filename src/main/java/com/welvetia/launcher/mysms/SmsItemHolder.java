package com.welvetia.launcher.mysms;

import android.widget.TextView;

/**
 * Holds the two text views of one search row, stored as the row's tag so recycled rows skip
 * findViewById.
 */
public final class SmsItemHolder {

    /**
     * The contact name view.
     */
    public TextView nameView;

    /**
     * The contact number view.
     */
    public TextView numberView;

    /**
     * The parent adapter.
     */
    final SmsSearchAdapter adapter;

    /**
     * Create a new item holder.
     *
     * @param theAdapter the parent adapter
     */
    public SmsItemHolder(final SmsSearchAdapter theAdapter) {
        super();
        this.adapter = theAdapter;
    }
}
