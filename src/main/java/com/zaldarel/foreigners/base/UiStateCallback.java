/*
 * Callback a view implements so callers can report an operation's outcome and toggle its loading,
 * empty, error and content states.
 */
package com.zaldarel.foreigners.base;

public interface UiStateCallback
{
    /*
    操作结果回调
    @param success
            true：成功
            false：失败
    @param msg
            消息
     */
    void onResult(boolean success, String msg);

    void showLoading(boolean isShow);
    void showEmpty(boolean isShow);
    void showError(boolean isShow);
    void setContentVisible(boolean isShow);

    /**
     * These shorthands can only turn a state on; hiding it needs the boolean form.
     */
    default void showEmpty() {
        showEmpty(true);
    }

    default void showError() {
        showError(true);
    }

}
