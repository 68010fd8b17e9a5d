/*
 * LinearLayoutManager whose content never scrolls in either direction, because both scroll checks
 * return false, so the RecyclerView does not scroll it.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollableLayoutManager extends LinearLayoutManager {

    public NonScrollableLayoutManager(Context context) {
        super(context);
    }

    public NonScrollableLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Returning false makes RecyclerView ignore horizontal drags and flings for this layout.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;

    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
