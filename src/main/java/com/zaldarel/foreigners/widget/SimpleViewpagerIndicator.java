/*
 * A horizontal strip of TextView tabs, one per adapter page, held in a single LinearLayout inside
 * this scroll view. setViewPager registers pageListener on the pager. The listener records the
 * page position and scroll offset, scrolls the strip so the current tab stays centred, and
 * invalidates the view so onDraw moves the underline. It then passes every event on to the
 * optional user listener. onDraw draws dividers between the tabs and an underline whose ends slide
 * from the current tab toward the next as the offset grows. Style setters store their value and
 * either restyle the tabs or request a redraw. setExpand only takes effect when the tabs are next
 * built.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles for a ViewPager, taken from the adapter's page titles, with a line under the
 * current tab that follows the pager while it scrolls. Tapping a tab selects its page. Setters
 * return the indicator so they can be chained; sizes are in dp and text sizes in sp.
 */
public class SimpleViewpagerIndicator extends HorizontalScrollView {

    /**
     * The only child of the scroll view; its children match the adapter positions one to one.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener userListener;
    /**
     * currentPosition is the page left of the scroll and currentOffset is the fraction from 0 to 1
     * toward the next page; onDraw reads both.
     */
    private int currentPosition;
    private float currentOffset;

    private boolean expand = true;
    private boolean indicatorVisible = true;
    private boolean indicatorWrap;
    private int indicatorColor = Color.BLACK;
    /**
     * Line dimensions are kept in pixels through dp(), while the text sizes stay in sp and are
     * applied with the SP unit.
     */
    private float indicatorHeight = dp(2);
    /**
     * 0 means no fixed width, so lineBounds uses the tab or text width instead.
     */
    private float indicatorWidth;
    private float indicatorPadding;
    private float textSize = 14;
    private int textColor = Color.GRAY;
    private float selectedTextSize = 14;
    private int selectedTextColor = Color.BLACK;
    private boolean dividerShow;
    private float dividerWidth;
    private int tabPadding = (int) dp(10);

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position and offset come only from scroll events, not from onPageSelected, and they
            // drive both the scroll and the underline.
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
            if (userListener != null) {
                userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selection only restyles the tab text; the underline follows the scroll callbacks.
            updateTabStyles(position);
            if (userListener != null) {
                userListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (userListener != null) {
                userListener.onPageScrollStateChanged(state);
            }
        }
    };

    public SimpleViewpagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewpagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleViewpagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // fillViewport stretches the container to the visible width, which the expand weights
        // need. setWillNotDraw(false) is required so this ViewGroup's onDraw runs at all.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * No redraw or rebuild happens here; the layout choice is read only by buildTabs, on the next
     * setViewPager.
     */
    public SimpleViewpagerIndicator setExpand(boolean expand) {
        this.expand = expand;
        return this;
    }

    public SimpleViewpagerIndicator setIndicatorVisible(boolean visible) {
        this.indicatorVisible = visible;
        invalidate();
        return this;
    }

    /** The line is as wide as the tab's text instead of the tab. */
    public SimpleViewpagerIndicator setIndicatorWrap(boolean wrap) {
        this.indicatorWrap = wrap;
        invalidate();
        return this;
    }

