// Stand-in for flowlayout's TagFlowLayout (com.zhy.view.flowlayout, not served): a FlowLayout filled from a
// TagAdapter whose tags can be tapped and selected (up to a maximum count).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelectCount = -1;
    private final Set<Integer> selectedView = new HashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedView);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        removeAllViews();
        selectedView.clear();
        for (int n = 0; n < adapter.getCount(); n++) {
            final int position = n;
            final View tag = adapter.getView(this, n, adapter.getItem(n));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tag);
        }
        selectOnly((Set<Integer>) adapter.getPreCheckedList());
    }

    private void toggle(int position) {
        if (selectedView.contains(position)) {
            selectedView.remove(position);
        } else if (maxSelectCount == 1) {
            selectedView.clear();
            selectedView.add(position);
        } else if (maxSelectCount <= 0 || selectedView.size() < maxSelectCount) {
            selectedView.add(position);
        }
        refreshStates();
    }

    void selectOnly(Set<Integer> positions) {
        selectedView.clear();
        for (Integer position : positions) {
            if (position >= 0 && position < getChildCount()) {
                selectedView.add(position);
            }
        }
        refreshStates();
    }

    private void refreshStates() {
        for (int n = 0; n < getChildCount(); n++) {
            getChildAt(n).setSelected(selectedView.contains(n));
        }
    }
}
