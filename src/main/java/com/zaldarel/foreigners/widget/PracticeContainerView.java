/*
 * Lays TextView items out as a vertical stack of centred, horizontal row LinearLayouts that wrap
 * like text: a new item goes on the last row if it fits, otherwise on a new row. itemViews keeps
 * every added item in insertion order, whichever row holds it, and the item queries and resets
 * work on that list. Removing tagged items pulls later items up to fill the gap, and pushRowDown
 * moves overflowing trailing items onto the rows below; both then drop rows left empty. The width
 * checks read getWidth(), so width-based adding only works after this view has been laid out.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

import java.util.ArrayList;
import java.util.List;

public class PracticeContainerView extends LinearLayout {
    private Context context;

    private List<TextView> itemViews = new ArrayList<>();

    public PracticeContainerView(Context context) {
        super(context);
        this.context = context;
    }

    public PracticeContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PracticeContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public PracticeContainerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(this.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);

        return row;
    }

    public void addItem(TextView item) {
        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // measure(0, 0) passes UNSPECIFIED specs of size 0, which yields the text's natural width
        // without any parent constraint.
        item.measure(0, 0);

        if (getChildCount() > 0) {
            LinearLayout lastRow = (LinearLayout) getChildAt(getChildCount() - 1);

            int itemWidth = 0;
            // The larger of the measured width and the params width counts. WRAP_CONTENT and
            // MATCH_PARENT are negative, so the measured width wins for them. The item must
            // already carry layout params.
            if (item.getMeasuredWidth() >= item.getLayoutParams().width) {
                itemWidth = item.getMeasuredWidth();
            } else {
                itemWidth = item.getLayoutParams().width;
            }

            // Keeps a 20 px reserve. Example: inner width 600 and row width 400 leave 180, so an
            // item 170 wide joins the row and one 185 wide starts a new row.
            if (containerWidth - measureRowWidth(lastRow) - 20 > itemWidth) {
                lastRow.addView(item);
                itemViews.add(item);
                return;
            }
        }

        // Reached for the very first item, or when the last row has no room.
        LinearLayout newRow = createRow();
        newRow.addView(item);
        addView(newRow);
        itemViews.add(item);
    }

    /**
     * Works like addItem, but when the item does not fit, the items after the last single-space
     * item on the last row move down with it, so a run of items between spaces stays on one row.
     * Example: row [a, " ", b, c] plus d that does not fit gives rows [a, " "] and [b, c, d].
     */
    public void addItemSplitRow(TextView item) {
        List<TextView> reAddList = new ArrayList<>();

        int containerWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        item.measure(0, 0);

        if (getChildCount() > 0) {
            LinearLayout lastRow = (LinearLayout) getChildAt(getChildCount() - 1);

            int itemWidth = 0;
            if (item.getMeasuredWidth() >= item.getLayoutParams().width) {
                itemWidth = item.getMeasuredWidth();
            } else {
                itemWidth = item.getLayoutParams().width;
            }

            if (containerWidth - measureRowWidth(lastRow) - 20 > itemWidth) {
                lastRow.addView(item);
                itemViews.add(item);
                return;
            } else {
                // 将最后一个空格之后的元素一起移到新行
                int spaceIdx = 0;
                for (int i = lastRow.getChildCount() - 1; i >= 0; i--) {
                    TextView currentItem = (TextView)lastRow.getChildAt(i);
                    if (" ".equals(currentItem.getText().toString())) {
                        spaceIdx = i;
                        break;
                    }
                }

                if (spaceIdx > 0) {
                    for (int i = lastRow.getChildCount() - 1; i > spaceIdx; i--) {
                        TextView currentItem = (TextView)lastRow.getChildAt(i);
                        // Inserting at 0 while walking backwards keeps the moved items in their
                        // left-to-right order.
                        reAddList.add(0, currentItem);
                        lastRow.removeView(currentItem);
                    }
                }
            }
        }

        LinearLayout newRow = createRow();
        // Moved items keep their position in itemViews; only the new item is appended.
        if (reAddList.size() > 0) {
            int addIndex = 0;
            while (true) {
                if (addIndex < reAddList.size()) {
                    newRow.addView(reAddList.get(addIndex));
                    addIndex++;
                    continue;
                }
                break;
            }
        }
        newRow.addView(item);
        addView(newRow);
        itemViews.add(item);
    }


    /**
     * Rows and the item list are cleared together, so itemViews never refers to items that are no
     * longer shown.
     */
    public void clearItems() {
        removeAllViews();

        itemViews.clear();
    }

    /**
     * Sums each child's width (the larger of measured and params width) plus its horizontal
     * margins, with the first child's margins counted twice. Example: children 100 and 80 wide
     * with 5 px on each side give 120 + 90 = 210.
     */
    private int measureRowWidth(LinearLayout row) {
        int sum = 0;

        int idx = 0;
        while (true) {
            if (idx < row.getChildCount()) {
                TextView child = (TextView)row.getChildAt(idx);

                LayoutParams param = (LayoutParams)child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() >= param.width ? child.getMeasuredWidth() : param.width;
                sum += childWidth + param.leftMargin + param.rightMargin;
                if (idx == 0) {
                    sum += param.leftMargin + param.rightMargin;
                }

                idx ++;
            } else {
                break;
            }
        }

        return sum;
    }

    /**
     * Returns the row after the given one, or null when it is the last row.
     */
    private LinearLayout getNextRow(LinearLayout row) {
        LinearLayout parent = (LinearLayout)row.getParent();
        int currentIndex = parent.indexOfChild(row);
        if (currentIndex < parent.getChildCount() - 1) {
            return (LinearLayout)parent.getChildAt(currentIndex + 1);
        }

        return null;
    }

    /**
     * Moves the row's last child to the front of the next row, creating a row at the end if
     * needed, for as long as the row exceeds getWidth() - 20 and holds more than one child, so a
     * lone item always stays. After at least one move (first true), the next row gets the same
     * treatment, so the overflow cascades down. A row that needed no move ends the cascade.
     */
    private void pushOverflow(LinearLayout row, boolean first) {
        LinearLayout nextRow = getNextRow(row);
        View child = row.getChildCount() > 1 ? removeOverflowChild(row) : null;
        if (child != null) {
            if (nextRow == null) {
                nextRow = createRow();
                addView(nextRow);
            }

            nextRow.addView(child, 0);
            pushOverflow(row, true);
        } else {
            if (first) {
                if (nextRow != null) {
                    pushOverflow(nextRow, false);
                }
            }
        }

    }

    /**
     * Re-flows from the given row downward, then removes any rows the moves emptied.
     */
    public void pushRowDown(int rowIndex) {
        int childCount = getChildCount();
        if (childCount > 0 && rowIndex < childCount) {
            LinearLayout currentRow = (LinearLayout)getChildAt(rowIndex);
            pushOverflow(currentRow, false);

            removeEmptyRows();
        }
    }


    /**
     * Moves the next row's first child onto the end of this row for as long as tryPullChild
     * allows. After at least one pull, it continues from the next row, so freed space ripples
     * down. It stops at a row that gains nothing, or when the next row is empty.
     */
    private void pullUp(LinearLayout row, boolean first) {
        LinearLayout nextRow = getNextRow(row);

        if (nextRow == null || nextRow.getChildCount() <= 0) {
            return;
        }

        boolean pulled = tryPullChild(row, nextRow);
        if (pulled) {
            pullUp(row, true);
        } else {
            if (first) {
                pullUp(nextRow, false);
            }
        }
    }

    /**
     * 从 nextRow 中移动一个 child 到 row 中，
     * 如果不能移动，返回 false
     * */
    private boolean tryPullChild(LinearLayout row, LinearLayout nextRow) {
        if (nextRow == null || nextRow.getChildCount() <= 0) {
            return false;
        }

        View child = nextRow.getChildAt(0);
        // Uses the laid-out widths of the row and the child with the same 20 px reserve, not the
        // container's inner width that addItem uses.
        if (row.getWidth() - this.measureRowWidth(row) - 20 > child.getWidth()) {
            nextRow.removeView(child);
            row.addView(child);
            return true;
        }

        return false;
    }


    /*
     * 如果一行的总宽度超出容器的可用宽度，则移除并返回这一行的最后一个文本框View
     * */
    private View removeOverflowChild(LinearLayout row) {

        // Compares against the full getWidth(), padding included, minus 20. Example: width 600 and
        // a row needing 590 exceeds 580, so the last child is removed.
        int containerWidth = getWidth();

        if (row == null || row.getChildCount() <= 0) {
            return null;
        }

        View child = row.getChildAt(row.getChildCount() - 1);

        int requireWidth = measureRowWidth(row);

        if (requireWidth > containerWidth - 20) {
            row.removeView(child);

            return child;
        } else {
            return null;
        }
    }


    private void removeEmptyRows() {
        // Walks backwards so that removing a row does not shift rows still to be visited.
        for (int rowIdx = getChildCount() - 1; rowIdx >= 0; rowIdx--) {
            LinearLayout row = (LinearLayout)getChildAt(rowIdx);
            if (row.getChildCount() == 0) {
                removeViewAt(rowIdx);
            }
        }
    }



