package com.zaldarel.floatwindow;

/**
 * Entry for views shown inside the floating window, which have no reference to it.
 */
public class FloatWindowManager {

    /**
     * Hides the current floating window, if there is one; it can be shown again.
     */
    public static void hide() {
        if (FloatWindow.get() != null) {
            FloatWindow.get().hide();
        }
    }
}
