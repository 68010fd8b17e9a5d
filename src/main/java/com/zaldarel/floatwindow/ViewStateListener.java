package com.zaldarel.floatwindow;

/**
 * Events of the floating window: shown, hidden, destroyed, dragged and the slide back to the edge.
 */
public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