//    ---------------------------------------------------------------------------
//                1. items 相关方法
//    ---------------------------------------------------------------------------

    /**
     * 获取item的数量
     */
    public int getItemCount() {
        return itemViews.size();
    }
    /**
     * 获取第一个空白位，如果找不到，返回 null
     */
    public View getEmptyItemView() {
        // An empty slot is one in the activated state, which resetItems sets. The first such item
        // in insertion order is returned.
        for (int idx = 0; idx < itemViews.size(); idx++) {
            View itemView = itemViews.get(idx);
            if (itemView.isActivated()) {
                return itemView;
            }
        }
        return null;
    }

    /**
     * 获取指定位置的item
     * @param idx 要获取的索引
     */
    public View getItemAt(int idx) {
        // Returns null only for idx at or past the end; that is the only bound checked.
        if (idx < itemViews.size()) {
            return itemViews.get(idx);
        }
        return null;
    }

    /**
     * 返回所有的 “非 特殊结果item”
     */
    public ArrayList<TextView> getItemViews() {
        ArrayList<TextView> itemList = new ArrayList<>();
        for (int idx = 0; idx < itemViews.size(); idx++) {
            TextView itemView = itemViews.get(idx);
            // Any item carrying a tag_special_result tag, whether true or false, is left out.
            if (itemView.getTag(R.id.tag_special_result) == null) {
                itemList.add(itemView);
            }
        }

        return itemList;
    }


    public void resetItems() {
        for (int idx = 0; idx < itemViews.size(); idx++) {
            TextView itemView = itemViews.get(idx);

            boolean isResult = false;
            // The tag must be a Boolean. Only true protects an item; an untagged item or one
            // tagged false becomes an empty, activated, enabled and unselected slot.
            if (itemView.getTag(R.id.tag_special_result) != null) {
                isResult = (boolean)itemView.getTag(R.id.tag_special_result);
            }

            if (!isResult) {
                itemView.setText("");
                itemView.setActivated(true);
                itemView.setEnabled(true);
                itemView.setSelected(false);
            }
        }
    }

    public void removeItemsByTag(int tag) {
        for (int idx = 0; idx < itemViews.size(); idx++) {
            TextView itemView = itemViews.get(idx);

            // When the plain tag is set, it must be an Integer for this cast.
            if (itemView.getTag() != null && (int)itemView.getTag() == tag) {
                LinearLayout parent = (LinearLayout)itemView.getParent();
                parent.removeView(itemView);
                itemViews.remove(itemView);
                // Steps back because the removal shifted the next item into this index.
                idx--;

                // Refills the row the item left from the rows below, then drops rows that end up
                // empty.
                pullUp(parent, false);
                removeEmptyRows();
            }
        }
    }

    public ArrayList<View> getItemsByTag(int tag) {
        ArrayList<View> views = new ArrayList<>();

        for (int idx = 0; idx < itemViews.size(); idx++) {
            TextView itemView = itemViews.get(idx);

            if (itemView.getTag() != null && (int)itemView.getTag() == tag) {
                views.add(itemView);
            }
        }

        return views;
    }

