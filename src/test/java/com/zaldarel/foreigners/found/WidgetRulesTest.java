/*
 * Robolectric tests that drive the app's widgets the way a user would and check what each reports:
 * a three-choice answer view, a scrolling picker, a typing highlight, a listening card's audio, a
 * translation dialog that closes itself, and two views that must not keep the previous word's
 * video. Each test builds its widget in the activity held by the test instance. The answer and
 * picker listeners write into the shared picked and right fields. Time is moved forward with
 * pause, AppStart.settle or ShadowLooper, so each assertion runs only after the work it depends on
 * is due.
 */
package com.zaldarel.foreigners.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.main.PlayTransDialogFactory;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.widget.AuditionPatternView;
import com.zaldarel.foreigners.widget.ColorMoveTextView;
import com.zaldarel.foreigners.widget.PickerView;
import com.zaldarel.foreigners.widget.SelectAnswerView;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The choices an answer view reports and the item a picker settles on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up activity and
     * starts with picked and right empty.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the last text a listener reported. drag polls it for null, so a caller must clear it
     * before each further drag.
     */
    private final String[] picked = new String[1];
    /**
     * A boxed Boolean, so null can mean that no choice was reported, which is different from a
     * wrong choice.
     */
    private Boolean right;

    /** A bound word preloads its audio through FileDownloader, whose service Robolectric runs only when handed it. */
    @Before
    public void hostDownloader() {
        Device.prepare();
    }

    /**
     * Sets only the text and the right flag, which is all setAnswers and the listener use here.
     */
    private static SelectAnswer answer(String text, boolean isRight) {
        SelectAnswer answer = new SelectAnswer();
        answer.answer = text;
        answer.isRight = isRight;
        return answer;
    }

    /** Lets the answer view's 50 ms double-tap guard pass, on the real and the looper clock. */
    private static void pause() throws InterruptedException {
        Thread.sleep(60);
        SystemClock.sleep(60);
    }

    @Test
    public void answerViewReportsRightAndWrongChoices() throws Exception {
        SelectAnswerView view = new SelectAnswerView(activity);
        activity.setContentView(view); // shown in a window, as on its card
        ArrayList<SelectAnswer> answers = new ArrayList<>();
        answers.add(answer("梨", false));
        answers.add(answer("苹果", true));
        answers.add(answer("书", false));
        view.setAnswers(answers, null);
        view.setSelectAnswerListener((selectedRight, selectedAnswer) -> {
            right = selectedRight;
            picked[0] = selectedAnswer;
        });

        // The first option is wrong, so the listener gets false with its text, and the tapped row
        // is marked as selected.
        AppStart.tap(view.findViewById(R.id.ll_test_select_item_1));
        assertFalse(right);
        assertEquals("梨", picked[0]);
        assertTrue(view.findViewById(R.id.ll_test_select_item_1).isSelected());

        // Without this wait the second tap would fall inside the double-tap guard and never reach
        // the listener.
        pause();
        AppStart.tap(view.findViewById(R.id.ll_test_select_item_2));
        assertTrue(right);
        assertEquals("苹果", picked[0]);
        assertFalse("one choice is marked at a time", view.findViewById(R.id.ll_test_select_item_1).isSelected());

        // The value is cleared so the assertNull below fails if a disabled view still calls back,
        // even with false.
        right = null;
        view.setDisable(true);
        pause();
        AppStart.tap(view.findViewById(R.id.ll_test_select_item_3));
        assertNull("a disabled view takes no choice", right);
        // Item 2 was the last one chosen, so it is the row this call must unmark.
        view.clearSelection();
        assertFalse(view.findViewById(R.id.ll_test_select_item_2).isSelected());
    }

    /**
     * Sends down, move and up events 10 ms apart at x 50. It then settles in 50 ms steps, up to 40
     * times (2 s), stopping as soon as the listener reports.
     */
    private void drag(PickerView picker, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, toY, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, toY, 0));
        for (int i = 0; i < 40 && picked[0] == null; i++) {
            AppStart.settle(50);
        }
    }

    @Test
    public void pickerSettlesOnTheItemDraggedTo() {
        PickerView picker = new PickerView(activity, null);
        picker.setIsLoop(false);
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.valueOf(i));
        }
        picker.setData(hours);
        picker.setOnSelectListener(text -> picked[0] = text);
        picker.setSelected("8");
        // Starting at "8", a 70 px drag upward settles on "9".
        drag(picker, 300, 230);
        assertEquals("dragging up by more than half an item moves to the next", "9", picked[0]);

        picked[0] = null;
        // Selects by index here, while the other calls select by the item's text.
        picker.setSelected(0);
        // A downward drag from index 0 with looping off has nowhere to go, so it reports "0"
        // again.
        drag(picker, 230, 300);
        assertEquals("the first item is a stop", "0", picked[0]);

        picked[0] = null;
        picker.setIsLoop(true);
        picker.setSelected("0");
        // With looping on, the same downward drag from "0" wraps to "23", the last of the 24
        // hours.
        drag(picker, 230, 300);
        assertEquals("a looping picker goes round", "23", picked[0]);
    }

    /** How much of the text the typing highlight covers. */
    private static int highlighted(TextView view) {
        // Returns the end of the first ForegroundColorSpan, or 0 when the text is not Spanned or
        // has no span. This assumes the highlight begins at 0; for "a bc d" the ends are 2, 5 and
        // 6.
        CharSequence text = view.getText();
        ForegroundColorSpan[] spans = text instanceof Spanned
                ? ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0];
        return spans.length == 0 ? 0 : ((Spanned) text).getSpanEnd(spans[0]);
    }

    @Test
    public void typingRestartedAtOnceHighlightsOneWordATime() {
        ColorMoveTextView line = new ColorMoveTextView(activity);
        activity.setContentView(line);
        // The test then steps 300 ms per word, a third of the 900 ms for the line's three words.
        line.setTextWithDuration("a bc d", 900);
        line.startTyping();
        ShadowLooper.idleMainLooper();
        // the list binds the line again: typing stops and starts before the next word is due
        line.stopTyping();
        line.setTextWithDuration("a bc d", 900);
        line.startTyping();
        ShadowLooper.idleMainLooper();
        // After the restart only "a " is lit. The first run must not carry the highlight further.
        assertEquals(2, highlighted(line));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("one word further", 5, highlighted(line));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(6, highlighted(line));
        // The line still counts as animating once all six characters are lit.
        assertTrue(line.isAnimating());
    }

    @Test
    public void listeningCardPlaysItsWordAndPausesIt() {
        // Gives every clip a 5000 ms length and no preparation delay, so playback can start at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AuditionPatternView card = new AuditionPatternView(activity);
        activity.setContentView(card);
        WordTable word = new WordTable();
        word.word_id = "w101";
        word.name = "w101";
        card.bindWord(word, false);
        card.playAudio();
        assertNotNull(AudioPlayer.getInstance());
        // Play must start the clip at the word's getAMAudio path, not merely create a player.
        assertEquals("play starts the word", word.getAMAudio(), AudioPlayer.getInstance().getPath());
        assertFalse(AudioPlayer.getInstance().isStopped());
        card.pauseAudio();
        assertTrue("pause stops it", AudioPlayer.getInstance().isStopped());
    }

    @Test
    public void translationDialogOfAWordWithoutVideoClosesAfterItsTime() {
        // The clip is 1000 ms, yet the dialog is expected to stay open for 5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        WordTable word = new WordTable();
        word.word_id = "w102";
        word.name = "w102";
        word.sentences = new ArrayList<>();
        word.sentences.add(new Sentence()); // its sentence has no video
        Dialog dialog = PlayTransDialogFactory.createPlayTransDialog(activity, word, false);
        // Polls in 500 ms steps, up to 8 s in all, and stops as soon as the dialog is no longer
        // showing.
        for (int i = 0; i < 16 && dialog.isShowing(); i++) {
            AppStart.settle(500);
        }
        assertFalse("closes once its 5 s are up", dialog.isShowing());
    }

    /**
     * Builds a word with one sentence whose sid and body come from the id. Only had_video differs
     * between callers.
     */
    private static WordTable wordWithOneSentence(String id, boolean video) {
        WordTable word = new WordTable();
        word.word_id = id;
        word.name = id;
        Sentence sentence = new Sentence();
        sentence.sid = "s" + id;
        sentence.setBody("a sentence of " + id);
        sentence.had_video = video;
        word.sentences = new ArrayList<>();
        word.sentences.add(sentence);
        return word;
    }

    @Test
    public void listeningCardDropsTheVideoOfTheWordBefore() {
        AuditionPatternView card = new AuditionPatternView(activity);
        activity.setContentView(card);
        for (String id : new String[]{"w103", "w104"}) {
            // Binds w103, which has a video, and then w104, which has none, onto the same card.
            card.bindWord(wordWithOneSentence(id, id.equals("w103")), false); // the second word's sentence has no video
        }
        MultiSampleVideo video = card.findViewById(R.id.audition_sentence_image);
        // An empty URL after the second bind shows the first word's video was dropped.
        assertEquals("no video is left from the word before", "", video.getUrl());
    }

    @Test
    public void exerciseMoreInfoDropsTheVideoOfTheWordBefore() {
        // Unlike the card test, this view is never placed in a window; only setWordData acts on
        // it.
        WordMoreInfoViewNew moreInfo = new WordMoreInfoViewNew(activity);
        for (String id : new String[]{"w103", "w104"}) {
            // a cached exercise fragment shows its next word here; the second word's sentence has no video
            moreInfo.setWordData(wordWithOneSentence(id, id.equals("w103")));
        }
        MultiSampleVideo video = moreInfo.findViewById(R.id.sentence_image);
        assertEquals("no video is left from the word before", "", video.getUrl());
    }
}
