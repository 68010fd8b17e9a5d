package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnFragment;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnSpellFragment;
import com.zaldarel.foreigners.widget.WordPhraseView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A learned word's card lists its phrases; a phrase tapped opens its own word in the search dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WordPhraseTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Before
    public void hostServices() {
        LessonStartTest.hostMedia();
    }

    @Test
    public void aPhraseOnTheWordCardOpensItsDialog() throws Exception {
        AppStart app = new AppStart();
        FragmentActivity study = Lesson.startLesson(app, Lesson.home(app));
        // The lesson's first card (apple) is answered and passed; the second is "book".
        LessonStartTest.answerCard(LessonStartTest.visible(study).getView());
        Fragment card = LessonStartTest.visible(study);
        for (int i = 0; i < 20 && !(card instanceof TypeLearnFragment && "book".contentEquals(
                ((TextView) card.getView().findViewById(R.id.audio_content)).getText())); i++) {
            if (card instanceof TypeLearnFragment) {
                LessonStartTest.answerCard(card.getView());
            } else if (card instanceof TypeLearnSpellFragment) {
                LessonStartTest.spell(card.getView(), "apple");
            } else {
                LessonStartTest.fillSentence(card);
            }
            card = LessonStartTest.visible(study);
        }
        // The user looks at the card's answer: the word's details with the phrases that are words of the book.
        AppStart.tap(LessonStartTest.shown(card.getView(), R.id.show_answer));
        AppStart.settle(1500);
        WordPhraseView phrase = phrase(card.getView());
        assertNotNull("the card lists book's phrases", phrase);
        TextView name = phrase.findViewById(R.id.phrase_name);
        assertEquals("letter", name.getText().toString());
        AppStart.media(); // the dialog's clip plays as long as the stand-in's video of the word runs
        AppStart.tap(name);
        // The dialog shows the phrase's word (it closes itself when the word's video has played).
        Dialog dialog = null;
        for (int wait = 0; wait < 150 && dialog == null; wait++) {
            AppStart.settle(20);
            dialog = AppStart.dialog() != null && AppStart.dialog().findViewById(R.id.search_word_name) != null ? AppStart.dialog() : null;
        }
        assertNotNull("the phrase's dialog", dialog);
        assertEquals("letter", ((TextView) dialog.findViewById(R.id.search_word_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.search_word_explain)).getText().toString().contains("信"));
        for (long shown = SystemClock.uptimeMillis(); dialog.isShowing() && SystemClock.uptimeMillis() - shown < 1500; ) {
            AppStart.settle(50);
        }
        assertTrue("the dialog stays while the word's video plays", dialog.isShowing());
    }

    /** The first phrase row on screen. */
    private static WordPhraseView phrase(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof WordPhraseView) return (WordPhraseView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WordPhraseView found = phrase(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
