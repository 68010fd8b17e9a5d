/*
 * Drives the main bottom tab bar. initData binds five tabs, a count badge on the video tab and a
 * tip dot on the mine tab, and registers the layout as the tabs' click handler. A click on an
 * unselected tab, or a call to a select method, goes through setSelected. That method clears the
 * other tabs in the container and reports the chosen view's id to the TabChangeListener. The
 * select methods act only after a listener is set.
 */
package com.zaldarel.foreigners.module.main;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.BaseRelativeLayout;
import com.zaldarel.foreigners.util.SoundPlayer;

public class MainBottomLayout extends BaseRelativeLayout implements View.OnClickListener {

    View videoTab, searchTab, readTab, mineTab, homeTab;
    ViewGroup tabContainer;
    TabChangeListener tabListener;
    View mineTipView;
    TextView videoTagNumView;

    public MainBottomLayout(Context context) {
        super(context);
    }

    public MainBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MainBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_main_bottom;
    }

    @Override
    public void initData() {
        // Views are looked up in the layout returned by getViewLayout. The badge starts hidden,
        // and only setVideoTagNum shows it.
        tabContainer = (ViewGroup) findViewById(R.id.bottomRootView);
        homeTab = findViewById(R.id.homeTag);
        videoTab = findViewById(R.id.videoTag_layout);
        searchTab = findViewById(R.id.searchTag_layout);
        readTab = findViewById(R.id.readTag_layout);
        mineTab = findViewById(R.id.mineTag_layout);
        videoTagNumView = findViewById(R.id.videoTagNum);
        mineTipView = findViewById(R.id.mineTag_tip);
        videoTagNumView.setVisibility(GONE);
        homeTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        searchTab.setOnClickListener(this);
        readTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
    }

    /**
     * Does nothing while no listener is set, so no tab can be marked selected before
     * setOnTabChangeListener.
     */
    public void selectHome() {
        if (tabListener != null) {
            setSelected(homeTab);
        }
    }

    public void selectMine() {
        if (tabListener != null) {
            setSelected(mineTab);
        }
    }

    public void selectRead() {
        if (tabListener != null) {
            setSelected(readTab);
        }
    }

    public void selectVideo() {
        if (tabListener != null) {
            setSelected(videoTab);
        }
    }

    public void setMineTipVisible(boolean visible) {
        if (visible) {
            mineTipView.setVisibility(VISIBLE);
        } else {
            mineTipView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected is ignored, with no sound and no callback.
        if (v.isSelected()) {
            return;
        }
        SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
        setSelected(v);
    }

    public void setOnTabChangeListener(TabChangeListener listener) {
        this.tabListener = listener;
    }

    /**
     * Clears the selected state of every other child in tabContainer, then selects the target. It
     * passes the target's view id, not an index, to onTabChanged.
     */
    public void setSelected(View target) {
        final int count = tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = tabContainer.getChildAt(i);
            if (!child.equals(target)) {
                child.setSelected(false);
            }
        }
        target.setSelected(true);
        if (tabListener != null) {
            tabListener.onTabChanged(target.getId());
        }
    }

    /**
     * A positive value is shown as its number, and zero or a negative value hides the badge. For
     * example, 3 shows "3" and 0 hides it.
     */
    public void setVideoTagNum(int inc) {
        if (inc > 0) {
            videoTagNumView.setText(inc + "");
            videoTagNumView.setVisibility(VISIBLE);
        } else {
            videoTagNumView.setVisibility(GONE);
        }
    }

    public interface TabChangeListener {
        void onTabReselected(int position);

        void onTabChanged(int position);

        void onTabLongPress(int position);
    }
}
