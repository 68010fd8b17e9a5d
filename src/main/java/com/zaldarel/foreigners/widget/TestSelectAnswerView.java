/*
 * A three-option multiple-choice widget. setAnswersWithTags loads the options with optional
 * per-option tags, resets the per-question state and attaches the shared click handler. A tap must
 * pass the disabled flag and an 800 ms interval check; onItemSelected then locks options, plays a
 * random keyboard sound, highlights the choice and reports to AnswerSelectListener. In continuous
 * mode only the tapped option locks, so further choices can follow, and a wrong choice that has a
 * tag is rewritten as "tag = text". Masks, visible option count, text size and font are set
 * separately by callers.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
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
 * 选择题
 *
 */
public class TestSelectAnswerView extends LinearLayout {

    /**
     * Time of the last accepted tap, shared by checkClickInterval and the public getter and
     * setter. Starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    /**
     * Index i here refers to the same option as index i in itemLayouts, itemBgViews and itemTexts.
     */
    private ArrayList<SelectAnswer> answers = new ArrayList<>();
    private List<RelativeLayout> itemLayouts = new ArrayList<>();
    private List<View> itemBgViews = new ArrayList<>();
    private List<TextView> itemTexts = new ArrayList<>();
    private View mask2View, mask3View;

    private Context context;
    private boolean disabled;
    /**
     * Set to true on load and cleared by the first wrong choice; it stays false until the next
     * load.
     */
    private boolean allCorrect;
    private boolean continuousClick;
    /**
     * Counts choices since the last load; a value of 1 marks the first try.
     */
    private int answerCount;

    private int[] location = new int[2];

    public TestSelectAnswerView(Context context) {
        super(context);
        initView(context);
    }

