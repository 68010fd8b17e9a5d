/*
 * Shows a report for the words in the shared StudyConstants.errorTestWords list. onPreCreate
 * copies that list, and initView finds the views and calls updateReport. updateReport adds up the
 * score of correctly answered questions, fills a DailyReportHeaderView with each distinct word,
 * and puts that header above one row per question through a HeaderAndFooterWrapper. Each row can
 * play its question audio through the shared AudioPlayer instance. Starting playback stops
 * whatever was playing, and playback is also stopped when a playing row is detached or the
 * activity is destroyed. Back presses do nothing, and the bottom button calls finish.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.newtest.data.Question;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WaveProgressBar;
import com.zaldarel.foreigners.widget.recyclerview.HeaderAndFooterWrapper;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DailyReportActivity extends NewBaseActivity {
    private TextView dateView;
    private TextView nameTitleView;
    private TextView scoreView;
    private RecyclerView recyclerView;
    private DailyReportHeaderView headerView;
    private ReportAdapter adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Month and day of the moment the screen was prepared, as two digits each joined by a hyphen,
     * set in onPreCreate and shown by updateReport.
     */
    private String dateText;
    /**
     * Local copy of the shared error-test list in its original order; adapter positions and the
     * score loop both index into it.
     */
    private List<WordTable> words = new ArrayList<>();
    private TextView bottomButton;
    /**
     * Created in initView and cleared after super.onDestroy; it is null if onDestroy runs before
     * initView.
     */
    protected CompositeDisposable disposables;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_report;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        // SimpleDateFormat uses the device's default locale and time zone, so the shown day
        // follows the phone's clock.
        dateText = new SimpleDateFormat("MM-dd").format(new Date());

        // A null or empty shared list ends the screen. finish only schedules closing, so if setup
        // still runs, words stays empty, the score reads 0 and the list has no question rows.
        if (StudyConstants.errorTestWords != null && StudyConstants.errorTestWords.size() > 0) {
            words.addAll(StudyConstants.errorTestWords);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy so audio started from a row does not keep playing after
        // the screen is gone.
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void initView() {
        disposables = new CompositeDisposable();

        dateView = findViewById(R.id.date);
        nameTitleView = findViewById(R.id.name_title);
        scoreView = findViewById(R.id.score);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The plain adapter is set first; updateReport swaps it for a wrapper around this same
        // adapter so the header can sit above the rows.
        adapter = new ReportAdapter(activity);
        recyclerView.setAdapter(adapter);

        bottomButton = findViewById(R.id.bottom_btn);
        // The activity itself is registered as the click listener; widgetClick checks for this
        // button's id.
        bottomButton.setOnClickListener(this);

        updateReport();
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.bottom_btn) {
            finish();
        }
    }

    private void updateReport() {
        dateView.setText(dateText);

        // TextUtils.isEmpty also covers a null name, in which case the title falls back to the
        // generic "your report card" text without a name prefix.
        if (TextUtils.isEmpty(ForeignersApp.currentUser.name)) {
            nameTitleView.setText("你的成绩单");
        } else {
            nameTitleView.setText(ForeignersApp.currentUser.name + "的成绩单");
        }

        // Walks the list from the end. Correct answers add their score, and only the first word
        // seen per word_id goes to the header. Example: [A(id 1, right, 5), B(id 2, wrong, 5),
        // A(id 1, right, 5)] gives score 10 and header [last A, B]. The header therefore shows
        // words in reverse order and holds the later object of any repeated id.
        int score = 0;
        Set<String> wordIds = new HashSet<>();
        List<WordTable> headerWords = new ArrayList<>();
        for (int i = words.size() - 1; i >= 0; i--) {
            WordTable word = words.get(i);
            Question question = word.testQuestion;
            if (question.result) {
                score += question.score;
            }
            if (!wordIds.contains(word.word_id)) {
                wordIds.add(word.word_id);
                headerWords.add(word);
            }
        }
        // Concatenating with "" passes a String, because setText(int) would treat the number as a
        // resource id.
        scoreView.setText("" + score);

        // A new wrapper and header are built on every call, so calling updateReport again
        // replaces, rather than adds to, the header.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);

        headerView = new DailyReportHeaderView(activity);
        headerView.setWords(headerWords);
        headerAndFooterWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerAndFooterWrapper);
    }

    /**
     * Binds one row per entry of words, numbered from 1 in list order, showing the result icon,
     * score, the user's answer, the correct answer for wrong answers, and the audio controls.
     */
    private class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {
        LayoutInflater inflater;

        public ReportAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReportViewHolder(inflater.inflate(R.layout.view_report_question_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ReportViewHolder holder, int position) {
            WordTable wordTable = getWordList().get(position);
            if (wordTable != null) {
                // Row title is the 1-based number plus the question type name, e.g. position 0
                // gives "1 " followed by the name.
                holder.titleView.setText((position + 1) + " " + wordTable.testQuestion.type.getName());

                if (wordTable.testQuestion.result) {
                    // Rows are selected only for wrong answers, so state-dependent drawables on
                    // the root can style the two cases differently.
                    holder.rootView.setSelected(false);
                    holder.resultIcon.setBackgroundResource(R.mipmap.check_result_right_icon);

                    // A correct answer earns the full points, shown as score/score; the wrong
                    // branch below shows 0/score.
                    holder.getScoreView().setText("得分：" + wordTable.testQuestion.score + "/" + wordTable.testQuestion.score);

                    // For a correct answer the stored correct answer is shown as the user's own,
                    // since the two matched.
                    SpannableStringBuilder sb = new SpannableStringBuilder("我：" + wordTable.testQuestion.answer);
                    ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the range 0 to 2 greys only the
                    // two-character "我：" label and leaves the answer in the default color.
                    sb.setSpan(blackSpan, 0, 2, 33);
                    holder.myAnswerView.setText(sb);

                    holder.rightAnswerView.setVisibility(View.GONE);
                } else {
                    holder.rootView.setSelected(true);
                    holder.resultIcon.setBackgroundResource(R.mipmap.check_result_error_icon);

                    holder.getScoreView().setText("得分：" + 0 + "/" + wordTable.testQuestion.score);

                    // No answer given leaves just the label; holders are reused, so this branch
                    // must still overwrite any earlier text.
                    if (TextUtils.isEmpty(wordTable.testQuestion.MyAnswer)) {
                        holder.myAnswerView.setText("我：");

                    } else {
                        SpannableStringBuilder sb1 = new SpannableStringBuilder("我：" + wordTable.testQuestion.MyAnswer);
                        ForegroundColorSpan blackSpan1 = new ForegroundColorSpan(Color.parseColor("#666666"));
                        sb1.setSpan(blackSpan1, 0, 2, 33);
                        holder.myAnswerView.setText(sb1);
                    }

                    SpannableStringBuilder sb2 = new SpannableStringBuilder("正确答案：" + wordTable.testQuestion.answer);
                    ForegroundColorSpan blackSpan2 = new ForegroundColorSpan(Color.parseColor("#666666"));
                    // Range 0 to 5 covers the five characters of the "正确答案：" label.
                    sb2.setSpan(blackSpan2, 0, 5, 33);
                    holder.rightAnswerTextView.setText(sb2);

                    holder.rightAnswerView.setVisibility(View.VISIBLE);
                }

                // The tag carries the audio URL that playAudio and stopIfPlaying read back, and it
                // is reset on every bind because holders are recycled between questions.
                holder.getAudioPlayView().setTag(wordTable.testQuestion.questionAudioUrl);

                if (!TextUtils.isEmpty(wordTable.testQuestion.questionTitle)) {
                    holder.audioContentView.setText(wordTable.testQuestion.questionTitle);
                    holder.audioContentView.setVisibility(View.VISIBLE);
                } else {
                    holder.audioContentView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(wordTable.testQuestion.questionDesc)) {
                    holder.audioContentView2.setText(wordTable.testQuestion.questionDesc);
                    holder.audioContentView2.setVisibility(View.VISIBLE);
                } else {
                    holder.audioContentView2.setVisibility(View.GONE);
                }

                // This reads the visibilities set just above, so it must stay after them: the
                // progress bar shows only when neither the title nor the description is shown.
                if (holder.audioContentView.getVisibility() == View.VISIBLE
                        || holder.audioContentView2.getVisibility() == View.VISIBLE) {
                    holder.audioProgressBar.setVisibility(View.GONE);
                } else {
                    holder.audioProgressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ReportViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // -1 is RecyclerView.NO_POSITION; a holder no longer bound to an item is skipped, and
            // stopIfPlaying only stops audio whose path matches this row.
            if (holder.getAdapterPosition() != -1) {
                holder.stopIfPlaying();
            }
        }

        @Override
        public int getItemCount() {
            // The null check cannot trigger with the current field, which is initialized and never
            // reassigned.
            return getWordList() == null ? 0 : getWordList().size();
        }
    }

    /**
     * Caches the row's views and owns its own player callback, so progress and animation updates
     * go to the row that started playback.
     */
    private class ReportViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootView;
        public TextView titleView;
        private TextView scoreView;
        private TrumpetImageView audioPlayView;
        public WaveProgressBar audioProgressBar;
        public TextView audioContentView;
        public TextView audioContentView2;
        public ImageView resultIcon;
        public TextView myAnswerView;
        public LinearLayout rightAnswerView;
        public TextView rightAnswerTextView;

        public ReportViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.root_view);
            titleView = itemView.findViewById(R.id.title);
            scoreView = itemView.findViewById(R.id.score);
            audioPlayView = itemView.findViewById(R.id.audio_play);
            audioProgressBar = itemView.findViewById(R.id.audio_progress_bar);
            audioContentView = itemView.findViewById(R.id.audio_content);
            audioContentView2 = itemView.findViewById(R.id.audio_content_2);
            resultIcon = itemView.findViewById(R.id.result_icon);
            myAnswerView = itemView.findViewById(R.id.my_answer);
            rightAnswerView = itemView.findViewById(R.id.right_answer_view);
            rightAnswerTextView = itemView.findViewById(R.id.right_answer);

            audioPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio((TrumpetImageView) v);
                }
            });
        }

        public TrumpetImageView getAudioPlayView() {
            return audioPlayView;
        }

        public TextView getScoreView() {
            return scoreView;
        }

        /**
         * Stops any current playback first, then obtains a player bound to this holder's callback
         * and prepares the URL stored in the tag of the view that was clicked.
         */
        private void playAudio(TrumpetImageView playView) {
            if (AudioPlayer.getInstance() != null) {
                AudioPlayer.getInstance().stop();
            }

            String audioUrl = (String) playView.getTag();
            AudioPlayer player = AudioPlayer.obtain(audioListener);
            player.prepareSource(audioUrl, 1);
        }

        /**
         * onDuration starts the trumpet animation and sets the bar's total to the duration minus
         * 100, in whatever unit the player reports. onProgress moves the bar, and both completion
         * and stop end the animation.
         */
        private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
            @Override
            public void onDuration(long duration) {
                getAudioPlayView().startAnimation();

                audioProgressBar.setTotal((int) duration - 100);
            }

            @Override
            public void onProgress(long progress) {
                // Long progress is narrowed to int for the progress bar.
                audioProgressBar.setProgress((int) progress);
            }

            @Override
            public void onComplete() {
                getAudioPlayView().stopAnimation();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onRepeat(int currentTime) {

            }

            @Override
            public void onStop() {
                getAudioPlayView().stopAnimation();
            }
        };

        /**
         * Stops only when the shared player is playing this row's URL, so detaching a different,
         * idle row leaves current playback alone.
         */
        public void stopIfPlaying() {
            if (AudioPlayer.getInstance() != null && AudioPlayer.getInstance().isPlaying()) {
                String audioUrl = (String) audioPlayView.getTag();
                if (!TextUtils.isEmpty(audioUrl) && audioUrl.equals(AudioPlayer.getInstance().getPath())) {
                    AudioPlayer.getInstance().stop();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is disabled here; the bottom button closes the screen.
    }

    /**
     * Returns the live list, not a copy, so changes through it affect the adapter directly.
     */
    private List<WordTable> getWordList() {
        return words;
    }

}
