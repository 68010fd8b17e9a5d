/*
 * A two-option multiple-choice widget. setSelectAnswers loads the options, resets the per-question
 * state and attaches one shared click handler. A tap must pass the disabled flag and an 800 ms
 * interval check; onItemSelected then locks options, plays a random keyboard sound, highlights the
 * option layout itself and reports to NewAnswerSelectListener whether this is the first try,
 * whether it is right, and whether every choice so far was right.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 新的选择题布局，只有两个选项
 *
 */
public class TestSelectAnswerViewNew extends LinearLayout {

    /**
     * Time of the last accepted tap, read and written by checkClickInterval and exposed through a
     * getter and setter; 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    /**
     * Index i here refers to the same option as index i in itemLayouts and itemTexts.
     */
    private ArrayList<SelectAnswer> answers = new ArrayList<>();
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    private List<TextView> itemTexts = new ArrayList<>();

    private Context context;
    private boolean disabled;
    /**
     * True after a load; cleared by the first wrong choice until the next load.
     */
    private boolean allCorrect;
    private boolean continuousClick;
    /**
     * Choices made since the last load; a value of 1 means first try.
     */
    private int answerCount;

    public TestSelectAnswerViewNew(Context context) {
        super(context);
        initView(context);
    }

    public TestSelectAnswerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TestSelectAnswerViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_test_select_new, null);
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The order of these adds fixes indexes 0 and 1 used by onItemSelected.
        itemLayouts.add((RelativeLayout) rootView.findViewById(R.id.ll_test_select_item_1));
        itemLayouts.add((RelativeLayout) rootView.findViewById(R.id.ll_test_select_item_2));

        itemTexts.add((TextView) rootView.findViewById(R.id.tv_test_select_item_1));
        itemTexts.add((TextView) rootView.findViewById(R.id.tv_test_select_item_2));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public void resetItemAlpha() {
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setAlpha(1f);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked before the interval test, so taps while disabled do not move lastClickTime.
            if (disabled) {
                return;
            }

            if (checkClickInterval()) {
                return;
            }

            switch (v.getId()) {
                case R.id.ll_test_select_item_1:
                    onItemSelected(0);
                    break;
                case R.id.ll_test_select_item_2:
                    onItemSelected(1);
                    break;
            }
        }
    };

    /**
     * Returns true to reject a tap. Example: with the last accepted tap at 2000 ms, a tap at 2700
     * (diff 700) is rejected with the time unchanged, and a tap at 2900 (diff 900) is accepted.
     */
    private boolean checkClickInterval() {
        if (System.currentTimeMillis() - lastClickTime > 800) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Public, so direct calls skip both the disabled check and the interval check.
     */
    public void onItemSelected(int index) {
        answerCount++;
        // Without continuous mode both options lock after one choice; with it, only the chosen one
        // locks.
        if (!continuousClick) {
            for (RelativeLayout layout : itemLayouts) {
                layout.setClickable(false);
            }
        } else {
            itemLayouts.get(index).setClickable(false);
        }
        reportRandomEvent();
        highlightItem(index);

        String selectedText = itemTexts.get(index).getText().toString();
        // answers must hold an entry for this index, or get throws.
        boolean right = answers.get(index).isRight;
        if (!right) {
            allCorrect = false;
        }
        if (answerListener != null) {
            answerListener.onAnswerSelected(answerCount == 1, right, allCorrect, selectedText);
        }
    }

    private void reportRandomEvent() {
        Random random = new Random();
        // nextInt(9) gives 0 to 8 for playKeyboard.
        int num = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(num);
    }

    private void highlightItem(int index) {
        // Unlike the three-option view, the pressed image replaces the item layout's own
        // background, which setSelectAnswers restores on the next load.
        itemLayouts.get(index).setBackground(getResources().getDrawable(R.mipmap.practice_action_press));
        itemTexts.get(index).setSelected(true);
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * 设置选项
     *
     * @param answers
     */
    public void setSelectAnswers(ArrayList<SelectAnswer> answers) {
        // answers must be non-null, because addAll throws on null. More than two answers would
        // overrun the two item lists.
        this.answers.clear();
        this.answers.addAll(answers);
        this.allCorrect = true;
        this.answerCount = 0;
        if (this.answers != null && this.answers.size() > 0) {
            for (int i = 0; i < this.answers.size(); i++) {
                SelectAnswer answer = this.answers.get(i);
                itemTexts.get(i).setText(answer.answer);
                itemTexts.get(i).setSelected(false);
                // setOnClickListener below marks a non-clickable view clickable, so each loaded
                // option ends up tappable.
                itemLayouts.get(i).setClickable(false);
                itemLayouts.get(i).setBackground(getResources().getDrawable(R.drawable.test_select_item_bg_selector));
                itemLayouts.get(i).setOnClickListener(itemClickListener);
            }
        }

        // Alpha is reset now and again after 100 ms, so alpha set in that window is also restored
        // to 1.
        resetItemAlpha();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetItemAlpha();
            }
        }, 100);
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public void setContinuousClick(boolean continuousClick) {
        this.continuousClick = continuousClick;
    }

    public void setSelectAnswerListener(NewAnswerSelectListener answerListener) {
        this.answerListener = answerListener;
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;
    }

    private NewAnswerSelectListener answerListener;

    public interface NewAnswerSelectListener {
        /**
         * 答案被选中的处理回调
         *
         * @param firstTry   是否是做题的第一次选择
         * @param correct    此次选择是否正确
         * @param allCorrect 本题是否还没有选错过
         * @param answer     答案
         */
        void onAnswerSelected(boolean firstTry, boolean correct, boolean allCorrect, String answer);
    }
}
