/*
 * Runs one fill-in-the-blank test for a word: it picks an example sentence, blanks out the word's
 * form in it, shows the translation with the score, and lists answer options from the word's
 * review info. showWord and onLazyLoad go through applyTable, which resets state, builds the
 * question in bindQuestion, enables the options and starts the sentence audio. A chosen option
 * stops the audio, shows the result, then reports success or failure to the controller after a
 * short delay, while setTimeLimit reports failure when the countdown hits zero. The ready flag
 * gates taps, and the trumpet view's tag holds the current sentence URL shared by bindQuestion,
 * resetState and playOrPauseAudio.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.CharUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.SelectAnswerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 测试例句中选词组
 */
public class TypeTest4Fragment extends BaseTypeTestFragment {

    /**
     * Player callback handed to every AudioPlayer.obtain call here; only duration, complete and
     * stop drive the trumpet animation, so a newly prepared source starts animating once its
     * duration is reported.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onProgress(long mills) {

        }

        @Override
        public void onRepeat(int repeat) {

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
        public void onError() {

        }
    };
    private LinearLayout audioView;
    private TextView audioContent, audioInterpret;
    private TrumpetImageView audioPlay;
    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;
    private TextView learnType;
    private TextView wordCountDown;

    private SelectAnswerView selectAnswerView;
    private TextView resultView;

    /**
     * False from resetState until applyTable has bound a word; widgetClick ignores taps while it
     * is false.
     */
    private boolean ready;

    /**
     * The word travels in the arguments bundle under "EXERCISE_WORD_KEY", while the controller is
     * set straight on the instance.
     */
    public static TypeTest4Fragment newInstance(WordTable word, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeTest4Fragment instance = new TypeTest4Fragment();
        instance.setArguments(args);
        instance.setListener(listener);
        return instance;
    }

    /**
     * Compares the URL in the trumpet's tag with the player's current path: the same source is
     * resumed and the animation follows whether resume succeeded, while a different one is
     * prepared with a count of 1 and animates later through onDuration. The tag must hold a
     * String, which resetState and bindQuestion ensure.
     */
    private void playOrPauseAudio() {
        String path = AudioPlayer.obtain(audioListener).getPath();
        String url = (String) audioPlay.getTag();
        if (url.equals(path)) {
            boolean resume = AudioPlayer.obtain(audioListener).resume();
            if (resume)
                audioPlay.startAnimation();
            else
                audioPlay.stopAnimation();
        } else {
            AudioPlayer.obtain(audioListener).prepareSource(url, 1);
        }
    }


    public void notifyFinished(boolean autoJump) {
        if (this.listener != null)
            this.listener.setAnswerVisible(autoJump);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_1;
    }

