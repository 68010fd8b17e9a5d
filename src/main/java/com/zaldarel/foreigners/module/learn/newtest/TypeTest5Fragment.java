/*
 * Runs a listening quiz for one word: it shows a sentence's interpretation with its audio and lets
 * the learner pick the matching sentence from the correct one plus at most one distractor.
 * showWord or onLazyLoad calls loadQuestion, which resets state, builds the options in
 * bindQuestion, writes the question fields into word.testQuestion, then enables answering and
 * starts the audio. A selection stops the audio and the listener's countdown, shows the picked
 * text, records it, and handleAnswerResult reports the outcome after a short delay. The answerable
 * flag gates taps, audioPlay's tag holds the current audio URL, and the learnType field points at
 * whichever header label survived the last swap animation.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.SelectAnswerViewTwo;
import com.zaldarel.foreigners.widget.TrumpetImageView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class TypeTest5Fragment extends BaseTypeTestFragment {

    private TextView wordCountDown;
    private LinearLayout audioView;
    private TrumpetImageView audioPlay;
    private TextView audioContent;
    private RelativeLayout learnTypeView;

    private RelativeLayout learnTypeContainer;
    private TextView learnType;
    private TextView resultView;
    private SelectAnswerViewTwo selectAnswerView;
    /**
     * False from resetAnswers until loadQuestion has bound a word; while false, widgetClick
     * ignores taps on the audio views.
     */
    private boolean answerable;

    /**
     * Drives only the trumpet animation: it starts once a duration is reported, and stops on
     * completion or stop. Progress, repeat and error events are ignored.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onProgress(long nb) {

        }

        @Override
        public void onDuration(long duration) {
            audioPlay.startAnimation();
        }

        @Override
        public void onComplete() {
            audioPlay.stopAnimation();
        }

        @Override
        public void onStop() {
            audioPlay.stopAnimation();
        }

        @Override
        public void onRepeat(int repeatCount) {

        }

        @Override
        public void onError() {

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_5;
    }

    /**
     * The 180dp minimum keeps the container from collapsing while prepareLearnType(true) drops any
     * leftover floating label. After 500ms the minimum is pinned to the measured width, so a
     * shorter label swapped in later cannot shrink the container.
     */
    public void showLearnType(String learnType) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180f));
        prepareLearnType(true);
        this.learnType.setText(learnType + " 请选择正确的英文翻译");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    @Override
    protected void widgetClick(View v) {
        // Audio taps are ignored while no question is bound, and between resetAnswers and the end
        // of bindQuestion.
        if (!answerable) {
            return;
        }
        switch (v.getId()) {
            case R.id.audio_play:
            case R.id.audio_content:
                toggleAudioPlayback();
                break;
        }
    }

    @Override
    protected void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    @Override
    public void showAnswer(final String learnType, boolean isRight) {
        // isRight doubles as the replace flag for swapLearnType. When true, a label still left
        // from an earlier swap is cleared first; when false and that label is still present, no
        // swap happens.
        swapLearnType(learnType, this.learnType, isRight);
    }

    @Override
    public void showQuestion() {

    }

    @Override
    public void showWord(WordTable word) {
        this.word = word;
        loadQuestion(word);
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void reviewAnswer() {
        // Clears the previous result and selection and re-enables the options for another attempt;
        // answerable and the audio state are left as they were.
        resetResult();
        clearSelection();
        selectAnswerView.setDisable(false);
    }

    @Override
    public void setTimeLimit(long timeLimitMs) {
        // Splits milliseconds into minutes, seconds and hundredths. For example, 75230 gives
        // 75230/60000 = 1, (75230%60000)/1000 = 15 and (75230%1000)/10 = 23, shown as "01:15.23".
        int minute = (int) (timeLimitMs / (60 * 1000));
        int second = (int) ((timeLimitMs % (60 * 1000)) / 1000);
        int millisecond = (int) ((timeLimitMs % 1000) / 10);
        wordCountDown.setText(String.format("%02d:%02d.%02d", minute, second, millisecond));
        // Reaching zero counts as a timeout: it plays the error sound and reports option code 1
        // with the correct answer.
        if (timeLimitMs == 0 && listener != null) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            listener.setOption(1, word.testQuestion.answer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * More than one child under the label's parent means a floating label added by swapLearnType
     * is still there. With replace true, the parent is reduced to the current learnType alone and
     * the method returns true. With replace false it returns false so the caller skips its swap.
     * With no parent or a single child it returns true.
     */
    private boolean prepareLearnType(boolean replace) {
        boolean prepared = true;
        if (learnType != null && learnType.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnType.getParent();
            if (parent.getChildCount() > 1) {
                if (replace) {
                    parent.removeAllViews();
                    parent.addView(learnType);
                } else {
                    prepared = false;
                }
            }
        }
        return prepared;
    }

    private void resetResult() {
        resultView.setVisibility(View.GONE);
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText("");
    }

    private void clearSelection() {
        selectAnswerView.clearSelection();
    }

    /**
     * 加载新的题目数据时，需要重置之前做的操作
     */
    private void resetAnswers() {
        // The options stay disabled until loadQuestion has bound a new word and re-enables them.
        answerable = false;
        selectAnswerView.setDisable(true);
        audioPlay.setTag("");
        resetResult();
        clearSelection();
    }

    /**
     * 找出干扰项
     *
     * @param selectAnswers 候选答案
     */
    private void addDistractor(ArrayList<SelectAnswer> selectAnswers, ArrayList<NewSentence2> confuses, ArrayList<NewSentence> newSentences) {
        // Treats the first entry as the correct answer, so callers must add it before calling.
        // Candidates whose body equals the answer are excluded. Repeated bodies each stay in the
        // list and so weigh more in the random pick.
        String answer = selectAnswers.get(0).answer;
        ArrayList<String> confuseArr = new ArrayList<>();
        if (confuses != null && confuses.size() > 0) {
            for (NewSentence2 confuse : confuses) {
                if (!answer.equals(confuse.getBody())) {
                    confuseArr.add(confuse.getBody());
                }
            }
            if (confuseArr.size() > 0) {
                //从干扰项中随机选一个
                int index = new Random().nextInt(confuseArr.size());
                SelectAnswer temp = new SelectAnswer();
                temp.answer = confuseArr.get(index);
                temp.isRight = false;
                selectAnswers.add(temp);
                return;
            }
        }
        // Reached only when the first tier gave no candidate, so confuseArr is still empty here.
        if (newSentences != null && newSentences.size() > 0) {
            for (NewSentence newMoreSentence : newSentences) {
                if (!answer.equals(newMoreSentence.getBody())) {
                    confuseArr.add(newMoreSentence.getBody());
                }
            }
            if (confuseArr.size() > 0) {
                //从干扰项中随机选一个
                int index = new Random().nextInt(confuseArr.size());
                SelectAnswer temp = new SelectAnswer();
                temp.answer = confuseArr.get(index);
                temp.isRight = false;
                selectAnswers.add(temp);
                return;
            }
        }

        // Last fallback, with no random choice. If this is null too, no distractor is added and
        // only the correct option is shown.
        if (word.confuseSentences != null) {
            SelectAnswer temp = new SelectAnswer();
            temp.answer = word.confuseSentences.getBody();
            temp.isRight = false;
            selectAnswers.add(temp);
        }
    }

    private void bindQuestion(WordTable word) {
        // The listener's progress text becomes the header label.
        if (listener != null) {
            showLearnType(listener.getProgress());
        }
        String audioUrl = "";
        String question = "";
        Random random = new Random();
        ArrayList<SelectAnswer> selectAnswers = new ArrayList<>();
        // Prefers newSentence2s. A sentence's own confuse body, when present, is the distractor;
        // otherwise addDistractor searches the lists. If both lists are null or empty, the
        // question, the audio URL and the option list all stay empty.
        if (word.newSentence2s != null && word.newSentence2s.size() > 0) {
            int index = random.nextInt(word.newSentence2s.size());
            NewSentence2 newSentence = word.newSentence2s.get(index);
            audioUrl = newSentence.getB_audiourl();
            question = newSentence.getInterpret();
            SelectAnswer temp = new SelectAnswer();
            temp.answer = newSentence.getBody();
            temp.isRight = true;
            selectAnswers.add(temp);
            if (!TextUtils.isEmpty(newSentence.getConfuse_body())) {
                SelectAnswer temp2 = new SelectAnswer();
                temp2.answer = newSentence.getConfuse_body();
                temp2.isRight = false;
                selectAnswers.add(temp2);
            } else {
                addDistractor(selectAnswers, word.newSentence2s, word.newMoreSentences);
            }
        } else if (word.newMoreSentences != null && word.newMoreSentences.size() > 0) {
            int index = random.nextInt(word.newMoreSentences.size());
            NewSentence newMoreSentence = word.newMoreSentences.get(index);
            audioUrl = newMoreSentence.audiourl;
            question = newMoreSentence.getInterpret();
            SelectAnswer temp = new SelectAnswer();
            temp.answer = newMoreSentence.getBody();
            temp.isRight = true;
            selectAnswers.add(temp);
            addDistractor(selectAnswers, word.newSentence2s, word.newMoreSentences);
        }

        // Without the shuffle the correct option would always come first, since it is added first.
        Collections.shuffle(selectAnswers);

        audioPlay.setTag(audioUrl);
        int score = word.testQuestion.score;
        String scoreStr = "";
        // The score suffix uses full-width parentheses and appears only for a positive score.
        if (score > 0) {
            scoreStr = "（" + score + "分）";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(question + scoreStr);
        // The span covers only the suffix: question "abc" with score 5 gives the suffix "（5分）" of
        // four characters, coloured over 3..7. With no score, the range is empty at the question's
        // end.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), question.length(), question.length() + scoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioContent.setText(builder);
        selectAnswerView.setSelectAnswers(selectAnswers);

        // These fields are what the listener and the timeout path read. The answer is found again
        // after the shuffle by scanning for the isRight entry.
        word.testQuestion.questionTitle = question;
        word.testQuestion.questionDesc = "";
        word.testQuestion.questionAudioUrl = audioUrl;
        for (int i = 0; i < selectAnswers.size(); i++) {
            SelectAnswer selectAnswer = selectAnswers.get(i);
            if (selectAnswer.isRight) {
                word.testQuestion.answer = selectAnswer.answer;
                break;
            }
        }
    }

    /**
     * 高亮某个选项
     *
     * @param answerView 选项所在视图
     * @param isRight    答案正确与否
     */
    private void markOption(final TextView answerView, boolean isRight) {
        // A correct option is marked selected and bounced 15 units upward. A wrong one is disabled
        // and shaken. handleAnswerResult passes resultView here.
        if (isRight) {
            answerView.setSelected(true);
            AnimUtils.bounceY(answerView, -15f).start();
        } else {
            answerView.setEnabled(false);
            AnimUtils.shake(answerView).start();
        }
    }

    private void showResultText(String result, boolean isRight) {
        // Clears the selected and disabled states that a previous markOption may have left. The
        // tag stores the outcome as a Boolean.
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText(result);
        resultView.setTag(isRight);
        resultView.setVisibility(View.VISIBLE);
    }

    private void releaseAudio() {
        // Stops the animation at once rather than waiting for the player's onStop callback.
        audioPlay.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    private void swapLearnType(final String learnType, final TextView origin, boolean replace) {
        boolean prepared = prepareLearnType(replace);
        if (!prepared) {
            return;
        }
        // The new label starts 30dp below and both labels rise 30dp together over 200ms, so the
        // old one slides out as the new one slides in.
        int h = DensityUtil.dp2px(activity, 30f);
        final TextView target = createFloatingText(learnType);
        target.setTranslationY(h);
        ViewGroup parent = (ViewGroup) origin.getParent();
        parent.addView(target);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "translationY", h, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(origin, "translationY", 0f, -h);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(animator1, animator2);

        // After the animation the old label is removed and the floating one becomes learnType,
        // leaving one child so the next prepareLearnType returns true.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (origin.getParent() != null) {
                    ViewGroup parent1 = (ViewGroup) origin.getParent();
                    parent1.removeView(origin);
                }
                TypeTest5Fragment.this.learnType = target;
            }
        });
        set.start();
    }

    private void loadQuestion(WordTable word) {
        // resetAnswers runs even for a null word, which leaves the options disabled and answerable
        // false.
        if (isActivityGone()) {
            return;
        }
        resetAnswers();
        if (word != null) {
            bindQuestion(word);
            answerable = true;
            selectAnswerView.setDisable(false);
            // Starts the new question's audio without a tap, since resetAnswers and bindQuestion
            // have already replaced the tag.
            toggleAudioPlayback();
        }
    }

    /**
     * 播放答题音效，延迟后标记结果并通知控制器
     */
    private void handleAnswerResult(final boolean isRight) {
        // Plays one of two sound ids depending on the result. After 300ms, a right answer calls
        // notifyFinished(true); a wrong one reports option code 0 with the correct answer, unlike
        // code 1 for a timeout.
        SoundPlayer.getInstance().play(isRight ? 174 : 175);
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                markOption(resultView, isRight);
                if (isRight) {
                    notifyFinished(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    /**
     * 创建用于切换动画的标题视图
     */
    private TextView createFloatingText(String text) {
        // The params centre the label in a RelativeLayout parent at full height, so the floating
        // label overlaps the old one in place while both animate.
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.parseColor("#360354"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(params);
        return textView;
    }

    private void bindViews(View rootView) {
        audioView = (LinearLayout) rootView.findViewById(R.id.audio_view);
        audioContent = (TextView) rootView.findViewById(R.id.audio_content);
        audioPlay = (TrumpetImageView) rootView.findViewById(R.id.audio_play);
        // Both the text and the trumpet icon register the fragment itself as click listener, and
        // widgetClick treats them alike.
        audioContent.setOnClickListener(this);
        audioPlay.setOnClickListener(this);
        learnTypeView = (RelativeLayout) rootView.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) rootView.findViewById(R.id.learn_type_container);
        learnType = (TextView) rootView.findViewById(R.id.learn_type);
        wordCountDown = (TextView) rootView.findViewById(R.id.word_count_down);
        resultView = (TextView) rootView.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);
        selectAnswerView = (SelectAnswerViewTwo) rootView.findViewById(R.id.select_answer_view);
        selectAnswerView.setSelectAnswerListener(new SelectAnswerViewTwo.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean isRight, String answer) {
                // Audio is stopped and the options disabled first so a second pick cannot follow.
                // Recording and reporting happen only when a listener is attached.
                releaseAudio();
                selectAnswerView.setDisable(true);
                if (listener != null) {
                    listener.stop();
                    showResultText(answer, isRight);
                    word.testQuestion.MyAnswer = answer;
                    handleAnswerResult(isRight);
                }
            }
        });
    }

    /**
     * The word travels as a serializable argument, while the listener is attached directly to the
     * new instance.
     */
    public static TypeTest5Fragment newInstance(WordTable wordTable, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", wordTable);
        TypeTest5Fragment fragment = new TypeTest5Fragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private void toggleAudioPlayback() {
        // Resumes only when the tag matches the player's current path. A true result from resume
        // starts the animation and false stops it, so repeated taps pause and resume. Any other
        // path prepares the new source, and the animation then starts from onDuration. The tag
        // must hold a String, which resetAnswers and bindQuestion both set.
        String playerPath = AudioPlayer.obtain(audioListener).getPath();
        String audioPath = (String) audioPlay.getTag();
        if (audioPath.equals(playerPath)) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                audioPlay.startAnimation();
            } else {
                audioPlay.stopAnimation();
            }
        } else {
            AudioPlayer.obtain(audioListener).prepareSource(audioPath, 1);
        }
    }

    public void notifyFinished(boolean correct) {
        if (listener != null) {
            // Passes the correctness flag to the listener as the answer's visibility.
            listener.setAnswerVisible(correct);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Binds whatever word the field holds at lazy-load time; showWord reaches the same
        // loadQuestion path when a word arrives later.
        loadQuestion(word);
    }
}
