/*
 * Shows a multiple-choice question in up to three fixed answer rows from the view_answer_select
 * layout. setAnswers fills the rows in index order and attaches the shared click listener, and
 * setSelectItemCount hides unused rows. A click is dropped if the row is already selected, the
 * view is disabled or the click comes within 50 ms of the last accepted one. Otherwise selectItem
 * plays a random keyboard sound, marks only that row selected and reports the row's text and the
 * answer's isRight flag to the listener. Row index i maps to answers.get(i) and to entry i of the
 * layout, background and text lists.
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
 * 选择题Item
 *
 */
public class SelectAnswerView extends LinearLayout {

	private Context context;
	
	private OnAnswerSelectListener answerListener;
	
	/**
	 * Copy of the answers last passed to setAnswers; position i matches row i.
	 */
	private ArrayList<SelectAnswer> answers;
	/**
	 * Clickable rows in layout order 1 to 3; the click listener maps each row's id back to its
	 * index.
	 */
	private List<RelativeLayout> itemLayouts;
    private List<View> itemBackgrounds;
	private List<TextView> itemTexts;

    /**
     * When true, row clicks are ignored; a direct call to selectItem is not affected.
     */
    private boolean disabled;

    /**
     * Time of the last accepted click, read and updated by isRapidClick.
     */
    private long lastClickTime = 0;

	public SelectAnswerView(Context context) {
		super(context);
        this.answers = new ArrayList<>();
        this.itemLayouts = new ArrayList<>();
        this.itemBackgrounds = new ArrayList<>();
        this.itemTexts = new ArrayList<>();
		inflateLayout(context);
	}
	
	public SelectAnswerView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.answers = new ArrayList<>();
        this.itemLayouts = new ArrayList<>();
        this.itemBackgrounds = new ArrayList<>();
        this.itemTexts = new ArrayList<>();
		inflateLayout(context);
	}
	
	public SelectAnswerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.answers = new ArrayList<>();
        this.itemLayouts = new ArrayList<>();
        this.itemBackgrounds = new ArrayList<>();
        this.itemTexts = new ArrayList<>();
		inflateLayout(context);
	}

    /**
     * Only accepted clicks move lastClickTime: after a click accepted at time t, a click at t + 30
     * ms is dropped and one at t + 60 ms is accepted.
     */
    private boolean isRapidClick() {
        if (System.currentTimeMillis() - lastClickTime <= 50) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Picks one of nine keyboard sounds, indices 0 to 8.
     */
    private void playRandomFeedback() {
        Random random = new Random();
        int soundIndex = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(soundIndex);
    }
	
	/**
	 * Marks only the row at selectPosition as selected; any index outside 0 to size - 1 clears
	 * every row.
	 */
	private void updateSelection(int selectPosition) {
        for (int i = 0; i < itemLayouts.size(); i ++) {
            if (selectPosition != i) {
                itemLayouts.get(i).setSelected(false);
            } else {
                itemLayouts.get(i).setSelected(true);
            }
        }
    }
	
	public void inflateLayout(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_answer_select, null);
        // Returning true consumes touches that no answer row handles, so they are not passed up to
        // the parent.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Rows, backgrounds and texts are added in the same order, so index i refers to the same
        // answer in all three lists.
        itemLayouts.add((RelativeLayout) view.findViewById(R.id.ll_test_select_item_1));
        itemLayouts.add((RelativeLayout) view.findViewById(R.id.ll_test_select_item_2));
        itemLayouts.add((RelativeLayout) view.findViewById(R.id.ll_test_select_item_3));

        itemBackgrounds.add(view.findViewById(R.id.ll_test_select_item_bg_1));
        itemBackgrounds.add(view.findViewById(R.id.ll_test_select_item_bg_2));
        itemBackgrounds.add(view.findViewById(R.id.ll_test_select_item_bg_3));

        itemTexts.add((TextView) view.findViewById(R.id.tv_test_select_item_1));
        itemTexts.add((TextView) view.findViewById(R.id.tv_test_select_item_2));
        itemTexts.add((TextView) view.findViewById(R.id.tv_test_select_item_3));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
	}

    public void clearSelection() {
        // size() is never a valid row index, so every row is deselected.
        updateSelection(itemLayouts.size());
    }
	
	/**
	 * Answers fill rows in order; hintAnswers may be null or shorter, and a missing entry at index
	 * i gives an empty hint.
	 */
	public void setAnswers(ArrayList<SelectAnswer> answers, ArrayList<SelectAnswer> hintAnswers) {
        this.answers.clear();
		this.answers.addAll(answers);
		if (null!=this.answers && this.answers.size()>0) {
            for (int i = 0; i < this.answers.size(); i ++) {
                SelectAnswer answer = this.answers.get(i);
                String hintAnswer = "";
                if (hintAnswers != null && hintAnswers.size() > i) {
                    hintAnswer = hintAnswers.get(i).answer;
                }
                // The hint is kept as the text view's tag, not shown.
                itemTexts.get(i).setTag(hintAnswer);
                itemTexts.get(i).setText(answer.answer);
                itemLayouts.get(i).setSelected(false);
                // The click listener is attached here, so rows do not respond to clicks before
                // answers are set.
                itemLayouts.get(i).setOnClickListener(itemClickListener);
            }
		}
	}

    private OnClickListener itemClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Tapping the row that is already selected does nothing, so one selection is reported
            // once.
            if (view.isSelected()) return;
            if (disabled) return;
            if (isRapidClick()) return;
            // The row id decides the index; any other id is ignored.
            switch (view.getId()) {
                case R.id.ll_test_select_item_1:
                    selectItem(0);
                    break;
                case R.id.ll_test_select_item_2:
                    selectItem(1);
                    break;
                case R.id.ll_test_select_item_3:
                    selectItem(2);
                    break;
            }
        }
    };

	/**
	 * Rows at index itemCount and above become GONE; e.g. 2 hides only the third row.
	 */
	public void setSelectItemCount(int itemCount) {
        for (int i = 0; i < itemLayouts.size(); i++) {
            if (i < itemCount) {
                itemLayouts.get(i).setVisibility(View.VISIBLE);
            } else {
                itemLayouts.get(i).setVisibility(View.GONE);
            }
        }
	}
	
	public void setSelectAnswerListener(OnAnswerSelectListener answerListener) {
		this.answerListener = answerListener;
	}
	
	/**
	 * The value goes to TextView.setTextSize(float), which reads it in scaled pixels.
	 */
	public void setContentSize(int sizeDip) {
		for (int i = 0; i < itemTexts.size(); i ++) {
			itemTexts.get(i).setTextSize(sizeDip);
		}
	}

    public void setDisable(boolean disable) {
        this.disabled = disable;
    }


    /**
     * Public, so the host can select a row in code; it skips the disabled, already-selected and
     * rapid-click checks made by the click listener.
     */
    public void selectItem(int position) {
        playRandomFeedback();
        updateSelection(position);
        // Reports the text now shown in the row together with the isRight flag of the answer at
        // the same index.
        String selectedAnswer = itemTexts.get(position).getText().toString();
        boolean bAnswerRight = answers.get(position).isRight;
        if (answerListener != null) {
            answerListener.onAnswerSelected(bAnswerRight, selectedAnswer);
        }
    }
	
	public interface OnAnswerSelectListener {
		void onAnswerSelected(boolean selectedRight, String selectedAnswer);
	}

}
