/*
 * Caches the four views of one call-log row, so a recycled row skips repeated findViewById
 * lookups.
 */
package com.welvetia.launcher.calllogs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CallItemHolder {
    TextView nameView;
    TextView numberView;
    LinearLayout rowLayout;
    ImageView iconView;

    final CallActivity activity;

    public CallItemHolder(CallActivity activity) {
        this.activity = activity;
    }
}
