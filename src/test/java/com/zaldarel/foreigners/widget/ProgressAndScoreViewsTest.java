/*
 * Robolectric tests that lay out the app's progress and score widgets on a plain activity and
 * check what they show: arc angles and bar colours caught by a recording canvas, fill widths read
 * from layout params, counter text, star visibility, parsed speech scores, and the hint and button
 * state of three score views. Animated changes are checked only after a call to AppStart.settle.
 * The talk view comes from an inflated layout; every other view is built directly on the activity.
 */
package com.zaldarel.foreigners.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The value the progress views show for a progress, and what the score views show for a score. */
@RunWith(RobolectricTestRunner.class)
public class ProgressAndScoreViewsTest {
    /**
     * setup() takes the activity through create, start and resume, so the views built on it have a
     * live context; the last test replaces its content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A canvas that notes the arcs (start, sweep) and the bar colours drawn on it. */
    private static class Recorder extends Canvas {
        /**
         * Each arc is noted as "start+sweep" with both angles cast to int, so 270.0 and 90.0
         * become "270+90" and any fraction is cut off.
         */
        final List<String> arcs = new ArrayList<>();
        /**
         * Colours are kept in drawing order, so an index picks a bar: index 2 is the third rounded
         * rectangle drawn.
         */
        final List<Integer> colors = new ArrayList<>();

        Recorder() {
            // The bitmap only gives the canvas a surface; the two overrides record and draw
            // nothing.
            super(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
            arcs.add((int) start + "+" + (int) sweep);
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            colors.add(paint.getColor());
        }
    }

