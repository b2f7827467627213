/*
 * Runs on the UI thread after an export ends. It closes the progress dialog and reports failure
 * when exportPath is null or is not an existing file. It then clears exportPath in both cases, so
 * a later export must set it again.
 */
package com.welvetia.launcher.mycontact;

import com.welvetia.launcher.tasks.DialogUtils;

import java.io.File;

class ExportResultCallback implements Runnable {

	final ExportRunnable exportTask;
	
	ExportResultCallback(ExportRunnable exportTask){
		this.exportTask = exportTask;
	}
	
	@Override
	public void run() {
		if (exportTask.listener.activity.progressDialog != null) {
			exportTask.listener.activity.progressDialog.dismiss();
		}
		
		if (exportTask.listener.activity.exportPath == null || !new File(exportTask.listener.activity.exportPath).isFile()) {
			DialogUtils.showMessage(exportTask.listener.activity, "失败", "导出联系人失败!");
		}
		exportTask.listener.activity.exportPath = null;
	}

}
