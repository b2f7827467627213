/*
 * Thin wrappers over android.util.Log at info, debug, warn and error level, all under the tag
 * XContacts. Each call logs only while enabled is true, and no method of the class changes that
 * flag.
 */
package com.welvetia.launcher.mycontact;

import android.util.Log;

public final class LogUtil {
    
    private static boolean enabled = true;
    
    public static void info(String message) {
        if (enabled) {
            Log.i("XContacts", message);
        }
    }
    
    public static void debug(String message) {
        if (enabled) {
            Log.d("XContacts", message);
        }
    }
    
    public static void warn(String message) {
        if (enabled) {
            Log.w("XContacts", message);
        }
    }
    
    public static void error(String message) {
        if (enabled) {
            Log.e("XContacts", message);
        }
    }
    
}
