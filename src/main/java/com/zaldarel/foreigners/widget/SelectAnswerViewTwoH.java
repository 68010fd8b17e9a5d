/*
 * Shows a two-choice question in the two answer rows of the view_test_select_new layout.
 * setSelectAnswers copies the answers, writes their text into the rows in order and attaches the
 * shared click listener. A click passes only if the row is not already selected, the view is not
 * disabled and no click was accepted in the last 50 ms. selectItem then plays a random keyboard
 * sound, marks that row alone selected and passes the row text and the answer's isRight flag to
 * the listener.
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
public class SelectAnswerViewTwoH extends LinearLayout {

	private Context context;
	
	private OnAnswerSelectListener answerListener;
	
	/**
	 * Copy of the answers last passed to setSelectAnswers; position i matches row i.
	 */
	private ArrayList<SelectAnswer> answers;
	private List<RelativeLayout> itemLayouts;
	private List<TextView> itemTexts;

    /**
     * When true, row clicks are ignored; a direct call to selectItem is not affected.
     */
    private boolean disabled;

    /**
     * Time of the last accepted click, read and updated by isRapidClick.
     */
    private long lastClickTime = 0;

	public SelectAnswerViewTwoH(Context context) {
		super(context);
        this.answers = new ArrayList<>();
        this.itemLayouts = new ArrayList<>();
        this.itemTexts = new ArrayList<>();
		inflateLayout(context);
	}
	
	public SelectAnswerViewTwoH(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.answers = new ArrayList<>();
        this.itemLayouts = new ArrayList<>();
        this.itemTexts = new ArrayList<>();
		inflateLayout(context);
	}
	
	public SelectAnswerViewTwoH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.answers = new ArrayList<>();
        this.itemLayouts = new ArrayList<>();
        this.itemTexts = new ArrayList<>();
		inflateLayout(context);
	}
	
	/**
	 * Only the row at selectPosition ends up selected; an index outside the list deselects both
	 * rows.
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

    /**
     * A click within 50 ms of the last accepted one is dropped without moving lastClickTime, e.g.
     * accepted at t, dropped at t + 40 ms, accepted at t + 55 ms.
     */
    private boolean isRapidClick() {
        if (System.currentTimeMillis() - lastClickTime <= 50) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Plays one of nine keyboard sounds chosen at random, indices 0 to 8.
     */
    private void playRandomFeedback() {
        Random random = new Random();
        int soundIndex = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(soundIndex);
    }
	
	public void inflateLayout(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_test_select_new, null);
        // Returning true consumes touches that neither row handles, so they are not passed up to
        // the parent.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Rows and texts are added in the same order, so index 0 and 1 match across both lists and
        // the answers.
        itemLayouts.add((RelativeLayout) view.findViewById(R.id.ll_test_select_item_1));
        itemLayouts.add((RelativeLayout) view.findViewById(R.id.ll_test_select_item_2));

        itemTexts.add((TextView) view.findViewById(R.id.tv_test_select_item_1));
        itemTexts.add((TextView) view.findViewById(R.id.tv_test_select_item_2));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
	}

    public void clearSelection() {
        // Passing size() matches no row, so both rows are deselected.
        updateSelection(itemLayouts.size());
    }
	
	/**
	 * Existing answers are replaced, and rows are filled from index 0 upward.
	 */
	public void setSelectAnswers(ArrayList<SelectAnswer> answers) {
        this.answers.clear();
		this.answers.addAll(answers);
		if (null!=this.answers && this.answers.size()>0) {
            for (int i = 0; i < this.answers.size(); i ++) {
                SelectAnswer answer = this.answers.get(i);
                itemTexts.get(i).setText(answer.answer);
                itemLayouts.get(i).setSelected(false);
                // The click listener is attached here, so rows ignore clicks until answers are
                // set.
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
            // The clicked row's id gives the index passed to selectItem.
            switch (view.getId()) {
                case R.id.ll_test_select_item_1:
                    selectItem(0);
                    break;
                case R.id.ll_test_select_item_2:
                    selectItem(1);
                    break;
            }
        }
    };

	/**
	 * With itemCount 1 the second row becomes GONE; 2 or more shows both.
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
     * Public, so the host can select a row in code; it bypasses the checks made by the click
     * listener.
     */
    public void selectItem(int position) {
        playRandomFeedback();
        updateSelection(position);
        String selectedAnswer = itemTexts.get(position).getText().toString();
        // The answer at the same index as the row supplies the isRight flag.
        boolean bAnswerRight = answers.get(position).isRight;
        if (answerListener != null) {
            answerListener.onAnswerSelected(bAnswerRight, selectedAnswer);
        }
    }
	
	public interface OnAnswerSelectListener {
		void onAnswerSelected(boolean selectedRight, String selectedAnswer);
	}

}
