/*
 * Shows the letters of a word as a shuffled grid of tiles and checks that the user taps them in
 * the word's spelling order. setmWordTable must be called first: it splits the name into
 * one-character strings, keeps a shuffled copy for display and an ordered copy as the queue of
 * letters still expected, then sizes the grid and refreshes the adapter. The shared click listener
 * compares each tap with the head of that queue. A right tap dims the tile and pops the queue; a
 * wrong one vibrates, plays a sound and clears the active flag. When the queue empties, the
 * listener's onComplete receives that flag after a delay.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.VibratorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAllLetterView extends LinearLayout {

    /**
     * Callbacks for the host: onLetterSelected fires on every tap made while letters are still
     * expected, and onComplete fires after the last expected letter is tapped, with true only if
     * no wrong tap happened since the word was set.
     */
    public interface LetterSelectListener {

        void onLetterSelected(boolean isRight, String text);

        void onComplete(boolean selectAllRight);
    }

    /**
     * Total span count of the grid; 120 divides evenly by 1 through 5, so a row of up to five
     * tiles can split it equally.
     */
    private final int initialSpanCount = 120;

    private final int defaultColumns = 5;

    private int spanCount = initialSpanCount;

    private Context context;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private LetterAdapter adapter;
    private View rootView;


    private WordTable wordTable;
    /**
     * Letters in display order, shuffled; the adapter binds position i to this list.
     */
    private List<String> shuffledLetters;

    /**
     * Letters still expected, in the word's order; index 0 is the next one the user must tap.
     */
    private List<String> pendingLetters;
    /**
     * True until a wrong tap in the current word; reset by setmWordTable and reported through
     * onComplete.
     */
    private boolean active;

    private LetterSelectListener letterSelectListener;

    private View.OnClickListener letterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Once the queue is empty the word is finished, so later taps are ignored.
            if (pendingLetters.size() == 0) {
                return;
            }

            String tag = (String) v.getTag();
            boolean isRight = false;

            // Comparison is by string value, so in a word with a repeated letter, e.g. "apple",
            // either "p" tile is accepted for the second and third letters.
            if (tag.equals(pendingLetters.get(0))) {
                isRight = true;
                // A used tile stays in the grid but is dimmed and made unclickable, so it cannot
                // be matched again.
                v.setAlpha(0.10f);
                v.setClickable(false);
                pendingLetters.remove(0);
            } else {
                // A wrong tap does not advance the queue; the user can keep trying, but the word
                // can no longer complete as all right.
                active = false;
            }

            if (!isRight) {
                long[] pattern = {0, 10, 100, 10};
                VibratorUtils.vibratePattern(context, pattern, -1);
                SoundPlayer.getInstance().play(SoundPlayer.ANSWER_WRONG);
            }

            if (null != letterSelectListener) {
                letterSelectListener.onLetterSelected(isRight, tag);

                // Only the right tap that empties the queue reaches here with size 0, since wrong
                // taps never remove entries.
                if (pendingLetters.size() == 0) {
                    // all letters picked in order
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            letterSelectListener.onComplete(active);
                        }
                    }, 500);

                }
            }

        }
    };

    public SelectAllLetterView(Context context) {
        super(context);
        initViews(context);
    }

    public SelectAllLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SelectAllLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added with MATCH_PARENT params, so those params
        // govern the inflated root.
        rootView = inflater.inflate(R.layout.view_select_letter_all, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_list);
        // Starts with 120 spans; setmWordTable later installs a span-size lookup that divides them
        // among the tiles of a row.
        layoutManager = new GridLayoutManager(this.context, initialSpanCount);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LetterAdapter(this.context);
        recyclerView.setAdapter(adapter);
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setmLetterSelectListener(LetterSelectListener letterSelectListener) {
        this.letterSelectListener = letterSelectListener;
    }

    public void setmWordTable(WordTable table) {
        this.wordTable = table;
        active = true;

        if (shuffledLetters == null) {
            shuffledLetters = new ArrayList<>();
        } else {
            shuffledLetters.clear();
        }

        if (pendingLetters == null) {
            pendingLetters = new ArrayList<>();
        } else {
            pendingLetters.clear();
        }

        // A null table or an empty name leaves both lists empty.
        if (table != null) {
            if (!TextUtils.isEmpty(table.name)) {
                for (int i = 0; i < table.name.length(); i++) {
                    // Splits per UTF-16 char; each one-character string goes into both lists, so
                    // they hold the same letters in different orders.
                    shuffledLetters.add(table.name.substring(i, i+1));
                    pendingLetters.add(table.name.substring(i, i+1));
                }
                Collections.shuffle(shuffledLetters);
            }
        }

        // Columns are the smaller of the letter count and 5: a 3-letter word gives 3 columns, an
        // 8-letter word gives 5.
        spanCount = shuffledLetters.size() < defaultColumns ? shuffledLetters.size() : defaultColumns;
        layoutManager.setSpanSizeLookup(new TestSpanSizeLookup(spanCount));
        recyclerView.setLayoutManager(layoutManager);
        // Rebinding every tile also restores alpha and clickability left over from the previous
        // word.
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives each tile 120 / columns spans so that exactly columns tiles fill a row.
     */
    public class TestSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        int columns;

        public TestSpanSizeLookup(int columns) {
            this.columns = columns;
        }

        @Override
        public int getSpanSize(int position) {
            int[][] spanTable = new int[][]{
                    {120, 0, 0, 0, 0},
                    {60, 60, 0, 0, 0},
                    {40, 40, 40, 0, 0},
                    {30, 30, 30, 30, 0},
                    {24, 24, 24, 24, 24}
            };
            // Row columns - 1 of the table holds 120 / columns in its first columns entries, and
            // position % columns always lands there; e.g. columns 4 gives 30 spans per tile, and
            // 30 × 4 = 120.
            return spanTable[columns - 1][position % columns];
        }
    }

    private class LetterViewHolder extends RecyclerView.ViewHolder {
        public TextView letterText;

        public LetterViewHolder(View itemView) {
            super(itemView);
            letterText = (TextView) itemView.findViewById(R.id.select_letter);
            // All holders share one click listener, which reads the letter from the view's tag set
            // in onBindViewHolder.
            letterText.setOnClickListener(letterClickListener);
        }
    }

    private class LetterAdapter extends RecyclerView.Adapter<LetterViewHolder> {

        LayoutInflater inflater;

        public LetterAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(LetterViewHolder holder, int position) {
            String letter = shuffledLetters.get(position);
            // Holders are recycled, so visibility, alpha and clickability are reset here;
            // otherwise a tile dimmed in an earlier word could appear used.
            holder.letterText.setVisibility(View.VISIBLE);
            holder.letterText.setAlpha(1.0f);
            holder.letterText.setClickable(true);
            // The tag carries the letter that the click listener compares with the expected queue.
            holder.letterText.setTag(letter);
            holder.letterText.setText(letter);
        }

        @Override
        public LetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LetterViewHolder(inflater.inflate(R.layout.item_select_letter_list, parent, false));
        }

        @Override
        public int getItemCount() {
            return shuffledLetters == null ? 0 : shuffledLetters.size();
        }
    }

}
