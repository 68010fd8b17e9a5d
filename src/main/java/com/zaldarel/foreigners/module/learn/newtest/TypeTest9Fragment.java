/*
 * Runs a spelling fill-in-the-blank exercise: one example sentence of the word is shown with one
 * word blanked, and the user types that word on an in-app keyboard. showWord and onLazyLoad both
 * go through loadQuestion, which resets the views, builds the question in setupQuestion and then
 * starts the sentence audio. Key presses pass through keyboardListener into inputTextView until it
 * is full, then finishAnswer grades the input and reports to the listener. setupQuestion fills
 * answerChars and the word's testQuestion fields, which the blank tile, grading and the timeout
 * path read later.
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
 * 拼写填空
 */
public class TypeTest9Fragment extends BaseTypeTestFragment {
    //试听bar
    private LinearLayout audioView;

    //句子释义
    private TextView audioContent;

    //试听按钮
    private TrumpetImageView audioPlayButton;
    private RelativeLayout learnTypeView;
    //学习模式
    private TextView learnTypeText;
    //学习计时器
    private TextView wordCountDownText;
    //学习模式背景
    private RelativeLayout learnTypeContainer;

    //选项容器
    private PracticeContainerView resultContainer;

    /**
     * The single blank box, created in code by bindViews rather than from the layout;
     * showAnswerTiles places it where the "______" tile sits.
     */
    private InputTextView inputTextView;

    private KeyboardViewNew keyboardView;
    /**
     * Gates widgetClick: resetState clears it and loadQuestion sets it only after a question is
     * built, so audio clicks before then are ignored.
     */
    private boolean canAnswer;

    //答案的逐个字符
    private ArrayList<String> answerChars = new ArrayList<>();

    /**
     * Keeps the trumpet animation in step with playback: it starts once a duration is reported and
     * stops on completion or stop; errors leave it as it is.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
        @Override
        public void onDuration(long l) {
            audioPlayButton.startAnimation();
        }

        @Override
        public void onProgress(long l) {

        }

        @Override
        public void onRepeat(int i) {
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

    /**
     * After each typed character, the row index of the input box is passed to pushRowDown so the
     * container can rearrange the rows that follow; deleteLastChar mirrors this with pullRowUp.
     */
    private void inputChar(String item) {
        inputTextView.inputText(item, 0);

        int index = resultContainer.indexOfRow(inputTextView);
        resultContainer.pushRowDown(index);

    }

    /**
     * Each key plays a random click sound and is appended; once the box is full, audio stops and
     * the keyboard locks. Grading happens only when a listener is set. A wrong answer stores the
     * typed text in MyAnswer, while a correct one leaves it unchanged.
     */
    private KeyboardViewNew.KeyboardInputListener keyboardListener = new KeyboardViewNew.KeyboardInputListener() {
        @Override
        public void onKeyInput(String str) {
            playRandomEffect();
            inputChar(str);

            if (inputTextView.isFull()) {
                stopAudio();
                keyboardView.setClickAble(false);
                if (listener != null) {
                    listener.stop();
                    boolean result = inputTextView.getResult();
                    if(!result) {
                        word.testQuestion.MyAnswer = inputTextView.getInputStr();
                    }
                    finishAnswer(result);
                }
            }
        }

        @Override
        public void onDelete() {
            deleteLastChar();
        }
    };

    /**
     * 展示题干单词与填空输入框，容器未完成布局时延后展示
     */
    protected void showAnswerTiles(ArrayList<String> tiles) {
        // Tiles are added only after the container has a measured width; otherwise
        // postShowAnswerTiles retries. The literal "______" tile becomes the input box, filled
        // with the answerChars that splitAnswer prepared.
        if (resultContainer.getWidth() > 0) {
            for (int i = 0; i < tiles.size(); i++) {
                String display = tiles.get(i);
                if ("______".equals(display)) {
                    inputTextView.setAnswers(answerChars);
                    resultContainer.addItem(inputTextView);
                } else {
                    TextView answView = WidgetFactory.getInstance(activity).createSpecialResultTextView(display);
                    answView.setTag(R.id.tag_special_result, true);
                    resultContainer.addItem(answView);
                }
            }
        } else {
            postShowAnswerTiles(tiles);
        }
    }


    protected ArrayList<String> splitAnswer(String question, String answer) {
        ArrayList<String> tiles = new ArrayList<>();
        String[] qs = question.split(" ");
        for (int i = 0; i < qs.length; i++) {
            if (!TextUtils.isEmpty(qs[i])) {
                tiles.add(qs[i]);
            }
        }
        answerChars.clear();
        for (int i = 0; i < answer.length(); i++) {
            answerChars.add(answer.charAt(i) + "");
        }
        return tiles;
    }

