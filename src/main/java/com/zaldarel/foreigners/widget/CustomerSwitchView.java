/*
 * A two-option toggle row: a title and two text views, one of which is marked selected at any
 * time. setData fills the texts and picks the starting option without notifying anyone. Tapping
 * either option updates the selected states and reports 1 or 2 to the SwitchResultListener. Taps
 * within 600 ms of the last accepted tap are ignored. hideDivider removes the divider view.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class CustomerSwitchView extends RelativeLayout implements View.OnClickListener {
    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private Context context;
    private View rootView;
    /**
     * Time in ms of the last accepted tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    private SwitchResultListener switchResultListener;
    private View dividerView;

    public void setmSwitchResultListener(SwitchResultListener switchResultListener) {
        this.switchResultListener = switchResultListener;
    }

    public CustomerSwitchView(Context context) {
        super(context);
        initView(context);
    }

    public CustomerSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomerSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Same debounce as a 600 ms window. Rejected taps leave lastClickTime alone, so a burst is
     * timed from its first tap.
     */
    private boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD <= 600) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent and then added to this layout with wrap_content params.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_custom_swicth,null);
        titleView = rootView.findViewById(R.id.switch_title);
        content1View = rootView.findViewById(R.id.switch_content_1);
        content2View = rootView.findViewById(R.id.switch_content_2);
        dividerView = rootView.findViewById(R.id.divider);

        content1View.setOnClickListener(this);
        content2View.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView,layoutParams);
    }

    public void hideDivider() {
        dividerView.setVisibility(GONE);
    }

    /**
     * defaultPosition 1 selects the first option. Any other value, including 0 or 3, selects the
     * second.
     */
    public void setData(String title, String content1, String content2, int defaultPosition) {
        titleView.setText(title);
        content1View.setText(content1);
        content2View.setText(content2);

        updateSelection(defaultPosition);
    }

    /**
     * Always leaves exactly one of the two options selected.
     */
    private void updateSelection(int position) {
        if (position == 1) {
            content1View.setSelected(true);
            content2View.setSelected(false);
        } else {
            content1View.setSelected(false);
            content2View.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick()) {
            return;
        }

        // Only the two option views register this listener. The result is reported even when the
        // tapped option was already selected.
        switch (view.getId()) {
            case R.id.switch_content_1:
                updateSelection(1);
                if (switchResultListener != null) {
                    switchResultListener.onResult(1);
                }
                break;
            case R.id.switch_content_2:
                updateSelection(2);
                if (switchResultListener != null) {
                    switchResultListener.onResult(2);
                }
                break;
        }
    }

    /**
     * Receives 1 for the first option and 2 for the second.
     */
    public interface SwitchResultListener {
        void onResult(int position);
    }
}