    /**
     * EXACTLY specs force the given size whatever the view asks for, and layout() then sets child
     * widths. Without this, drawing geometry and the getWidth() values read below would be zero.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void ringAndWaveDrawTheirProgress() {
        CircularProgressView ring = new CircularProgressView(activity);
        layout(ring, 100, 100);
        ring.setProgress(25);
        Recorder canvas = new Recorder();
        ring.draw(canvas);
        // Android measures angles clockwise from three o'clock, so 270 is the top. The first arc
        // is the whole track; the second is 25% of 360 = 90 degrees.
        assertEquals("the full ring, then a quarter clockwise from the top", "[0+360, 270+90]", canvas.arcs.toString());
        ring.animateProgress(80, 200);
        AppStart.settle(400);
        canvas = new Recorder();
        ring.draw(canvas);
        // After the animation the sweep is 80% of 360 = 288.
        assertEquals("270+288", canvas.arcs.get(1));

        WaveProgressBar wave = new WaveProgressBar(activity);
        layout(wave, 200, 40);
        wave.setTotal(100);
        wave.setProgress(45);
        canvas = new Recorder();
        wave.draw(canvas);
        // 45 of 100 on 8 bars is 3.6 bars, so colours 0 to 2 are fully bright.
        assertEquals("45 of 100 lights 3.6 of 8 bars", Color.parseColor("#ff360354"), (int) canvas.colors.get(2));
        // The fourth bar is 0.6 lit, so its alpha lies 60% of the way from the dim 0x66 to 0xff:
        // 102 + 0.6 * 153 = 193.8, kept as 193.
        assertEquals("the boundary bar is 60% of the way to bright", Color.argb(193, 0x36, 0x03, 0x54), (int) canvas.colors.get(3));
        // The bars past the boundary keep the dim alpha 0x66.
        assertEquals(Color.parseColor("#66360354"), (int) canvas.colors.get(4));
    }

    @Test
    public void barsFillInProportionAndCount() {
        GrammarProgress grammar = new GrammarProgress(activity);
        layout(grammar, 300, 40);
        View fill = grammar.findViewById(R.id.progress);
        // The background's laid-out width is the width of a full bar.
        int full = grammar.findViewById(R.id.progress_bg).getWidth();
        grammar.setProgress(2, 7);
        // Multiplying before the integer division keeps precision: a full width of 280 gives 560 /
        // 7 = 80.
        assertEquals(full * 2 / 7, fill.getLayoutParams().width);
        grammar.setProgress(1, 100);
        // 1 of 100 would give about 1% of the width, but the fill is raised to a 10dp minimum.
        assertEquals("a small progress stays visible", DensityUtil.dp2px(activity, 10), fill.getLayoutParams().width);
        grammar.setProgress(0, 7);
        // Zero progress gives zero width, so the minimum holds only for a non-zero value.
        assertEquals(0, fill.getLayoutParams().width);
        grammar.animateProgress(9, 7);
        // The text shows the raw 9/7, while the width is held at full once the animation settles.
        assertEquals("9/7", ((StrokeGradientTextView) grammar.findViewById(R.id.progress_num)).getContent());
        AppStart.settle(300);
        assertEquals("no more than full", full, fill.getLayoutParams().width);

        LearnProgressView bar = new LearnProgressView(activity);
        layout(bar, 316, 60);
        bar.setProgressValues(3, 5, 10);
        StrokeGradientTextView count = bar.findViewById(R.id.progress_num);
        // With the values 3, 5 and 10, the counter shows the larger of 3 and 5.
        assertEquals("the counter shows the larger of the two", "5", count.getContent());
        int line = bar.findViewById(R.id.progress_line).getWidth();
        int padding = DensityUtil.dp2px(activity, 16);
        // The width uses the first value, 3 of 10, and the first 16dp of the line are always
        // covered. For example, a line of 300 with a padding of 32 gives 32 + (int) (0.3 * 268) =
        // 32 + 80 = 112.
        assertEquals(padding + (int) (0.3f * (line - padding)), bar.findViewById(R.id.progress_pro).getLayoutParams().width);
        bar.setProgress(2);
        // A lower value is ignored, so the counter stays at 5.
        assertEquals("progress only grows", "5", count.getContent());
        bar.setProgress(8);
        AppStart.settle(300);
        assertEquals("8", count.getContent());
        assertEquals(padding + (int) (0.8f * (line - padding)), bar.findViewById(R.id.progress_pro).getLayoutParams().width);
    }

    @Test
    public void starsFollowTheScoreBands() {
        CompleteStarView stars = new CompleteStarView(activity);
        // The scores sit on both sides of each band edge: 85 and up gives 3 stars, 60 to 84 gives
        // 2, 40 to 59 gives 1, and below 40 gives none.
        int[] scores = {100, 85, 84, 60, 59, 40, 39, 0};
        String[] shown = {"3", "3", "2", "2", "1", "1", "0", "0"};
        for (int i = 0; i < scores.length; i++) {
            stars.setScore(scores[i]);
            int n = 0;
            for (int id : new int[]{R.id.complete_star_1, R.id.complete_star_2, R.id.complete_star_3}) {
                n += stars.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            assertEquals("score " + scores[i], shown[i], String.valueOf(n));
        }
    }

    @Test
    public void scoreViewsShowThePromptAndTheScore() {
        // 86.6 becomes 87, so the score is rounded, not truncated. The boolean picks where
        // "overall" is looked for: at the top level when true, under "result" when false.
        assertEquals(87, SpeechScorer.parseScore("{\"overall\":86.6}", true));
        assertEquals("an offline result holds it under result", 72, SpeechScorer.parseScore("{\"result\":{\"overall\":72}}", false));
        // A missing "overall" and text that is not JSON both give 0 rather than an exception.
        assertEquals(0, SpeechScorer.parseScore("{\"tokenId\":\"1\"}", true));
        assertEquals(0, SpeechScorer.parseScore("not json", true));

        activity.setContentView(R.layout.fragment_practice_talk);
        TalkScoreView talk = activity.findViewById(R.id.talk_score_view);
        // The boolean picks the British (英) or American (美) label; the phonetic is put between
        // slashes.
        talk.setDictionary("ˈæpl", true);
        assertEquals("英 /ˈæpl/", talk.hintView.getText().toString());
        talk.setDictionary("ˈæpl", false);
        assertEquals("美 /ˈæpl/", talk.hintView.getText().toString());
        final boolean[] refused = new boolean[1];
        talk.setReferenceText("an apple", new TalkScoreView.ReadingCallback() {
            public void onResult(String referenceText, int score) {
            }

            public void onScoring() {
            }

            public void onNoAuthority() {
                refused[0] = true;
            }

            public void onRecordStart() {
            }
        });
        // Without authority, a tap only calls onNoAuthority, and the button keeps its idle label.
        talk.setHasAuthority(false);
        AppStart.tap(talk.recordButton);
        assertEquals("without reading authority a tap only reports it", true, refused[0]);
        assertEquals("跟读", talk.recordButton.getText().toString());

        WordTable word = new WordTable();
        word.name = "apple";
        // The two phonetics differ so the assertions can tell which one is shown; the American one
        // is shown by default.
        word.phonetic_am = "ˈæpl-us";
        word.phonetic_en = "ˈæpl-uk";
        Sentence sentence = new Sentence();
        sentence.setBody("She eats an apple.");
        word.sentences = new ArrayList<>();
        word.sentences.add(sentence);
        ReadingWordScoreView reading = new ReadingWordScoreView(activity);
        reading.setWordTable(word);
        assertEquals("/ˈæpl-us/", reading.hintView.getText().toString());
        reading.setBritishPron(true);
        assertEquals("/ˈæpl-uk/", reading.hintView.getText().toString());
        // Read type 2 is a sentence, for which the hint is emptied.
        reading.setReadType(2);
        assertEquals("a sentence is read without a phonetic", "", reading.hintView.getText().toString());

        SceneReadingScoreView scene = new SceneReadingScoreView(activity);
        // Playing the example shows a prompt and disables the button; showContinue hides the
        // button and resetToStart shows it again.
        scene.playExample();
        assertEquals("请听示范", scene.hintView.getText().toString());
        assertFalse("the button waits while the example plays", scene.recordButton.isEnabled());
        scene.showContinue();
        assertEquals(View.GONE, scene.recordButton.getVisibility());
        scene.resetToStart();
        assertEquals(View.VISIBLE, scene.recordButton.getVisibility());
    }
}
