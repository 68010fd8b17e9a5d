/*
 * Shows one letter string in a small popup built from popup_click_letter; showLetter sets the text
 * and setLetterSize resizes the letter view, and the popup never takes focus and closes on outside
 * touches.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

/**
 * 显示点击的字母
 */
public class ClickLetterPopupWindow extends PopupWindow {
    private Context context;

    private TextView letterView;

    public ClickLetterPopupWindow(Context context) {
        super(context);
        this.context = context;

        // -2 is the framework's wrap-content value, so the window takes the size of its content.
        setHeight(-2);
        setWidth(-2);
        setOutsideTouchable(true);
        setFocusable(false);
        // A non-null background lets outside-touch dismissal take effect; color 0 keeps it fully
        // transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        View popup = LayoutInflater.from(context).inflate(R.layout.popup_click_letter, null, false);
        letterView = popup.findViewById(R.id.letter_view);
        setContentView(popup);
    }

    public void showLetter(String letter) {
        letterView.setText(letter);
    }

    /**
     * Sizes are cut to whole pixels, e.g. 40.9 becomes 40; the cast throws ClassCastException
     * unless letter_view's parent in the layout is a RelativeLayout.
     */
    public void setLetterSize(double width, double height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) letterView.getLayoutParams();
        params.height = (int) height;
        params.width = (int) width;
        letterView.setLayoutParams(params);
    }
}
