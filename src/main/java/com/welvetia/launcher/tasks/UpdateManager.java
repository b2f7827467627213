/*
 * Runs the self-update flow. init stores the context and starts a version check, and the reply may
 * open a dialog. Choosing update starts a worker that downloads the APK, checks its signature and
 * opens the installer, then prunes cached APKs. The static fields are shared by these steps:
 * context comes from init, updateInfo from the accepted reply, and handler is created by
 * startUpdate before the worker starts. The worker talks to the UI only through handler messages:
 * what 2 shows a toast of a string resource, and what 1 removes the progress notification.
 */
package com.welvetia.launcher.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.welvetia.launcher.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class UpdateManager {
    /**
     * Null until init runs. It is used for dialogs, notifications, resources and package queries.
     */
    private static Context context = null;
    /**
     * Created lazily on the main looper by startUpdate. The download thread posts through it.
     */
    static Handler handler = null;
    /**
     * The last reply that passed the size check. downloadApk reads "apk_url" from it, and
     * IgnoreClickListener reads "version_code".
     */
    static HashMap<String, Object> updateInfo = null;
    /**
     * Set for each usable cache directory in turn. When both cache directories exist and neither
     * holds a cached copy, it ends as the external cache path.
     */
    public static String apkPath = null;
    /**
     * When true, the update dialog also gets an ignore-this-version button.
     */
    public static boolean showIgnoreButton = false;

    /**
     * Guarded by synchronizing on the list itself.
     */
    private static ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();

    public static void init(Context context) {
        UpdateManager.context = context;
        // The check runs asynchronously, and its result arrives through UpdateCheckCallback.
        ApiUtils.requestVersionCheck(new UpdateCheckCallback());
    }

    /**
     * When max is 1 or more, an empty contentText becomes the percentage, e.g. progress 250 of 1000
     * gives "25.00%".
     */
    private static void showProgressNotification(Context activity, CharSequence title, CharSequence contentText, int max, int progress) {
        Notification.Builder builder = new Notification.Builder(activity);
        // A max below 1 shows an indeterminate bar and keeps the given text.
        if (max < 1) {
            builder.setProgress(0, 0, true);
        } else {
            builder.setProgress(max, progress, false);
            if (contentText == null || contentText.length() == 0) {
                contentText = String.format("%.2f%%", progress * 100.0 / max);
            }
        }
        builder.setAutoCancel(false)
                .setContentText(contentText).setContentTitle(title).setTicker(title)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
        // Only an Activity context makes tapping the notification reopen that activity's intent.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent.
        if (activity instanceof Activity) {
            Intent intent = ((Activity) activity).getIntent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
        }
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id R.string.update_now makes each call replace the same notification, and
        // handleMessage cancels it by that same id.
        nm.notify(R.string.update_now, builder.build());
    }

    public static void addListener(MessageListener listener) {
        synchronized (listeners) {
            // A listener that is already present, judged by equals, is not added again.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * The bundle key "string" carries the resource id that handleMessage shows as a long toast.
     */
    static Message createMessage(int stringId) {
        Message msg = new Message();
        msg.what = 2;
        Bundle bundle = new Bundle();
        bundle.putInt("string", stringId);
        msg.setData(bundle);
        return msg;
    }

    /**
     * The title is downloading_update formatted with the app name. The content text is null so
     * that the percentage is computed instead.
     */
    static void onDownloadProgress(int max, int progress) {
        showProgressNotification(UpdateManager.context,
                UpdateManager.context.getString(R.string.downloading_update, UpdateManager.context.getString(R.string.app_name)),
                null, max, progress);
    }

    /**
     * Runs on the handler's looper. Values other than 1 and 2 are ignored.
     */
    static void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(R.string.update_now);
            }
            break;
            case 2: {
                Bundle bundle = msg.getData();
                Toast.makeText(context, bundle.getInt("string"), Toast.LENGTH_LONG).show();
            }
            break;
        }
    }

    public static void removeListener(MessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Called on the caller's thread, in registration order, while holding the list lock.
     */
    static void notifyListeners(String message) {
        synchronized (listeners) {
            for (MessageListener listener : listeners) {
                listener.onMessage(message);
            }
        }
    }

    static void handleUpdateInfo(HashMap<String, Object> reply) {
        // A null reply, or one with fewer than four entries, means there is no update.
        if (reply != null && reply.size() >= 4) {
            UpdateManager.updateInfo = reply;

            // These defaults hold when parsing fails: -1 when no version was ignored, 0 when the
            // reply has no valid code. A code of 0 is never above the installed version, so a bad
            // code means no update.
            long ignoreVersion = -1;
            try {
                ignoreVersion = Long.parseLong(DeviceInfo.getInstance().getPreference("ignore_version"));
            } catch (Exception e) {
            }
            long versionCode = 0;
            try {
                versionCode = Long.parseLong(UpdateManager.updateInfo.get("version_code").toString());
            } catch (Exception e) {
            }
            // For example, with "12" ignored, a reply with code 12 is skipped. With nothing
            // ignored and version 12 installed, code 13 shows the dialog.
            if (ignoreVersion == versionCode) {
                UpdateManager.notifyListeners("无需更新!");
                return;
            }

            if (versionCode <= DeviceInfo.getInstance().getVersionCode()) {
                UpdateManager.notifyListeners("无需更新!");
                return;
            }

            // update_level 2 removes the "not now" button, leaving only update and, if enabled,
            // ignore. A missing or unparseable level counts as 0.
            long force = 0;
            try {
                force = Long.parseLong(UpdateManager.updateInfo.get("update_level").toString());
            } catch (Exception e) {
            }

            String versionName = reply == null ? "1.0" : reply.get("version_name").toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String message;
            Object description = reply.get("version_description");
            // Uses the short template when the description is missing or empty; otherwise the
            // description is added to the message.
            if (description == null || description.toString().length() <= 0) {
                message = UpdateManager.context.getString(R.string.update_log_short, versionName, versionCode);
            } else {
                message = UpdateManager.context.getString(R.string.update_log, versionName, versionCode, description);
            }
            builder.setTitle(R.string.new_version_found)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update_now, new UpdateClickListener());
            if (force != 2) {
                builder.setNeutralButton(R.string.not_now, new NotNowClickListener());
            }
            if (UpdateManager.showIgnoreButton) {
                builder.setNegativeButton(R.string.ignore_this, new IgnoreClickListener());
            }
            builder.create()
                    .show();
        } else {
            UpdateManager.notifyListeners("无需更新!");
        }
    }

    static void cleanCache() {
        //缓存超过上限时删除安装包，只保留比当前版本新的最新安装包
        File[] cacheDirs = {
                UpdateManager.context.getCacheDir(),
                UpdateManager.context.getExternalCacheDir(),
        };
        java.io.FilenameFilter fileFilter = new ApkFilenameFilter();
        // The limit is 64 MiB, which is 67,108,864 bytes, and it is applied to each directory on
        // its own.
        final long sizeLimit = 64 * 1024 * 1024;
        for (File cacheDir : cacheDirs) {
            if (cacheDir == null || !cacheDir.isDirectory()) {
                continue;
            }
            File[] files = cacheDir.listFiles(fileFilter);
            File newestApk = null;
            long newestCode = 0;
            long totalSize = 0;
            // The total counts every matched file, partial downloads included. Only complete
            // ".apk" files are read for their version code, and archives that cannot be read are
            // skipped.
            for (File file : files) {
                if (file.isFile()) {
                    totalSize += file.length();
                    if (file.getName().toLowerCase().endsWith(".apk")) {
                        try {
                            PackageInfo pi = UpdateManager.context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                            // On equal version codes the newer modification time wins. For
                            // example, two copies of code 13 keep the one written later.
                            if (pi.versionCode == newestCode && newestApk != null) {
                                if (file.lastModified() > newestApk.lastModified()) {
                                    newestApk = file;
                                }
                            } else if (pi.versionCode > newestCode) {
                                newestCode = pi.versionCode;
                                newestApk = file;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // When the limit is reached, every matched file is deleted except the newest APK, and
            // that one is kept only if it is above the installed version. With version 12
            // installed and archives 11 and 13, only 13 remains. If the newest were 12, all would
            // go.
            if (totalSize >= sizeLimit) {
                for (File file : files) {
                    if (file.isFile()) {
                        if (file != newestApk || newestCode <= DeviceInfo.getInstance().getVersionCode()) {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    static void downloadApk() throws IOException {
        String apkUrl = (String) UpdateManager.updateInfo.get("apk_url");
        // The last URL path segment is prefixed with a dot, so ".../app-2.apk" becomes
        // ".app-2.apk", which ApkFilenameFilter matches.
        String fileName = apkUrl.replaceAll(".*/", "");
        fileName = "." + fileName;
        File[] cacheDirs = {
                UpdateManager.context.getCacheDir(),
                UpdateManager.context.getExternalCacheDir(),
        };
        String apkFile = null;
        // Tries internal then external cache. A cached copy whose signature matches is installed
        // at once with no download. A copy that fails the check is deleted. The download target
        // ends as the path in the last usable directory.
        for (File cacheDir : cacheDirs) {
            if (cacheDir == null || !cacheDir.isDirectory()) {
                continue;
            }
            String cachePath = cacheDir.getAbsolutePath();
            apkFile = cachePath + File.separator + fileName;
            UpdateManager.apkPath = apkFile;
            if ((new File(apkFile)).isFile()) {
                if (isSignedUpdate(apkFile)) {
                    DialogUtils.installApk(UpdateManager.context, apkFile);
                    return;
                }
                (new File(apkFile)).delete();
            }
        }
        UpdateManager.handler.sendMessage(UpdateManager.createMessage(R.string.start_update));
        HttpTask request = new HttpTask(apkUrl);
        request.setTaskCallback(new DownloadProgressListener());
        // Progress reaches the notification through DownloadProgressListener while the file is
        // written.
        request.downloadToFile(apkFile);
        // The installer opens only when the request succeeded, the file exists and the signature
        // matches. A downloaded file that fails the check is deleted and an error toast is shown.
        if (request.isSuccessful() && (new File(apkFile)).isFile()) {
            if (isSignedUpdate(apkFile)) {
                DialogUtils.installApk(UpdateManager.context, apkFile);
            } else {
                (new File(apkFile)).delete();
                UpdateManager.handler.sendMessage(UpdateManager.createMessage(R.string.download_update_error));
            }
        }
    }

    /**
     * The archive must parse, carry this app's package name and a non-empty signature array, and
     * match the installed app's signatures element by element. If the installed package is not
     * found, the result is false.
     */
    private static boolean isSignedUpdate(String apkFile) {
        PackageManager pm = UpdateManager.context.getPackageManager();
        String packageName = UpdateManager.context.getPackageName();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return archive != null && packageName.equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void startUpdate() {
        // The handler must exist before the worker starts, because the worker posts messages
        // through it. Each call starts a new download thread.
        if (UpdateManager.handler == null) {
            UpdateManager.handler = new UpdateHandler(Looper.getMainLooper());
        }
        new Thread(new DownloadRunnable()).start();
    }
}
