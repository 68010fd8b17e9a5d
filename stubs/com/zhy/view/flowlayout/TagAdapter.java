// Stand-in for flowlayout's TagAdapter (com.zhy.view.flowlayout, not served): supplies the tag views of a
// TagFlowLayout and the positions selected at the start.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private TagFlowLayout owner;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Selects exactly these positions; a layout already showing the tags updates at once. */
    public void setSelectedPosition(int... positions) {
        checkedPositions.clear();
        for (int position : positions) {
            checkedPositions.add(position);
        }
        if (owner != null) {
            owner.selectOnly(checkedPositions);
        }
    }

    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    void attach(TagFlowLayout layout) {
        owner = layout;
    }
}
