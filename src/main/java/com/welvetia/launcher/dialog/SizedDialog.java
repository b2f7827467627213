/*
 * Builds a dialog that is centred on screen and sized from dp values, using the device's display
 * density.
 */
package com.welvetia.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class SizedDialog extends Dialog {

    /**
     * Used by the shorter constructor: 300 by 220, in dp.
     */
    private static int defaultWidth  = 300;
    private static int defaultHeight = 220;

    public SizedDialog(Context context, int layoutResID, int themeResID) {
        this(context, defaultWidth, defaultHeight, layoutResID, themeResID);
    }

    /**
     * The content view is set before the window's attributes are read and changed.
     */
    public SizedDialog(Context context, int width, int height, int layoutResID, int themeResID) {
        super(context, themeResID);

        setContentView(layoutResID);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float devicePixelDensity = getDensity(context);
        // Converts dp to pixels with the display density. For example, 300 at density 2.0 gives
        // 600 pixels. The int cast drops any fraction, so 300 at density 1.33 gives 399.
        lp.width = (int) (width * devicePixelDensity);
        lp.height = (int) (height * devicePixelDensity);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
