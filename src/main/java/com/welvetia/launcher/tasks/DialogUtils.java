/*
 * Static helpers that start an APK install through a view intent and show alert dialogs with one
 * or two buttons. These dialogs cannot be cancelled with Back.
 */
package com.welvetia.launcher.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

public class DialogUtils {
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type opens the system installer. NEW_TASK lets
        // startActivity work when the context is not an Activity.
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows one OK button whose click only dismisses the dialog.
     */
    public static void showMessage(Context context, String title, String message) {
        showSingleButtonDialog(context, title, message, null, null);
    }

    /**
     * The button labels come from the platform's OK and Cancel strings, so no app resources are
     * needed.
     */
    public static void showDialog(Context context, String title, String message, OnClickListener positiveListener, OnClickListener negativeListener) {
        showTwoButtonDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), positiveListener, negativeListener);
    }

    /**
     * A null listener becomes a DismissClickListener, and a null or empty label becomes OK. The
     * single button sits in the negative slot.
     */
    public static void showSingleButtonDialog(Context context, String title, String message, String singleText, OnClickListener listener) {
        if (listener == null) {
            listener = new DismissClickListener();
        }
        if (singleText == null || singleText.length() < 1) {
            singleText = context.getString(android.R.string.ok);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message)
                .setNegativeButton(singleText, listener)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Back is disabled, so the user must press one of the two buttons.
     */
    public static void showTwoButtonDialog(Context context, String title, String message, String positiveText,
                                           String negativeText, OnClickListener positiveListener, OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(false)
                .create().show();
    }
}
