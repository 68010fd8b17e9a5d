/*
 * Draws the text through a diagonal linear-gradient shader whose single endColor band sweeps
 * across the glyphs. onSizeChanged builds the shader and matrix once the view has a nonzero width.
 * From then on, each onDraw shifts the shader's local matrix by a fifth of the width and schedules
 * the next frame 100 ms later.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * <pre>
 *     desc   : 渐变字体View
 * </pre>
 */
public class ScrollColorTextView extends AppCompatTextView {


    private int offset;//偏移量
    private int width;
    private int height;
    private Paint paint;
    private LinearGradient mLinearGradient;
    private Matrix matrix;
    private int endColor; //渐变层颜色
    private int startColor;  //字体颜色

    public ScrollColorTextView(Context context) {
        this(context,null);
    }

    public ScrollColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.width=0;
        this.height=0;
        this.matrix=null;
        this.startColor=Color.GRAY;  //字体颜色
        this.endColor=Color.WHITE; //渐变层颜色
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(null==matrix){
            return;
        }
        //设置偏移量
        offset+=width/5;
        //设置偏移
        if(offset>2*width){
            // With width 500 the step is 100, so offset climbs 100, 200 … 1000. The next frame
            // reaches 1100, passes 2*width and restarts at -500, so the band re-enters from the
            // left.
            offset=-width;
        }
        //设置矩阵平移
        matrix.setTranslate(offset,0);
        //偏移后赋值
        mLinearGradient.setLocalMatrix(matrix);
        postInvalidateDelayed(100);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first positive measured width builds the shader; later size changes keep the
        // original width, height and gradient.
        if(width==0) {
            //获取部件宽高，用来创建线性渐变shader
            width = getMeasuredWidth();
            height = getMeasuredHeight();

            // The positions array is null, so the seven colors are spaced evenly and endColor sits
            // alone at the midpoint, fading to startColor a sixth of the way either side. CLAMP
            // keeps startColor beyond the gradient, which runs from the top-left corner to width
            // by three times the height.
            if(width>0) {
                paint = getPaint();
                //创建线性渐变shader
                mLinearGradient = new LinearGradient(0, 0, width, height * 3,
                        new int[]{startColor, startColor,startColor,endColor, startColor,startColor,startColor},
                        null, Shader.TileMode.CLAMP);
                //设置shader
                paint.setShader(mLinearGradient);
                //创建偏移矩阵
                matrix=new Matrix();
            }
        }
    }
}