    /**
     * 设置标头显示的内容
     */
    public void showQuestionHeader(String headerName) {
        // The 180dp minimum keeps the header from collapsing before its text is measured.
        int min = DensityUtil.dp2px(activity, 180f);
        learnTypeContainer.setMinimumWidth(min);
        prepareLearnType(true);
        learnType.setText(headerName + " 补全句子");
        //延迟获取控件宽度,设为最小宽度,此操作为禁止动画后宽度发生变化
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the measured width becomes the minimum, so a shorter label swapped
                // in later cannot shrink the container.
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    @Override
    protected void widgetClick(View v) {
        if (!ready)
            return;
        switch (v.getId()) {
            case R.id.audio_content:
            case R.id.audio_play:
                playOrPauseAudio();
                break;
        }
    }

    @Override
    protected void initView(View parentView) {
        bindViews(parentView);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    /**
     * The header label is replaced by a new label holding the answer; see animateTextSwap.
     */
    @Override
    public void showAnswer(final String answer, final boolean autoJump) {
        //动画滚动答案显示
        animateTextSwap(answer, learnType, autoJump);
    }

    @Override
    public void showQuestion() {

    }

    @Override
    public void showWord(WordTable word) {
        this.word = word;
        applyTable(this.word);
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void reviewAnswer() {
        resetResult();
        clearSelection();
        selectAnswerView.setDisable(false);
    }

    @Override
    public void setTimeLimit(long mills) {
        // Splits milliseconds into minutes, seconds and hundredths; for 75230 ms: 75230/60000 = 1,
        // 15230/1000 = 15, 230/10 = 23, giving "01:15.23".
        wordCountDown.setText(String.format("%02d:%02d.%02d",
                mills / (60 * 1000),
                mills % (60 * 1000) / 1000,
                mills % (1000) / 10));
        // Running out of time counts as a failure: plays the error sound and reports option 1 with
        // the expected answer.
        if (mills == 0 && listener != null) {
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

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        applyTable(word);
    }

    /**
     * 准备测试Type数据
     *
     * @param force true强制显示Type,false使用内部Type
     * @return true Type可用, false Type不可用
     */
    private boolean prepareLearnType(boolean force) {
        // The local ready shadows the field. If learnType's parent holds more than one child,
        // force strips it back to learnType alone; without force it reports the header unavailable
        // so the caller skips its animation.
        boolean ready = true;
        if (learnType != null && learnType.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnType.getParent();
            if (parent.getChildCount() > 1) {
                if (force) {
                    parent.removeAllViews();
                    parent.addView(learnType);
                } else {
                    ready = false;
                }
            }
        }
        return ready;
    }


    /**
     * 隐藏答案
     */
    private void resetResult() {
        resultView.setVisibility(View.GONE);
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText("");
    }

    /**
     * 清除选项状态
     */
    private void clearSelection() {
        selectAnswerView.clearSelection();
    }

    /**
     * 还原所有状态
     */
    private void resetState() {
        // Clearing the tag to "" makes the next playOrPauseAudio compare against a blank URL; the
        // options stay disabled until applyTable decides they exist.
        ready = false;
        selectAnswerView.setDisable(true);
        audioPlay.setTag("");
        resetResult();
        clearSelection();
    }

    /**
     * Sentence source preference: a random entry of newSentence2s, otherwise a random entry of
     * newMoreSentences, otherwise content, audio URL and interpretation all stay empty.
     */
    private void bindQuestion(WordTable word) {
        if (listener != null)
            showQuestionHeader(listener.getProgress());
        String answer = "";
        String audioUrl = "";
        String content = "";
        String interpret = "";
        Random random = new Random();
        if (word.newSentence2s != null && word.newSentence2s.size() > 0) {
            int i = random.nextInt(word.newSentence2s.size());
            NewSentence2 newSentence2 = word.newSentence2s.get(i);
            audioUrl = newSentence2.getB_audiourl();
            content = newSentence2.getBody();
            interpret = newSentence2.getInterpret();
        } else {
            if (word.newMoreSentences != null && word.newMoreSentences.size() > 0) {
                int i = random.nextInt(word.newMoreSentences.size());
                NewSentence newSentence = word.newMoreSentences.get(i);
                audioUrl = newSentence.audiourl;
                content = newSentence.getBody();
                interpret = newSentence.getInterpret();
            }
        }
        audioPlay.setTag(audioUrl);

        // Builds a regex of alternatives; each non-empty exchange adds the text after its first
        // colon, bounded by \b and followed by "|". "p:went" adds \b\Qwent\E\b|, and a string with
        // no colon is used whole since indexOf gives -1 and the start becomes 0.
        StringBuilder regexStringBuilder = new StringBuilder();
        //变形
        String exchange;
        String suffix;
        for (String exchangeString : word.exchanges) {
            if (!TextUtils.isEmpty(exchangeString)) {
                exchange = exchangeString.substring(exchangeString.indexOf(":") + 1);
                suffix = "\\b";
                regexStringBuilder.append(suffix + Pattern.quote(exchange) + suffix + "|");
            }
        }

        String expectAnswer = word.name;
        // The base form is added last, after removing "...". If it ends in a non-letter, e.g.
        // "look up!", the quoted whole form gets only a leading \b; the scan back finds 'p' at
        // index 6, so "look up" and "Look up" are added with both boundaries. A form ending in a
        // letter adds itself and its capitalised variant, both bounded.
        expectAnswer = expectAnswer.replace("...", "");
        String expectSuffix;
        if (!CharUtils.isLetter(expectAnswer.charAt(expectAnswer.length() - 1))) {
            regexStringBuilder.append("\\b" + Pattern.quote(expectAnswer));
            int stopIndex = 0;
            for (int i = expectAnswer.length() - 1; i >= 0; i--) {
                char currentCharIndex = expectAnswer.charAt(i);
                if (CharUtils.isLetter(currentCharIndex)) {
                    stopIndex = i;
                    break;
                }
            }
            //存在单复数或过去式等字母
            if (stopIndex > 0) {
                expectSuffix = expectAnswer.substring(0, stopIndex + 1);
                regexStringBuilder.append("|\\b" + Pattern.quote(expectSuffix) + "\\b");
                regexStringBuilder.append("|\\b" + Pattern.quote(expectSuffix.substring(0, 1).toUpperCase() + expectSuffix.substring(1)) + "\\b");
            }
        } else {
            expectSuffix = expectAnswer;
            regexStringBuilder.append("\\b" + Pattern.quote(expectSuffix) + "\\b");
            regexStringBuilder.append("|\\b" + Pattern.quote(expectSuffix.substring(0, 1).toUpperCase() + expectSuffix.substring(1)) + "\\b");
        }
        //匹配原型
        Pattern pattern = Pattern.compile(regexStringBuilder.toString(), Pattern.CASE_INSENSITIVE);
        Matcher match = pattern.matcher(content);
        //空格分割句子中的单词
        if (match.find()) {
            // The answer keeps the sentence's own spelling and case, and only the first occurrence
            // becomes six underscores.
            answer = match.group();

            String suffixRegex;
            suffixRegex = "______";
            content = match.replaceFirst(suffixRegex);
        } else {
            String[] sentenceWords = content.split(" ");
            int randomId;
            randomId = new Random().nextInt(sentenceWords.length);
            answer = sentenceWords[randomId];

            StringBuilder sb;
            sb = new StringBuilder();
            for (int i = 0; i < sentenceWords.length; i++) {
                String sentenceWord = sentenceWords[i];
                if (randomId == i) {
                    sb.append("______");
                } else {
                    sb.append(sentenceWord);
                }
                if (i < sentenceWords.length - 1) {
                    sb.append(" ");
                }
            }
            content = sb.toString();
        }

        //设置题目内容和分数
        audioContent.setText(content);
        // suffix is reused for the score label; the colour span covers only that label, from
        // interpret.length() to the end, and is empty when the score is zero or below.
        suffix = "";
        if (word.testQuestion.score > 0) {
            suffix = "（" + word.testQuestion.score + "分）";
        }
        SpannableStringBuilder span = new SpannableStringBuilder(interpret + suffix);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), interpret.length(), interpret.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioInterpret.setText(span);


        // Options come from reviewInfo; if there are none, buildReviewInfo is asked to fill them
        // and the same check runs again. setRightAnswers makes the correct option show the blanked
        // text.
        if (word.reviewInfo != null && word.reviewInfo.mChineseAnswers != null && word.reviewInfo.mChineseAnswers.size() > 0) {
            setRightAnswers(answer, word.reviewInfo.mChineseAnswers);
            selectAnswerView.setAnswers(word.reviewInfo.mChineseAnswers, null);
        } else {
            //尝试生成答案
            WordRepository.getInstance().buildReviewInfo(word);
            if (word.reviewInfo != null && word.reviewInfo.mChineseAnswers != null && word.reviewInfo.mChineseAnswers.size() > 0) {
                setRightAnswers(answer, word.reviewInfo.mChineseAnswers);
                selectAnswerView.setAnswers(word.reviewInfo.mChineseAnswers, null);
            }
        }

        // Records the shown question; setTimeLimit and sendResultFeedback later read the answer
        // from here.
        word.testQuestion.questionTitle = content;
        word.testQuestion.questionDesc = interpret;
        word.testQuestion.questionAudioUrl = audioUrl;
        word.testQuestion.answer = answer;

    }

    /**
     * 显示答案状态
     */
    private void animateTextSwap(final String answer, final TextView current, final boolean autoJump) {
        // When the header is not ready the answer is not shown at all.
        if (!prepareLearnType(autoJump))
            return;
        // The new label starts 30dp below and slides to its place while the current one slides
        // 30dp up, both over 200 ms.
        final int defaultY = DensityUtil.dp2px(activity, 30f);
        final TextView next = createAnswerLabel(answer);
        next.setTranslationY(defaultY);

        ViewGroup currentParent = (ViewGroup) current.getParent();
        currentParent.addView(next);
        ObjectAnimator nextAnim = ObjectAnimator.ofFloat(next, "translationY", defaultY, 0);
        ObjectAnimator currentAnim = ObjectAnimator.ofFloat(current, "translationY", 0, -defaultY);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(nextAnim, currentAnim);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //检查是否已删除,并删除
                if (current.getParent() != null) {
                    ViewGroup currentParent = (ViewGroup) current.getParent();
                    currentParent.removeView(current);
                }
                learnType = next;
            }
        });
        set.start();
    }

