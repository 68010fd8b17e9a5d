/*
 * Turns a RecyclerView into a snapping card pager. A PagerSnapHelper settles one card at the
 * centre, a decoration insets the first and last cards so they can be centred too, and a scroll
 * listener recomputes the snapped card after each scroll step. Selection changes go to a weakly
 * held PageChangeListener: deselect when the snapped position changes, select once the snapped
 * card reaches full scale. The static scale factor is recomputed from the screen width by each
 * constructor call and is shared by all instances.
 */
package com.zaldarel.foreigners.module.learn.preview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;

import java.lang.ref.WeakReference;

public class ScalableCardHelper {
    /**
     * Default until the first constructor runs; because it is static, the latest constructor call
     * sets it for all instances.
     */
    private static float scaleFactor = 0.9f;

    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * Starts at 0, so the first update reports a deselect of 0 only if a different card is
     * snapped.
     */
    private int selectedPosition;
    /**
     * Held weakly so the helper does not keep the listener alive. The field stays null when no
     * listener is passed.
     */
    private WeakReference<PageChangeListener> listener;
    private String tag = "ScalableCardHelper";
    private final CardSpacingDecoration spacingDecoration = new CardSpacingDecoration();

    public ScalableCardHelper() {
        this(null);
    }

    public ScalableCardHelper(PageChangeListener listener) {
        snapHelper = new PagerSnapHelper();
        // Example: a 1080 px wide screen at density 3 gives edgePadding 81, cardWidth 918 and
        // scale (918 - 81) / 918, about 0.912, so a side card is one padding narrower.
        float edgePadding = DensityUtil.dpToPx(ForeignersApp.appContext, 27.0f);
        float screenWidth = ScreenUtil.getScreenWidth(ForeignersApp.appContext);
        float cardWidth = screenWidth - 2 * edgePadding;
        scaleFactor = (cardWidth - edgePadding) / cardWidth;
        if (listener != null) {
            this.listener = new WeakReference<>(listener);
        }
    }

    /**
     * Maps distance from the list centre to a scale. A card centred exactly scores 1, one at least
     * half the list size away scores scaleFactor, and cards in between blend linearly. A null view
     * returns -1. Example with scaleFactor 0.9 and width 1000: parentCenter is 500, a card centred
     * at 750 has delta 250 and gets 0.9 + 0.1 × 0.5 = 0.95.
     */
    private float computeScale(RecyclerView recyclerView, View itemView) {
        if (itemView == null) {
            return -1f;
        }
        boolean vertical = recyclerView.getLayoutManager().canScrollVertically();
        int top = vertical ? itemView.getTop() : itemView.getLeft();
        int bottom = vertical ? itemView.getBottom() : itemView.getRight();
        int parentCenter = vertical ? recyclerView.getHeight() / 2 : recyclerView.getWidth() / 2;
        int deltaDistance = Math.abs(parentCenter - (top + bottom) / 2);
        if (deltaDistance > parentCenter) {
            return scaleFactor;
        } else {
            return scaleFactor + (1 - scaleFactor) * (1 - deltaDistance * 1.0f / parentCenter);
        }
    }

    /**
     * Computes the inset an edge card needs to sit centred: half the list size minus half the card
     * size. Measured sizes come first, with laid-out sizes as the fallback. Example: a list 1000
     * wide and a card 800 wide give 100 at both ends. With a list 1001 wide the start inset is 100
     * and the end inset is 101, because the end takes the rounding remainder.
     */
    public static int computeItemOffset(RecyclerView rv, View item) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        boolean vertical = lm.canScrollVertically();

        int pos = rv.getChildAdapterPosition(item);

        int rvWidth = rv.getMeasuredWidth();
        int rvHeight = rv.getMeasuredHeight();

        if (rvWidth == 0) {
            rvWidth = rv.getWidth();
        }

        if (rvHeight == 0) {
            rvHeight = rv.getHeight();
        }

        int rvSize = vertical ? rvHeight : rvWidth;
        int rvCenter = rvSize / 2;

        int childSize = vertical ? item.getMeasuredHeight() : item.getMeasuredWidth();

