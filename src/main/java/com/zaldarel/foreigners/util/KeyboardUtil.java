/*
 * showSoftInput makes the view focusable, focuses it and asks the input method to show.
 * hideSoftInput asks the input method to hide, using the view's window token. showKeyboard and
 * hideKeyboard only forward, and a null view does nothing.
 */
package com.zaldarel.foreigners.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class KeyboardUtil {

    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // The view has to hold focus before showSoftInput, or the input method ignores the
        // request. Being focusable in touch mode lets requestFocus succeed while the device is in
        // touch mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT leaves the system free to decline, for example when a hardware
            // keyboard is attached.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard even when the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }
}
