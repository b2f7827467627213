/*
 * Accepts only hidden file names, meaning a leading dot, that end in ".apk" or ".apk.download" in
 * any letter case, matching the names downloadApk writes.
 */
package com.welvetia.launcher.tasks;

import java.io.File;
import java.io.FilenameFilter;

class ApkFilenameFilter implements FilenameFilter {
    ApkFilenameFilter() {
    }

    @Override
    public boolean accept(File dir, String filename) {
        return (filename.startsWith(".") && (
                filename.toLowerCase().endsWith(".apk") ||
                        filename.toLowerCase().endsWith(".apk.download")
        ));
    }
}
