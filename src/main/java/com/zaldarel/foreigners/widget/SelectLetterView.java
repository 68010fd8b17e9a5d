/*
 * Runs a spelling exercise on a WordTable's name. setmWordTable cuts the word into pieces and adds
 * one tile per piece, in shuffled order. One shared click listener compares each tapped tile with
 * the next piece in word order. A correct tile is faded and disabled; a wrong tap triggers
 * vibration and a sound. Every tap is reported to the LetterSelectListener, and once every piece
 * has been picked, onComplete fires 500 ms later, telling whether any tap was wrong.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.VibratorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SelectLetterView extends LinearLayout {

    /**
     * Receives one call per tap, and a single onComplete call after the last correct piece.
     */
    public interface LetterSelectListener {

        void onLetterChecked(boolean isCorrect, String letter);

        void onComplete(boolean isAllCorrect);
    }


    private static final int COLUMN_COUNT = 3;
    private Context context;
    private View rootView;
    private LinearLayout itemLayout;
    private WordTable wordTable;
    /**
     * Holds the pieces in the order the tiles are shown.
     */
    private List<String> shuffledLetters;
    /**
     * Holds the pieces in word order and shrinks from the front as correct tiles are tapped. When
     * it is empty, the word is done.
     */
    private List<String> remainingLetters;
    /**
     * Set to true for each new word and cleared by any wrong tap. It is not set back to true until
     * the next setmWordTable call.
     */
    private boolean correctSoFar;

    private LetterSelectListener listener;

    private OnClickListener letterClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that arrive after the word is complete are ignored.
            if (remainingLetters.size() == 0) {
                return;
            }

            boolean correct = false;
            String letter = (String) view.getTag();
            // The match is on text, so repeated pieces are interchangeable. For "all", with pieces
            // "a", "l", "l", either "l" tile is accepted second.
            if (letter.equals(remainingLetters.get(0))) {
                view.setAlpha(0.1f);
                view.setClickable(false);
                remainingLetters.remove(0);
                correct = true;
            } else {
                correctSoFar = false;
            }

            if (!correct) {
                long[] pattern = {0, 10, 100, 10};
                VibratorUtils.vibratePattern(context, pattern, -1);
                SoundPlayer.getInstance().play(SoundPlayer.ANSWER_WRONG);
            } else {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            }
            // Both callbacks go through this check, so without a listener the completion callback
            // is never scheduled.
            if (listener != null) {
                listener.onLetterChecked(correct, letter);

                // onComplete runs 500 ms after the final correct tap and reads correctSoFar at
                // that moment.
                if (remainingLetters.size() == 0) {
                    //remainingLetters None. Complete
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(correctSoFar);
                        }
                    }, 500);
                }
            }


        }
    };

    public SelectLetterView(Context context) {
        super(context);
        initView(context);
    }

    public SelectLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_select_letter, null);
        itemLayout = rootView.findViewById(R.id.select_item_layout);
        LayoutParams rootParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, rootParam);
    }

    // Splits the word length into three parts, the remainder goes to random parts
    private List<Integer> getRandomItemSize() {
        // For length 7, n = 2 and m = 1, so the list starts as [2, 2, 2] and one random slot gets
        // +1, e.g. [2, 3, 2]. The sizes always add up to the word length. The same slot can be
        // picked twice, so length 8 can give [4, 2, 2].
        int n = wordTable.name.length() / COLUMN_COUNT;
        int m = wordTable.name.length() % COLUMN_COUNT;
        List<Integer> lengthList = new ArrayList<>();
        for (int i = 0; i < COLUMN_COUNT; i++) {
            lengthList.add(n);
        }
        for (int i = 0; i < m; i++) {
            int index = new Random().nextInt(3);
            // The old count is removed and its value plus one is reinserted at the same index,
            // which keeps slot order.
            lengthList.add(index, lengthList.remove(index) + 1);
        }
        return lengthList;
    }


    public void setmLetterSelectListener(LetterSelectListener listener) {
        this.listener = listener;
    }

    public void setmWordTable(WordTable wordTable) {
        // Resets the tiles and both lists so that a new word starts fresh.
        itemLayout.removeAllViews();
        correctSoFar = true;
        this.wordTable = wordTable;
        if (shuffledLetters == null) {
            shuffledLetters = new ArrayList<>();
        } else {
            shuffledLetters.clear();
        }

        if (remainingLetters == null) {
            remainingLetters = new ArrayList<>();
        } else {
            remainingLetters.clear();
        }

        if (wordTable != null && !TextUtils.isEmpty(wordTable.name)) {
            // Words of four or more characters become three chunks sized by getRandomItemSize.
            // Words of one to three characters become one tile per character. A null or empty name
            // gives no tiles.
            if (wordTable.name.length() > 3) {
                List<Integer> sizeList = getRandomItemSize();
                int start = 0;
                for (int i = 0; i < COLUMN_COUNT; i++) {
                    String content = wordTable.name.substring(start, start + sizeList.get(i));
                    shuffledLetters.add(content);
                    remainingLetters.add(content);
                    start += sizeList.get(i);
                }
            } else {
                for (int i = 0; i < wordTable.name.length(); i++) {
                    String content = wordTable.name.substring(i, i + 1);
                    shuffledLetters.add(content);
                    remainingLetters.add(content);
                }
            }
            // Only the display list is shuffled; remainingLetters keeps word order for checking.
            Collections.shuffle(shuffledLetters);
        }
        for (String letter: shuffledLetters) {
            SelectItemTextView selectItemTextView = new SelectItemTextView(context);
            selectItemTextView.setTextContent(letter);
            // The click listener reads this tag to compare the tile with the expected piece.
            selectItemTextView.setTag(letter);
            selectItemTextView.setOnClickListener(letterClickListener);
            itemLayout.addView(selectItemTextView);
        }
    }
}