    /**
     * Every option flagged isRight gets the given text, whatever it held before.
     */
    private void setRightAnswers(String answer, ArrayList<SelectAnswer> mChineseAnswers) {
        for (SelectAnswer selectAnswer : mChineseAnswers) {
            if (selectAnswer.isRight)
                selectAnswer.answer = answer;
        }
    }

    private void applyTable(WordTable word) {
        // Nothing is bound once the activity is gone.
        if (isActivityGone())
            return;
        // Reset comes first so a previous question's selection, result and audio tag never carry
        // over.
        resetState();
        if (word != null) {
            bindQuestion(word);

            ready = true;
            // Without options the selector is hidden and disabled, leaving audio as the only way
            // to interact.
            boolean hasOptions = word.reviewInfo != null && word.reviewInfo.mChineseAnswers != null && word.reviewInfo.mChineseAnswers.size() > 0;
            selectAnswerView.setVisibility(hasOptions ? View.VISIBLE : View.GONE);
            selectAnswerView.setDisable(!hasOptions);

            //播放语音和动画
            playOrPauseAudio();
        }
    }

    /**
     * 显示结果
     */
    private void showResult(final String selectText, final boolean rightAnswer) {
        // Selected and enabled are reset so animateResult can mark the outcome; the tag keeps
        // whether the answer was right.
        resultView.setSelected(false);
        resultView.setEnabled(true);
        resultView.setText(selectText);
        resultView.setTag(rightAnswer);
        resultView.setVisibility(View.VISIBLE);
    }