    public TestSelectAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TestSelectAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_test_select, null);
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The order of these adds fixes the index 0 to 2 that onItemSelected and answers rely on.
        itemLayouts.add((RelativeLayout) rootView.findViewById(R.id.ll_test_select_item_1));
        itemLayouts.add((RelativeLayout) rootView.findViewById(R.id.ll_test_select_item_2));
        itemLayouts.add((RelativeLayout) rootView.findViewById(R.id.ll_test_select_item_3));

        itemBgViews.add(rootView.findViewById(R.id.ll_test_select_item_bg_1));
        itemBgViews.add(rootView.findViewById(R.id.ll_test_select_item_bg_2));
        itemBgViews.add(rootView.findViewById(R.id.ll_test_select_item_bg_3));

        itemTexts.add((TextView) rootView.findViewById(R.id.tv_test_select_item_1));
        itemTexts.add((TextView) rootView.findViewById(R.id.tv_test_select_item_2));
        itemTexts.add((TextView) rootView.findViewById(R.id.tv_test_select_item_3));

        // Masks exist only for the second and third options.
        mask2View = rootView.findViewById(R.id.test_select_item_2_mask);
        mask3View = rootView.findViewById(R.id.test_select_item_3_mask);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    public void showMasks() {
        mask2View.setVisibility(View.VISIBLE);
        mask3View.setVisibility(View.VISIBLE);
    }

    public void hideMasks() {
        mask2View.setVisibility(View.GONE);
        mask3View.setVisibility(View.GONE);
    }

    public void resetItemAlpha() {
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setAlpha(1f);
        }
    }

    /**
     * Returns the layout of the first answer flagged isRight, or null when none is flagged or no
     * answers are loaded.
     */
    public RelativeLayout getRightItem() {
        RelativeLayout rightLayout = null;
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).isRight) {
                rightLayout = itemLayouts.get(i);
                break;
            }
        }
        return rightLayout;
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
                case R.id.ll_test_select_item_3:
                    onItemSelected(2);
                    break;
            }
        }
    };

    /**
     * Returns true to reject a tap. Example: with the last accepted tap at 1000 ms, a tap at 1500
     * (diff 500) is rejected and the time is unchanged, while a tap at 1900 (diff 900) is accepted
     * and stores 1900.
     */
    private boolean checkClickInterval() {
        if (System.currentTimeMillis() - lastClickTime > 800) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Being public, it can also be called directly, which skips both the disabled check and the
     * interval check.
     */
    public void onItemSelected(int index) {
        // Incremented before reporting, so the first choice after a load reports firstTry as true.
        answerCount++;
        // Without continuous mode every option locks after one choice; with it, only the chosen
        // option locks.
        if (!continuousClick) {
            for (RelativeLayout layout : itemLayouts) {
                layout.setClickable(false);
            }
        } else {
            itemLayouts.get(index).setClickable(false);
        }
        reportRandomEvent();
        highlightItem(index);

        // Read before any tag rewrite, so the listener always receives the option's own text.
        String selectedText = itemTexts.get(index).getText().toString();
        boolean right = answers.get(index).isRight;
        if (!right) {
            allCorrect = false;

            // The tag is an empty string when no tag was given. Example: tag "A" on "apple"
            // becomes "A = apple".
            String continuousTag = (String) itemTexts.get(index).getTag();
            if (!TextUtils.isEmpty(continuousTag)) {
                itemTexts.get(index).setText(continuousTag + " = " + selectedText);
            }
        }
        if (answerListener != null) {
            answerListener.onAnswerSelected(answerCount == 1, right, allCorrect, selectedText);
        }
    }

    private void reportRandomEvent() {
        Random random = new Random();
        // nextInt(9) yields 0 to 8, which is passed to playKeyboard.
        int num = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(num);
    }

    private void highlightItem(int index) {
        // The highlight goes on the separate background view, not on the item layout.
        itemBgViews.get(index).setBackground(getResources().getDrawable(R.mipmap.practice_action_press));
        itemTexts.get(index).setSelected(true);
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * 设置相连选择的tag项
     *
     * @param answers
     * @param tags
     */
    public void setAnswersWithTags(ArrayList<SelectAnswer> answers, ArrayList<SelectAnswer> tags) {
        // answers must be non-null, since addAll throws on null. More than three answers would
        // overrun the three item lists.
        this.answers.clear();
        this.answers.addAll(answers);
        this.allCorrect = true;
        this.answerCount = 0;
        if (this.answers != null && this.answers.size() > 0) {
            for (int i = 0; i < this.answers.size(); i++) {
                SelectAnswer answer = this.answers.get(i);

                String tag = "";
                // When tags is shorter than answers, the remaining options get an empty tag.
                if (tags != null && tags.size() > i) {
                    tag = tags.get(i).answer;
                }
                itemTexts.get(i).setTag(tag);

                itemTexts.get(i).setText(answer.answer);
                itemTexts.get(i).setSelected(false);
                // setOnClickListener on the next line marks a non-clickable view clickable, so
                // every loaded option ends up tappable.
                itemLayouts.get(i).setClickable(false);
                itemLayouts.get(i).setOnClickListener(itemClickListener);
                itemBgViews.get(i).setBackground(getResources().getDrawable(R.drawable.test_select_item_bg_selector));
            }
        }

        // Alpha is reset now and again 100 ms later through the message queue, so alpha set by
        // anything running in that window is also restored to 1.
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

    public void setSelectAnswerListener(AnswerSelectListener answerListener) {
        this.answerListener = answerListener;
    }

    /**
     * Only hides layouts; answers still map by index. For example, a count of 2 hides just the
     * third option.
     */
    public void setSelectItemCount(int count) {
        for (int i = 0; i < itemLayouts.size(); i++) {
            if (i < count) {
                itemLayouts.get(i).setVisibility(View.VISIBLE);
            } else {
                itemLayouts.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;
    }

    private AnswerSelectListener answerListener;

    public interface AnswerSelectListener {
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

    /**
     * The size goes to setTextSize, which reads it as sp.
     */
    public void setContentSize(int size) {
        for (int i = 0; i < itemTexts.size(); i++) {
            itemTexts.get(i).setTextSize(size);
        }
    }

    /**
     * font is a path under assets, such as "fonts/ebrima_bold.ttf".
     */
    public void setContentFont(String font) {
        // A new Typeface is loaded from assets on each call and applied to all three option texts.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), font);
        for (int i = 0; i < itemTexts.size(); i++) {
            itemTexts.get(i).setTypeface(typeface);
        }
    }
}
