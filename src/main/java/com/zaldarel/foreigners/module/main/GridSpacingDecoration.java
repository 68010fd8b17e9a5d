package com.zaldarel.foreigners.module.main;

/**
 * The grid divider under the name the vocabulary grid uses; it has no header rows.
 */
public class GridSpacingDecoration extends GridDividerItemDecoration {

    public GridSpacingDecoration(int space, int color) {
        super(space, color);
    }
}