    public SimpleViewpagerIndicator setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
        return this;
    }

    public SimpleViewpagerIndicator setIndicatorHeight(int heightDp) {
        this.indicatorHeight = dp(heightDp);
        invalidate();
        return this;
    }

    /** A fixed line width; 0 takes the tab (or text) width. */
    public SimpleViewpagerIndicator setIndicatorWidth(int widthDp) {
        this.indicatorWidth = dp(widthDp);
        invalidate();
        return this;
    }

    /** Space left out of the line at each end. */
    public SimpleViewpagerIndicator setIndicatorPadding(int paddingDp) {
        this.indicatorPadding = dp(paddingDp);
        invalidate();
        return this;
    }

    public SimpleViewpagerIndicator setTabTextSize(int sizeSp) {
        this.textSize = sizeSp;
        // Restyles the existing tabs with the current position, so the selected tab keeps its
        // selected size.
        updateTabStyles(currentPosition);
        return this;
    }

    public SimpleViewpagerIndicator setTextSize(int sizeSp) {
        return setTabTextSize(sizeSp);
    }

    public SimpleViewpagerIndicator setTabTextColor(int color) {
        this.textColor = color;
        updateTabStyles(currentPosition);
        return this;
    }

    public SimpleViewpagerIndicator setTextColor(int color) {
        return setTabTextColor(color);
    }

    public SimpleViewpagerIndicator setSelectedTabTextSize(int sizeSp) {
        this.selectedTextSize = sizeSp;
        updateTabStyles(currentPosition);
        return this;
    }

    public SimpleViewpagerIndicator setSelectedTextSize(int sizeSp) {
        return setSelectedTabTextSize(sizeSp);
    }

    public SimpleViewpagerIndicator setSelectedTabTextColor(int color) {
        this.selectedTextColor = color;
        updateTabStyles(currentPosition);
        return this;
    }

    public SimpleViewpagerIndicator setSelectedTextColor(int color) {
        return setSelectedTabTextColor(color);
    }

    /** Vertical lines between the tabs. */
    public SimpleViewpagerIndicator setDivider(boolean show, int color, int widthDp) {
        this.dividerShow = show;
        this.dividerPaint.setColor(color);
        this.dividerWidth = dp(widthDp);
        invalidate();
        return this;
    }

    public SimpleViewpagerIndicator setTabPadding(int paddingDp) {
        this.tabPadding = (int) dp(paddingDp);
        // Existing tabs are re-padded here, and the stored value is used for tabs built later.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setPadding(tabPadding, 0, tabPadding, 0);
        }
        return this;
    }

    /** A listener that gets the pager's page events through the indicator. */
    public SimpleViewpagerIndicator setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.userListener = listener;
        return this;
    }

    /** Builds the tabs from the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager viewPager) {
        // Detaches the listener from a previous pager, so that pager no longer moves this
        // indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        // Starts from the pager's current page with no offset, so the first draw puts the
        // underline straight under that tab.
        currentPosition = viewPager.getCurrentItem();
        currentOffset = 0;
        buildTabs();
    }

    /** Takes the titles again from the pager's adapter, keeping the tabs and the position. */
    public void updateTitles(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // A missing adapter or a changed page count falls back to a full rebuild through
        // setViewPager, which also registers the listener on this pager again.
        if (adapter == null || adapter.getCount() != tabsContainer.getChildCount()) {
            setViewPager(viewPager);
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setText(adapter.getPageTitle(i));
        }
        invalidate();
    }

    /**
     * Same as updateTitles.
     */
    public void refreshTitles(ViewPager viewPager) {
        updateTitles(viewPager);
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A null adapter gives zero tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the page lets the pager's scroll callbacks move the underline,
                    // instead of the tab setting it directly.
                    viewPager.setCurrentItem(position);
                }
            });
            // With expand, width 0 and weight 1 share the strip equally among the tabs. Without
            // it, each tab wraps its text and the strip can scroll.
            LinearLayout.LayoutParams lp = expand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, lp);
        }
        // Styles are applied once all tabs exist, marking the tab at currentPosition as selected.
        updateTabStyles(currentPosition);
        invalidate();
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean isSelected = i == selected;
            // The size is set explicitly in SP, because the fields hold sp values.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, isSelected ? selectedTextSize : textSize);
            tab.setTextColor(isSelected ? selectedTextColor : textColor);
            tab.setSelected(isSelected);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the tab, shifted by the offset share of its width. For example, a tab at left
        // 300 and width 100, with offset 0.5 in a view 400 wide, gives 300 + 50 − 150 = 200.
        // Negative targets are clamped to 0.
        int target = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    /** Left and right of the line under one tab. */
    private float[] lineBounds(View tab) {
        float left = tab.getLeft();
        float right = tab.getRight();
        // A fixed width takes precedence over text wrapping; both are centred on the tab.
        if (indicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        } else if (indicatorWrap && tab instanceof TextView) {
            TextView text = (TextView) tab;
            // The text is measured with the tab's own paint, so its current text size, selected or
            // not, sets the width.
            float textWidth = text.getPaint().measureText(text.getText().toString());
            float center = (left + right) / 2f;
            left = center - textWidth / 2f;
            right = center + textWidth / 2f;
        }
        // The padding trims both ends; a tab spanning 100..200 with padding 10 gives a line from
        // 110 to 190.
        return new float[]{left + indicatorPadding, right - indicatorPadding};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // A divider sits at the right edge of each tab except the last, over the middle half of
        // the height.
        if (dividerShow && dividerWidth > 0) {
            dividerPaint.setStrokeWidth(dividerWidth);
            for (int i = 0; i < count - 1; i++) {
                float x = tabsContainer.getChildAt(i).getRight();
                canvas.drawLine(x, height / 4f, x, height * 3 / 4f, dividerPaint);
            }
        }
        // Skips the underline when it is hidden, has no height, or the position is past the last
        // tab.
        if (!indicatorVisible || indicatorHeight <= 0 || currentPosition >= count) {
            return;
        }
        float[] bounds = lineBounds(tabsContainer.getChildAt(currentPosition));
        // The line ends are interpolated toward the next tab. For example, a current line of
        // 0..100 and a next line of 100..250 at offset 0.4 give 40..160.
        if (currentOffset > 0 && currentPosition < count - 1) {
            float[] next = lineBounds(tabsContainer.getChildAt(currentPosition + 1));
            bounds[0] += (next[0] - bounds[0]) * currentOffset;
            bounds[1] += (next[1] - bounds[1]) * currentOffset;
        }
        indicatorPaint.setColor(indicatorColor);
        // The underline rests on the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(bounds[0], height - indicatorHeight, bounds[1], height, indicatorPaint);
    }
}
