/*
 * Cleans up launcher state when an app is uninstalled, as opposed to replaced by an update.
 * onReceive reads the stored "PackageName" of eighteen slot preference files (fragment11 to 16, 21
 * to 26 and 31 to 36). It removes matching entries from AppManagerActivity's static installedApps
 * list and sets their titles to true in the isAdd preferences. Then, for the first occupied slot
 * holding that package, it sets the slot's AppName to true in isAdd and sends a "remove" broadcast
 * carrying an AppInfo. All state is reloaded from preferences on every call, so nothing depends on
 * an earlier broadcast.
 */
package com.welvetia.launcher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welvetia.launcher.activity.AppManagerActivity;
import com.welvetia.launcher.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is reassigned inside onReceive before use, so the fields hold no state that must be
 * set up in advance.
 */
public class UnInstallReceiver extends BroadcastReceiver {

    /**
     * Keys are app titles or slot AppName values; this receiver only ever writes true into it.
     */
    private SharedPreferences isAddPrefs;
    /**
     * One preference file per slot. Each is read only for its "PackageName" string, which is null
     * when the slot has none.
     */
    private SharedPreferences fragment11Prefs;
    private SharedPreferences fragment12Prefs;
    private SharedPreferences fragment13Prefs;
    private SharedPreferences fragment14Prefs;
    private SharedPreferences fragment15Prefs;
    private SharedPreferences fragment16Prefs;
    private SharedPreferences fragment21Prefs;
    private SharedPreferences fragment22Prefs;
    private SharedPreferences fragment23Prefs;
    private SharedPreferences fragment24Prefs;
    private SharedPreferences fragment25Prefs;
    private SharedPreferences fragment26Prefs;
    private SharedPreferences fragment31Prefs;
    private SharedPreferences fragment32Prefs;
    private SharedPreferences fragment33Prefs;
    private SharedPreferences fragment34Prefs;
    private SharedPreferences fragment35Prefs;
    private SharedPreferences fragment36Prefs;

    /**
     * Holds the package of the most recent qualifying removal handled by this receiver instance.
     */
    String lastRemovedPackage = null;

