/*
 * A fill-in-the-blank spelling test for one word inside an example sentence. loadQuestion picks a
 * random example sentence and hides the word, or one of its listed forms, behind a blank. It lays
 * out the remaining tokens plus one shared input cell in resultContainer and autoplays the
 * sentence audio. Key presses from keyboardView go through keyboardListener into inputView; once
 * the cell is full, audio and the controller are stopped, the input is judged and, after a short
 * feedback delay, the result goes to the listener. State that methods share: answerEnabled gates
 * audio taps, splitAnswer refills answerChars just before fillAnswerViews hands them to inputView,
 * and audioPlayButton's tag holds the sentence audio URL that toggleAudio compares with the
 * player's current path.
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
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.CharUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.InputTextView;
import com.zaldarel.foreigners.widget.KeyboardViewNew;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WidgetFactory;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 例句拼写填空测试
 */
public class TypeTest10Fragment extends BaseTypeTestFragment {

    private LinearLayout audioLayout;
    private TextView audioContentView;
    private TrumpetImageView audioPlayButton;
    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;
    private TextView learnTypeLabel;
    private TextView countDownView;
    private PracticeContainerView resultContainer;

    private KeyboardViewNew keyboardView;
    private InputTextView inputView;
    /**
     * False from resetQuestion until a non-null question has loaded; while false, widgetClick
     * ignores audio taps.
     */
    private boolean answerEnabled;

    /**
     * One string per character of the current answer, rebuilt by splitAnswer and passed to
     * inputView when the blank's cell is laid out.
     */
    private ArrayList<String> answerChars = new ArrayList<>();
    /**
     * The most recent layout retry posted by postAnswerLayout, kept so resetQuestion can cancel it
     * before the next question fills the container.
     */
    private Runnable pendingLayout;

    /**
     * The word travels in the fragment arguments under "EXERCISE_WORD_KEY", while the listener is
     * set directly on the instance and is not put in the bundle.
     */
    public static TypeTest10Fragment newInstance(WordTable item, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", item);
        TypeTest10Fragment fragment = new TypeTest10Fragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_9;
    }

    // 通知学习控制器
    public void notifyLearnListener(boolean addToNote) {
        // Called with true after a fully correct answer; with no listener it does nothing.
        if (listener != null) {
            listener.setAnswerVisible(addToNote);
        }
    }

    @Override
    public void showQuestion() {

    }

