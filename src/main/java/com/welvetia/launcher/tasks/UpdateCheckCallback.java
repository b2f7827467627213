/*
 * Routes a version-check result. On success the reply map goes to UpdateManager.handleUpdateInfo.
 * Otherwise the listeners get a fixed failure text followed by the code.
 */
package com.welvetia.launcher.tasks;

import java.util.HashMap;

class UpdateCheckCallback implements ResponseCallback {
    UpdateCheckCallback() {
    }

    @Override
    public void onResult(String action, boolean success, String code, Object data) {
        if (success) {
            UpdateManager.handleUpdateInfo((HashMap<String, Object>) data);
        } else {
            UpdateManager.notifyListeners("检查更新失败:" + code);
        }
    }
}
