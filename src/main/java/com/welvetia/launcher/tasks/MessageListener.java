/*
 * Receives plain status text from UpdateManager.notifyListeners, such as the result of an update
 * check.
 */
package com.welvetia.launcher.tasks;

public interface MessageListener {
    void onMessage(String message);
}
