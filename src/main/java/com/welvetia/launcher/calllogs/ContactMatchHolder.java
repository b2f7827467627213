/*
 * Holds references to one contact match row's name and number text views and its row layout, along
 * with the CallActivity it was created for.
 */
package com.welvetia.launcher.calllogs;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's name, number and layout views. Unlike CallItemHolder, it has no icon view.
 */
public final class ContactMatchHolder {
    TextView nameView;
    TextView numberView;
    LinearLayout rowLayout;

    final CallActivity activity;

    public ContactMatchHolder(CallActivity activity) {
        this.activity = activity;
    }
}
