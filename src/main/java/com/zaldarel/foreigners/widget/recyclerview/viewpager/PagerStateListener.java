package com.zaldarel.foreigners.widget.recyclerview.viewpager;

/**
 * 静止状态监听
 */
public interface PagerStateListener {

    /**
     * 当没有滑动监听情况下，选中Card状态
     *
     * @param isSelected 是否选中
     * @param position   item position
     */
    void onSelectionChanged(boolean isSelected, int position);

    /**
     * 滑动停止
     */
    void onScrollEnd();


    /**
     * Reports the new current item position; isVideoInIt flags whether that item holds video.
     */
    void onItemChanged(int currentItemPosition, boolean isVideoInIt);
}
