/*
 * Clips a RelativeLayout, including its background and children, to a rectangle with rounded
 * corners. draw saves the canvas, refreshes the clip path, clips, draws, and then restores the
 * canvas. The path is rebuilt only when the width, height or radius differs from the values cached
 * at the last build. roundMode chooses which corners are rounded, and MODE_NONE skips clipping
 * entirely. The radius starts at 30 dp converted to pixels.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.util.DensityUtil;

public class RoundRectLayout extends RelativeLayout {
    public static final int MODE_NONE = 0;
    public static final int MODE_ALL = 1;
    public static final int MODE_LEFT = 2;
    public static final int MODE_TOP = 3;
    public static final int MODE_RIGHT = 4;
    public static final int MODE_BOTTOM = 5;

    private int cornerRadius;
    private Path clipPath;
    /**
     * Defaults to rounding all four corners. A value that matches no case leaves the path empty
     * after reset.
     */
    private int roundMode = MODE_ALL;

    /**
     * These record the size and radius used for the current clipPath; they start at 0, so the
     * first draw builds the path because the default radius is not zero.
     */
    private int lastWidth;
    private int lastHeight;
    private int lastRadius;

    public RoundRectLayout(Context context) {
        super(context);
        initLayout();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
    }

    public void setRoundMode(int roundMode) {
        this.roundMode = roundMode;
    }

    private void initLayout() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        clipPath = new Path();
        // With a single closed rounded rectangle, even-odd filling gives the same inside area as
        // non-zero filling.
        clipPath.setFillType(Path.FillType.EVEN_ODD);

        setCornerRadius(DensityUtil.dp2px(getContext(), 30f));  // 默认30dp外圆角
    }

    private void updateClipPath() {
        // 尺寸和圆角都没变时不重建路径
        if (getWidth() != lastWidth || getHeight() != lastHeight || lastRadius != cornerRadius) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            lastRadius = cornerRadius;
        } else {
            return;
        }

        clipPath.reset();
        switch (roundMode) {
            case MODE_ALL:
                // All four corners use the same radius in both x and y.
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight),
                        cornerRadius, cornerRadius, Path.Direction.CW);
                break;

            case MODE_LEFT:
                // The radii array holds x,y pairs for top-left, top-right, bottom-right and
                // bottom-left, so this mode rounds only the two left corners.
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        cornerRadius, cornerRadius,
                        0, 0,
                        0, 0,
                        cornerRadius, cornerRadius
                }, Path.Direction.CW);
                break;

            case MODE_RIGHT:
                // Rounds only the top-right and bottom-right corners.
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        0, 0,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        0, 0
                }, Path.Direction.CW);
                break;

            case MODE_TOP:
                // Rounds only the top-left and top-right corners.
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius,
                        0, 0,
                        0, 0
                }, Path.Direction.CW);
                break;

            case MODE_BOTTOM:
                // Rounds only the bottom-right and bottom-left corners.
                clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), new float[]{
                        0, 0,
                        0, 0,
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius
                }, Path.Direction.CW);
                break;

        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws with no save or clip, so the path is never built in this mode.
        if (roundMode == MODE_NONE) {
            super.draw(canvas);
            return;
        }
        //save current canvas state
        int saved = canvas.save();

        updateClipPath();
        // Clipping in draw rather than dispatchDraw means the background is cut to the rounded
        // shape as well as the children.
        canvas.clipPath(clipPath); //clip the canvas
        super.draw(canvas); //draw the children

        //restore canvas state
        canvas.restoreToCount(saved);
    }
}
