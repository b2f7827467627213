package com.welvetia.launcher.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 手机APP信息类
 */
public class AppInfo implements Serializable {

    /**
     * Shown as the app's label. SystemAppClickListener finds the calculator by a substring of it.
     */
    private String title;
    private Drawable icon;
    /**
     * Package and class name together build the ComponentName that launches the app directly, so
     * both must be set for an entry to be launchable.
     */
    private String packageName;
    private String className;
    /**
     * False unless set.
     */
    private boolean systemApp;

    /**
     * 返回应用的图标
     * @return Drawable对象，表示应用图标
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * 设置应用图标
     * @param icon Drawable对象，表示应用图标
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * 设置应用标题
     * @param title String对象，表示应用标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置该APP是否为系统APP
     * @param systemApp 是系统APP则为true，否则false
     */
    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    /**
     * 获取应用的标题
     * @return String对象，表示应用标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置应用包名
     * @param packageName String对象，表示应用包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取应用包名
     * @return String对象，表示应用包名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 设置应用的关键类名
     * @param className String对象，表示应用关键类名
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * 获取应用关键类名
     * @return String对象，表示应用关键类名
     */
    public String getClassName() {
        return className;
    }

    /**
     * 判断该APP是否为系统APP
     * @return true表示为系统APP，否则false
     */
    public boolean isSystemApp() {
        return systemApp;
    }

}