    // 设置单词并开始出题
    @Override
    public void showWord(WordTable item) {
        // The word is stored before starting so later callbacks (showAnswerFeedback, setTimeLimit)
        // can read word.testQuestion.
        this.word = item;
        startQuestion(item);
    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void reviewAnswer() {
        // Only clears the typed text and unlocks the keys; the same sentence and blank stay, so
        // the user retypes the same answer.
        resetInput();
        keyboardView.setClickAble(true);
    }

    // 以动画切换标题文字
    @Override
    public void showAnswer(String answerId, boolean gotIt) {
        animateCorrection(answerId, learnTypeLabel, gotIt);
    }

    // 显示拼写词汇的进度
    public void showProgressTitle(String title) {
        // A 180dp floor is applied first, and leftover labels from an unfinished slide are
        // dropped, so the new title is set on a single label.
        learnTypeContainer.setMinimumWidth(DensityUtil.dpToPx(activity, 180));
        prepareTitleView(true);
        learnTypeLabel.setText(title+" 拼写填空");
        // 布局完成后固定最小宽度
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later to pin the minimum to the measured width, so a later, shorter
                // title cannot make the container shrink.
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    @Override
    protected void widgetClick(View v) {
        if (!answerEnabled) {
            return;
        }
        switch (v.getId()) {
            case R.id.audio_play:
            case R.id.audio_content:
                toggleAudio();
                break;
        }
    }

    @Override
    protected void initView(View layout) {
        bindViews(layout);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        startQuestion(word);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    private void resetQuestion() {
        answerEnabled = false;
        audioPlayButton.setTag("");
        resultContainer.removeCallbacks(pendingLayout);
        resultContainer.clearItems();
        resetInput();
    }

    private void startQuestion(WordTable question) {
        // Bails out before touching any view once the hosting activity is gone.
        if (isActivityGone()) {
            return;
        }
        resetQuestion();
        // With a null question the screen is only reset, and answers stay disabled.
        if (question != null) {
            loadQuestion(question);
            answerEnabled = true;
            keyboardView.setClickAble(true);
            // The sentence audio starts automatically, because toggleAudio sees a URL different
            // from whatever was playing.
            toggleAudio();
        }
    }

    // 加载题目
    private void loadQuestion(WordTable question) {
        if (listener != null) {
            showProgressTitle(listener.getProgress());
        }

        // newSentence2s is preferred; newMoreSentences is used only when the first list is null or
        // empty. If both are empty, the title, description and audio stay empty.
        Random random = new Random();
        String answerAudio = "";
        String answerDesc = "";
        String answerTitle = "";

        if (question.newSentence2s != null && question.newSentence2s.size() > 0) {
            int talkRandomIndex = random.nextInt(question.newSentence2s.size());
            NewSentence2 talk = question.newSentence2s.get(talkRandomIndex);
            answerAudio = talk.getB_audiourl();
            answerTitle = talk.getBody();
            answerDesc = talk.getInterpret();
        } else if (question.newMoreSentences != null && question.newMoreSentences.size() > 0) {
            int talkRandomIndex = random.nextInt(question.newMoreSentences.size());
            NewSentence talk = question.newMoreSentences.get(talkRandomIndex);
            answerAudio = talk.audiourl;
            answerTitle = talk.getBody();
            answerDesc = talk.getInterpret();
        }

        audioPlayButton.setTag(answerAudio);
        StringBuilder replacePattern = new StringBuilder();
        // Each non-empty exchange contributes the text after its first ':' (the whole string when
        // there is none), quoted and wrapped in word boundaries with a trailing '|'. For example,
        // "p:liked" adds \bliked\b|.
        for (String exchange : question.exchanges) {
            if (!TextUtils.isEmpty(exchange)) {
                replacePattern.append("\\b" + Pattern.quote(exchange.substring(exchange.indexOf(":") + 1)) + "\\b|");
            }
        }
        // Every "..." is removed from the name before its last character is inspected.
        String patternWord = question.name.replace("...", "");
        char lastChar = patternWord.charAt(patternWord.length() - 1);
        // When the last character is not CJK, the name gets only a leading boundary, so it also
        // matches the start of a longer word. For example, in "He likes it", \blike matches
        // "like". After replaceFirst the title is "He  ______ s it", and "s" becomes its own
        // token.
        if (!CharUtils.isCjk(lastChar)) {
            replacePattern.append("\\b"+Pattern.quote(patternWord));
            int subIndex = 0;
            // Scans backwards for the last character CharUtils.isCjk accepts. If one is found past
            // index 0, the text up to and including it is added as a bounded alternative, in plain
            // and capitalised forms.
            for (int i = patternWord.length() - 1; i >= 0 ; i--) {
                if (CharUtils.isCjk(patternWord.charAt(i))) {
                    subIndex = i;
                    break;
                }
            }
            if (subIndex > 0) {
                String prevPart = patternWord.substring(0, subIndex + 1);
                replacePattern.append("|\\b"+Pattern.quote(prevPart) + "\\b");
                String upperPrev = prevPart.substring(0, 1).toUpperCase() + prevPart.substring(1);
                replacePattern.append("|\\b"+Pattern.quote(upperPrev) + "\\b");
            }
        } else {
            replacePattern.append("\\b"+Pattern.quote(patternWord) + "\\b");
            String upperCase = patternWord.substring(0, 1).toUpperCase() + patternWord.substring(1);
            replacePattern.append("|\\b"+Pattern.quote(upperCase) + "\\b");
        }

        Pattern pattern = Pattern.compile(replacePattern.toString(), Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(answerTitle);
        String answer;

        // The answer keeps the sentence's own casing. The blank is padded with spaces so
        // splitAnswer isolates it as the token "______" even when letters or punctuation follow.
        if (matcher.find()) {
            answer = matcher.group();
            answerTitle = matcher.replaceFirst(" ______ ");
        } else {
            String[] titleArr = answerTitle.split(" ");
            int randomIndex = new Random().nextInt(titleArr.length);
            answer = titleArr[randomIndex];
            StringBuilder titleSb = new StringBuilder();
            for (int i = 0; i < titleArr.length; i++) {
                if (randomIndex == i) {
                    titleSb.append("______");
                } else {
                    titleSb.append(titleArr[i]);
                }
                if (i < titleArr.length - 1) {
                    titleSb.append(" ");
                }
            }
            answerTitle = titleSb.toString();
        }


        String scoreText = "";

        // The suffix appears only for a positive score; for example, score 5 gives "（5分）".
        if (question.testQuestion.score > 0) {
            scoreText = "（"+question.testQuestion.score+"分）";
        }

        SpannableStringBuilder descSb = new SpannableStringBuilder(answerDesc + scoreText);
        // The coloured span starts right after the description and covers just the score suffix,
        // so with no score it spans nothing.
        int start = answerDesc.length();
        int end = start + scoreText.length();
        descSb.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioContentView.setText(descSb);

        // splitAnswer must run first, because fillAnswerViews reads the answerChars it refills.
        ArrayList<String> titleList = splitAnswer(answerTitle, answer);
        fillAnswerViews(titleList);
        keyboardView.resetKeys();

        // The chosen sentence, blank included, is written back onto the word, so setOption calls
        // and MyAnswer refer to this exact question.
        question.testQuestion.questionTitle = answerTitle;
        question.testQuestion.questionDesc = answerDesc;
        question.testQuestion.questionAudioUrl = answerAudio;
        question.testQuestion.answer = answer;
    }

    // 新文字从下方滑入，替换原标题
    private void animateCorrection(String answerId, final TextView targetView, boolean addToNote) {
        final boolean nice = addToNote;
        // If an earlier slide has not finished and addToNote is false, the label is left unchanged
        // rather than stacking a third view.
        if (!prepareTitleView(nice)) return;

        // The new label starts 30dp below and slides to 0 while the old one slides 30dp up, both
        // over 200 ms.
        final int animDistance = DensityUtil.dpToPx(activity, 30);
        final TextView toTextView = createAnswerView(answerId);
        toTextView.setTranslationY(animDistance);
        ((ViewGroup) targetView.getParent()).addView(toTextView);
        ObjectAnimator toAnimator = ObjectAnimator.ofFloat(toTextView, "translationY", animDistance, 0);
        ObjectAnimator fromAnimator = ObjectAnimator.ofFloat(targetView, "translationY", 0, -animDistance);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(toAnimator, fromAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (targetView.getParent() != null) {
                    ((ViewGroup) targetView.getParent()).removeView(targetView);
                }
                // learnTypeLabel is swapped only at the end, so until then prepareTitleView sees
                // two children in the parent.
                learnTypeLabel = toTextView;
            }
        });
        animatorSet.start();
    }

    private void stopAnswerAudio() {
        audioPlayButton.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    private void animateAnswerState(TextView btns, boolean isTrue) {
        // 正确答案表现效果
        if (isTrue) {
            // Correct input is marked selected and bounces; wrong input is disabled and shakes
            // until resetInput re-enables it.
            btns.setSelected(true);
            AnimUtils.bounceY(btns, -15).start();
        } else {
            // 错误答案表现效果
            btns.setEnabled(false);
            AnimUtils.shake(btns).start();
        }
    }

    // 清理标题容器中多余的视图，无法清理时返回false
    private boolean prepareTitleView(boolean addToNote) {
        final boolean nice = addToNote;
        // A missing or detached label has nothing to clean, which counts as success.
        if (learnTypeLabel == null || learnTypeLabel.getParent() == null) {
            return true;
        }
        ViewGroup parent = (ViewGroup) learnTypeLabel.getParent();
        // More than one child means a slide is still running. With addToNote true, all children
        // are removed and only the label learnTypeLabel currently points to is kept.
        if (parent.getChildCount() > 1) {
            if (nice) {
                parent.removeAllViews();
                parent.addView(learnTypeLabel);
            } else {
                return false;
            }
        }
        return true;
    }

    // 播放题目音频，或切换播放动画
    private void toggleAudio() {
        String playingPath = AudioPlayer.obtain(audioListener).getPath();
        String audioUrl = (String) audioPlayButton.getTag();
        // Both resetQuestion and loadQuestion set the tag to a string, so the cast and equals need
        // a loaded fragment. If the URL is already the player's source, resume() decides whether
        // the trumpet animates.
        if (audioUrl.equals(playingPath)) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                audioPlayButton.startAnimation();
            } else {
                audioPlayButton.stopAnimation();
            }
        } else {
            // A new source is prepared; the animation starts later, from audioListener.onDuration.
            AudioPlayer.obtain(audioListener).prepareSource(audioUrl, 1);
        }
    }

    // 播放点击按键音
    private void playRandomSound() {
        Random random = new Random();
        // Picks one of nine keyboard sounds, indices 0 to 8.
        int randomIndex = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(randomIndex);
    }

    // 删除最后一个按键
    private void deleteLastChar() {
        inputView.deleteLast();
        // After the cell's text changes, the container re-flows from the row that holds inputView.
        int position = resultContainer.indexOfRow(inputView);
        resultContainer.pullRowUp(position);
    }

    private void appendInput(String keyText) {
        inputView.inputText(keyText, 0);
        int position = resultContainer.indexOfRow(inputView);
        resultContainer.pushRowDown(position);
    }

    private void resetInput() {
        inputView.clearInput();
        inputView.setSelected(false);
        inputView.setEnabled(true);
    }

    private void showAnswerFeedback(final boolean isAllTrue) {
        // The sound plays at once; the animation and the report to the listener follow 300 ms
        // later. A correct answer reveals the answer, and a wrong one reports option 0 with the
        // expected answer.
        SoundPlayer.getInstance().play(isAllTrue ? 174 : 175);
        inputView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateAnswerState(inputView, isAllTrue);
                if (isAllTrue) {
                    notifyLearnListener(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    private void postAnswerLayout(final ArrayList<String> titleArrayList) {
        pendingLayout = new Runnable() {
            @Override
            public void run() {
                // Retries every 100 ms, without limit, until the container has been measured.
                if (resultContainer.getWidth() > 0) {
                    fillAnswerViews(titleArrayList);
                } else {
                    postAnswerLayout(titleArrayList);
                }
            }
        };
        resultContainer.postDelayed(pendingLayout, 100);
    }

    protected void fillAnswerViews(ArrayList<String> answers) {
        // Items are added only once the container has a width; otherwise the whole list is
        // deferred through postAnswerLayout.
        if (resultContainer.getWidth() > 0) {
            int size = answers.size();
            for (int i = 0; i < size; i++) {
                String answer = answers.get(i);
                // Only a token exactly equal to "______" becomes the single shared inputView,
                // loaded with the answer's characters. Every other token becomes a tagged text
                // item.
                if ("______".equals(answer)) {
                    inputView.setAnswers(answerChars);
                    resultContainer.addItem(inputView);
                } else {
                    TextView addView = WidgetFactory.getInstance(activity).createSpecialResultTextView(answer);
                    addView.setTag(R.id.tag_special_result, true);
                    resultContainer.addItem(addView);
                }
            }
        } else {
            postAnswerLayout(answers);
        }
    }

    /**
     * Returns the non-empty space-separated tokens, so the double spaces around a padded blank
     * leave no empty items. It also refills answerChars with each char of answer, e.g. "like" gives
     * "l", "i", "k", "e".
     */
    protected ArrayList<String> splitAnswer(String questionTitle, String answer) {
        ArrayList<String> titleList = new ArrayList<>();
        String[] words = questionTitle.split(" ");
        for (int i = 0; i < words.length; i++) {
            if (!TextUtils.isEmpty(words[i])) {
                titleList.add(words[i]);
            }
        }

        answerChars = new ArrayList<>();
        for (int i = 0; i < answer.length(); i++) {
            answerChars.add(answer.charAt(i)+"");
        }
        return titleList;
    }

    /**
     * Builds the label that slides in during animateCorrection. It is centred in its
     * RelativeLayout parent (-1 is RelativeLayout.TRUE) and fills the parent's height.
     */
    private TextView createAnswerView(String answerText) {
        TextView answerView = new TextView(activity);
        answerView.setTextColor(Color.parseColor("#360354"));
        answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        answerView.setTypeface(Typeface.DEFAULT_BOLD);
        answerView.setGravity(Gravity.CENTER);
        answerView.setText(answerText);
        RelativeLayout.LayoutParams answerViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        answerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        answerView.setLayoutParams(answerViewParams);
        return answerView;
    }

    private void bindViews(View layout) {
        audioLayout = (LinearLayout) layout.findViewById(R.id.audio_view);
        audioContentView = (TextView) layout.findViewById(R.id.audio_content);
        audioPlayButton = (TrumpetImageView) layout.findViewById(R.id.audio_play);
        audioContentView.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);

        learnTypeView = (RelativeLayout) layout.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) layout.findViewById(R.id.learn_type_container);
        learnTypeLabel = (TextView) layout.findViewById(R.id.learn_type);
        countDownView = (TextView) layout.findViewById(R.id.word_count_down);
        // The input cell is created in code rather than found in the layout, and the same instance
        // is re-added for every question after clearItems.
        inputView = WidgetFactory.getInstance(activity).createInputResultView(DensityUtil.dpToPx(activity, 55));
        resultContainer = (PracticeContainerView) layout.findViewById(R.id.result_container);
        keyboardView = (KeyboardViewNew) layout.findViewById(R.id.input_key_board_view);
        keyboardView.setmInputListener(keyboardListener);
    }

    @Override
    public void setTimeLimit(long timeLimit) {
        // Formats milliseconds as mm:ss.cc. For example, 65430 gives 01:05.43 (65430/60000=1,
        // 5430/1000=5, 430/10=43).
        countDownView.setText(String.format("%02d:%02d.%02d", (timeLimit / (60 * 1000)),
                timeLimit % ( 60 * 1000) / 1000, timeLimit % 1000 / 10));

        // Reaching zero with a listener plays the error sound and reports option 1 with the
        // expected answer.
        if (timeLimit == 0 && listener != null) {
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
     * 音频播放监听
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        // The trumpet animation follows the player: it starts when a duration is reported and
        // stops on completion or stop.
        @Override
        public void onRepeat(int time) {

        }

        @Override
        public void onProgress(long progress) {
        }

        @Override
        public void onDuration(long duration) {
            audioPlayButton.startAnimation();
        }

        @Override
        public void onComplete() {
            audioPlayButton.stopAnimation();
        }

        @Override
        public void onStop() {
            audioPlayButton.stopAnimation();
        }

        @Override
        public void onError() {

        }
    };

    private KeyboardViewNew.KeyboardInputListener keyboardListener = new KeyboardViewNew.KeyboardInputListener() {
        @Override
        public void onKeyInput(String keyText) {
            // Every key plays a click and appends its text before fullness is checked, so the last
            // character is shown before judging.
            playRandomSound();
            appendInput(keyText);

            // A full cell stops audio and locks the keyboard. Judging and feedback happen only
            // when a listener is set; otherwise the keys simply stay locked.
            if (inputView.isFull()) {
                stopAnswerAudio();
                keyboardView.setClickAble(false);
                if (listener != null) {
                    listener.stop();

                    final boolean isAllTrue = inputView.getResult();

                    // Only a wrong input is stored as MyAnswer on the word's test question.
                    if (!isAllTrue) {
                        word.testQuestion.MyAnswer = inputView.getInputStr();
                    }

                    showAnswerFeedback(isAllTrue);
                }
            }

        }

        @Override
        public void onDelete() {
            // Removes the last typed character and re-flows the container rows.
            deleteLastChar();
        }
    };
}
