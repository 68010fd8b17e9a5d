/*
 * Runs one sentence-completion exercise. It picks a sentence for the word, splits its body into
 * fixed prefix words, blank slots and fixed suffix words, and offers the missing words as shuffled
 * option chips mixed with a few noise words. Tapping a chip fills the first empty blank, and
 * tapping a filled blank clears it and frees its chip. Once no blank is empty, the fragment scores
 * the answer, animates each blank and reports to the listener. The shared lists expectedWords,
 * prefixWords and suffixWords must be cleared by resetState before bindQuestion refills them,
 * because blank i lives at result index prefixWords.size() + i. Normal and slow sentence audio
 * stop each other, so only one plays at a time.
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
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.audio.SpeedAudioPlayer;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.NewSentence2;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WidgetFactory;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TypeTest11Fragment extends BaseTypeTestFragment {

    private LinearLayout audioLayout;
    private TextView audioContentView;
    private TrumpetImageView audioPlayButton;

    private LinearLayout slowAudioLayout;
    private TrumpetImageView slowPlayButton;

    private TextView wordCountDown;

    private RelativeLayout learnTypeView;
    private RelativeLayout learnTypeContainer;
    private TextView learnTypeTitle;

    private PracticeContainerView resultContainer;
    private PracticeContainerView actionContainer;

    private NewSentence2 currentSentence;
    /**
     * True only between a successful bindQuestion in loadTable and the next resetState;
     * widgetClick ignores audio taps while it is false, so the buttons never play before a path is
     * bound.
     */
    private boolean questionReady;

    /**
     * Order matters: expectedWords.get(i) is the answer for the blank at result index
     * prefixWords.size() + i, and that index is what isAnswerCorrect, currentAnswerText and
     * animateResult read.
     */
    private ArrayList<String> expectedWords = new ArrayList<>(); // 正确单词
    private ArrayList<String> prefixWords = new ArrayList<>(); // 句子前缀单词
    private ArrayList<String> suffixWords = new ArrayList<>(); // 句子后缀单词

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_test_11;
    }

    @Override
    protected void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public Observable<Bitmap> loadBitmap() {
        return null;
    }

    private void bindViews(View rootView) {
        audioLayout = (LinearLayout) rootView.findViewById(R.id.audio_view);
        audioContentView = (TextView) rootView.findViewById(R.id.audio_content);
        audioPlayButton = (TrumpetImageView) rootView.findViewById(R.id.audio_play);
        audioContentView.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);

        slowAudioLayout = (LinearLayout) rootView.findViewById(R.id.audio_play_slow_view);
        slowPlayButton = (TrumpetImageView) rootView.findViewById(R.id.audio_play_slow);
        slowPlayButton.setAnimationDrawable(R.drawable.audio_play_slow_animation);
        slowAudioLayout.setOnClickListener(this);

        learnTypeView = (RelativeLayout) rootView.findViewById(R.id.learn_type_view);
        learnTypeContainer = (RelativeLayout) rootView.findViewById(R.id.learn_type_container);
        learnTypeTitle = (TextView) rootView.findViewById(R.id.learn_type);

        wordCountDown = (TextView) rootView.findViewById(R.id.word_count_down);

        resultContainer = (PracticeContainerView) rootView.findViewById(R.id.result_container);
        actionContainer = (PracticeContainerView) rootView.findViewById(R.id.action_container);
    }

    @Override
    protected void widgetClick(View v) {
        // Drops every audio tap until a question is bound.
        if (!questionReady)
            return;
        switch (v.getId()) {
            case R.id.audio_play_slow_view:
                playSlowAudio();
                break;
            case R.id.audio_content:
            case R.id.audio_play:
                playAudio();
                break;
        }
    }

    /**
     * The WordTable goes into the arguments under "EXERCISE_WORD_KEY", while the controller is
     * only assigned through setListener on the new instance.
     */
    public static TypeTest11Fragment newInstance(WordTable t, LearnController controller) {
        Bundle args = new Bundle();
        TypeTest11Fragment fragment = new TypeTest11Fragment();
        args.putSerializable("EXERCISE_WORD_KEY", t);
        fragment.setArguments(args);
        fragment.setListener(controller);
        return fragment;
    }

    /**
     * Keeps the normal play button's animation in step with AudioPlayer: it starts once a duration
     * is reported and stops on completion or stop.
     */
    private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {

        @Override
        public void onRepeat(int playCount) {

        }

        @Override
        public void onDuration(long millis) {
            audioPlayButton.startAnimation();
        }

        @Override
        public void onProgress(long progressMillis) {
            // do nothing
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
            // do nothing
        }
    };

    /**
     * Same as audioListener, but drives the slow play button from SpeedAudioPlayer events.
     */
    private SpeedAudioPlayer.SpeedPlayerCallback slowAudioListener = new SpeedAudioPlayer.SpeedPlayerCallback() {

        @Override
        public void onRepeat(int playCount) {

        }

        @Override
        public void onDuration(long millis) {
            slowPlayButton.startAnimation();
        }

        @Override
        public void onProgress(long progressMillis) {
            // do nothing
        }

        @Override
        public void onComplete() {
            slowPlayButton.stopAnimation();
        }

        @Override
        public void onStop() {
            slowPlayButton.stopAnimation();
        }

        @Override
        public void onError() {
            // do nothing
        }
    };

    /**
     * The path comes from the tag that bindQuestion sets on audioPlayButton. The slow player is
     * stopped first. If AudioPlayer already holds this path, the result of resume() decides
     * whether the animation runs; otherwise the source is prepared and the animation starts later
     * through onDuration.
     */
    private void playAudio() {
        String path = (String) audioPlayButton.getTag();
        slowPlayButton.stopAnimation();
        SpeedAudioPlayer.obtain(slowAudioListener).stop();
        if (path.equals(AudioPlayer.obtain(audioListener).getPath())) {
            if (AudioPlayer.obtain(audioListener).resume()) {
                audioPlayButton.startAnimation();
            } else {
                audioPlayButton.stopAnimation();
            }
        } else {
            AudioPlayer.obtain(audioListener).prepareSource(path, 1);
        }
    }

    /**
     * Mirrors playAudio on SpeedAudioPlayer and reads the same sentence path from
     * audioPlayButton's tag, because slowPlayButton has no tag of its own; the normal player is
     * stopped first.
     */
    private void playSlowAudio() {
        String path = (String) audioPlayButton.getTag();
        audioPlayButton.stopAnimation();
        AudioPlayer.obtain(audioListener).stop();
        if (path.equals(SpeedAudioPlayer.obtain(slowAudioListener).getPath())) {
            if (SpeedAudioPlayer.obtain(slowAudioListener).resume()) {
                slowPlayButton.startAnimation();
            } else {
                slowPlayButton.stopAnimation();
            }
        } else {
            SpeedAudioPlayer.obtain(slowAudioListener).prepareSource(path, 1);
        }
    }

    private void playRandomEffect() {
        // nextInt(9) gives a keyboard sound index from 0 to 8.
        int index = new Random().nextInt(9);
        SoundPlayer.getInstance().playKeyboard(index);
    }

    /**
     * Passes the result to listener.setAnswerVisible when a listener is set.
     */
    public void notifyLearnCallback(boolean correct) {
        if (listener != null) {
            listener.setAnswerVisible(correct);
        }
    }

    @Override
    public void showAnswer(String interpret, boolean mode) {
        // mode is passed on as the faded flag. When true, a swap already in flight is cut short;
        // when false, this swap is skipped while another runs.
        animateTitleSwap(interpret, learnTypeTitle, mode);
    }

    @Override
    public void showQuestion() {

    }

    /**
     * Gives the title container a 180 dp minimum width and collapses leftover swap titles before
     * setting the progress text. After 500 ms the minimum is raised to the width the container has
     * by then, so later, shorter titles cannot narrow it.
     */
    public void showProgressTitle(String progress) {
        learnTypeContainer.setMinimumWidth(DensityUtil.dpToPx(activity, 180));
        prepareLearnTypeTitle(true);
        learnTypeTitle.setText(progress + " 补全句子");
        learnTypeContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
            }
        }, 500);
    }

    @Override
    public void showWord(WordTable table) {
        // onLazyLoad also calls loadTable(word), so a question may be bound more than once; each
        // load starts with resetState, so the second one replaces the first.
        this.word = table;
        loadTable(table);
    }

    @Override
    public void showHint(String s) {

    }

    @Override
    public void reviewAnswer() {
        resetResults();
        enableActionItems();
    }

    @Override
    public void setTimeLimit(long resLimitMS) {
        // Formats as minutes:seconds.centiseconds; for example 83456 ms gives 1, 23456/1000 = 23
        // and 456/10 = 45, shown as "01:23.45".
        String countDownText = String.format("%02d:%02d.%02d",
                resLimitMS / 60000,
                (resLimitMS % 60000) / 1000,
                (resLimitMS % 1000) / 10);
        wordCountDown.setText(countDownText);
        // Only an exact zero counts as timeout: it plays the error sound and reports option 1 with
        // the stored answer, which bindQuestion must already have set.
        if (resLimitMS == 0 && listener != null) {
            SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
            listener.setOption(1, word.testQuestion.answer);
        }
    }

    private void loadTable(WordTable table) {
        if (isActivityGone()) return;

        // Clears the previous question's word lists, containers and audio path before anything new
        // is added, since buildOptions appends to the lists.
        resetState();

        // playAudio needs the tag that bindQuestion sets, so it has to come after binding.
        if (table != null) {
            bindQuestion(table);
            questionReady = true;
            playAudio();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both players and both button animations so no audio continues while the fragment
        // is paused.
        stopAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadTable(word);
    }

    private void stopAudio() {
        audioPlayButton.stopAnimation();
        slowPlayButton.stopAnimation();
        AudioPlayer.obtain(null).stop();
        SpeedAudioPlayer.obtain(null).stop();
    }

    /**
     * 填充选选项
     */
    protected void populateOptions(ArrayList<String> elems) {
        // Chips can only be laid out once actionContainer has a width. Until then
        // layoutOptionsWhenReady retries this method. The result row is built in order: fixed
        // prefix words, one empty 55 dp blank per expected word, then fixed suffix words.
        if (actionContainer.getWidth() > 0) {
            TextView child;
            for (int i = 0; i < elems.size(); i++) {
                child = WidgetFactory.getInstance(activity).createNewTextView(elems.get(i));
                // The tag is the chip's position in actionContainer, so resetActionItem can find
                // it again with getItemAt(index).
                child.setTag(i);
                child.setOnClickListener(wordClickListener);
                actionContainer.addItem(child);
            }

            if (prefixWords != null && prefixWords.size() > 0) {
                for (int i = 0; i < prefixWords.size(); i++) {
                    child = WidgetFactory.getInstance(activity).createSpecialResultTextView("" + prefixWords.get(i));
                    // Marks fixed prefix and suffix words so clearWrongAnswers never clears them.
                    child.setTag(R.id.tag_special_result, true);
                    resultContainer.addItem(child);
                }
            }

            for (int i = 0; i < expectedWords.size(); i++) {
                child = WidgetFactory.getInstance(activity).createResultTextViewWithWidthFont("", DensityUtil.dpToPx(activity, 55));
                // An activated blank is empty: fillEmptySlot deactivates it, clearSlot reactivates
                // it, and blankClickListener ignores it while activated.
                child.setActivated(true);
                child.setOnClickListener(blankClickListener);
                resultContainer.addItem(child);
            }

            if (suffixWords != null && suffixWords.size() > 0) {
                for (int i = 0; i < suffixWords.size(); i++) {
                    child = WidgetFactory.getInstance(activity).createSpecialResultTextView("" + suffixWords.get(i));
                    child.setTag(R.id.tag_special_result, true);
                    resultContainer.addItem(child);
                }
            }
        } else {
            layoutOptionsWhenReady(elems);
        }
    }

    private View.OnClickListener wordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A selected chip is already placed in a blank; this stops one chip from filling two
            // blanks. clearSlot unselects it again through resetActionItem.
            if (v.isSelected()) return;
            v.setSelected(true);

            int index = (int) v.getTag();
            String wordText = (String) ((TextView) v).getText();

            // If the sentence has a clip keyed by this exact chip text, that clip plays; otherwise
            // a random keyboard sound plays.
            if (currentSentence.getPart_audiourl_list() != null && currentSentence.getPart_audiourl_list().containsKey(wordText)) {
                String path = currentSentence.getPart_audiourl_list().get(wordText);
                AudioPlayer.obtain(null).prepareSource(path, 1);
            } else {
                playRandomEffect();
            }

            // The blank is filled before the emptiness check, so the last chip placed completes
            // the answer in the same tap.
            fillEmptySlot(wordText, index);

            // No empty blank left means the answer is complete. listener.stop() is called before
            // scoring, and only a wrong answer is saved to MyAnswer.
            View itemView = resultContainer.getEmptyItemView();
            if (itemView == null) {
                if (listener != null) {
                    listener.stop();
                }
                boolean correct = isAnswerCorrect();

                if (!correct) {
                    word.testQuestion.MyAnswer = currentAnswerText();
                }
                finishQuestion(correct);
            }
        }
    };

    /**
     * 填充空单词
     */
    protected void fillEmptySlot(String text, int index) {
        // Takes the first empty blank, writes the chip text and stores the chip index as its tag
        // (clearSlot later matches blanks by that tag). measure(0, 0) updates its width so the
        // container can reflow. If no blank is empty, row 0 is used.
        TextView targetItem = (TextView) resultContainer.getEmptyItemView();
        int rowCenter = 0;
        if (targetItem != null) {
            targetItem.setActivated(false);
            targetItem.setTag(index);
            targetItem.setText(text);
            targetItem.measure(0, 0);
            rowCenter = resultContainer.indexOfRow(targetItem);
        }

        resultContainer.pushRowDown(rowCenter);
    }

    /**
     * Drops empty tokens such as those made by doubled spaces; for example "a  b" splits to ["a",
     * "", "b"] and returns ["a", "b"]. A null or empty array gives an empty list.
     */
    private ArrayList<String> splitNonEmpty(String[] s) {
        ArrayList<String> strings = new ArrayList<>();

        if (s != null && s.length > 0) {
            for (int i = 0; i < s.length; i++) {
                if (!TextUtils.isEmpty(s[i]))
                    strings.add(s[i]);
            }
        }

        return strings;
    }

    protected ArrayList<String> buildOptions() {
        ArrayList<String> elems = new ArrayList<>();
        ArrayList<String> rightAnswers = splitNonEmpty(currentSentence.getE_corpus().split(" "));
        elems.addAll(rightAnswers);
        expectedWords.addAll(rightAnswers);

        if (currentSentence.getBody().contains(currentSentence.getE_corpus())) {
            String[] contents = currentSentence.getBody().split(Pattern.quote(currentSentence.getE_corpus()));
            // If E_corpus starts the body, contents[0] is empty and there is no prefix. If it ends
            // the body, String.split drops the trailing empty piece, length is 1 and there is no
            // suffix. Pieces after a second occurrence are ignored.
            if (contents.length > 0) {
                String[] prefix = contents[0].split(" ");
                for (int i = 0; i < prefix.length; i++) {
                    if (!TextUtils.isEmpty(prefix[i])) {
                        prefixWords.add(prefix[i]);
                    }
                }
            }
            if (contents.length > 1) {
                String[] suffix = contents[1].split(" ");
                for (int i = 0; i < suffix.length; i++) {
                    if (!TextUtils.isEmpty(suffix[i])) {
                        suffixWords.add(suffix[i]);
                    }
                }
            }
        }

        // Noise is skipped when empty or the literal "null". Otherwise it is split on "#&", and 1
        // to 4 entries are drawn without repeats, or fewer if the list runs out. The chips are
        // shuffled together with the real words.
        if (!TextUtils.isEmpty(currentSentence.getE_noise()) && !"null".equals(currentSentence.getE_noise())) {
            String[] noises = currentSentence.getE_noise().split("#&");
            ArrayList<String> noisesList = new ArrayList<>(Arrays.asList(noises));
            int nextExtraCount = new Random().nextInt(4) + 1;
            for (int i = 0; i < nextExtraCount && noisesList.size() > 0; i++) {
                elems.add(noisesList.remove(new Random().nextInt(noisesList.size())));
            }
        }

        Collections.shuffle(elems);
        return elems;
    }

    /**
     * Only a filled (non-activated) blank responds. Its tag is the chip index that fillEmptySlot
     * stored.
     */
    private View.OnClickListener blankClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isActivated())
                return;
            playRandomEffect();

            int i = (int) v.getTag();
            clearSlot(i);
        }
    };

    /**
     * Empties every result view tagged with this chip index and re-measures it. The row of the
     * first one is passed to pullRowUp so the container can reflow, or row 0 if none matched. The
     * chip is then unselected so it can be placed again.
     */
    private void clearSlot(int index) {
        int rowCenter = 0;

        ArrayList<View> views = resultContainer.getItemsByTag(index);

        if (views != null && views.size() > 0) {
            for (int i = 0; i < views.size(); i++) {
                TextView itemView = (TextView) views.get(i);
                itemView.setActivated(true);
                itemView.setSelected(false);
                itemView.setEnabled(true);
                itemView.setText("");
                itemView.measure(0, 0);

                if (i == 0) {
                    rowCenter = resultContainer.indexOfRow(itemView);
                }
            }
        }

        resultContainer.pullRowUp(rowCenter);
        resetActionItem(index);
    }

    /**
     * Works because populateOptions tagged each chip with its own position in actionContainer.
     */
    private void resetActionItem(int index) {
        TextView actionItem = (TextView) actionContainer.getItemAt(index);
        if (actionItem != null) {
            actionItem.setSelected(false);
        }
    }

    /**
     * Disabling only removes clickability, so placed chips stay selected; enabling also unselects
     * every chip.
     */
    private void setActionItemsClickable(boolean enable) {
        for (int i = 0; i < actionContainer.getItemCount(); i++) {
            TextView action = (TextView) actionContainer.getItemAt(i);
            action.setClickable(enable);
            if (enable) {
                action.setSelected(false);
            }
        }
    }

    /**
     * Returns whether a title swap may go ahead. A lone title always proceeds. Extra siblings left
     * by a swap that has not finished are dropped when faded is true, keeping only the newest
     * title. Otherwise the caller skips the swap.
     */
    private boolean prepareLearnTypeTitle(boolean faded) {
        // A missing or detached title has nothing to collide with, so the swap may go ahead.
        if (learnTypeTitle == null || learnTypeTitle.getParent() == null)
            return true;

        ViewGroup parent = (ViewGroup) learnTypeTitle.getParent();
        if (parent.getChildCount() <= 1)
            return true;

        if (faded) {
            // The last child is the newest title, because animateTitleSwap appends its new view at
            // the end of the parent.
            View latest = parent.getChildAt(parent.getChildCount() - 1);
            parent.removeAllViews();
            parent.addView(latest);
            learnTypeTitle = (TextView) latest;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The new title starts 30 dp below and slides up into place while the old one slides 30 dp up,
     * both over 200 ms. While this runs the parent holds two titles, which is what
     * prepareLearnTypeTitle detects. At the end the old view is removed and learnTypeTitle points
     * to the new one.
     */
    private void animateTitleSwap(String s, TextView srcView, boolean faded) {
        if (!prepareLearnTypeTitle(faded)) {
            return;
        }
        int dformat = DensityUtil.dpToPx(activity, 30);
        final TextView targetView = createBlankView(s);
        targetView.setTranslationY(dformat);

        ViewGroup parent = (ViewGroup) srcView.getParent();
        parent.addView(targetView);

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(targetView, "translationY", dformat, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(srcView, "translationY", 0, -dformat);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.playTogether(anim1, anim2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (srcView.getParent() != null) {
                    ((ViewGroup) srcView.getParent()).removeView(srcView);
                }
                learnTypeTitle = targetView;
            }
        });
        set.start();
    }

    /**
     * Builds a replacement title centred in its RelativeLayout parent; -1 is RelativeLayout.TRUE
     * for the CENTER_IN_PARENT rule.
     */
    private TextView createBlankView(String s) {
        TextView w = new TextView(activity);
        w.setTextColor(Color.parseColor("#360354"));
        w.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        w.setTypeface(Typeface.DEFAULT_BOLD);
        w.setGravity(Gravity.CENTER);
        w.setText(s);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        w.setLayoutParams(params);
        return w;
    }

    /**
     * Picks a random sentence whose difficulty equals learn_type_difficulty. If none matches, it
     * takes the first sentence; if the list is empty, it builds a fallback sentence. It then binds
     * the audio path, shows the sentence and builds the chips. Finally it writes title,
     * description, audio URL and answer back into testQuestion, where setTimeLimit and
     * finishQuestion read the answer.
     */
    private void bindQuestion(WordTable wordTable) {
        if (listener != null) {
            showProgressTitle(listener.getProgress());
        }

        if (wordTable.newSentence2s != null && wordTable.newSentence2s.size() > 0) {
            ArrayList<NewSentence2> sentences = new ArrayList<>();
            for (int i = 0; i < wordTable.newSentence2s.size(); i++) {
                if (wordTable.newSentence2s.get(i).getDifficulty() == wordTable.learn_type_difficulty) {
                    sentences.add(wordTable.newSentence2s.get(i));
                }
            }
            if (sentences.size() > 0)
                currentSentence = sentences.get(new Random().nextInt(sentences.size()));
            else {
                currentSentence = wordTable.newSentence2s.get(0);
            }
        } else {
            currentSentence = buildFallbackSentence(wordTable);
        }

        audioPlayButton.setTag(currentSentence.getB_audiourl());
        // A score label is appended to the sentence only when the score is positive.
        String difficultyText = wordTable.testQuestion.score > 0 ? ("（" + wordTable.testQuestion.score + "分）") : "";
        setSentenceText(difficultyText, currentSentence.getC_corpus(), currentSentence);

        // buildOptions fills the word lists before populateOptions runs, even when populateOptions
        // defers the layout, so the title and answer code below always sees the lists.
        populateOptions(buildOptions());

        StringBuilder options = new StringBuilder();
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < prefixWords.size(); i++) {
            options.append(prefixWords.get(i));
            options.append(" ");
        }
        for (int i = 0; i < expectedWords.size(); i++) {
            options.append("______");
            options.append(" ");
            answer.append(expectedWords.get(i));
            answer.append(" ");
        }
        for (int i = 0; i < suffixWords.size(); i++) {
            options.append(suffixWords.get(i));
            options.append(" ");
        }
        wordTable.testQuestion.questionTitle = options.toString().trim();
        wordTable.testQuestion.questionDesc = currentSentence.getInterpret();
        wordTable.testQuestion.questionAudioUrl = currentSentence.getB_audiourl();
        wordTable.testQuestion.answer = answer.toString().trim();
    }

    private void setSentenceText(String scoreText, String keyword, NewSentence2 sentence) {
        audioContentView.setText(highlightKeyword(scoreText, keyword, sentence));
    }

    private boolean containsChinese(String str) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(".*[\\u4e00-\\u9fa5]+.*");
        java.util.regex.Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Shows the interpretation followed by keyword1 (the score label). The first case-insensitive
     * match of keyword2 in the interpretation is made bold and coloured. Word boundaries are added
     * only for a single non-Chinese word, so for example "cat" does not match inside "category".
     * The score label gets its own colour span after the interpretation.
     */
    private SpannableStringBuilder highlightKeyword(String keyword1, String keyword2, NewSentence2 sentence) {
        String interpret = sentence.getInterpret();

        String parttern = Pattern.quote(keyword2);

        parttern = (containsChinese(keyword2) || keyword2.contains(" ")) ? parttern : "\\b" + parttern + "\\b";
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(parttern, java.util.regex.Pattern.CASE_INSENSITIVE);
        java.util.regex.Matcher m = p.matcher(interpret);

        SpannableStringBuilder builder = new SpannableStringBuilder(interpret + keyword1);

        if (m.find()) {
            int keyWorkStart = m.start();
            int keyWorkEnd = m.end();

            builder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.sentence_key_word_color)), keyWorkStart, keyWorkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), keyWorkStart, keyWorkEnd, android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999D65FA")), interpret.length(), interpret.length() + keyword1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Re-posts itself every 100 ms until actionContainer has a nonzero width, then hands the same
     * list to populateOptions.
     */
    private void layoutOptionsWhenReady(final ArrayList<String> elems) {
        actionContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionContainer.getWidth() > 0) {
                    populateOptions(elems);
                } else {
                    layoutOptionsWhenReady(elems);
                }
            }
        }, 100);
    }

    /**
     * Compares each blank with its expected word exactly and case-sensitively, skipping the prefix
     * words; with two prefix words, blanks 0 and 1 are read at result indices 2 and 3. It stops at
     * the first mismatch.
     */
    private boolean isAnswerCorrect() {
        boolean correct = true;
        int offset = 0;
        if (prefixWords != null && prefixWords.size() > 0) {
            offset = prefixWords.size();
        }
        for (int i = 0; i < expectedWords.size(); i++) {
            View itemView = resultContainer.getItemAt(i + offset);
            TextView resultTextView = (TextView) itemView;
            if (!expectedWords.get(i).equals(resultTextView.getText().toString())) {
                correct = false;
                break;
            }
        }

        return correct;
    }

    /**
     * Reads the blanks in the same order as isAnswerCorrect; each word is followed by a space, the
     * last one included.
     */
    private String currentAnswerText() {
        StringBuilder answer = new StringBuilder();
        int offset = 0;
        if (prefixWords != null && prefixWords.size() > 0) {
            offset = prefixWords.size();
        }
        for (int i = 0; i < expectedWords.size(); i++) {
            View itemView = resultContainer.getItemAt(i + offset);
            TextView resultTextView = (TextView) itemView;
            answer.append(resultTextView.getText().toString() + " ");
        }
        return answer.toString();
    }

    private void resetState() {
        questionReady = false;
        // Clearing the tag means no earlier sentence's path stays bound to the play buttons.
        audioPlayButton.setTag("");
        expectedWords.clear();
        prefixWords.clear();
        suffixWords.clear();
        resultContainer.clearItems();
        actionContainer.clearItems();

        // 结果区恢复到题目开始时的状态
        resetResults();

        // 备选区恢复到题目开始时的状态
        enableActionItems();
    }

    private void enableActionItems() {
        setActionItemsClickable(true);
    }

    private void resetResults() {
        clearWrongAnswers();
    }

    /**
     * Clears every non-special blank that carries an Integer tag, meaning it has been filled at
     * least once, whether its word is right or wrong. Views without the special tag count as
     * blanks.
     */
    private void clearWrongAnswers() {
        for (int i = 0; i < resultContainer.getItemCount(); i++) {
            TextView itemView = (TextView) resultContainer.getItemAt(i);
            boolean isSpecial = false;
            isSpecial = itemView.getTag(R.id.tag_special_result) != null ? (boolean) itemView.getTag(R.id.tag_special_result) : false;
            if (!isSpecial) {
                Integer index = (Integer) itemView.getTag();
                if (index != null)
                    clearSlot(index.intValue());
            }
        }
    }

    /**
     * Stops audio and freezes the chips at once, then plays the right or wrong sound. After 300 ms
     * it animates the blanks. A correct answer is reported through setAnswerVisible(true); a wrong
     * one through setOption(0, answer), while a timeout uses option 1 in setTimeLimit.
     */
    private void finishQuestion(final boolean isRight) {
        stopAudio();
        setActionItemsClickable(false);
        SoundPlayer.getInstance().play(isRight ? 174 : 175);
        resultContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean animate = isRight;
                animateResult(animate);
                if (isRight) {
                    notifyLearnCallback(true);
                } else {
                    listener.setOption(0, word.testQuestion.answer);
                }
            }
        }, 300);
    }

    /**
     * Each correct blank is selected and bounces; each wrong one is disabled and shakes. Only on a
     * fully correct answer are start times staggered (0, 50, 100 ms and so on), otherwise all play
     * together.
     */
    private void animateResult(boolean isRight) {
        int offset = 0;
        if (prefixWords != null && prefixWords.size() > 0) {
            offset = prefixWords.size();
        }
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> anims = new ArrayList<>();
        long startTime = 0;
        for (int i = 0; i < expectedWords.size(); i++) {
            Animator anim;
            TextView itemView = (TextView) resultContainer.getItemAt(i + offset);
            if (expectedWords.get(i).equals(itemView.getText().toString())) {
                itemView.setSelected(true);
                anim = AnimUtils.bounceY(itemView, -5);
            } else {
                itemView.setEnabled(false);
                anim = AnimUtils.shake(itemView);
            }

            if (isRight) {
                anim.setStartDelay(startTime);
                startTime += 50;
            }
            anims.add(anim);
        }

        set.playTogether(anims);
        set.start();
    }

    /**
     * 没有可用的 newSentence2s 时，从 newMoreSentences 中随机取一句临时创建例句
     */
    private NewSentence2 buildFallbackSentence(WordTable wordTable) {
        NewSentence2 sentence = new NewSentence2();
        if (wordTable.newMoreSentences != null && wordTable.newMoreSentences.size() > 0) {
            int randomIndex = new Random().nextInt(wordTable.newMoreSentences.size());
            NewSentence sentence1 = wordTable.newMoreSentences.get(randomIndex);
            sentence.setBody(sentence1.body);
            sentence.setInterpret(sentence1.interpret);
            sentence.setB_audiourl(sentence1.audiourl);

            String lastsWord = sentence1.getBody();

            String[] words = lastsWord.split(" ");
            // A span of 2 to 4 words is blanked. If the body has more words than that, a run of
            // consecutive words is taken from a random start; for example 6 words and a span of 3
            // allow starts 0 to 3. Otherwise the whole body is blanked.
            int tempWordCount = new Random().nextInt(3) + 2; // 挖空的单词数
            if (tempWordCount < words.length) { // 截取连续的若干单词
                int start = new Random().nextInt(words.length - tempWordCount + 1);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < tempWordCount; i++) {
                    sb.append(words[start + i] + " ");
                }
                lastsWord = sb.toString().trim();
            }

            try {
                // The chosen words are stored URL-encoded as UTF-8; the checked exception is
                // rethrown unchecked.
                sentence.setE_corpus(URLEncoder.encode(lastsWord, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }

            sentence.setC_corpus("");
            sentence.setE_noise("");
        }
        return sentence;
    }


}