        // An unmeasured item is measured here with the specs the layout manager would build from
        // its layout params and the list's padding.
        if (childSize == 0) {
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            item.measure(
                    RecyclerView.LayoutManager.getChildMeasureSpec(
                            rvWidth,
                            lm.getWidthMode(),
                            rv.getPaddingLeft() + rv.getPaddingRight(),
                            lp.width,
                            lm.canScrollHorizontally()
                    ),
                    RecyclerView.LayoutManager.getChildMeasureSpec(
                            rvHeight,
                            lm.getHeightMode(),
                            rv.getPaddingTop() + rv.getPaddingBottom(),
                            lp.height,
                            lm.canScrollVertically()
                    )
            );
            childSize = vertical ? item.getMeasuredHeight() : item.getMeasuredWidth();
        }

        int startOffset = rvCenter - childSize / 2;

        if (pos == 0) {
            return startOffset;
        } else {
            return rvSize - (childSize + startOffset);
        }
    }


    /**
     * @return 卡片缩放比例.
     */
    public static float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Finds the card the snap helper would settle on and reports a deselect for the old position
     * when it changes. It then stores the new position and reports a select only once that card's
     * scale reaches 1, meaning it is exactly centred. This runs on every scroll step, so a select
     * can be reported more than once for the same centred card.
     */
    private void updateSelection() {
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View snapView = snapHelper.findSnapView(lm);
        int position = recyclerView.getChildAdapterPosition(snapView);
        if (snapView != null && position != selectedPosition) {
            //一张卡片焦点移除的回调
            PageChangeListener pageChangeListener = null;
            if (listener != null) {
                pageChangeListener = listener.get();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageDeselected(selectedPosition);

            }
        }

        selectedPosition = position;

        float deltaScale = computeScale(recyclerView, snapView);

        // computeScale returns -1 for a null view, so both tests exclude that case.
        if (snapView != null && deltaScale >= 1.0f) {
            //一张卡片获得焦点的回调
            PageChangeListener pageChangeListener = null;
            if (listener != null) {
                pageChangeListener = listener.get();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);

            }
        }

    }

    /**
     * The first selection is computed in a posted runnable, after the list has had a chance to lay
     * out its children. Before that, getChildCount() can be 0 and updateSelection would return
     * without doing anything.
     */
    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateSelection();
            }
        });

    }

    /**
     * Clearing recyclerView makes later updateSelection calls return early. getCurrentPosition
     * uses this field, so it needs the helper to be attached.
     */
    public void detach(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.removeItemDecoration(spacingDecoration);
        }
        this.recyclerView = null;
    }

    /**
     * @return 当前吸附卡片的位置, 没有时为 -1.
     */
    public int getCurrentPosition() {
        View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (snapView == null) {
            return -1;
        }
        return recyclerView.getChildAdapterPosition(snapView);
    }


    /**
     * Called on every scroll step, including the settling scroll the snap helper starts.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
            //更新选中状态
            updateSelection();
        }
    };

    public interface PageChangeListener {
        void onPageSelected(int position);

        void onPageDeselected(int position);

    }

    /**
     * {@link RecyclerView.ItemDecoration} implementation that gives the two most
     * outer {@link View}'s custom spacing offsets.
     */
    private static class CardSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
         * the number of pixels that the item view should be inset by, similar to padding or margin.
         * <p>
         * Only the first and the last item get offsets; other items are left unchanged.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent,
                                   @androidx.annotation.NonNull RecyclerView.State state) {
            RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
            int pos;
            //当前元素可能被删除 故而需要根据oldPosition来确定当前元素位置
            //如果当前元素已经被删除
            if (vh.getAdapterPosition() == -1) {
                pos = vh.getOldPosition();
            } else {
                pos = vh.getAdapterPosition();
            }
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            //获取元素总数
            int childCount = lm.getItemCount();
            //判断是否是第一个元素或者最后一个元素
            boolean isItemAtEdge = (pos == 0 || pos == childCount - 1);
            if (isItemAtEdge) {
                int itemOffset = ScalableCardHelper.computeItemOffset(parent, view);
                // Vertical lists inset the top or bottom, horizontal lists the left or right. A
                // one-item list matches pos == 0 first and gets only the leading inset.
                if (lm.canScrollVertically()) {
                    if (pos == 0) {
                        outRect.set(0, itemOffset, 0, 0);
                    } else if (pos == childCount - 1) {
                        outRect.set(0, 0, 0, itemOffset);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                } else {
                    if (pos == 0) {
                        outRect.set(itemOffset, 0, 0, 0);
                    } else if (pos == childCount - 1) {
                        outRect.set(0, 0, itemOffset, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            }
        }
    }
}