    /**
     * The result sound plays at once; the mark animation and the report follow 300 ms later. A
     * correct answer calls notifyResult(true); a wrong one passes option 0 and the stored answer
     * to the listener, whereas the timeout in setTimeLimit passes 1.
     */
    private void finishAnswer(final boolean result) {
        SoundPlayer.getInstance().play(result ? 174 : 175);
        inputTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateResultMark(inputTextView, result);
                if (result) {
                    notifyResult(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }


    /**
     * Polls every 100 ms, with no limit on retries, until the container has been laid out.
     */
    private void postShowAnswerTiles(final ArrayList<String> tiles) {
        resultContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultContainer.getWidth() > 0) {
                    showAnswerTiles(tiles);
                } else {
                    postShowAnswerTiles(tiles);
                }
            }
        }, 100);
    }

    /**
     * Builds the replacement title that showResultAnimation slides in; the -1 passed to addRule is
     * RelativeLayout.TRUE, which centres the view in its RelativeLayout parent.
     */
    private TextView createAnswerView(String word) {
        TextView answView = new TextView(activity);
        answView.setTextColor(Color.parseColor("#360354"));
        answView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        answView.setTypeface(Typeface.DEFAULT_BOLD);
        answView.setGravity(Gravity.CENTER);
        answView.setText(word);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        answView.setLayoutParams(params);
        return answView;
    }

    private void bindViews(View view) {
        //试听bar
        audioView = view.findViewById(R.id.audio_view);
        audioContent = view.findViewById(R.id.audio_content);
        audioPlayButton = view.findViewById(R.id.audio_play);
        audioContent.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);

        learnTypeView = view.findViewById(R.id.learn_type_view);
        learnTypeContainer = view.findViewById(R.id.learn_type_container);
        learnTypeText = view.findViewById(R.id.learn_type);
        wordCountDownText = view.findViewById(R.id.word_count_down);

        // The box is sized from 55 dp converted to pixels, and it is set to show the first letter
        // of the answer.
        inputTextView = WidgetFactory.getInstance(activity).createInputResultView(DensityUtil.dp2px(activity, 55));
        inputTextView.setShowFirstLetter(true);


        resultContainer = view.findViewById(R.id.result_container);

        keyboardView = view.findViewById(R.id.input_key_board_view);
        keyboardView.setmInputListener(keyboardListener);
    }

    /**
     * The word travels in the arguments Bundle under "EXERCISE_WORD_KEY", while the listener is
     * set directly on the instance.
     */
    public static TypeTest9Fragment newInstance(WordTable word, LearnController listener) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeTest9Fragment fragment = new TypeTest9Fragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * 切换音频播放状态
     */
    private void toggleAudio() {
        // The button's tag holds the current question's audio URL. If the player already has that
        // path, resume decides whether the animation runs or stops; otherwise the new source is
        // prepared and the audioListener callbacks drive the animation. resetState sets the tag to
        // "" first, so the tag is never null here.
        String path = AudioPlayer.obtain(audioListener).getPath();
        String curPath = (String) audioPlayButton.getTag();
        if (curPath.equals(path)) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                audioPlayButton.startAnimation();
            } else {
                audioPlayButton.stopAnimation();
            }
        } else {
            AudioPlayer.obtain(audioListener).prepareSource(curPath, 1);
        }
    }


    private void playRandomEffect() {
        //播放声音
        Random random = new Random();
        // nextInt(9) picks one of the keyboard sounds with index 0 through 8.
        int pos = random.nextInt(9);
        SoundPlayer.getInstance().playKeyboard(pos);
    }

    private void deleteLastChar() {
        inputTextView.deleteLast();
        int index = resultContainer.indexOfRow(inputTextView);
        resultContainer.pullRowUp(index);
    }


    /**
     * 清除题干，还原数据供动画使用
     */
    private boolean clearTitleView(boolean isAnswer) {
        // Returns false only when the title's parent holds more than one child and isAnswer is
        // false, for example during the 200 ms slide when both titles are present. With isAnswer
        // set, the parent is stripped back to learnTypeText alone and the method returns true.
        boolean result = true;
        if (learnTypeText != null && learnTypeText.getParent() != null) {
            ViewGroup parent = (ViewGroup) learnTypeText.getParent();
            //控件总数大于1时，仅在答题时还原为题干
            if (parent.getChildCount() > 1) {
                result = false;
                if (isAnswer) {
                    parent.removeAllViews();
                    parent.addView(learnTypeText);
                    result = true;
                }
            }
        }
        return result;
    }

    private void resetInput() {
        inputTextView.clearInput();
        inputTextView.setSelected(false);
        inputTextView.setEnabled(true);
    }

    /**
     * Clears the previous question's tiles and input, and blanks the audio tag before
     * setupQuestion writes the new URL.
     */
    private void resetState() {
        canAnswer = false;
        audioPlayButton.setTag("");
        resultContainer.clearItems();
        resetInput();
    }

    /**
     * Sentences from newSentence2s take priority over newMoreSentences, with a random one picked
     * from whichever list is non-empty; if neither has entries, the audio, sentence and meaning
     * all stay empty.
     */
    private void setupQuestion(WordTable word) {
        if (listener != null) {
            showProgress(listener.getProgress());
        }
        Random random = new Random();

        String audioUrl = "";
        String sentence = "";
        String interpret = "";
        //先判断新二类句子是否有值 再判断补充句子
        if (word.newSentence2s != null && word.newSentence2s.size() > 0) {
            int index = random.nextInt(word.newSentence2s.size());
            NewSentence2 sentence2 = word.newSentence2s.get(index);
            audioUrl = sentence2.getB_audiourl();
            sentence = sentence2.getBody();
            interpret = sentence2.getInterpret();
        } else if (word.newMoreSentences != null && word.newMoreSentences.size() > 0) {
            int index = random.nextInt(word.newMoreSentences.size());
            NewSentence newSentence = word.newMoreSentences.get(index);
            audioUrl = newSentence.audiourl;
            sentence = newSentence.getBody();
            interpret = newSentence.getInterpret();
        }

        audioPlayButton.setTag(audioUrl);
        StringBuilder patternBuilder = new StringBuilder();

        //单词形式
        for (String exchange : word.exchanges) {
            if (!TextUtils.isEmpty(exchange)) {
                patternBuilder.append("\\b" + Pattern.quote(exchange.substring(exchange.indexOf(":") + 1)) + "\\b|");
            }
        }
        //原型
        String replaceName = word.name.replace("...", "");

        //判断最后的字符是否英文
        boolean endSign = CharUtils.isLetter(replaceName.charAt(replaceName.length() - 1));
        // A name ending in a non-letter, such as "etc.", is first matched as written with no
        // trailing \b. It is then cut after its last letter to "etc" and added plain and
        // capitalised. This is skipped when the last letter is at index 0 or there is none.
        if (!endSign) {
            //转义
            patternBuilder.append("\\b" + Pattern.quote(replaceName));
            //最后一个英文字符的位置
            int nameStart = 0;
            for (int i = replaceName.length() - 1; i >= 0; i--) {
                if (CharUtils.isLetter(replaceName.charAt(i))) {
                    nameStart = i;
                    break;
                }

            }
            if (nameStart > 0) {
                replaceName = replaceName.substring(0, nameStart + 1);
                patternBuilder.append("|\\b" + Pattern.quote(replaceName) + "\\b");
                patternBuilder.append("|\\b" + Pattern.quote(replaceName.substring(0, 1).toUpperCase() + replaceName.substring(1)) + "\\b");
            }
        } else {
            patternBuilder.append("\\b" + Pattern.quote(replaceName) + "\\b");
            patternBuilder.append("|\\b" + Pattern.quote(replaceName.substring(0, 1).toUpperCase() + replaceName.substring(1)) + "\\b");
        }

        Pattern pattern = Pattern.compile(patternBuilder.toString(), Pattern.CASE_INSENSITIVE);
        String question;
        String answer;
        Matcher m = pattern.matcher(sentence);
        // Only the first match is blanked, and the answer keeps the sentence's own casing. The
        // spaces around the blank make it a separate tile after splitting.
        if (m.find()) {
            answer = m.group();
            question = m.replaceFirst(" ______ ");
        } else {
            // With no match, a random space-separated token becomes the answer, including any
            // punctuation attached to it.
            String[] word2Array = sentence.split(" ");
            int blankIndex = new Random().nextInt(word2Array.length);
            answer = word2Array[blankIndex];
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < word2Array.length; i++) {
                if (blankIndex == i) {
                    sb.append("______");
                } else {
                    sb.append(word2Array[i]);
                }
                if (i < word2Array.length - 1) {
                    sb.append(" ");
                }
            }
            question = sb.toString();
        }

        String score = "";
        // A positive score is appended in full-width parentheses after the meaning; the colour
        // span covers only that suffix.
        if (word.testQuestion.score > 0) {
            score = "（" + word.testQuestion.score + "分）";
        }
        //字符串拼接
        SpannableStringBuilder builder = new SpannableStringBuilder(interpret + score);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), interpret.length(), interpret.length() + score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        audioContent.setText(builder);

        // splitAnswer runs before showAnswerTiles, so answerChars is filled before the blank tile
        // reads it.
        showAnswerTiles(splitAnswer(question, answer));

        keyboardView.resetKeys();
        // These fields are read back later, the answer in particular by finishAnswer and
        // setTimeLimit.
        word.testQuestion.questionTitle = question;
        word.testQuestion.questionDesc = interpret;
        word.testQuestion.questionAudioUrl = audioUrl;
        word.testQuestion.answer = answer;
    }

    /**
     * 动画效果
     */
    private void animateResultMark(TextView textView, boolean result) {
        // Correct marks the box as selected and bounces it; wrong disables it and shakes it.
        // resetInput undoes both states.
        if (result) {
            textView.setSelected(true);
            AnimUtils.bounceY(textView, -15).start();
        } else {
            textView.setEnabled(false);
            AnimUtils.shake(textView)
                    .start();
        }
    }

    private void stopAudio() {
        audioPlayButton.stopAnimation();
        AudioPlayer.obtain(null).stop();
    }

    /**
     * Slides a new title up from 30 dp below while the old one moves 30 dp up, over 200 ms. When
     * the slide ends, the old view is removed and learnTypeText points to the new one, so
     * showProgress writes to it next time. Nothing happens when clearTitleView refuses.
     */
    private void showResultAnimation(String title, final TextView titleView, boolean result) {
        int fromY = DensityUtil.dp2px(activity, 30);
        boolean clear = clearTitleView(result);
        if (!clear) {
            return;
        }

        final TextView newTitleView = createAnswerView(title);
        newTitleView.setTranslationY(fromY);
        ViewGroup parent = (ViewGroup) titleView.getParent();
        parent.addView(newTitleView);
        ObjectAnimator animator = ObjectAnimator.ofFloat(newTitleView, "translationY", fromY, 0);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(titleView, "translationY", 0, -fromY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(animator, animator1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (titleView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) titleView.getParent();
                    parent.removeView(titleView);
                }
                learnTypeText = newTitleView;

            }
        });
        animatorSet.start();
    }

    /**
     * Does nothing once the activity is gone. State is reset even when the word is null, but the
     * keyboard and audio are enabled only after a question has been built.
     */
    private void loadQuestion(WordTable word) {
        if(isActivityGone()) {
            return;
        }
        resetState();
        if (word != null) {
            setupQuestion(word);
            this.canAnswer = true;
            keyboardView.setClickAble(true);
            toggleAudio();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_9;
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        // This exercise supplies no bitmap.
        return null;
    }

    @Override
    public void showAnswer(String answer, boolean result) {
        showResultAnimation(answer, learnTypeText, result);
    }

    public void notifyResult(boolean result) {
        if (listener != null) {
            listener.setAnswerVisible(result);
        }
    }

    /**
     * The container first gets a minimum of 180 dp. After 500 ms that minimum is raised to its
     * actual width, so later title text cannot make it narrower.
     */
    public void showProgress(String progress) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180));
        clearTitleView(true);
        learnTypeText.setText(progress + " 拼写填空");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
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
        // Clears and re-enables the same blank for another try without building a new question.
        resetInput();
        keyboardView.setClickAble(true);
    }

    @Override
    public void setTimeLimit(long time) {
        // Formats milliseconds as minutes:seconds.hundredths; for example, 83450 gives 1 minute,
        // 23 seconds and 45 hundredths, shown as "01:23.45".
        wordCountDownText.setText(String.format("%02d:%02d.%02d", time / (1000 * 60), time % (1000 * 60) / 1000, time % 1000 / 10));
        // Reaching zero plays the error sound and reports option 1 with the stored answer.
        if (time == 0 && listener != null) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            listener.setOption(1, word.testQuestion.answer);
        }
    }

    @Override
    protected void widgetClick(View v) {
        if (!canAnswer) {
            return;
        }
        int viewId = v.getId();
        // The meaning text and the trumpet button both toggle the sentence audio.
        switch (viewId) {
            case R.id.audio_content:
            case R.id.audio_play:
                toggleAudio();
                break;
        }
    }

    @Override
    protected void initView(View view) {
        bindViews(view);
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
        // Loads a question for the word already stored on the fragment; showWord takes the same
        // path when a new word arrives.
        super.onLazyLoad();
        loadQuestion(word);
    }
}