    /**
     * A Context is only handed in through this call, so all preference handles are fetched at its
     * start, before anything is read.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        isAddPrefs = context.getSharedPreferences("isAdd", context.MODE_PRIVATE);
        fragment11Prefs = context.getSharedPreferences("fragment11", context.MODE_PRIVATE);
        fragment12Prefs = context.getSharedPreferences("fragment12", context.MODE_PRIVATE);
        fragment13Prefs = context.getSharedPreferences("fragment13", context.MODE_PRIVATE);
        fragment14Prefs = context.getSharedPreferences("fragment14", context.MODE_PRIVATE);
        fragment15Prefs = context.getSharedPreferences("fragment15", context.MODE_PRIVATE);
        fragment16Prefs = context.getSharedPreferences("fragment16", context.MODE_PRIVATE);
        fragment21Prefs = context.getSharedPreferences("fragment21", context.MODE_PRIVATE);
        fragment22Prefs = context.getSharedPreferences("fragment22", context.MODE_PRIVATE);
        fragment23Prefs = context.getSharedPreferences("fragment23", context.MODE_PRIVATE);
        fragment24Prefs = context.getSharedPreferences("fragment24", context.MODE_PRIVATE);
        fragment25Prefs = context.getSharedPreferences("fragment25", context.MODE_PRIVATE);
        fragment26Prefs = context.getSharedPreferences("fragment26", context.MODE_PRIVATE);
        fragment31Prefs = context.getSharedPreferences("fragment31", context.MODE_PRIVATE);
        fragment32Prefs = context.getSharedPreferences("fragment32", context.MODE_PRIVATE);
        fragment33Prefs = context.getSharedPreferences("fragment33", context.MODE_PRIVATE);
        fragment34Prefs = context.getSharedPreferences("fragment34", context.MODE_PRIVATE);
        fragment35Prefs = context.getSharedPreferences("fragment35", context.MODE_PRIVATE);
        fragment36Prefs = context.getSharedPreferences("fragment36", context.MODE_PRIVATE);
        // A missing key yields null, so empty slots put null entries in the list. The comparisons
        // below call equals on deletedPkg, so those nulls never throw.
        String packageName11 = fragment11Prefs.getString("PackageName", null);
        String packageName12 = fragment12Prefs.getString("PackageName", null);
        String packageName13 = fragment13Prefs.getString("PackageName", null);
        String packageName14 = fragment14Prefs.getString("PackageName", null);
        String packageName15 = fragment15Prefs.getString("PackageName", null);
        String packageName16 = fragment16Prefs.getString("PackageName", null);
        String packageName21 = fragment21Prefs.getString("PackageName", null);
        String packageName22 = fragment22Prefs.getString("PackageName", null);
        String packageName23 = fragment23Prefs.getString("PackageName", null);
        String packageName24 = fragment24Prefs.getString("PackageName", null);
        String packageName25 = fragment25Prefs.getString("PackageName", null);
        String packageName26 = fragment26Prefs.getString("PackageName", null);
        String packageName31 = fragment31Prefs.getString("PackageName", null);
        String packageName32 = fragment32Prefs.getString("PackageName", null);
        String packageName33 = fragment33Prefs.getString("PackageName", null);
        String packageName34 = fragment34Prefs.getString("PackageName", null);
        String packageName35 = fragment35Prefs.getString("PackageName", null);
        String packageName36 = fragment36Prefs.getString("PackageName", null);

        // Order matters: index i must name the same slot file that the loop below rebuilds from i.
        List packageNames = new ArrayList<String>();
        packageNames.add(packageName11);
        packageNames.add(packageName12);
        packageNames.add(packageName13);
        packageNames.add(packageName14);
        packageNames.add(packageName15);
        packageNames.add(packageName16);
        packageNames.add(packageName21);
        packageNames.add(packageName22);
        packageNames.add(packageName23);
        packageNames.add(packageName24);
        packageNames.add(packageName25);
        packageNames.add(packageName26);
        packageNames.add(packageName31);
        packageNames.add(packageName32);
        packageNames.add(packageName33);
        packageNames.add(packageName34);
        packageNames.add(packageName35);
        packageNames.add(packageName36);
        // 当程序被移除(更新时系统也发送此广播,带EXTRA_REPLACING,不算移除)
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // 获取正在被移除的程序的包名
            String deletedPkg = intent.getData().getSchemeSpecificPart();
            // 把要删除的包名给lastRemovedPackage
            lastRemovedPackage = deletedPkg;
            // 刚记录的包名总与被移除的包名相同
            if (deletedPkg.equals(lastRemovedPackage)) {
                // 获取所有AppActivity配置地所有应用
                if (AppManagerActivity.installedApps != null) {
                    // 遍历整个info集合
                    for (int i = 0; i < AppManagerActivity.installedApps.size(); i++) {
                        // 判断info是否包含该包名
                        if (AppManagerActivity.installedApps.get(i).getPackageName().equals(deletedPkg)) {
                            // commit writes synchronously, so the title's true flag is stored
                            // before the entry is taken out of the list.
                            SharedPreferences.Editor editor = isAddPrefs.edit();
                            editor.putBoolean(AppManagerActivity.installedApps.get(i).getTitle(), true);
                            editor.commit();
                            // 从集合中移除该应用
                            AppManagerActivity.installedApps.remove(i--);
                        }
                    }
                }
                // 只为第一个匹配的已占用slot("add"为0)发送移除广播
                for (int i = 0; i < packageNames.size(); i++) {
                    // Rebuilds the slot file name from the index. For example, i=0 gives
                    // fragment11, i=5 gives fragment16, i=6 gives 11+10+0, so fragment21, and i=13
                    // gives 11+20+1, so fragment32. Each is the same file whose PackageName sits
                    // at index i of packageNames.
                    SharedPreferences slot = context.getSharedPreferences("fragment" + (11 + i / 6 * 10 + i % 6), context.MODE_PRIVATE);
                    // A slot counts as occupied only when its "add" int is 0. A missing key
                    // defaults to 4, so a slot never written is skipped even if its package
                    // matches.
                    if (slot.getInt("add", 4) == 0 && deletedPkg.equals(packageNames.get(i))) {
                        // Flags the slot's own stored AppName, which can differ from the title
                        // flagged from installedApps above.
                        isAddPrefs.edit().putBoolean(slot.getString("AppName", null), true).commit();
                        // The payload is a new AppInfo with only the package name set, stored
                        // under the "remove" extra. Listeners must register for the plain action
                        // string "remove".
                        AppInfo info = new AppInfo();
                        info.setPackageName(deletedPkg);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("remove", info);
                        Intent intent0 = new Intent();
                        intent0.putExtras(bundle);
                        intent0.setAction("remove");
                        context.sendBroadcast(intent0);
                        // Returning here stops after the first occupied slot, so a package stored
                        // in several slots yields a single broadcast.
                        return;
                    }
                }
            } else {
                // 获取所有AppActivity配置地所有应用
                if (AppManagerActivity.installedApps != null) {
                    // 遍历整个info集合
                    for (int i = 0; i < AppManagerActivity.installedApps.size(); i++) {
                        // 判断info是否包含该包名
                        if (AppManagerActivity.installedApps.get(i).getPackageName().equals(deletedPkg)) {
                            SharedPreferences.Editor editor = isAddPrefs.edit();
                            editor.putBoolean(AppManagerActivity.installedApps.get(i).getTitle(), true);
                            editor.commit();
                            // 从集合中移除该应用
                            AppManagerActivity.installedApps.remove(i--);
                        }
                    }
                }
                // This loop ignores the slot's "add" value and does not return, so it sends one
                // "remove" broadcast per slot whose PackageName equals deletedPkg.
                for (int i = 0; i < packageNames.size(); i++) {
                    if (deletedPkg.equals(packageNames.get(i))) {
                        AppInfo info = new AppInfo();
                        info.setPackageName(deletedPkg);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("remove", info);
                        Intent intent0 = new Intent();
                        intent0.putExtras(bundle);
                        intent0.setAction("remove");
                        context.sendBroadcast(intent0);
                    }
                }
            }
        }
    }

}
