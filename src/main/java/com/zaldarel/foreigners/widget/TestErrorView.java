/*
 * Shows the panel that follows a wrong answer or a timeout, offering one prop that adds time or
 * allows a redo, plus a next button. showError stores errorType, picks the prop image and reason
 * text, and loads the matching prop count. refreshPropCount and onClick both read that stored
 * errorType to choose which PropertyManager count to read, report and write back. Clicks go to the
 * ErrorActionListener given to setTestErrorInterface, so showError must run before a prop tap is
 * meaningful.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.util.SoundPlayer;

/**
 * 答错或超时
 *
 */
public class TestErrorView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View rootView;
    private ImageView propImage;
    private StrokeGradientTextView propNumText;
    private TextView errorReasonText;
    private TextView rightAnswerText;
    private TextView nextButton;

    // 1 = 超时，其他 = 答错
    private int errorType;
    /**
     * Cached count of the prop that matches errorType. It is loaded by refreshPropCount and
     * decremented here on use before being written back.
     */
    private int propCount;

    public TestErrorView(Context context) {
        super(context);
        initView(context);
    }

    public TestErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TestErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so the XML root's layout attributes are ignored and the params
        // built below decide its size.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_test_error, null);
        // Consuming every touch that reaches the panel keeps taps from falling through to views
        // beneath this overlay.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        propImage = rootView.findViewById(R.id.prop);
        propNumText = rootView.findViewById(R.id.prop_num);
        errorReasonText = rootView.findViewById(R.id.error_reason);
        rightAnswerText = rootView.findViewById(R.id.right_answer);
        nextButton = rootView.findViewById(R.id.next);

        nextButton.setOnClickListener(this);
        propImage.setOnClickListener(this);

        // Full width, content height; RelativeLayout converts these params to its own type on add
        // and keeps both sizes.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * errorType 1 is a timeout and shows the add-time prop; any other value, including the default
     * 0, is treated as a wrong answer.
     */
    public void showError(int errorType, String rightAnswer) {
        this.errorType = errorType;
        if (errorType == 1) {
            propImage.setImageResource(R.mipmap.prop_add_time);
            errorReasonText.setText("时间到啦，使用道具可以加30秒！");
        } else {
            propImage.setImageResource(R.mipmap.prop_re_test);
            errorReasonText.setText("答错了，使用道具可以重新做！");
        }
        // String concatenation turns a null rightAnswer into the text "null".
        rightAnswerText.setText("正确答案：" + rightAnswer);
        refreshPropCount();
    }

    /**
     * Public so the badge can be reloaded after PropertyManager counts change outside this view;
     * onClick does not refresh the badge itself.
     */
    public void refreshPropCount() {
        if (errorType == 1) {
            propCount = PropertyManager.getInstance().getChronographCount();
        } else {
            propCount = PropertyManager.getInstance().getEraserCount();
        }
        // For example, a count of 3 shows "3" on prop_1_bg, while 0 or a negative count shows
        // blank text on prop_0_bg.
        if (propCount > 0) {
            propNumText.setContent(propCount + "");
            propNumText.setBackgroundResource(R.mipmap.prop_1_bg);
        } else {
            propNumText.setContent("");
            propNumText.setBackgroundResource(R.mipmap.prop_0_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if (errorListener != null) {
                    errorListener.onNext();
                }
                break;
            case R.id.prop:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // Example: on a timeout with 2 time props, a tap leaves propCount at 1, reports 1,
                // stores 1 and calls onTimeAdded. At 0 the tap goes to onPropEmpty with the
                // current errorType instead.
                if (propCount > 0) {
                    // Decrementing first means both the report and the stored count receive the
                    // remaining number rather than the old one.
                    propCount--;

                    if (errorType == 1) {
                        PropertyManager.getInstance().reportPropDelay(propCount);
                        PropertyManager.getInstance().setChronographCount(propCount);
                    } else {
                        PropertyManager.getInstance().reportPropRedo(propCount);
                        PropertyManager.getInstance().setEraserCount(propCount);
                    }

                    if (errorListener != null) {
                        if (errorType == 1) {
                            errorListener.onTimeAdded();
                        } else {
                            errorListener.onRetry();
                        }
                    }
                } else {
                    if (errorListener != null) {
                        errorListener.onPropEmpty(errorType);
                    }
                }
                break;
        }
    }

    /**
     * May stay null; every callback above checks it first.
     */
    private ErrorActionListener errorListener;

    public void setTestErrorInterface(ErrorActionListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface ErrorActionListener {
        /**
         * 点击NEXT
         */
        void onNext();

        /**
         * 时间到了，使用道具加时
         */
        void onTimeAdded();

        /**
         * 答错了，重测当前quiz
         */
        void onRetry();

        /**
         * 道具数量为空
         *
         * @param type 错误类型，时间到了-时间道具，答错-Eraser
         */
        void onPropEmpty(int type);
    }
}
