/*
 * Composes a title bar from the view_title layout, with left and right icons, right text, centre
 * text, a centre image and a divider line. Each constructor inflates the layout and adds it to
 * this RelativeLayout, filling both dimensions. The setters then show, fill or hide individual
 * slots and attach click listeners. Out of the box the left icon finishes the hosting Activity;
 * setLeftIcon and setTitleLeft replace that handler.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class TitleView extends RelativeLayout {

    /**
     * Kept for the default left-icon handler, which casts it to Activity.
     */
    private Context mContext;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;
    private ImageView mLeftIcon;
    private ImageView mRightIcon;
    private TextView mRightText;
    private TextView mCenterText;
    private View mDivider;
    private ImageView mCenterIcon;
    private View mRoot;

    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent and attached at the end of initView with explicit match-parent
        // params.
        mRoot = LayoutInflater.from(context).inflate(R.layout.view_title, null);
        mLeftIcon = (ImageView) mRoot.findViewById(R.id.title_view_left);
        mRightIcon = (ImageView) mRoot.findViewById(R.id.title_view_right);
        mRightText = (TextView) mRoot.findViewById(R.id.title_view_right_tv);
        mCenterText = (TextView) mRoot.findViewById(R.id.title_view_center);
        mCenterIcon = (ImageView) mRoot.findViewById(R.id.title_view_center_iv);
        mDivider = mRoot.findViewById(R.id.title_view_divide);

        // Default left action closes the hosting activity
        mLeftIcon.setOnClickListener(new OnClickListener() {
            // Precondition: the context passed to the constructor must be an Activity for this
            // cast to succeed when the icon is tapped.
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });

        // Fills this view in both dimensions, so the inflated bar takes the whole title area.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRoot, params);
    }

    /**
     * Null or empty text hides the centre label. A null listener leaves any earlier listener in
     * place rather than clearing it.
     */
    public void setCenterText(String text, OnClickListener listener) {
        if(!TextUtils.isEmpty(text) ) {
            mCenterText.setVisibility(View.VISIBLE);
            mCenterText.setText(text);
        } else {
            mCenterText.setVisibility(View.GONE);
        }

        if(null != listener) {
            mCenterText.setOnClickListener(listener);
        }
    }

    /**
     * Always shows the left icon and replaces its click handler, including the default finish
     * action; passing null removes the action.
     */
    public void setLeftIcon(int resid, OnClickListener listener) {
        mLeftIcon.setVisibility(View.VISIBLE);
        mLeftIcon.setImageResource(resid);
        mLeftIcon.setOnClickListener(listener);
    }

    public void setRightIcon(int resid, OnClickListener listener) {
        mRightIcon.setVisibility(View.VISIBLE);
        mRightIcon.setImageResource(resid);
        mRightIcon.setOnClickListener(listener);
    }

    /**
     * color is a resolved ARGB value passed straight to setTextColor, not a resource id.
     */
    public void setRightTextWithColor(int color, String text, OnClickListener listener) {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(text);;
        mRightText.setTextColor(color);
        mRightText.setOnClickListener(listener);
    }

    public void setRightText(String text, OnClickListener listener) {
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText(text);;
        mRightText.setOnClickListener(listener);
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden icon gives its space back to the bar.
     */
    public void setLeftVisible(boolean visible) {
        if (mLeftIcon == null) {
            return;
        }
        if (visible) {
            mLeftIcon.setVisibility(View.VISIBLE);
        } else {
            mLeftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Affects only the right icon, not the right text set by setRightText or
     * setRightTextWithColor.
     */
    public void setRightVisible(boolean visible) {
        if (mRightIcon == null) {
            return;
        }
        if (visible) {
            mRightIcon.setVisibility(View.VISIBLE);
        } else {
            mRightIcon.setVisibility(View.GONE);
        }
    }

    public void setDivideColor(int color) {
        mDivider.setBackgroundColor(color);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden divider takes no height.
     */
    public void setDivideShow(boolean show) {
        if(show) {
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Expects a resolved ARGB color value, which is passed unchanged to setBackgroundColor.
     */
    public void setTitleBackground(int colorRes) {
        mRoot.setBackgroundColor(colorRes);
    }

    /**
     * Sets and shows the centre image; the centre text's visibility is not touched.
     */
    public void setTitleCenterBg(int resId) {
        mCenterIcon.setImageResource(resId);
        mCenterIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same show-or-hide rule as setCenterText but leaves the click listener alone.
     */
    public void setTitleCenterContent(String title) {
        if(!TextUtils.isEmpty(title)) {
            mCenterText.setVisibility(View.VISIBLE);
            mCenterText.setText(title);

        } else {
            mCenterText.setVisibility(View.GONE);
        }
    }


    /**
     * Like setTitleBackground, this takes a resolved color value, not a resource id.
     */
    public void setTitleCenterContentColor(int colorRes) {
        mCenterText.setTextColor(colorRes);
    }

    /**
     * Places the drawable at the right end of the centre text at its intrinsic size; an unknown
     * resource id makes getDrawable throw Resources.NotFoundException.
     */
    public void setTitleCenterRight(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        mCenterText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Shows the left icon with its current image and replaces only its click handler.
     */
    public void setTitleLeft(OnClickListener listener) {
        mLeftIcon.setVisibility(View.VISIBLE);
        mLeftIcon.setOnClickListener(listener);
    }
}
