/*
 * Shows three clickable rows: spelling, pronunciation and listening. Each row fetches the words
 * for the current exercise number and opens a matching screen with them. onClick logs an analytics
 * event and passes a type code, 1, 2 or 3, to loadWords. loadWords queries WordRepository on the
 * io scheduler and, back on the main thread, either dispatches on that code or shows a toast when
 * no words come back. setExerciseNum should be called before any click, because exerciseNum starts
 * at 0. The word list reaches the spelling and reading screens through static fields, and the
 * listening screen through an id string in the intent.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.module.listener.ListenerActivity;
import com.zaldarel.foreigners.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExerciseStartCompleteView extends RelativeLayout implements View.OnClickListener {

    private View contentView;

    private LinearLayout readingLayout;
    private LinearLayout listeningLayout;
    private LinearLayout spellLayout;

    /**
     * Passed unchanged to getExerciseWords. It stays 0 until setExerciseNum is called.
     */
    private int exerciseNum;

    /**
     * Today's date formatted as yyyy-MM-dd. It is captured once when the view is built and is not
     * refreshed afterwards.
     */
    private String date;
    private Context context;

    public ExerciseStartCompleteView(Context context) {
        super(context);
        init(context);
    }

    public ExerciseStartCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExerciseStartCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setExerciseNum(int exerciseNum) {
        this.exerciseNum = exerciseNum;
    }

    private void init(Context context) {
        this.context = context;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = dateFormat.format(new Date());
        // The layout is inflated without a parent. Its size comes from the LayoutParams given to
        // addView below: full width, wrap-content height.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.view_exercise_start_complete, null);
        readingLayout = contentView.findViewById(R.id.reading_layout);
        listeningLayout = contentView.findViewById(R.id.listening_layout);
        spellLayout = contentView.findViewById(R.id.spell_layout);
        // All three rows report clicks to this view's onClick, which tells them apart by view id.
        readingLayout.setOnClickListener(this);
        listeningLayout.setOnClickListener(this);
        spellLayout.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Each row logs the same event id with its own label and maps to a type code for
        // loadWords: spelling 1, reading 2, listening 3.
        switch (v.getId()) {
        case R.id.spell_layout:
            MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A09", "拼写练习");
            loadWords(1);
            break;
        case R.id.reading_layout:
            MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A09", "发音练习");
            loadWords(2);
            break;
        case R.id.listening_layout:
            MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A09", "随身听");
            loadWords(3);
            break;
        }
    }

    /**
     * type is final so that the anonymous observer can read it when the words arrive.
     */
    private void loadWords(final int type) {
        WordRepository.getInstance().getExerciseWords(exerciseNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<WordTable> words) {
                        handleWords(words);
                    }

                    public void handleWords(List<WordTable> words) {
                        // A null or empty list shows the "no words to practice" toast instead of
                        // opening a screen. onError shows the same toast. A non-empty list with a
                        // type other than 1 to 3 opens nothing.
                        if (words != null && words.size() > 0) {
                            if (type == 1) {
                                openExercise(words);
                            } else if(type == 2){
                                openReading(words);
                            } else if(type == 3){
                                openListening(words);
                            }
                        } else {
                            ToastUtils.showShort("没有需要练习的单词");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("没有需要练习的单词");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void openExercise(List<WordTable> words) {
        Intent intent = new Intent(context, ExerciseActivity.class);
        // The words go through the static ExerciseCache.wordTableList, not the intent. The cast requires the
        // repository to return an ArrayList.
        ExerciseCache.wordTableList = (ArrayList<WordTable>) words;
        // Only the flag and the source code 8 travel in the intent. The list itself stays in the
        // static cache set above.
        intent.putExtra("EXERCISE_WORD_LIST_KEY", true);
        intent.putExtra("EXERCISE_FROM_TYPE", 8);
        context.startActivity(intent);
    }

    /**
     * Builds a comma-joined id string with a trailing comma. For example, ids 3 and 7 give "3,7,".
     */
    private void openListening(List<WordTable> words) {
        StringBuilder builder = new StringBuilder();
        for (WordTable word: words){
            builder.append(word.word_id).append(",");
        }
        String wordIds = builder.toString();
        // This is false only for an empty list, which handleWords already filters out before
        // calling here.
        if (!TextUtils.isEmpty(wordIds)) {
            Intent intent = new Intent(context, ListenerActivity.class);
            intent.putExtra("WORD_IDS_KEY", wordIds);
            intent.putExtra("LISTENER_FROM_TYPE", 4);
            context.startActivity(intent);
        }
    }

    /**
     * The same list object is handed over through the static ReadingExtras.sharedWordList. The
     * intent carries only the reading type.
     */
    public void openReading(List<WordTable> words) {
        Intent intent = new Intent(context, ReadingActivity.class);
        ReadingExtras.sharedWordList = words;
        intent.putExtra("READING_TYPE", ReadingType.WORD);
        context.startActivity(intent);
    }
}
