/*
 * Shows a popup for one section with its number, a description and either a lock marker or a
 * single start button. bindSection fills the views from the section's state, stores the listener
 * and returns a fixed target size in pixels. setBackgroundByDirection picks the background image
 * from the signs of x and y. Tapping the start button passes the stage number stored in its tag to
 * the listener and then dismisses. Tapping the lock view only dismisses. Because the listener is
 * stored by bindSection, it must be called before a button can deliver a selection.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Section;
import com.zaldarel.foreigners.util.DensityUtil;

import java.util.Random;

/**
 * 小节弹窗
 */
public class CommonSectionPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Kept for building buttons and converting dp sizes after the constructor has run.
     */
    private Context context;
    private LinearLayout rootView;
    private TextView numberView;
    private TextView describeView;
    private TextView lockView;
    private LinearLayout startContainer;
    /**
     * Replaced on every bindSection call and may be null, in which case a button tap only
     * dismisses.
     */
    private SectionSelectListener listener;

    public CommonSectionPopupWindow(Context context) {
        super(context);
        this.context = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A fully transparent drawable lets the content's own background image show, and on older
        // platform versions a PopupWindow also needs a non-null background before outside touches
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values set
        // above rather than from the layout root.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_section_common, null, false);
        rootView = (LinearLayout) contentView.findViewById(R.id.root_view);
        numberView = (TextView) contentView.findViewById(R.id.number);
        describeView = (TextView) contentView.findViewById(R.id.describe);
        startContainer = (LinearLayout) contentView.findViewById(R.id.start_container);
        lockView = (TextView) contentView.findViewById(R.id.lock);
        // The lock view is wired only to dismiss the popup; see onClick.
        lockView.setOnClickListener(this);
        setContentView(contentView);
    }

    /**
     * 弹窗上创建一个按钮
     */
    private TextView createButton(String text, int subSection) {
        // The stage number is boxed into the tag and read back by itemClickListener when the
        // button is tapped.
        TextView button = new TextView(context);
        button.setTag(subSection);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 38.0f));
        params.topMargin = DensityUtil.dip2px(context, 5.0f);
        button.setLayoutParams(params);
        button.setBackgroundResource(R.drawable.synonym_test_selector);
        button.setGravity(Gravity.CENTER);
        button.setText("开始" + text);
        button.setTextColor(Color.parseColor("#8B4103"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setOnClickListener(itemClickListener);
        return button;
    }

    /**
     * 绑定小节数据
     */
    public int[] bindSection(Section section, SectionSelectListener listener) {
        this.listener = listener;
        numberView.setText("第" + section.number +"小节");
        int targetWidth = DensityUtil.dip2px(context, 280.0f);
        int targetHeight = DensityUtil.dip2px(context, 142.0f);

        if (!section.studied) {
            describeView.setText("完成新学才可以解锁哦！");
            lockView.setVisibility(View.VISIBLE);
            // Clearing the container in every branch keeps a popup that is bound again from
            // stacking old buttons.
            startContainer.removeAllViews();
        } else {
            if (section.pro == 0) {
                describeView.setText("完成以下全部阶段才可以解锁哦！");
                lockView.setVisibility(View.VISIBLE);
                startContainer.removeAllViews();
            } else {
                // An empty or null title falls back to the default prompt.
                describeView.setText(TextUtils.isEmpty(section.title) ? "准备开始挑战咯！" : section.title);
                lockView.setVisibility(View.GONE);
                startContainer.removeAllViews();
                // By default the button starts the stage equal to the current progress; for
                // example, pro 2 of 4 gives a learn button tagged 2.
                int subSection = section.pro;
                if (section.pro == section.pro_total) { // 已学完
                    Random random = new Random();
                    // Picks from 1 to pro_total - 1, for example pro_total 4 gives 1, 2 or 3. With a
                    // single stage it reviews that stage, because nextInt(0) throws
                    // IllegalArgumentException.
                    subSection = section.pro_total > 1 ? random.nextInt(section.pro_total - 1) + 1 : section.pro_total;
                    startContainer.addView(createButton("复习", subSection));
                } else {
                    startContainer.addView(createButton("学习", subSection));
                }
            }
        }
        return new int[] {targetWidth, targetHeight};
    }

    /**
     * y above zero selects the normal images and y at or below zero the "_re" images, while the
     * sign of x selects right, left or center. For example, x -5 and y 10 gives the left image,
     * and x 0 and y 0 gives the center "_re" image. The initial value is overwritten in every
     * branch.
     */
    public void setBackgroundByDirection(int x, int y) {
        int backgroundRes = R.mipmap.synonym_popup_bg_center;
        if (y > 0) {
            if (x > 0) {
                backgroundRes = R.mipmap.synonym_popup_bg_right;
            } else if (x < 0) {
                backgroundRes = R.mipmap.synonym_popup_bg_left;
            } else {
                backgroundRes = R.mipmap.synonym_popup_bg_center;
            }
        } else {
            if (x > 0) {
                backgroundRes = R.mipmap.synonym_popup_bg_right_re;
            } else if (x < 0) {
                backgroundRes = R.mipmap.synonym_popup_bg_left_re;
            } else {
                backgroundRes = R.mipmap.synonym_popup_bg_center_re;
            }
        }
        rootView.setBackgroundResource(backgroundRes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lock:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * The field initializer runs before the constructor body, so it is set before bindSection can
     * create any button. The popup is dismissed whether or not a listener is present.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Unboxes the Integer that createButton stored; every button made there has a tag.
                int subSection = (int) v.getTag();
                listener.onSectionSelected(subSection);
            }
            dismiss();
        }
    };

    /**
     * Receives the stage number chosen in bindSection: the current progress, or a random earlier
     * stage when all stages are done.
     */
    public interface SectionSelectListener {
        void onSectionSelected(int subSection);
    }
}
