package com.welvetia.launcher.fragment;

/**
 * 应用点击监听器的接口
 */
public interface OnAppSelectListener {
}
