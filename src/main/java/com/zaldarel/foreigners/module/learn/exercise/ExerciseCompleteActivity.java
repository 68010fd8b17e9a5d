/*
 * Shows the results of a finished review. The tested words are taken once from ExerciseCache, the
 * share answered correctly is computed, and each word is listed with a right or wrong icon under
 * two header views. The header receives the accuracy in afterInit and starts when the window first
 * gains focus. Failed words can be opened together in a preview screen through PreviewWordCache,
 * and tapping a row opens that word's detail. The two buttons either close the page or move on to
 * the plan screen.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.ExerciseCompleteHeaderView;
import com.zaldarel.foreigners.module.learn.ExerciseCompleteItemTitleView;
import com.zaldarel.foreigners.module.learn.preview.PreviewErrorWordActivity;
import com.zaldarel.foreigners.module.learn.preview.PreviewWordCache;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ExerciseCompleteActivity extends NewBaseActivity {

    protected CompositeDisposable compositeDisposable;
    private TextView exitButton;
    private TextView nextButton;
    private RecyclerView recyclerView;
    private ExerciseResultAdapter resultAdapter;
    private ExerciseCompleteHeaderView headerView;
    private ExerciseCompleteItemTitleView itemTitleView;
    private HeaderAndFooterWrapper headerAndFooterWrapper;

    /**
     * Set in onCreate so that the header start runs only on this instance's first focus gain.
     */
    private boolean isFirstFocus;

    /**
     * Replaced in onPreCreate by the list held in ExerciseCache; the adapter and both result
     * computations read it.
     */
    private List<WordTable> testedWords = new ArrayList<>();
    /**
     * Cleared and refilled by setupErrorPreview, then handed by reference to PreviewWordCache.
     */
    private List<WordTable> errorWords = new ArrayList<>();

    private double correctRate;

    /**
     * One listener is shared by all rows: each row's tag carries its WordTable, and an untagged
     * row is ignored.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable word = (WordTable) v.getTag();
            if (word == null) {
                return;
            }
            Intent intent = new Intent(activity, WordDetailActivity.class);
            intent.putExtra("DETAIL_WORD_ID_KEY", word.word_id);
            intent.putExtra("source_key", "复习完成页");
            startActivity(intent);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_complete;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // The cache is consumed here and cleared after the rate is computed, so a second launch
        // without a fresh cache finds nothing and finishes at once.
        testedWords = ExerciseCache.wordTableList;
        if (testedWords == null || testedWords.size() <= 0) {
            finish();
        } else {
            // Computed only in this branch because calculateCorrectRate divides by the list size,
            // which the check above has just shown to be at least one.
            correctRate = calculateCorrectRate();
            ExerciseCache.wordTableList = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstFocus = true;
    }

    private void setupHeaderAndFooter() {
        // The wrapper takes over from the plain adapter set in initView. It places the accuracy
        // header and then the list title above the word rows.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(resultAdapter);
        headerView = new ExerciseCompleteHeaderView(activity);
        itemTitleView = new ExerciseCompleteItemTitleView(activity);
        headerAndFooterWrapper.addHeaderView(headerView);
        headerAndFooterWrapper.addHeaderView(itemTitleView);
        recyclerView.setAdapter(headerAndFooterWrapper);
    }

    private void setupErrorPreview() {
        // testResult 0 and 1 both count as errors, matching the error icon shown on the rows.
        errorWords.clear();
        if (testedWords != null) {
            for (int i = 0; i < testedWords.size(); i++) {
                WordTable word = testedWords.get(i);
                // A word whose result is not 0, 1 or 2 is neither listed here nor counted as right
                // by calculateCorrectRate.
                if (word != null && (word.testResult == 0 || word.testResult == 1)) {
                    errorWords.add(word);
                }
            }
        }

        // With no failing words, no listener is set on the title view, so nothing opens the
        // preview.
        if (errorWords.size() > 0) {
            itemTitleView.setErrorWordsListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PreviewErrorWordActivity.class);
                    // The same list object is shared, not copied, so the preview sees errorWords
                    // as it is at click time.
                    PreviewWordCache.words = (ArrayList<WordTable>) errorWords;
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Counts the words whose testResult is 2 and divides by the number of tested words. For
     * example, 3 right out of 4 gives 0.75, and a single word marked 0 gives 0.0.
     */
    private double calculateCorrectRate() {
        int rightNum = 0;
        for (WordTable t : testedWords) {
            if (t.testResult == 2) {
                rightNum += 1;
            }
        }
        return (double) rightNum / testedWords.size();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Starting the header here rather than in afterInit waits until the window is actually
        // shown. The flag stops a restart when focus returns later, for example after the detail
        // screen closes.
        if (hasWindowFocus && isFirstFocus) {
            isFirstFocus = false;
            if (headerView != null) {
                headerView.start();
            }
        }
    }

    @Override
    public void initView() {

        exitButton = (TextView) findViewById(R.id.exist);
        nextButton = (TextView) findViewById(R.id.next);
        recyclerView = (RecyclerView) findViewById(R.id.complete_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        resultAdapter = new ExerciseResultAdapter(activity);
        recyclerView.setAdapter(resultAdapter);
        setupHeaderAndFooter();

        exitButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        compositeDisposable = new CompositeDisposable();
        // headerView must already exist here; setupHeaderAndFooter creates it during initView.
        headerView.setAccuracy(correctRate);
        // Relies on itemTitleView, which is also created in initView.
        setupErrorPreview();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.exist:
                activity.finish();
                break;
            case R.id.next:
                // Finishing after starting the plan screen removes this page from the back stack.
                Intent intent = new Intent(activity, PlanActivity.class);
                startActivity(intent);
                activity.finish();
                break;
        }
    }

    private class ExerciseResultAdapter extends RecyclerView.Adapter<ResultViewHolder> {

        LayoutInflater inflater;

        public ExerciseResultAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultViewHolder(inflater.inflate(R.layout.view_exercise_complete_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ResultViewHolder holder, int position) {
            WordTable word = testedWords.get(position);
            // The last row gets the bottom background drawable and every other row a flat colour.
            // With three words, positions 0 and 1 get the colour and position 2 gets the drawable.
            if (position == testedWords.size() - 1) {
                holder.itemView.setBackgroundResource(R.drawable.study_complete_item_bottom_bg);
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#373744"));
            }
            if (word != null) {
                holder.itemView.setTag(word);
                holder.itemView.setOnClickListener(onItemClickListener);
                holder.wordText.setText(word.name);
                // Results 0 and 1 show the error icon; any other value shows the right icon.
                if (word.testResult == 0 || word.testResult == 1) {
                    holder.resultIcon.setBackgroundResource(R.mipmap.exercise_error);
                    holder.memoryIncreaseText.setText("(+3)");
                    holder.nextTimeText.setText("04-28");
                } else {
                    holder.resultIcon.setBackgroundResource(R.mipmap.exercise_right);
                    holder.memoryIncreaseText.setText("(+3)");
                    holder.nextTimeText.setText("04-28");
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, although onPreCreate already ends the activity in that
            // case.
            return testedWords == null ? 0 : testedWords.size();
        }
    }

    /**
     * Holds the views of one result row, keeping itemView in its own field alongside the inherited
     * one.
     */
    private class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView wordText;
        public TextView memoryIncreaseText;
        public ImageView resultIcon;
        public TextView memoryTimeText;
        public TextView nextTimeText;
        public View itemView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            resultIcon = (ImageView) itemView.findViewById(R.id.result);
            wordText = (TextView) itemView.findViewById(R.id.word);
            memoryTimeText = (TextView) itemView.findViewById(R.id.memory_time);
            memoryIncreaseText = (TextView) itemView.findViewById(R.id.memory_increase_time);
            nextTimeText = (TextView) itemView.findViewById(R.id.next_time);
        }
    }
}
