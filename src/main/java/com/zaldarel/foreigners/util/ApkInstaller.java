/*
 * Builds one ACTION_VIEW intent for an apk file and starts it from the given activity. The kind of
 * uri depends on the SDK level.
 */
package com.zaldarel.foreigners.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens the system installer for a downloaded apk.
 */
public class ApkInstaller {

    /**
     * getUriForFile fails when no FileProvider with this authority is declared, or when the file
     * lies outside that provider's configured paths.
     */
    private static final String AUTHORITY = "com.zaldarel.foreigners.fileprovider";

    public static void installApk(Activity activity, File file) {
        // A null or missing file returns quietly, so no installer opens and the caller gets no
        // signal.
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
