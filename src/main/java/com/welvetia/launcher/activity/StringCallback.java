/*
 * Single-method callback that receives a string; MainActivity.notifyCity forwards to it.
 */
package com.welvetia.launcher.activity;

public interface StringCallback
{

    void onResult(String s);
}
