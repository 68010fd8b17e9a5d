/*
 * Exposes a view's layout-parameter width and height as plain getters and setters. Each setter
 * writes the value and then requests a new layout so that the change takes effect.
 */
package com.zaldarel.foreigners.widget;

import android.view.View;

import androidx.annotation.Keep;

@Keep
public class ViewWrapper {
    private View rView;

    public ViewWrapper(View toBeWrappedView){
        this.rView = toBeWrappedView;
    }

    /**
     * Returns the layout-param value, not the measured size.
     */
    public int getHeight(){
        return this.rView.getLayoutParams().height;
    }

    public int getWidth(){
        return this.rView.getLayoutParams().width;
    }

    public void setHeight(int height){
        this.rView.getLayoutParams().height = height;
        this.rView.requestLayout();
    }

    public void setWidth(int width){
        this.rView.getLayoutParams().width = width;
        this.rView.requestLayout();
    }
}
