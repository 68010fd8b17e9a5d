/*
 * Checks at runtime whether the app holds a given Android permission, with a separate check for
 * write access to external storage.
 */
package com.zaldarel.foreigners.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    private static boolean checkPermissionGranted(Context thiz, String permission) {
        return ContextCompat.checkSelfPermission(thiz, permission) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Returns true, so hasPermission always performs the real check through checkSelfPermission.
     */
    private static boolean isPermissionCheckEnabled() {
        return true;
    }
    public static boolean hasPermission(Context thiz, String permission) {
        if (isPermissionCheckEnabled()) {
            return checkPermissionGranted(thiz, permission);
        }
        return true;
    }

    /**
     * Returns false only when the write-storage check reports not granted. An exception from the
     * check is printed and treated as granted.
     */
    public static boolean hasStoragePermission(Activity activity) {
        try {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