//    ---------------------------------------------------------------------------
//                1. rows 相关方法
//    ---------------------------------------------------------------------------


    /**
     * 上提指定行的内部元素
     */
    public void pullRowUp(int rowIndex) {
        int childCount = getChildCount();
        if (childCount > 0 && rowIndex < childCount) {
            LinearLayout currentRow = (LinearLayout)getChildAt(rowIndex);
            // Starts with first false, so if nothing fits into this row, the rows below are left
            // as they are.
            pullUp(currentRow, false);

            removeEmptyRows();
        }
    }


    /**
     * No width check is done: the item always goes on the last row. The orientation applies only
     * when the first row is created here; an existing last row keeps its own orientation.
     */
    public void addItemWithOrientation(TextView item, int oritation) {
        LinearLayout lastRow;
        if (getChildCount() > 0) {
            lastRow = (LinearLayout)getChildAt(getChildCount() - 1);
        } else {
            lastRow = createRow();
            lastRow.setOrientation(oritation);
            addView(lastRow);
        }

        lastRow.addView(item);

        itemViews.add(item);
    }

    /**
     * Returns the index of the first row holding the child. 0 is also returned when no row holds
     * it, which cannot be told apart from the first row.
     */
    public int indexOfRow(View child) {
        int rowCount = getChildCount();
        for (int rowIdx = 0; rowIdx < rowCount; rowIdx++) {
            LinearLayout row = (LinearLayout)getChildAt(rowIdx);
            for (int childIdx = 0; childIdx < row.getChildCount(); childIdx++) {
                View rowChild = row.getChildAt(childIdx);
                if (rowChild == child) {
                   return rowIdx;
                }
            }
        }

        // 不应该出现
        return 0;
    }
}
