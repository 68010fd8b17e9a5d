/*
 * Shows one course entry as a popup with an episode label, a description, and a learn, test or
 * lock action chosen by status. setBackgroundByDirection picks the frame image from the signs of
 * two offsets. Tapping learn or test forwards to the stored ActionListener and then dismisses the
 * popup; lock only dismisses it.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;

/**
 * Popup for one course entry. configure sizes it and returns that size, from which callers
 * position it.
 */
public class SynonymCoursePopupWindow extends PopupWindow implements View.OnClickListener {


    private Context context;
    private LinearLayout rootLayout;
    private TextView numberView;
    private TextView describeView;
    private TextView learnButton;
    private TextView testButton;
    private TextView lockButton;
    private ActionListener actionListener;

    /**
     * The size starts as WRAP_CONTENT until configure sets explicit pixel sizes.
     * Outside-touchable, focusable and a transparent background drawable together let a tap
     * outside close the popup without drawing any fill.
     */
    public SynonymCoursePopupWindow(Context context) {
        super(context);
        this.context = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View inflate = LayoutInflater.from(context).inflate(R.layout.popup_synonym_course, null, false);
        rootLayout = inflate.findViewById(R.id.root_view);
        numberView = inflate.findViewById(R.id.number);
        describeView = inflate.findViewById(R.id.describe);
        learnButton = inflate.findViewById(R.id.learn);
        testButton = inflate.findViewById(R.id.test);
        lockButton = inflate.findViewById(R.id.lock);

        learnButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

        this.setContentView(inflate);
    }

    /**
     * Status rules: 0 shows only lock, with a fixed message that ignores describe; 1 shows learn
     * only; 2 shows test only; any other value, such as 3 or a negative number, shows both buttons
     * and adds 43dp of height. For example, status 3 gives 280 by 185 dp converted to pixels.
     */
    public int[] configure(int number, String describe, int status, ActionListener listener){
        this.actionListener = listener;

        String num = "第" + number + "集";
        numberView.setText(num);
        int width = DensityUtil.dip2px(context, 280f);
        int height = DensityUtil.dip2px(context, 142f);
        if(status == 0){
            describeView.setText("完成以下全部阶段才可以解锁哦！");
            learnButton.setVisibility(View.GONE);
            testButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.VISIBLE);
        }else if(status == 1){
            // An empty or null describe falls back to a default prompt string, here and in the
            // branches below.
            describeView.setText(TextUtils.isEmpty(describe) ? "准备开始挑战咯！":describe);
            learnButton.setVisibility(View.VISIBLE);
            testButton.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
        }else if(status == 2){
            describeView.setText(TextUtils.isEmpty(describe) ? "准备开始挑战咯！":describe);
            learnButton.setVisibility(View.GONE);
            testButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
        }else{
            // Extra height makes room for both buttons being visible at once.
            height += DensityUtil.dip2px(context, 43f);
            describeView.setText(TextUtils.isEmpty(describe) ? "准备开始挑战咯！":describe);
            learnButton.setVisibility(View.VISIBLE);
            testButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
        }
        // Explicit sizes replace WRAP_CONTENT, so the values returned match what is shown.
        setWidth(width);
        setHeight(height);

        return new int[]{width, height};
    }

    /**
     * 设置边框背景
     */
    public void setBackgroundByDirection(int x, int y){
        // A y above 0 selects the plain images, and a y of 0 or below selects the "_re" variants.
        // The sign of x picks right, left or center. For example, x=-5 and y=3 gives left, while
        // x=0 and y=0 gives center_re.
        int resource = R.mipmap.synonym_popup_bg_center;
        if(y > 0){
            if(x > 0){
                resource = R.mipmap.synonym_popup_bg_right;
            }else if(x < 0){
                resource = R.mipmap.synonym_popup_bg_left;
            }else{
                resource = R.mipmap.synonym_popup_bg_center;
            }
        }else{
            if(x > 0){
                resource = R.mipmap.synonym_popup_bg_right_re;
            }else if(x < 0){
                resource = R.mipmap.synonym_popup_bg_left_re;
            }else{
                resource = R.mipmap.synonym_popup_bg_center_re;
            }
        }

        rootLayout.setBackgroundResource(resource);
    }
    @Override
    public void onClick(View v) {
        // A null actionListener is allowed; the popup is still dismissed.
        switch (v.getId()) {
            case R.id.learn:
                if(null != actionListener)actionListener.onLearn();
                dismiss();
                break;
            case R.id.test:
                if(null != actionListener)actionListener.onTest();
                dismiss();
                break;
            case R.id.lock:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface ActionListener{
        void onLearn();
        void onTest();
    }
}
