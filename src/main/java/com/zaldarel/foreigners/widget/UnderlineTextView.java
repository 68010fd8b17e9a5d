/*
 * Text label with an underline view beneath it, inflated from under_line_text_view and added to
 * this LinearLayout so it fills it. Setters change the text, its color and its size, and
 * setImmutable hides the underline when true and shows it when false. mBig and mImmutable are
 * flags stored for callers to read back; only mImmutable also changes what is drawn.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

public class UnderlineTextView extends LinearLayout {

    private Context mContext;
    private View mRootView;
    private LinearLayout mRoot;
    private TextView mText;
    private View mUnderline;

    /**
     * True while the underline is hidden; setImmutable keeps the two in step.
     */
    private boolean mImmutable;

    /**
     * Stored flag; in this class it is read only through isBig.
     */
    private boolean mBig;

    public UnderlineTextView(Context context) {
        super(context);
        initView(context);
    }

    public UnderlineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UnderlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.under_line_text_view, null);

        mRoot = (LinearLayout) mRootView.findViewById(R.id.under_line_text_layout);
        mText = (TextView) mRootView.findViewById(R.id.under_line_text);
        mUnderline = mRootView.findViewById(R.id.under_line);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRootView, params);
    }

    public boolean isBig() {
        return mBig;
    }

    public void setTextColorRed(){
        if(mText != null){
            mText.setTextColor(Color.parseColor("#de2413"));
        }
    }

    public void setTextColorWhite(){
        if(mText != null){
            mText.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * INVISIBLE rather than GONE, so the underline keeps its space and the text does not shift.
     */
    public void setGreenStyle() {
        if(mUnderline != null) {
            mUnderline.setVisibility(INVISIBLE);
        }

        if(mText != null) {
            mText.setTextColor(Color.parseColor("#3FBA39"));
        }
    }

    /**
     * textWidth is in dp and converted to pixels, while setTextSize(float) treats textSize as sp;
     * (16, 80) gives 16sp text in an 80dp-wide view. The cast requires mText's parent in the
     * layout to be a LinearLayout.
     */
    public void setTextSizeAndWidth(int textSize, int textWidth) {

        LayoutParams lp = (LayoutParams)mText.getLayoutParams();
        lp.width = DensityUtil.dpToPx(mContext, textWidth);
        mText.setTextSize(textSize);
        mText.setLayoutParams(lp);



    }

    public boolean getImmutable() {
        return mImmutable;
    }

    /**
     * Returns an empty string rather than null when the text view is missing.
     */
    public String getTextContent() {
        if(null != mText) {
            return mText.getText().toString();

        } else {
            return "";
        }
    }

    /**
     * INVISIBLE keeps the underline's space, so toggling it does not move the text.
     */
    private void hideUnderline() {

        if(null != mUnderline) {
            mUnderline.setVisibility(View.INVISIBLE);
        }
    }

    public void setBig(boolean big) {
        this.mBig = big;
    }

    public void setImmutable(boolean immutable) {
        this.mImmutable = immutable;

        if(mImmutable) {
            hideUnderline();

        } else {
            showUnderline();

        }
    }

    public void setTextContent(String content) {

        if(null != mText ) {
            mText.setText(content);
        }
    }

    private void showUnderline() {

        if(null != mUnderline) {
            mUnderline.setVisibility(View.VISIBLE);
        }
    }
}
