/*
 * One row of a word list that inflates view_report_word_item, exposes its child views as public
 * fields and fills them from a WordTable in setWordInfo. setWordInfo stores the word as the tag of
 * both the word text and the vocab icon. The two click listeners read that tag back and hand the
 * word to the WordItemActionListener. Rows whose test result is false get a different background
 * and word colour, and their vocab icon is locked.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;

/**
 * Description: 单词列表里的条目
 */
public class WordItemView extends RelativeLayout {

    private View rootView;
    private Context context;

    /**
     * Public so callers can reach the children directly; init assigns all of them during
     * construction.
     */
    public RelativeLayout rootLayout;
    public TextView wordText;
    public TextView levelNum;
    public ProgressBar levelProgress;
    public TextView explainPart;
    public TextView explainText;
    public ImageView vocabIcon;
    public View divider;

    private WordItemActionListener actionListener;

    /**
     * Clicks whose tag is not a WordTable are ignored, so before setWordInfo runs, a tap does
     * nothing.
     */
    private OnClickListener wordClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof WordTable) {
                WordTable word = (WordTable)v.getTag();
                if (actionListener != null) {
                    actionListener.onWordClick(word);
                }
            }
        }
    };

    /**
     * The clicked view is passed along with the word so the listener can act on the icon itself.
     */
    private OnClickListener vocabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof WordTable) {
                WordTable word = (WordTable)v.getTag();
                if (actionListener != null) {
                    actionListener.onVocabClick(v, word);
                }
            }
        }
    };


    public WordItemView(Context context) {
        super(context);

        init(context);
    }

    public WordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public WordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }


    /**
     * INVISIBLE rather than GONE keeps the divider's space, so hiding it does not change the row
     * height.
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
    }

    private void init(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_report_word_item, null);

        rootLayout = (RelativeLayout)rootView.findViewById(R.id.root_view);
        levelProgress = (ProgressBar)rootView.findViewById(R.id.word_level_progress);
        // A maximum of 20 matches the cap setWordInfo applies to the correct count.
        levelProgress.setMax(20);
        levelNum = (TextView)rootView.findViewById(R.id.word_level_num);
        wordText = (TextView)rootView.findViewById(R.id.word);
        explainPart = (TextView)rootView.findViewById(R.id.explain_part);
        explainText = (TextView)rootView.findViewById(R.id.explain);
        vocabIcon = (ImageView)rootView.findViewById(R.id.vocab);
        divider = rootView.findViewById(R.id.divider);

        wordText.setOnClickListener(wordClickListener);
        vocabIcon.setOnClickListener(vocabClickListener);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);
    }

    public void setActionListener(WordItemActionListener listener) {
        this.actionListener = listener;
    }

    public void setWordInfo(WordTable word) {

        // A null word changes nothing and leaves the previous content and tags in place.
        if (word != null) {
            wordText.setTag(word);
            vocabIcon.setTag(word);

            // Counts above 20 show as full; for example, rightNum 27 displays "20/20" with a full
            // bar, while 7 displays "7/20".
            int right = word.rightNum > 20 ? 20 : word.rightNum;

            levelNum.setText(right + "/20");
            levelProgress.setProgress(right);

            wordText.setText(word.name);

            String part = word.getFirstTranslationsFormationEn();
            // A space is added only after a non-empty part, separating it from the explanation
            // without leaving a stray blank.
            explainPart.setText(part + (TextUtils.isEmpty(part) ? "":" "));
            explainText.setText(word.getFirstTranslations(false));

            // When the result is true, the icon mirrors the word's vocab flag and can be tapped.
            // Otherwise the icon is forced selected and made unclickable, so onVocabClick cannot
            // fire for that row.
            if (word.testQuestion.result) {
                rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                wordText.setTextColor(Color.parseColor("#360354"));
                vocabIcon.setSelected(word.isVocab);
                vocabIcon.setClickable(true);
            } else {
                rootLayout.setBackgroundColor(Color.parseColor("#FAECEC"));
                wordText.setTextColor(Color.parseColor("#FF7171"));
                vocabIcon.setSelected(true);
                vocabIcon.setClickable(false);
            }
        }
    }


    public interface WordItemActionListener {
        void onWordClick(WordTable word);
        void onVocabClick(View v, WordTable word);
    }
}
