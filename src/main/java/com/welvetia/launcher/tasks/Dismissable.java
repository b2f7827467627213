/*
 * Declares isReady, a single boolean readiness check for implementing types.
 */
package com.welvetia.launcher.tasks;

public interface Dismissable {
    public boolean isReady();
}
