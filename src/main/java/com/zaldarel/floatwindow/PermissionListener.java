package com.zaldarel.floatwindow;

/**
 * Result of asking for the overlay permission.
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
