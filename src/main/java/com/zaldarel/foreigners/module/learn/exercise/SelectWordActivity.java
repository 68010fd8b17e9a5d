/*
 * Lets the user pick words from the dictionary unit passed in the launching Intent, then sends the
 * picked words to a practice screen chosen by the exercise type. onPreCreate reads the unit, the
 * type and an optional record date. initView builds the views, and afterInit calls loadWords,
 * which fetches the unit's word list off the main thread, stores it in words and preselects every
 * word whose learned flag is not 1. The adapter, its row holders and the select-all button all
 * read and write the shared words list and selectedCount. submitSelection gathers the flagged
 * words, starts the listening, dictation, reading or ExerciseActivity screen and finishes this
 * one.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.DictionaryUnit;
import com.zaldarel.foreigners.data.bean.DictionaryUnitWord;
import com.zaldarel.foreigners.data.bean.ExerciseWord;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.module.listener.ListenerActivity;
import com.zaldarel.foreigners.module.listenerspell.ListenerSpellActivity;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryUnitWordListRespData;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectWordActivity extends NewBaseActivity {
    public static final String UNIT_EXTRA_NAME = "UNIT_KEY";
    public static final String EXERCISE_TYPE_NAME = "EXERCISE_TYPE";
    /**
     * Created in initView to hold the word-list subscription; onDestroy disposes it so a late
     * response is not delivered after the screen is gone.
     */
    private CompositeDisposable disposables;
    private TitleView titleView;
    private LinearLayout noDataView;
    private TextView selectedNumView;

    private TextView selectAllView;
    private TextView startExerciseView;

    private RecyclerView recyclerView;
    private UnitWordViewAdapter adapter;

    /**
     * Stays null until a response with a non-empty list arrives; each element's isSelected flag is
     * the selection state that the adapter draws and submitSelection reads.
     */
    private List<DictionaryUnitWord> words;
    /**
     * Rebuilt on every submit from the flagged words, carrying each word's id and right count into
     * the exercise parameters.
     */
    private List<ExerciseWord> exerciseWords;
    private DictionaryUnit unit;
    /**
     * Defaults to 0 when the extra is absent; it picks the list endpoint, which column each row
     * shows and which screen submit opens.
     */
    private int exerciseType;
    /**
     * When non-empty, startExercise builds the record-date parameter set instead of the
     * special-exercise one.
     */
    private String exerciseRecordDate;
    /**
     * Kept in step with the isSelected flags by each selection method and by the per-row toggle,
     * never recounted from the list, so any new code that changes flags must adjust it too.
     */
    private int selectedCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_word;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        unit = (DictionaryUnit) getIntent().getSerializableExtra(UNIT_EXTRA_NAME);
        exerciseType = getIntent().getIntExtra(EXERCISE_TYPE_NAME, 0);
        exerciseRecordDate = getIntent().getStringExtra("exercise_add_record_date");
        // A missing unit closes the screen, since both the title and the list request read from
        // it.
        if (unit == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleBackground(getResources().getColor(R.color.window_fg_new));
        titleView.setTitleCenterContent(unit.name);

        noDataView = (LinearLayout) findViewById(R.id.no_date_view);
        noDataView.setVisibility(View.GONE);

        selectedNumView = (TextView) findViewById(R.id.select_word_num);

        selectAllView = (TextView) findViewById(R.id.select_all_word);
        // The activity itself is the click listener; taps on both buttons arrive in widgetClick.
        selectAllView.setOnClickListener(this);

        startExerciseView = (TextView) findViewById(R.id.start_exercise);
        startExerciseView.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter reads the outer words field directly, so the list is empty until loadWords
        // assigns it.
        adapter = new UnitWordViewAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterInit() {
        loadWords();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.select_all_word:
                // The button's selected state doubles as the toggle: selected means every word is
                // currently picked, so a tap clears everything; otherwise it picks everything.
                if (v.isSelected()) {
                    updateSelectAllButton(false);
                    clearSelection();
                } else {
                    updateSelectAllButton(true);
                    selectAll();
                }
                break;
            case R.id.start_exercise:
                submitSelection();
                break;
        }
    }

    /**
     * Maps 11 to EXPLAIN_SELECT_WORD, 10 to WORD_SELECT_EXPLAIN, 9 to AUDITION_SPELL_WORD and 12
     * to AUDITION_SELECT_WORD; any other code, including 0 and 14, falls back to ALL.
     */
    private ExerciseParam.ExercisePatternType toExercisePatternType(int exerciseType) {
        ExerciseParam.ExercisePatternType patternType = ExerciseParam.ExercisePatternType.ALL;
        switch (exerciseType) {
            case 11:
                patternType = ExerciseParam.ExercisePatternType.EXPLAIN_SELECT_WORD;
                break;
            case 10:
                patternType = ExerciseParam.ExercisePatternType.WORD_SELECT_EXPLAIN;
                break;
            case 9:
                patternType = ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD;
                break;
            case 12:
                patternType = ExerciseParam.ExercisePatternType.AUDITION_SELECT_WORD;
                break;
        }
        return patternType;
    }

    private void submitSelection() {
        // The list is null when loading failed or returned nothing, so there is nothing to submit.
        if (words == null) {
            ToastUtils.showShort("无复习数据");
            return;
        }
        StringBuilder builder = new StringBuilder();

        // The same list is reused across submits, and clearing it keeps words picked on an earlier
        // tap from piling up.
        if (exerciseWords == null) {
            exerciseWords = new ArrayList<>();
        }
        exerciseWords.clear();

        // Walks the words in list order and builds a comma-separated id string with a trailing
        // comma; for example, picked ids 7 and 9 give "7,9,".
        for (int i = 0; i < words.size(); i++) {
            DictionaryUnitWord word = words.get(i);
            if (word.isSelected) {
                builder.append(word.word_id).append(",");

                ExerciseWord exerciseWord = new ExerciseWord();
                exerciseWord.word_id = word.word_id;
                exerciseWord.right = word.right;
                exerciseWords.add(exerciseWord);
            }
        }
        showLoading(false);
        String selectedWordIds = builder.toString();
        // An empty string means no word is flagged; a toast is shown and the screen stays open.
        if (TextUtils.isEmpty(selectedWordIds)) {
            ToastUtils.showShort("请选择复习数据");
        } else {
            // 13: 听力, 16: 听写, 15: 跟读, 其余进入练习
            if (exerciseType == 13) {
                startListener(selectedWordIds);
            } else if (exerciseType == 16) {
                startListenerSpell(selectedWordIds);
            } else if (exerciseType == 15) {
                startReading(selectedWordIds);
            } else {
                // Only this path shuffles, and it shuffles the ExerciseWord list; the id strings
                // sent to the other screens keep list order.
                Collections.shuffle(exerciseWords);
                startExercise();
            }
        }
    }

    private void loadWords() {
        final String unitId = unit.id;
        // With no unit id no request is made, words stays null, the list shows nothing and submit
        // only toasts.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // 跟读类型加载带发音评分的单词列表
        Observable<DictionaryUnitWordListRespData> observable = null;
        // Type 15 loads the pronunciation list, whose entries supply the score column drawn in
        // onBindViewHolder.
        if (exerciseType == 15) {
            observable = ForeignersApiService.INSTANCE.dictionaryUnitWordPronounceList(unitId);
        } else {
            observable = ForeignersApiService.INSTANCE.dictionaryUnitWordList(unitId);
        }

        // The request runs on an IO thread and results are observed on the main thread, so the
        // callbacks can touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DictionaryUnitWordListRespData>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the disposable first lets onDestroy cancel the request at
                        // any point.
                        disposables.add(d);
                        showLoading(true);
                    }

                    @Override
                    public void onNext(@NonNull DictionaryUnitWordListRespData respData) {
                        showLoading(false);
                        // A null or empty list leaves words unchanged and shows no message, so the
                        // list stays blank.
                        if (respData != null && respData.list != null && respData.list.size() > 0) {
                            words = respData.list;
                            // Sets each flag, selectedCount, the count text and the select-all
                            // button state in one pass.
                            selectUnlearnedWords();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showLoading(false);
                        ToastUtils.showShort("加载失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }


    /**
     * Without a record date it reports a special exercise, shows the right count except for type
     * 12, adds the extra puzzle pattern only for type 14 and takes the pattern from
     * toExercisePatternType. With a date it uses all patterns, crown-and-star reporting, the buka
     * flag and that date. Both branches report the unit id with the exercise type.
     */
    private void startExercise() {
        Intent intent = new Intent(activity, ExerciseActivity.class);
        ExerciseParam param =
                new ExerciseParam().buildExerciseWordList(exerciseWords);

        if (TextUtils.isEmpty(exerciseRecordDate)) {
            param.buildReportInfoType(ExerciseParam.ReportInfoType.SPECIAL_EXERCISE)
                    .buildShowRightCount(exerciseType != 12)
                    .buildReportUnitExerciseStar(
                            new ReportUnitExerciseStar(unit.id, exerciseType))
                    .buildAddSupperzzlePattern(exerciseType == 14)
                    .buildExercisePatternType(toExercisePatternType(exerciseType));
        } else {
            param.buildExercisePatternType(ExerciseParam.ExercisePatternType.ALL)
                    .buildReportExerciseStarType(ExerciseParam.ReportExerciseStarType.CROWN_AND_STAR)
                    .buildReportUnitExerciseStar(
                            new ReportUnitExerciseStar(unit.id, exerciseType))
                    .buildBuka(true)
                    .buildExerciseStarDate(exerciseRecordDate);
        }

        intent.putExtra("EXERCISE_PARAM_KEY", param);
        activity.startActivity(intent);
        // Finishing here removes the selection screen, so going back from the exercise skips it.
        activity.finish();
    }

    private void startListener(String wordIds) {
        // Logs an analytics event before opening the listening screen; the dictation path below
        // logs nothing.
        MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A11");
        Intent intent = new Intent(activity, ListenerActivity.class);
        intent.putExtra("WORD_IDS_KEY", wordIds);
        intent.putExtra("LISTENER_FROM_TYPE", exerciseType);
        activity.startActivity(intent);
        activity.finish();
    }

    private void startListenerSpell(String wordIds) {
        Intent intent = new Intent(activity, ListenerSpellActivity.class);
        intent.putExtra("WORD_IDS_KEY", wordIds);
        intent.putExtra("LISTENER_FROM_TYPE", exerciseType);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The id string travels through the static ReadingExtras.sharedText field rather than the
     * Intent, and the star report always carries type 15, the only type that calls this method.
     */
    private void startReading(String wordIds) {
        Intent intent = new Intent(activity, ReadingActivity.class);
        intent.putExtra("READING_TYPE", ReadingType.WORD);
        intent.putExtra("REPORT_UNIT_STAR_KEY", new ReportUnitExerciseStar(unit.id, 15));
        ReadingExtras.sharedText = wordIds;
        if (!TextUtils.isEmpty(wordIds)) {
            startActivity(intent);
            activity.finish();
        }
    }

    /**
     * 取消选择所有单词
     */
    public void clearSelection() {
        // Guards against the select-all button being tapped before any words have loaded.
        if (words == null) {
            return;
        }
        selectedCount = 0;
        for (DictionaryUnitWord word : words) {
            word.isSelected = false;
        }
        adapter.notifyDataSetChanged();

        updateSelectedCountText();
    }

    /**
     * 选择未学习单词
     */
    public void selectUnlearnedWords() {
        if (words == null) {
            return;
        }
        selectedCount = 0;
        for (DictionaryUnitWord word : words) {
            // Every value other than 1 counts as unlearned. For example, 10 words with 3 learned
            // give a count of 7 and leave the button unselected; with none learned the count
            // reaches 10 and the button switches to selected.
            if (word.learned != 1) {
                word.isSelected = true;
                selectedCount++;
            } else {
                word.isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();

        updateSelectedCountText();

        updateSelectAllButton(selectedCount == words.size());
    }

    /**
     * 选择所有单词
     */
    public void selectAll() {
        if (words == null) {
            return;
        }
        // The count is set straight to the list size because every flag becomes true.
        selectedCount = words.size();
        for (DictionaryUnitWord word : words) {
            word.isSelected = true;
        }
        adapter.notifyDataSetChanged();

        updateSelectedCountText();
    }

    /**
     * The selected state set here is what widgetClick tests on the next tap, so the state and the
     * label must stay paired.
     */
    public void updateSelectAllButton(boolean select) {
        selectAllView.setSelected(select);
        if (select) {
            selectAllView.setText("取消全选");
        } else {
            selectAllView.setText("全选");
        }
    }

    public void updateSelectedCountText() {
        selectedNumView.setText("已选" + selectedCount + "个单词");
    }

    public class UnitWordViewAdapter extends RecyclerView.Adapter<UnitWordViewHolder>{
        LayoutInflater inflater;

        private int[] rightNumIcons = new int[]{R.mipmap.exercise_right_num_0,
                R.mipmap.exercise_right_num_1,
                R.mipmap.exercise_right_num_2,
                R.mipmap.exercise_right_num_3,
                R.mipmap.exercise_right_num_4,
        };

        public UnitWordViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clamps to 20, matching the progress maximum set in the holder; a right count of 27 shows
         * a full bar and "20/20".
         */
        private void updateRightProgress(UnitWordViewHolder holder, int rightNum) {
            if (rightNum > 20) {
                rightNum = 20;
            }
            holder.levelProgress.setProgress(rightNum);
            holder.levelNumView.setText(rightNum + "/20");
        }

        /**
         * Only negative positions are guarded; callers must pass a position below the list size.
         */
        public String getHeaderName(int position) {
            if (position < 0) {
                return "";
            }
            return words.get(position).header_name;
        }

        /**
         * Shows a header on the first row when it has a header name, and on any later row whose
         * name differs from the previous row's. For header names A, A, B this is true at positions
         * 0 and 2. A position past the end compares an empty name with the last row's.
         */
        public boolean isHeaderShown(int position) {
            if (position < 0) {
                return false;
            }
            String curHeaderName = "";
            if (position < words.size()) {
                curHeaderName = words.get(position).header_name;
            }
            if (position == 0) {
                return !TextUtils.isEmpty(curHeaderName);
            } else {
                String preHeaderName = words.get(position - 1).header_name;
                return !preHeaderName.equals(curHeaderName);
            }
        }

        @Override
        public void onBindViewHolder(UnitWordViewHolder holder, int position) {
            DictionaryUnitWord word = words.get(position);
            // The word is stored as a tag on both clickable views, so listeners that are attached
            // once per holder find the current row's word after the holder is recycled.
            holder.itemLayout.setTag(word);
            holder.selectedImage.setTag(word);

            String name = word.word_name;
            if (!TextUtils.isEmpty(name)) {
                // Names of 20 or more characters are cut to their first 17 plus "...", so a
                // 25-character name shows as 20 characters.
                if (name.length() >= 20) {
                    name = name.substring(0, 17) + "...";
                }
            }
            holder.wordNameView.setText(name);
            holder.selectedImage.setSelected(word.isSelected);

            if (word.learned == 1) {
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

            // Types 13 and 16 show neither column, type 15 shows the score, and every other type
            // shows the right-count progress.
            if (exerciseType == 13 ||
                    exerciseType == 16) {
                holder.rightView.setVisibility(View.GONE);
                holder.scoreView.setVisibility(View.GONE);
            } else {
                if (exerciseType == 15) {
                    holder.scoreView.setVisibility(View.VISIBLE);
                    holder.rightView.setVisibility(View.GONE);

                    // A score of 0 or less shows a dash instead of a number.
                    if (word.score > 0) {
                        holder.scoreView.setText(word.score + "分");
                    } else {
                        holder.scoreView.setText("—");
                    }
                } else {
                    holder.scoreView.setVisibility(View.GONE);
                    holder.rightView.setVisibility(View.VISIBLE);

                    updateRightProgress(holder, word.right);
                }
            }
        }

        @Override
        public UnitWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UnitWordViewHolder(
                    inflater.inflate(
                            R.layout.item_exercise_unit_word,
                            parent,
                            false)
            );
        }

        @Override
        public int getItemCount() {
            // Returns zero before loading, so the list can be attached before any data exists.
            return words == null ? 0 : words.size();
        }

    }

    private class UnitWordViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView selectedImage;
        public TextView wordNameView;
        public TextView tagView;
        // right
        private LinearLayout rightView;
        private ProgressBar levelProgress;
        private TextView levelNumView;
        // auto reading score
        public TextView scoreView;

        public UnitWordViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_exercise_layout);
            selectedImage = (ImageView) itemView.findViewById(R.id.item_exercise_selected);
            wordNameView = (TextView) itemView.findViewById(R.id.item_exercise_word_name);
            tagView = (TextView) itemView.findViewById(R.id.item_exercise_word_tag);

            rightView = (LinearLayout) itemView.findViewById(R.id.right_view);
            levelProgress = (ProgressBar) itemView.findViewById(R.id.word_level_progress);
            // The maximum of 20 matches the clamp in updateRightProgress.
            levelProgress.setMax(20);
            levelNumView = (TextView) itemView.findViewById(R.id.word_level_num);

            scoreView = (TextView) itemView.findViewById(R.id.item_exercise_reading_score);

            // Tapping the row opens the word's detail, while tapping the selection image only
            // toggles the selection.
            itemLayout.setOnClickListener(itemClickListener);

            selectedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adjusts the count by one instead of recounting. A deselect always clears the
                    // select-all button, and a select turns it on only once the count reaches the
                    // list size.
                    DictionaryUnitWord word = (DictionaryUnitWord) v.getTag();
                    if (word.isSelected) {
                        selectedCount--;
                        word.isSelected = false;
                        updateSelectAllButton(false);
                    } else {
                        selectedCount++;
                        word.isSelected = true;
                        if (selectedCount >= words.size()) {
                            updateSelectAllButton(true);
                        }
                    }
                    updateSelectedCountText();
                    // Rebinds every row so the selection image reflects the flag; the count text
                    // is updated first from the adjusted counter.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Initialised when the activity is constructed, before any holder exists, so holders created
     * later can attach it. The tag check skips a view with no bound word, and the detail screen
     * gets the word id and a source label.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DictionaryUnitWord selectedUnitWord = (DictionaryUnitWord) v.getTag();
            if (selectedUnitWord != null) {
                Intent intent = new Intent(activity, WordDetailActivity.class);
                intent.putExtra("DETAIL_WORD_ID_KEY", selectedUnitWord.word_id);
                intent.putExtra("source_key", "单词选择");
                startActivity(intent);
            }
        }
    };
}
