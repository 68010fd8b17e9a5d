/*
 * A two-column matching board: up to five words fill the left items in order, and each word's
 * translation goes to a randomly chosen free right item, with the same WordTable object stored as
 * the tag on both. A click on one side marks that item selected and makes it blink. A later click
 * on the other side passes the pair to matchPair, which either clears both items or plays the
 * wrong-pair feedback. Item tags are the shared state: a null tag means an empty or already
 * cleared slot, and the board counts as finished once every left tag is null. Results go out
 * through SupperzzleActionListener, and the board holds no words until setWordList runs.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SupperzzleViewNew extends RelativeLayout {

    /**
     * Filled in initView in layout order, items 1 to 5 on each side; getRandomExplainIndex assumes
     * exactly five right items.
     */
    private List<SupperzzleItemViewNew> leftItems = new ArrayList<>();
    private List<SupperzzleItemViewNew> rightItems = new ArrayList<>();
    private Context context;
    private View rootView;
    private SupperzzleActionListener actionListener;
    private StrokeGradientTextView titleView;
    private RelativeLayout wordInfoLayout;
    private StrokeGradientTextView wordNameView;
    private StrokeGradientTextView phoneticView;
    private StrokeGradientTextView explainView;

    private List<WordTable> wordList = new ArrayList();
    /**
     * Read from the "WORD_PRONOUNCE_TYPE" preference; any value above 0 selects phonetic_en and
     * getENAudio, while 0 selects phonetic_am and getAMAudio.
     */
    private int pronounceType = 0;
    /**
     * Screen width minus 28dp, in pixels; used as the width budget when fitting the word name, and
     * halved as the column offset in offsetItems.
     */
    private int slideDistance;

    /**
     * Index of the right item holding the first word's translation, kept for getFirstExplainView;
     * it keeps its old value when the new list is empty.
     */
    private int firstExplainIndex = 0;

    /**
     * Shows the clicked word in the info panel, marks it as the only selected left item, then
     * hands it on to look for a right item already waiting.
     */
    private OnClickListener leftClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SupperzzleItemViewNew selectedItem = (SupperzzleItemViewNew) v;
            selectedItem.playPressAnimation();

            WordTable wordTable = (WordTable) selectedItem.getTag();
            // A cleared or empty slot has a null tag, so the panel is left as it was, but the
            // selection logic below still runs.
            if (wordTable != null) {
                titleView.setVisibility(View.GONE);
                // The fitted size is treated as dp and converted to pixels before being applied.
                int fontSize = DensityUtil.getFitTextSize(context, slideDistance, wordTable.name);
                wordNameView.setContentSize(DensityUtil.dp2px(context, fontSize));
                wordNameView.setContent(wordTable.name);
                explainView.setContent(wordTable.getSimpleTranslationsStr(false, false, "；"));
                if (pronounceType > 0) {
                    phoneticView.setContent("/ " + wordTable.phonetic_en + " /");
                } else {
                    phoneticView.setContent("/ " + wordTable.phonetic_am + " /");
                }

                // The translation line stays hidden here and is only revealed by a wrong pair in
                // matchPair, which swaps it in for the phonetic line.
                explainView.setVisibility(View.GONE);
                phoneticView.setVisibility(View.VISIBLE);
                wordInfoLayout.setVisibility(VISIBLE);
                // The tag tells wordInfoClickListener which word the panel is showing.
                wordInfoLayout.setTag(wordTable);
            }

            for (int i = 0; i < leftItems.size(); i++) {
                if (leftItems.get(i) == v) {
                    leftItems.get(i).setItemSelected(true);
                } else {
                    leftItems.get(i).setItemSelected(false);
                }
            }

            // Although it is called with a left item, onRightItemSelected scans the right column
            // for an already selected item to pair with it.
            onRightItemSelected(selectedItem);
        }
    };

    /**
     * Marks the clicked translation as the only selected right item and passes it to
     * onLeftItemSelected, which scans the left column for a waiting word; unlike the left side, it
     * does not touch the info panel.
     */
    private OnClickListener rightClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SupperzzleItemViewNew selectedItem = (SupperzzleItemViewNew) v;
            selectedItem.playPressAnimation();

            for (int i = 0; i < rightItems.size(); i++) {
                if (rightItems.get(i) == v) {
                    rightItems.get(i).setItemSelected(true);
                } else {
                    rightItems.get(i).setItemSelected(false);
                }
            }

            onLeftItemSelected(selectedItem);
        }
    };

    /**
     * Picks a right slot whose tag is still null, retrying by recursion until one is found, so it
     * ends only while a free slot exists. setWordList ensures this: resetBoard clears every tag,
     * and at most five words are placed into the five slots.
     */
    private int getRandomExplainIndex() {
        // nextInt(50) gives 0 to 49, and integer division by 10 maps that to 0 to 4 with equal
        // odds; for example, 37 / 10 = 3.
        int index = new Random().nextInt(50) / 10;
        if (rightItems.get(index).getTag() == null) {
            return index;
        } else {
            return getRandomExplainIndex();
        }
    }

    private void setItemsClickable(boolean clickable) {
        for (int i = 0; i < leftItems.size(); i++) {
            leftItems.get(i).setClickable(clickable);
        }

        for (int i = 0; i < rightItems.size(); i++) {
            rightItems.get(i).setClickable(clickable);
        }
    }

    private void initView(Context context) {
        this.context = context;
        // For example, a 1080px-wide screen at 3x density subtracts 84px, giving a slideDistance
        // of 996.
        slideDistance = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 28.0F);

        pronounceType = (int) PreferenceUtil.get(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);

        // Inflated without a parent and attached below with MATCH_PARENT params, so the layout's
        // root params are replaced by these.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_supperzzle_pattern_new, null);
        titleView = (StrokeGradientTextView) rootView.findViewById(R.id.supperzzle_title);
        titleView.setVisibility(VISIBLE);
        wordInfoLayout = (RelativeLayout) rootView.findViewById(R.id.supperzzle_word_info);
        wordNameView = (StrokeGradientTextView) rootView.findViewById(R.id.supperzzle_word_name);
        phoneticView = (StrokeGradientTextView) rootView.findViewById(R.id.supperzzle_word_phonetic);
        explainView = (StrokeGradientTextView) rootView.findViewById(R.id.supperzzle_word_explain);
        // The info panel starts hidden behind the title; a left click swaps them, and resetBoard
        // swaps them back.
        wordInfoLayout.setVisibility(GONE);
        // wordInfoClickListener is declared near the end of the class, but field initializers run
        // before the constructor body calls initView, so it is already set here.
        wordInfoLayout.setOnClickListener(wordInfoClickListener);

        leftItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.left_item_1));
        leftItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.left_item_2));
        leftItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.left_item_3));
        leftItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.left_item_4));
        leftItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.left_item_5));
        rightItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.right_item_1));
        rightItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.right_item_2));
        rightItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.right_item_3));
        rightItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.right_item_4));
        rightItems.add((SupperzzleItemViewNew) rootView.findViewById(R.id.right_item_5));

        // Only the left word items get the bold asset font and a fixed content size of 24; the
        // right items keep the layout's styling.
        for (int i = 0; i < leftItems.size(); i++) {
            Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ebrima_bold.ttf");
            leftItems.get(i).setOnClickListener(leftClickListener);
            leftItems.get(i).setContentTypeface(mTypeface);
            leftItems.get(i).setContentSize(24.0F);
        }

        for (int i = 0; i < rightItems.size(); i++) {
            rightItems.get(i).setOnClickListener(rightClickListener);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    /**
     * If a right item is already selected, the two are paired with playFirstAudio true, so a
     * correct match plays the word's pronunciation. Otherwise this left item becomes the blinking
     * pending choice, and its pronunciation is prepared.
     */
    private void onRightItemSelected(SupperzzleItemViewNew rightItem) {
        SupperzzleItemViewNew keepSelectedItem = null;
        for (int i = 0; i < rightItems.size(); i++) {
            if (rightItems.get(i).isItemSelected()) {
                keepSelectedItem = rightItems.get(i);
                break;
            }
        }

        if (keepSelectedItem != null) {
            // Stops blinking on every item before the pair is judged, whatever the outcome.
            setSelectedItem(null);
            matchPair(rightItem, keepSelectedItem, true);
        } else {
            setSelectedItem(rightItem);

            SoundPlayer.getInstance().play(SoundPlayer.NOT_REMEMBER);
            WordTable table = (WordTable) rightItem.getTag();
            if (table != null) {
                if (pronounceType > 0) {
                    AudioPlayer.obtain(null).prepareSource(table.getENAudio(), 1);
                } else {
                    AudioPlayer.obtain(null).prepareSource(table.getAMAudio(), 1);
                }
            }
        }
    }

    /**
     * For a right click, a selected left item is paired with this one using playFirstAudio false,
     * so a correct match plays the getZhTrans audio. With no left selection, this right item
     * blinks and its getZhTrans audio is prepared.
     */
    private void onLeftItemSelected(SupperzzleItemViewNew leftItem) {
        SupperzzleItemViewNew keepSelectedItem = null;
        for (int i = 0; i < leftItems.size(); i++) {
            if (leftItems.get(i).isItemSelected()) {
                keepSelectedItem = leftItems.get(i);
                break;
            }
        }

        if (keepSelectedItem != null) {
            setSelectedItem(null);
            matchPair(keepSelectedItem, leftItem, false);
        } else {
            setSelectedItem(leftItem);

            SoundPlayer.getInstance().play(SoundPlayer.NOT_REMEMBER);
            WordTable table = (WordTable) leftItem.getTag();
            if (table != null) {
                AudioPlayer.obtain(null).prepareSource(table.getZhTrans(), 1);
            }
        }
    }

    /**
     * Feedback only: tags, clickability and selection are untouched, so both items stay on the
     * board for another try.
     */
    private void resetPair(SupperzzleItemViewNew leftItem, SupperzzleItemViewNew rightItem) {
        SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
        leftItem.playWrongAnimation();
        rightItem.playWrongAnimation();
    }

    /**
     * Always deselects both items first, and does nothing more if either tag is null. A pair
     * counts as correct when the word_id values match or when the two simple translation strings
     * are equal, so two different words with identical translations can be matched to each other.
     */
    private void matchPair(SupperzzleItemViewNew leftItem, SupperzzleItemViewNew rightItem, boolean playFirstAudio) {
        leftItem.setItemSelected(false);
        rightItem.setItemSelected(false);

        WordTable leftTable = (WordTable) leftItem.getTag();
        WordTable rightTable = (WordTable) rightItem.getTag();

        if (leftTable != null && rightTable != null) {
            //单词不同且释义也不同，则为错误配对
            if (!leftTable.word_id.equals(rightTable.word_id) && !leftTable.getSimpleTranslationsStr(false, false, "；").equals(rightTable.getSimpleTranslationsStr(false,false, "；"))) {
                // The flags stay on WordTable objects shared with the other column, so any later
                // correct match involving either word reports firstTime false.
                leftTable.supperzzled = true;
                rightTable.supperzzled = true;
                // Stops audio still pending from the earlier selection before the error sound
                // plays.
                if (AudioPlayer.getInstance() != null) AudioPlayer.getInstance().stop();
                resetPair(leftItem, rightItem);
                // The panel switches from phonetic to translation; it shows the last clicked left
                // word, which need not belong to this pair.
                explainView.setVisibility(VISIBLE);
                phoneticView.setVisibility(GONE);
                if (actionListener != null) {
                    actionListener.onError();
                }
            } else {
                // playFirstAudio is true when the left item was clicked last, so the sound follows
                // the item just tapped: pronunciation for a word, getZhTrans for a translation.
                if (playFirstAudio) {
                    if (pronounceType > 0) {
                        AudioPlayer.obtain(null).prepareSource(leftTable.getENAudio(), 1);
                    } else {
                        AudioPlayer.obtain(null).prepareSource(leftTable.getAMAudio(), 1);
                    }
                } else {
                    AudioPlayer.obtain(null).prepareSource(rightTable.getZhTrans(), 1);
                }

                clearMatchedPair(leftItem, rightItem);
                if (actionListener != null) {
                    // For example, a word never part of a wrong pair and never opened from the
                    // info panel gives true; one earlier wrong pair involving either table gives
                    // false.
                    boolean firstTime = !leftTable.supperzzled && !rightTable.supperzzled;
                    // Runs after clearMatchedPair has nulled this pair's tags, so matching the
                    // last pair reports true.
                    boolean allSupperzzled = isAllCleared();
                    actionListener.onWordMatched(leftTable, firstTime, allSupperzzled);
                }
            }
        }
    }

    /**
     * Nulling the tags marks the slots as done: later clicks, isAllCleared and
     * getRandomExplainIndex all test the tag. Clickability is removed too, so cleared items ignore
     * taps.
     */
    private void clearMatchedPair(SupperzzleItemViewNew leftItem, SupperzzleItemViewNew rightItem) {
        leftItem.setTag(null);
        rightItem.setTag(null);
        leftItem.setClickable(false);
        rightItem.setClickable(false);
        SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_RIGHT);
        leftItem.playCorrectAnimation();
        rightItem.playCorrectAnimation();
    }

    /**
     * Returns the board to its empty state before a new list: every item is untagged, deselected
     * and invisible, blinking is stopped, and the title replaces the info panel.
     */
    private void resetBoard() {
        for (int i = 0; i < leftItems.size(); i++) {
            leftItems.get(i).setTag(null);
            leftItems.get(i).setItemSelected(false);
            leftItems.get(i).setVisibility(INVISIBLE);
        }

        for (int i = 0; i < rightItems.size(); i++) {
            rightItems.get(i).setTag(null);
            rightItems.get(i).setItemSelected(false);
            rightItems.get(i).setVisibility(INVISIBLE);
        }
        setSelectedItem(null);

        titleView.setVisibility(VISIBLE);
        wordInfoLayout.setVisibility(GONE);
        wordInfoLayout.setTag(null);
    }

    /**
     * Only the left column is checked; each correct match clears one left and one right tag
     * together, and setWordList places one of each per word, so both sides empty at the same time.
     */
    private boolean isAllCleared() {
        for (int i = 0; i < leftItems.size(); i++) {
            if (leftItems.get(i).getTag() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Meaningful once setWordList has placed at least one word; before that it returns the first
     * right item.
     */
    public View getFirstExplainView() {
        return rightItems.get(firstExplainIndex);
    }

    public View getFirstWordView() {
        return leftItems.get(0);
    }

    public void setSupperzzleActionInterface(SupperzzleActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Copies the list into wordList, so later changes to the caller's list do not affect the
     * board. Only the first five words are shown; with fewer, the unused items stay invisible from
     * resetBoard.
     */
    public void setWordList(List<WordTable> wordList) {
        resetBoard();
        this.wordList.clear();
        this.wordList.addAll(wordList);

        if (this.wordList != null) {
            // Any list not of exactly five words is reported as an analytics event carrying its
            // size.
            if (this.wordList.size() != 5) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A07", "" + this.wordList.size());
            }

            for (int i = 0; i < leftItems.size(); i++) {
                if (i < this.wordList.size()) {
                    WordTable word = this.wordList.get(i);
                    leftItems.get(i).setTag(word);
                    leftItems.get(i).setContent(word.name, word.getFirstTranslationsFormationEn());
                    leftItems.get(i).setClickable(true);
                    leftItems.get(i).setVisibility(VISIBLE);

                    // Drawn per word, so each word gets a distinct right slot: the translations
                    // end up in random order while the words keep list order.
                    int randIndex = getRandomExplainIndex();
                    if (i == 0) {
                        firstExplainIndex = randIndex;
                    }

                    rightItems.get(randIndex).setTag(word);
                    rightItems.get(randIndex).setMaxLines(2);
                    rightItems.get(randIndex).setContent(word.getGradeTranslationStr(true,false), "");
                    rightItems.get(randIndex).setClickable(true);
                    rightItems.get(randIndex).setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Moves the columns apart by half of slideDistance each, the left one negative and the right
     * one positive; integer division drops the odd pixel, so 997 gives ±498.
     */
    public void offsetItems() {
        for (int i = 0; i < leftItems.size(); i++) {
            leftItems.get(i).setTranslationX(-slideDistance / 2);
        }

        for (int i = 0; i < rightItems.size(); i++) {
            rightItems.get(i).setTranslationX(slideDistance / 2);
        }
    }

    /**
     * Makes at most one item blink: the given item gets toggleBlink and every other item gets
     * stopBlink, so null stops all blinking.
     */
    public void setSelectedItem(SupperzzleItemViewNew selectedItem) {
        for (int i = 0; i < leftItems.size(); i++) {
            SupperzzleItemViewNew item = leftItems.get(i);
            if (selectedItem == item) {
                item.toggleBlink();
            } else {
                item.stopBlink();
            }
        }

        for (int i = 0; i < rightItems.size(); i++) {
            SupperzzleItemViewNew item = rightItems.get(i);
            if (selectedItem == item) {
                item.toggleBlink();
            } else {
                item.stopBlink();
            }
        }
    }

    /**
     * Slides every item in from 200px outside its column to translation 0 over 250ms with a slight
     * overshoot; the start value is fixed at ±200, whatever the current translation, and hidden
     * items are animated too.
     */
    public void animateIn() {
        SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
        for (int i = 0; i < leftItems.size(); i++) {
            ObjectAnimator zoomTranslationAnim = ObjectAnimator.ofFloat(leftItems.get(i), "translationX", new float[]{-200, 0});
            zoomTranslationAnim.setInterpolator(new OvershootInterpolator(0.6F));
            zoomTranslationAnim.setDuration(250);
            zoomTranslationAnim.start();
        }

        for (int i = 0; i < rightItems.size(); i++) {
            ObjectAnimator zoomTranslationAnim = ObjectAnimator.ofFloat(rightItems.get(i), "translationX", new float[]{200, 0});
            zoomTranslationAnim.setInterpolator(new OvershootInterpolator(0.6F));
            zoomTranslationAnim.setDuration(250);
            zoomTranslationAnim.start();
        }
    }

    /**
     * All three constructors let the superclass set up first, then build the board through
     * initView.
     */
    public SupperzzleViewNew(Context context) {
        super(context);
        initView(context);
    }

    public SupperzzleViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SupperzzleViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * onWordMatched fires after each correct pair with the word, whether neither side had been
     * flagged, and whether the board is now empty; onWordInfoClicked fires from the info panel,
     * and onError after a wrong pair.
     */
    public interface SupperzzleActionListener {
        void onWordMatched(WordTable word, boolean firstTime, boolean allSupperzzled);

        void onWordInfoClicked(WordTable word);

        void onError();
    }

    /**
     * The panel's tag is set by a left click; opening it flags the word so that its eventual match
     * is not counted as first-time, and nothing happens without both a tag and a listener.
     */
    private OnClickListener wordInfoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable wordTable = (WordTable)v.getTag();
            if (wordTable != null && actionListener != null) {
                wordTable.supperzzled = true;
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A16");
                actionListener.onWordInfoClicked(wordTable);
            }
        }
    };
}
