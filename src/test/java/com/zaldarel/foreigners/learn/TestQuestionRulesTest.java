/*
 * Drives every test question type through a Robolectric screen whose host is a proxy that records
 * only its setAnswerVisible and setOption calls, then checks those records. lessonWords first runs
 * chooseBook to bring a new user to Home on a chosen book, then loads the first section's words
 * and attaches each word's second-question sentences. answer builds the type's fragment by
 * reflection, waits for the page to set its answer, and passes it to respond. respond decides how
 * to answer from the input the page shows: its keyboard, its tiles or its options. The last two
 * tests reuse one fragment for two words and check that the pieces and blanks follow the second
 * word.
 */
package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.SecondQuestionDao;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.module.learn.newtest.data.Difficulty;
import com.zaldarel.foreigners.module.learn.newtest.data.Question;
import com.zaldarel.foreigners.module.learn.newtest.TypeTest7Fragment;
import com.zaldarel.foreigners.module.learn.newtest.TypeTest11Fragment;
import com.zaldarel.foreigners.module.learn.newtest.data.QuestionType;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.KeyboardViewNew;
import com.zaldarel.foreigners.widget.PracticeContainerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each test question type judges the user's answer itself: the right one finishes the question, a wrong one shows the right answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TestQuestionRulesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void hostServices() {
        LessonStartTest.hostMedia();
    }

    /** The first lesson's words of the shipped book, with their test sentences, as the lesson test loads them. */
    private static List<WordTable> lessonWords() throws Exception {
        // The course change runs, and must report true, before the section 1 records are queried.
        CourseTable book = chooseBook();
        List<BookStudyRecord> records = LessonStartTest.await(StudyRecordRepository.INSTANCE.getLearnWordRecordsForSection(1));
        List<WordTable> words = LessonStartTest.await(WordRepository.getInstance().loadStudyWords(records));
        for (WordTable word : words) {
            // Each word's check is awaited before its DAO read, so the two steps run in order for
            // every word.
            LessonStartTest.await(WordRepository.getInstance().checkSecondQuestion(book.course_id, word.word_id));
            word.newSentence2s = SecondQuestionDao.getSecondQuestion(book.course_id, word.word_id).newSentence2s;
        }
        return words;
    }

    /** A new user on Home who chose the first recommended book, as onboarding does. */
    static CourseTable chooseBook() throws Exception {
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        AppStart app = new AppStart();
        app.launch();
        AppStart.settle(600);
        app.follow();
        AppStart.settle(2000);
        // The recommendation is requested with all three arguments "1", and the first book of the
        // first list is taken; get(0) throws if either list is empty, which fails the setup.
        CourseTable book = LessonStartTest.<com.zaldarel.foreigners.net.resp.DictionaryRecommendRespData>await(
                ForeignersApiService.INSTANCE.dictionaryRecommend("1", "1", "1")).list.get(0).book_list.get(0);
        // If the course change does not report true, every test that uses this book stops here.
        assertTrue(LessonStartTest.<Boolean>await(StudyRecordRepository.INSTANCE.changeCourse(book)));
        AppStart.settle(1000);
        return book;
    }

    /** Shows the question of this type on the word and answers it right or wrong; returns what the question told its host. */
    private static List<String> answer(QuestionType type, WordTable word, boolean right) throws Exception {
        // Holds the recorded calls as "name[args]" text, e.g. "setAnswerVisible[true]", so the
        // tests can compare them as strings.
        List<String> told = new ArrayList<>();
        LearnController host = (LearnController) Proxy.newProxyInstance(LearnController.class.getClassLoader(),
                new Class<?>[]{LearnController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setAnswerVisible") || method.getName().equals("setOption")) {
                        told.add(method.getName() + java.util.Arrays.toString(args));
                    }
                    Class<?> r = method.getReturnType();
                    // Every host call gets a default by return type: false for boolean, 0 for int,
                    // "1/10" for String and null for any other type, void included.
                    return r == boolean.class ? false : r == int.class ? 0 : r == String.class ? "1/10" : null;
                });
        // A new question of the type is made on each call and its answer cleared, so the wait
        // below can tell when the page has filled it in.
        word.testQuestion = new Question(type, Difficulty.EASY, 10);
        word.testQuestion.answer = null;
        // The fragment class is found by name from the type's position, e.g. ordinal 0 gives
        // TypeTest1Fragment, and it must have a static newInstance(WordTable, LearnController).
        BaseTypeFragment page = (BaseTypeFragment) Class.forName("com.zaldarel.foreigners.module.learn.newtest.TypeTest"
                + (type.ordinal() + 1) + "Fragment").getMethod("newInstance", WordTable.class, LearnController.class).invoke(null, word, host);
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Waits at most 100 rounds of settle(20) for the page to set the answer; if it never does,
        // respond gets a null answer.
        for (int i = 0; i < 100 && page.word.testQuestion.answer == null; i++) {
            AppStart.settle(20);
        }
        AppStart.settle(500);
        respond(page, right);
        AppStart.settle(1000);
        AppStart.report(type + " " + page.word.testQuestion.answer + " " + right + ": " + told);
        return told;
    }

    /** Answers the test question on screen as its user does, right or wrong: on its keyboard, its pieces or its options. */
    static void respond(BaseTypeFragment page, boolean right) {
        String answer = page.word.testQuestion.answer;
        View view = page.getView();
        // The keyboard is checked first, then the tile container; a page with neither is answered
        // through its options.
        if (LessonStartTest.shown(view, R.id.input_key_board_view) != null) {
            // The first-letter types (首字母…) show the first letter: the user types the rest.
            String open = page.word.testQuestion.type.getName().startsWith("首字母") ? answer.substring(1) : answer;
            // A wrong answer swaps the last letter for "z", or for "y" when it already ends in z,
            // so it always differs: "apple" becomes "applz" and "quiz" becomes "quiy".
            type(view, right ? open : open.substring(0, open.length() - 1) + (open.endsWith("z") ? "y" : "z"));
        } else if (LessonStartTest.shown(view, R.id.action_container) != null) {
            tiles(view, answer, right);
        } else {
            LessonStartTest.choose(view, answer, right);
        }
    }

    /** Taps the pieces that spell the answer in its order, or in the reverse order for a wrong one. */
    private static void tiles(View page, String answer, boolean right) {
        PracticeContainerView options = (PracticeContainerView) LessonStartTest.shown(page, R.id.action_container);
        List<View> order = new ArrayList<>();
        // Spaces are removed from both the answer and the pieces, so matching ignores spacing.
        String rest = answer.replace(" ", "");
        // Greedy matching: each pass takes the first unused non-empty piece that the rest of the
        // answer starts with, and the loop stops when the rest is empty or a pass finds nothing.
        // For "apple" with pieces "ap" and "ple", the order is ap, ple and the rest ends empty.
        for (boolean found = true; found && !rest.isEmpty(); ) {
            found = false;
            for (int i = 0; i < options.getItemCount() && !found; i++) {
                View item = options.getItemAt(i);
                String piece = ((TextView) item).getText().toString().replace(" ", "");
                // The contains check stops a tile being used twice, and empty pieces are skipped
                // because every string starts with "", so the rest would never shrink.
                if (!order.contains(item) && !piece.isEmpty() && rest.startsWith(piece)) {
                    order.add(item);
                    rest = rest.substring(piece.length());
                    found = true;
                }
            }
        }
        if (!right) {
            // Reversed, the same pieces are tapped backward, e.g. ple then ap.
            Collections.reverse(order);
        }
        for (View item : order) {
            AppStart.tap(item);
            AppStart.settle(60);
        }
    }

    /** Types the letters on the question's own keyboard. */
    private static void type(View page, String letters) {
        KeyboardViewNew keys = (KeyboardViewNew) LessonStartTest.shown(page, R.id.input_key_board_view);
        for (char c : letters.toCharArray()) {
            // A letter with no key on this keyboard is skipped.
            View key = keys.getKeyView(String.valueOf(c));
            if (key == null) continue;
            // Each key gets only an ACTION_DOWN event at its origin; no up event follows.
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            AppStart.settle(60);
        }
    }

    @Test
    public void eachQuestionTypeFinishesOnTheRightAnswerAndShowsItOnAWrongOne() throws Exception {
        List<WordTable> words = lessonWords();
        List<String> faults = new ArrayList<>();
        for (QuestionType type : QuestionType.values()) {
            // Words are reused in turn: with 5 words, the type at ordinal 5 uses the first word
            // again.
            WordTable word = words.get(type.ordinal() % words.size());
            // Right is answered before wrong on the same word, and each call builds a new question
            // and page.
            List<String> right = answer(type, word, true);
            List<String> wrong = answer(type, word, false);
            // A type passes only if the right answer told exactly setAnswerVisible[true] and the
            // wrong one told exactly one setOption call whose first argument is 0.
            if (!right.toString().equals("[setAnswerVisible[true]]") || wrong.size() != 1 || !wrong.get(0).startsWith("setOption[0, ")) {
                faults.add(type + " right " + right + " wrong " + wrong);
            }
        }
        // Faults are gathered rather than asserted one at a time, so the single failure message
        // lists every failing type.
        assertEquals("[]", faults.toString());
    }

    @Test
    public void aHeadwordWithABracketedEndingGetsItsBlankSentence() throws Exception {
        // A book's headword such as "apple(s)" ends in a bracket: the blank questions still bind and finish.
        WordTable word = lessonWords().get(0);
        // The headword gets the ending appended, e.g. "apple" becomes "apple(s)", before E4 and M5
        // are answered.
        word.name = word.name + "(s)";
        for (QuestionType type : new QuestionType[]{QuestionType.E4, QuestionType.M5}) {
            assertEquals(type.name(), "[setAnswerVisible[true]]", answer(type, word, true).toString());
        }
    }

    /** Opens the page (made for its first word) on a screen, then shows the second word on that same page. */
    private static void showOnTheSamePage(BaseTypeFragment page, WordTable second) {
        // A fresh activity per call, with the page added by commitNow so its view exists before
        // showWord runs.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppStart.settle(500);
        // The second word goes to the page that is already attached, so it has to replace the
        // first word's views in place.
        page.showWord(second);
        AppStart.settle(500);
    }

    /** A second word shown on the same spelling page offers only its own pieces. */
    @Test
    public void aNewWordOnTheSpellingPageReplacesTheOldPieces() throws Exception {
        List<WordTable> words = lessonWords();
        WordTable first = words.get(0), second = words.get(1);
        first.testQuestion = new Question(QuestionType.M3, Difficulty.EASY, 10);
        second.testQuestion = new Question(QuestionType.M3, Difficulty.EASY, 10);
        // The page is built with no host; these tests read only its views.
        BaseTypeFragment page = TypeTest7Fragment.newInstance(first, null);
        showOnTheSamePage(page, second);
        int pieces = 0;
        // The expected count is the total number of entries across the second word's am_trans
        // maps, e.g. maps of sizes 2 and 3 give 5.
        for (java.util.Map<String, ?> piece : second.am_trans) {
            pieces += piece.size();
        }
        AppStart.report(first.name + " then " + second.name + ": " + pieces + " pieces");
        assertEquals(pieces, ((PracticeContainerView) page.getView().findViewById(R.id.action_container)).getItemCount());
    }

    /** A second word shown on the same sentence page asks only for its own blanks. */
    @Test
    public void aNewWordOnTheSentencePageReplacesTheOldBlanks() throws Exception {
        List<WordTable> words = lessonWords();
        WordTable first = words.get(0), second = words.get(1);
        first.testQuestion = new Question(QuestionType.H2, Difficulty.EASY, 10);
        second.testQuestion = new Question(QuestionType.H2, Difficulty.EASY, 10);
        BaseTypeFragment page = TypeTest11Fragment.newInstance(first, null);
        showOnTheSamePage(page, second);
        StringBuilder shown = new StringBuilder();
        PracticeContainerView sentence = (PracticeContainerView) page.getView().findViewById(R.id.result_container);
        // Empty items are written as "______", and the joined text, trimmed, must equal the second
        // question's title.
        for (int i = 0; i < sentence.getItemCount(); i++) {
            String text = ((TextView) sentence.getItemAt(i)).getText().toString();
            shown.append(text.isEmpty() ? "______" : text).append(" ");
        }
        AppStart.report(first.testQuestion.answer + " then " + second.testQuestion.answer + ": " + shown);
        List<String> phrases = new ArrayList<>();
        for (com.zaldarel.foreigners.data.bean.NewSentence2 s : second.newSentence2s) {
            phrases.add(s.getE_corpus().trim());
        }
        // The second answer must be one of the second word's own trimmed sentences, not one left
        // over from the first word.
        assertTrue(phrases + " " + second.testQuestion.answer, phrases.contains(second.testQuestion.answer));
        assertEquals(second.testQuestion.questionTitle, shown.toString().trim());
    }
}
