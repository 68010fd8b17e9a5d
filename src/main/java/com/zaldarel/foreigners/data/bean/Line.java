package com.zaldarel.foreigners.data.bean;

import android.graphics.Point;

/**
 * A line drawn by LineView between two points in its coordinates.
 */
public class Line {
    public Point start;
    public Point end;

    public Line(Point start, Point end) {
        this.start = start;
        this.end = end;
    }
}
