/*
 * Receives each API result: the action name, the success flag, the HTTP code or "-1", and the
 * parsed map or list, which may be null.
 */
package com.welvetia.launcher.tasks;

public interface ResponseCallback {
    void onResult(String action, boolean success, String code, Object data);
}