    /**
     * 停止播放语音和动画
     */
    private void stopAudio() {
        audioPlay.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    /**
     * 提交结果
     *
     * @param rightAnswer 回答是否正确
     */
    private void sendResultFeedback(final boolean rightAnswer) {
        // Plays one of two sounds chosen by correctness. After 300 ms the result animates; a right
        // answer finishes the question with auto jump, a wrong one reports option 0 with the
        // expected answer, unlike the timeout's option 1.
        SoundPlayer.getInstance().play(rightAnswer ? 174 : 175);
        //延迟反馈动画，便于观察选中色
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //答案正确，跳转下题
                animateResult(resultView, rightAnswer);
                if (rightAnswer) {
                    notifyFinished(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    /**
     * 动画显示出结果
     */
    private void animateResult(TextView target, boolean rightAnswer) {
        // A right answer shows the selected state and bounces 15 pixels up; a wrong one shows the
        // disabled state and shakes.
        if (rightAnswer) {
            target.setSelected(true);
            //答案正确,弹跳反馈动画
            AnimUtils.bounceY(target, -15f).start();
        } else {
            //答案错误,使用禁用掉选中效果
            target.setEnabled(false);
            //答案错误,弹抖反馈动画
            AnimUtils.shake(target).start();
        }
    }

    /**
     * Builds a bold 13sp label centred in a RelativeLayout at full height, sized to replace the
     * header label.
     */
    private TextView createAnswerLabel(final String answer) {
        TextView next = new TextView(activity);
        next.setTextColor(Color.parseColor("#360354"));
        next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        next.setTypeface(Typeface.DEFAULT_BOLD);
        next.setGravity(Gravity.CENTER);
        next.setText(answer);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        next.setLayoutParams(layoutParams);
        return next;
    }

    /**
     * Both the sentence text and the trumpet route their clicks to widgetClick through this
     * fragment.
     */
    private void bindViews(View parentView) {
        audioView = (LinearLayout) parentView.findViewById(R.id.audio_view);

        audioContent = (TextView) parentView.findViewById(R.id.audio_content);
        audioInterpret = (TextView) parentView.findViewById(R.id.audio_content_2);
        audioInterpret.setVisibility(View.VISIBLE);
        audioPlay = (TrumpetImageView) parentView.findViewById(R.id.audio_play);
        audioContent.setOnClickListener(this);
        audioPlay.setOnClickListener(this);

        learnTypeView = (RelativeLayout) parentView.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) parentView.findViewById(R.id.learn_type_container);
        learnType = (TextView) parentView.findViewById(R.id.learn_type);
        wordCountDown = (TextView) parentView.findViewById(R.id.word_count_down);

        resultView = (TextView) parentView.findViewById(R.id.result_view);
        resultView.setVisibility(View.GONE);

        selectAnswerView = (SelectAnswerView) parentView.findViewById(R.id.select_answer_view);
        // Disabling the selector right away makes only the first choice count. With no controller
        // nothing beyond stopping the audio happens; otherwise listener.stop is called, the choice
        // is shown, stored as MyAnswer and sent for feedback.
        selectAnswerView.setSelectAnswerListener(new SelectAnswerView.OnAnswerSelectListener() {
            @Override
            public void onAnswerSelected(boolean rightAnswer, String selectText) {
                stopAudio();
                selectAnswerView.setDisable(true);
                if (listener != null) {
                    listener.stop();
                    showResult(selectText, rightAnswer);
                    word.testQuestion.MyAnswer = selectText;
                    sendResultFeedback(rightAnswer);
                }
            }
        });
    }

}
