/*
 * Shows a word as one block that can break apart into pieces in step with audio playback, with
 * phonetic and formation lines beneath it. setWord first puts the whole word into a single
 * WordSplitItemView. setTransData then parses timed segment data and, only when the segments spell
 * the word exactly, rebuilds the container with one item per segment. The caller feeds the
 * playback time to updateProgress, which walks splitTimes in order through currentIndex and fires
 * startSplit, then highlightSplit, then startCombine; the end of the combine restores everything
 * through resetSplits. Separate animations scale and move wordNameLayout for collapse, expand and
 * success.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Trans;
import com.zaldarel.foreigners.data.bean.TransHashMap;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 单词拆分控件
 */
public class WordSplitView extends RelativeLayout {

    private View rootView;
    private Context context;

    private RelativeLayout wordNameLayout;
    private LinearLayout wordSplitContainer;
    private ImageView trumpetView;
    private View wordSplitIndicator;
    private StrokeGradientTextView formationView;
    private StrokeGradientTextView phoneticView;
    private StrokeGradientTextView splitTip;


    private LinearLayout phoneticLayout;
    private WordSplitClickListener clickListener;
    /**
     * Its identity is the token the split listener checks: setWord clears it and a newer
     * startSplit replaces it, so an older animator that starts later counts as stale.
     */
    private ObjectAnimator splitAnimator; // 拆分动画
    /**
     * Kept so that setWord can set its duration to 0, which makes a pending combine fade finish at
     * once.
     */
    private ObjectAnimator combineAnimator; // 合并动画

    /* 颜色值, 需要同步设置到item里面 */
    private int wordColor;
    /**
     * Zero in wordColor, phoneticColor or strokeColor means unset: setWord and addSplitItems then
     * leave the item's own color in place.
     */
    private int phoneticColor;
    private int strokeColor;

    private String fullWord; // 完整单词
    private String phonetic; // 音标

    private ArrayList<String> splitTexts; // 所有的拆分词汇
    private ArrayList<String> phoneticTexts; // 拆分词汇的音标
    /**
     * Millisecond points on the playback timeline. For N segments it holds N+2 entries: the first
     * start minus 500, each segment start, then the last end plus 100. Index 0 triggers the split,
     * index k highlights item k-1, and the final index triggers the combine.
     */
    private ArrayList<Integer> splitTimes; // 拆分词汇的各个时间点

    /**
     * True only when the parsed segments join exactly into fullWord; while it is false,
     * updateProgress does nothing.
     */
    private boolean hasTransData; // 是否拆分成功的数据
    /**
     * True when every segment supplied a phonetic, so per-item phonetics line up with items and
     * are swapped with phoneticLayout during split and combine.
     */
    private boolean phoneticMatched; // 音标和拆分单词是否相匹配
    /**
     * -1 means no time point has been handled; updateProgress only searches entries after this
     * index, so each point fires once and in order.
     */
    private int currentIndex; // 当前拆分时的索引
    /**
     * Checked inside the delayed runnables when they run, so turning it off also stops animations
     * that are posted but not yet started.
     */
    private boolean showSplits = true; // 是否显示单词拆分
    /**
     * Read by setTransData, setFormation and setPhonetic at the moment they are called, so set it
     * before calling them.
     */
    private boolean showPhoneticSplits = true; // 是否显示音标/音形,默认都显示
    private boolean showPhonetic = true; // 单独显示音标、音形的功能

    /**
     * Uses the same units as contentSize (dp); 0 or less disables the cap.
     */
    private int maxTextSize = 0; // 最大字体值, 默认不控制
    /* 用来控制word textSize的 */
    private int contentSize;

    /**
     * 更新内容大小
     *
     * @param word
     * @param size
     */
    private void updateContentSize(String word, int size) {
        int margin = DensityUtil.dp2px(context, 28.0F);

        // size is the number of split items, and each gap costs 5dp. E.g. size 3 adds 10dp, so the
        // available width is the screen width minus 28dp minus 10dp.
        int itemMargin = DensityUtil.dp2px(context, (size - 1) * 5); // 每一个item的间距

        int widthAvailable = ScreenUtil.getScreenWidth(context) - margin - itemMargin;

        // contentSize is in dp; every use passes it through dp2px before applying it to an item.
        contentSize = DensityUtil.getFitTextSize(context, widthAvailable, word);
        if (maxTextSize > 0 && contentSize > maxTextSize) {
            contentSize = maxTextSize;
        }
    }

    public WordSplitView(Context context) {
        super(context);
        initView(context);
    }

    public WordSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WordSplitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(final Context context) {
        this.context = context;
        // Inflated without a parent; the addView call at the end attaches it at full width and
        // wrapped height.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_word_split, null);
        wordNameLayout = rootView.findViewById(R.id.word_name_layout);
        wordSplitContainer = rootView.findViewById(R.id.word_split_container);
        splitTip = rootView.findViewById(R.id.split_tip);


        wordSplitIndicator = rootView.findViewById(R.id.word_split_indicator);
        // The indicator, trumpet and formation start hidden; setPhoneticVisible, setPhonetic and
        // setFormation reveal them later.
        wordSplitIndicator.setVisibility(GONE);
        phoneticLayout = rootView.findViewById(R.id.phonetic_layout);
        trumpetView = rootView.findViewById(R.id.trumpet);
        trumpetView.setVisibility(GONE);

        formationView = rootView.findViewById(R.id.formation);
        formationView.setVisibility(GONE);
        phoneticView = rootView.findViewById(R.id.phonetic);

        // Both click handlers forward to clickListener only when one has been set.
        wordNameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onWordClick();
                }
            }
        });

        phoneticLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPhoneticClick();
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * 只有一个item时, 设置它的音标
     */
    private void updatePhoneticPlace() {
        // Runs when the segment data does not spell the word, so the single whole-word item from
        // setWord receives the stored phonetic.
        if (wordSplitContainer != null && wordSplitContainer.getChildCount() == 1) {
            WordSplitItemView item = (WordSplitItemView) wordSplitContainer.getChildAt(0);
            item.setPhoneticPlace(phonetic);
        }
    }

    private void addSplitItems(ArrayList<String> splits, ArrayList<String> phonetics) {
        // With one segment or none, the whole-word item stays in place; otherwise the container is
        // rebuilt with one item per segment.
        if (splits != null && splits.size() > 1) {
            wordSplitContainer.removeAllViews();
            for (int i = 0, len = splits.size(); i < len; i++) {
                WordSplitItemView item = new WordSplitItemView(context);
                item.setSplitContentSize(DensityUtil.dp2px(context, contentSize));
                item.setSplitContent(splits.get(i));
                // phonetics lines up with splits only when phoneticMatched is true; otherwise
                // every item gets an empty phonetic.
                if (phoneticMatched && i < phonetics.size()) { // 更新音标
                    item.setPhoneticContent(phonetics.get(i));
                } else {
                    item.setPhoneticContent("");
                }
                if (wordColor != 0) {
                    item.setSplitColor(wordColor);
                }

                if (phoneticColor != 0) {
                    item.setSplitPhoneticColor(phoneticColor);
                }

                if (strokeColor != 0) {
                    item.setSplitStrokeColor(strokeColor);
                }

                // 控制间隔
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Negative 8dp margins on the facing sides make neighbours overlap, so the pieces
                // read as one word. The outer edges of the first and last items stay at 0, and
                // startSplit changes only the left margins.
                if (i == 0) {
                    params.leftMargin = 0;
                    params.rightMargin = -DensityUtil.dp2px(context, 8);

                } else if (i == splits.size() - 1) {
                    params.leftMargin = -DensityUtil.dp2px(context, 8);
                    params.rightMargin = 0;
                } else {
                    params.leftMargin = -DensityUtil.dp2px(context, 8);
                    params.rightMargin = -DensityUtil.dp2px(context, 8);
                }

                wordSplitContainer.addView(item, params);
            }
        }
    }

    public String getFullWord() {
        return fullWord;
    }

    public String getPhonetic() {
        return phonetic;
    }

    /**
     * 重置单词拆分
     */
    public void resetSplits() {
        // Acts only on a split word; a single whole-word item is left untouched.
        if (wordSplitContainer.getChildCount() > 1) {
            // Rewinding currentIndex lets updateProgress run the whole sequence again from the
            // first point.
            currentIndex = -1;
            for (int i = 0, len = wordSplitContainer.getChildCount(); i < len; i++) {
                WordSplitItemView item = (WordSplitItemView) wordSplitContainer.getChildAt(i);
                item.applyColors();
                item.getWordView().setScaleX(1);
                item.getWordView().setScaleY(1);
                // The first item's left margin stays at 0 and is never animated, so only the later
                // items are put back to -8dp.
                if (i > 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
                    params.leftMargin = -DensityUtil.dp2px(context, 8);
                    item.setLayoutParams(params);
                    item.requestLayout();
                }

                if (phoneticMatched) { // 隐藏拆分音标
                    item.getPhoneticView().setAlpha(0);
                }
            }

            // Restores the unsplit look: the whole-word phonetic line is visible and the split tip
            // is hidden.
            if (phoneticMatched) {
                phoneticLayout.setAlpha(1);
                splitTip.setAlpha(0);
            }
        }
    }

    /**
     * 重置容器的状态
     */
    public void resetContainerTransform() {
        // Instantly undoes the scale and offset left by animateCollapse, animateExpand or
        // animateSuccess.
        wordNameLayout.setScaleX(1);
        wordNameLayout.setScaleY(1);
        wordNameLayout.setTranslationY(0);
    }

    /**
     * 高亮显示拆分的单词
     *
     * @param position
     */
    public void highlightSplit(final int position, long delay) {
        if (wordSplitContainer.getChildCount() > 1) {
            final AnimatorSet set = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();

            for (int i = 0, len = wordSplitContainer.getChildCount(); i < len; i++) {
                final WordSplitItemView item = (WordSplitItemView) wordSplitContainer.getChildAt(i);
                // position can equal the child count at the final time point; then no item matches
                // and every item is only restored.
                if (position == i) {
                    animators.add(ObjectAnimator.ofFloat(item.getWordView(), "scaleX", 1, 1.1f));
                    animators.add(ObjectAnimator.ofFloat(item.getWordView(), "scaleY", 1, 1.1f));
                    // The colour change and the scale set run after the same delay, so they land
                    // on the time point together; each one checks showSplits when it fires.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!showSplits) {
                                return;
                            }
                            item.highlight();
                        }
                    }, delay);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!showSplits) {
                                return;
                            }
                            item.applyColors();
                            item.getWordView().setScaleX(1);
                            item.getWordView().setScaleY(1);
                        }
                    }, delay);
                }
            }

            set.playTogether(animators);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.setDuration(150);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!showSplits) {
                        return;
                    }
                    set.start();
                }
            }, delay);
        }
    }

    /**
     * 设置音形和音标
     *
     * @param newFormation
     * @param newPhonetic
     */
    public void setFormationAndPhonetic(CharSequence newFormation, CharSequence newPhonetic) {
        setFormation(newFormation);
        setPhonetic(newPhonetic);
    }

    /**
     * 设置单词内容
     *
     * @param word
     */
    public void setWord(String word, int offset) {
        this.fullWord = word;
        // Marks any split set still queued for the previous word as stale, so its listener cancels
        // it when it starts.
        splitAnimator = null;

        if (combineAnimator != null) {
            // A zero duration makes a running combine fade jump to its end value.
            combineAnimator.setDuration(0);
        }

        // Must run while the old items are still attached, because resetSplits only acts when
        // there is more than one child.
        resetSplits();
        resetContainerTransform();

        // offset is used here as the item count for gap spacing.
        updateContentSize(word, offset);

        // Always starts with one item that holds the whole word; setTransData, which compares
        // against fullWord, must come after this call and may split the word.
        wordSplitContainer.removeAllViews();
        WordSplitItemView item = new WordSplitItemView(context);
        item.setSplitContentSize(DensityUtil.dp2px(context, contentSize));
        item.setSplitContent(word);
        item.setPhoneticContent("");

        if (wordColor != 0) {
            item.setSplitColor(wordColor);
        }

        if (phoneticColor != 0) {
            item.setSplitPhoneticColor(phoneticColor);
        }

        if (strokeColor != 0) {
            item.setSplitStrokeColor(strokeColor);
        }

        wordSplitContainer.addView(item);
    }

    /**
     * 设置单词的颜色
     *
     * @param newWordColor
     * @param newPhoneticColor
     */
    public void setColors(int newWordColor, int newPhoneticColor, int newStrokeColor) {
        wordColor = newWordColor;
        phoneticColor = newPhoneticColor;
        strokeColor = newStrokeColor;

        // Unlike setWord and addSplitItems, these setters apply the values even when they are
        // zero.
        splitTip.setContentColor(newPhoneticColor);
        phoneticView.setContentColor(phoneticColor); // 更新音标颜色
        formationView.setContentColor(phoneticColor); // 更新音形颜色

        for (int i = 0, len = wordSplitContainer.getChildCount(); i < len; i++) {
            WordSplitItemView item = (WordSplitItemView) wordSplitContainer.getChildAt(i);
            item.setSplitColor(wordColor);
            item.setSplitPhoneticColor(phoneticColor);
            item.setSplitStrokeColor(strokeColor);
        }

        wordSplitContainer.requestLayout();
    }


    /**
     * 控制音形显示
     *
     * @param isShow 是否显示
     */
    public void setFormationVisible(boolean isShow) {
        if (isShow) {
            formationView.setVisibility(VISIBLE);
        } else {
            formationView.setVisibility(GONE);
        }
    }

    /**
     * 控制单独显示音标的功能
     *
     * @param isShow 是否显示
     */
    public void setPhoneticVisible(boolean isShow) {
        // Stored so that later setPhonetic calls show the trumpet only when it is allowed.
        showPhonetic = isShow;
        if (isShow) { // 显示喇叭
            trumpetView.setVisibility(VISIBLE);
        } else { // 隐藏喇叭
            trumpetView.setVisibility(GONE);
        }
    }

    /**
     * 设置单词变成红色
     */
    public void setWordRed() {
        // Goes through setWordColor, so current items change colour and items built later also
        // pick up the colour.
        setWordColor(Color.parseColor("#DE2413"));
    }

    /**
     * 单词缩小上移动画
     */
    public void animateCollapse() {
        // Shrinks to 60% and lifts 50px over 250ms; animateExpand plays the reverse, and
        // resetContainerTransform snaps straight back.
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(wordNameLayout, "scaleX", 1, 0.6f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(wordNameLayout, "scaleY", 1, 0.6f);
        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(wordNameLayout, "translationY", 0, -50);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorTranslationY);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(250);
        animatorSet.start();
    }

    /**
     * 设置点击监听器
     *
     * @param listener
     */
    public void setBtnClickListener(WordSplitClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置音形
     *
     * @param text
     */
    public void setFormation(CharSequence text) {
        // Non-empty text shows the formation and swaps the split tip out for phoneticLayout. Empty
        // text, or showPhoneticSplits turned off, only clears the content and leaves visibility as
        // it was.
        if (!TextUtils.isEmpty(text) && showPhoneticSplits) {
            formationView.setContent(text);
            formationView.setVisibility(VISIBLE);
            phoneticLayout.setAlpha(1);
            splitTip.setAlpha(0);
        } else {
            formationView.setContent("");
        }
    }

    /**
     * 设置字体最大值, 不控制的话默认配置为0
     *
     * @param textSize 字体大小
     */
    public void setMaxTextSize(int textSize) {
        this.maxTextSize = textSize;
    }

    /**
     * 设置音标
     *
     * @param text
     */
    public void setPhonetic(CharSequence text) {
        // Only this branch stores phonetic; the trumpet appears only if setPhoneticVisible left
        // showPhonetic true.
        if (!TextUtils.isEmpty(text) && showPhoneticSplits) {
            phonetic = text.toString();
            phoneticView.setContent(text);
            if (showPhonetic) {
                trumpetView.setVisibility(VISIBLE);
            }
            phoneticLayout.setAlpha(1);
            splitTip.setAlpha(0);
        } else {
            phoneticView.setContent("");
            trumpetView.setVisibility(GONE);
        }
    }

    /**
     * 设置是否显示音形、音标的拆分
     *
     * @param showPhoneticSplits 是否显示
     */
    public void setShowPhoneticSplits(boolean showPhoneticSplits) {
        this.showPhoneticSplits = showPhoneticSplits;
    }

    /**
     * 设置是否显示拆分
     *
     * @param showSplits 是否显示
     */
    public void setShowSplits(boolean showSplits) {
        this.showSplits = showSplits;
    }

    /**
     * Calls come from taps on wordNameLayout and on phoneticLayout.
     */
    public interface WordSplitClickListener {
        public void onWordClick();

        public void onPhoneticClick();
    }

    /**
     * 设置音标数据
     *
     * @param list 词典数据
     */
    public void setTransData(List<TransHashMap<String, Trans>> list) {
        // 重置数据和状态
        currentIndex = -1;
        // State is reset first, so a failed parse leaves updateProgress inactive and the
        // whole-word item unchanged.
        hasTransData = false;
        phoneticMatched = false;

        splitTexts = new ArrayList<>();
        phoneticTexts = new ArrayList<>();
        splitTimes = new ArrayList<>();
        // A list with one entry or none is not treated as a split, and the reset state remains.
        if (list != null && list.size() > 1) { // 解析数据
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {

                AbstractMap<String, Trans> map = list.get(i);
                // Each entry's keys are segment texts, appended in keySet iteration order.
                Set<String> keys = map.keySet();
                Iterator<String> it = keys.iterator();

                while (it.hasNext()) {
                    String key = it.next();
                    temp.append(key);

                    splitTexts.add(key);

                    Trans trans = map.get(key);
                    // Phonetics are wrapped as /…/. A missing one leaves phoneticTexts shorter
                    // than splitTexts, so phoneticMatched ends up false.
                    if (!TextUtils.isEmpty(trans.phonetic) && showPhoneticSplits) {
                        phoneticTexts.add("/" + trans.phonetic + "/");
                    }

                    // Time points depend on the entry position i. The first entry adds a lead-in
                    // 500ms before its start, plus its start. The last entry adds its start, plus
                    // its end (time[1]) plus 100ms. Middle entries add only their start. E.g.
                    // starts 1000, 1600 and 2200 with an end of 2800 give [500, 1000, 1600, 2200,
                    // 2900].
                    if (i == 0) {
                        splitTimes.add(trans.time.get(0) - 500); // 向前偏移500毫秒
                        splitTimes.add(trans.time.get(0));
                    } else if (i == list.size() - 1) {
                        splitTimes.add(trans.time.get(0));
                        splitTimes.add(trans.time.get(1) + 100);
                    } else {
                        splitTimes.add(trans.time.get(0));
                    }
                }
            }

            // fullWord comes from setWord. E.g. the segments un, believ and able are accepted only
            // when the word is unbelievable.
            if (fullWord.equals(temp.toString())) {
                hasTransData = true; // 设置为有效的数据

                if (splitTexts != null && phoneticTexts != null && phoneticTexts.size() == splitTexts.size()) {
                    phoneticMatched = true;
                } else {
                    phoneticMatched = false;
                }

                addSplitItems(splitTexts, phoneticTexts);
            } else {
                updatePhoneticPlace();
            }
        }


    }

    /**
     * 设置单词的颜色，将会设置到item里面
     *
     * @param color
     */
    public void setWordColor(int color) {
        this.wordColor = color;
        for (int i = 0, len = wordSplitContainer.getChildCount(); i < len; i++) {
            WordSplitItemView item = (WordSplitItemView) wordSplitContainer.getChildAt(i);
            item.setSplitColor(wordColor);
        }
        wordSplitContainer.requestLayout();
    }

    /**
     * 单词合并动画
     */
    @Keep
    public void startCombine(long delay) {
        // Does nothing unless the word is currently split into several items.
        if (wordSplitContainer.getChildCount() > 1) {
            final AnimatorSet set = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();

            for (int i = 0, len = wordSplitContainer.getChildCount(); i < len; i++) {
                WordSplitItemView item = (WordSplitItemView) wordSplitContainer.getChildAt(i);
                // A single-value ofInt reads its start from ViewWrapper.getMarginLeft, then
                // animates each left margin back to -8dp.
                if (i > 0) {
                    animators.add(ObjectAnimator.ofInt(new ViewWrapper(item), "marginLeft", -DensityUtil.dp2px(context, 8)));
                }

                if (phoneticMatched) {
                    animators.add(ObjectAnimator.ofFloat(item.getPhoneticView(), "alpha", 1, 0));
                }
            }

            if (phoneticMatched) {
                // Stored so that setWord can cut this fade short.
                combineAnimator = ObjectAnimator.ofFloat(phoneticLayout, "alpha", 0, 1);
                combineAnimator.setDuration(200);
                animators.add(combineAnimator);

                ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(splitTip, "alpha", 1, 0); // 隐藏拆分
                animatorAlpha.setDuration(200);
                animators.add(animatorAlpha);
            }

            set.playTogether(animators);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Restores margins, colours, scales and alphas, and sets currentIndex to -1.
                    // The late fallback in updateProgress needs currentIndex other than -1, so it
                    // does not fire again.
                    resetSplits(); // 动画结束后,又复原
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(200);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!showSplits) {
                        return;
                    }
                    set.start();
                }
            }, delay);
        }
    }

    /**
     * 单词拆分动画
     */
    @Keep
    public void startSplit(long delay) {
        if (wordSplitContainer.getChildCount() > 1) {
            final AnimatorSet set = new AnimatorSet();
            ArrayList<Animator> animators = new ArrayList<>();
            for (int i = 0, len = wordSplitContainer.getChildCount(); i < len; i++) {
                WordSplitItemView item = (WordSplitItemView) wordSplitContainer.getChildAt(i);
                if (i > 0) {
                    // Left margins go from -8dp to -4dp, opening a 4dp gap at each join.
                    animators.add(ObjectAnimator.ofInt(new ViewWrapper(item), "marginLeft", DensityUtil.dp2px(context, -4)));
                }

                if (phoneticMatched) {
                    animators.add(ObjectAnimator.ofFloat(item.getPhoneticView(), "alpha", 0, 1));
                }
            }


            if (phoneticMatched) {
                splitAnimator = ObjectAnimator.ofFloat(phoneticLayout, "alpha", 1, 0);
                splitAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // A stale animator, after setWord cleared the field or a newer split
                        // replaced it, cancels itself as soon as the set starts it.
                        if (splitAnimator != animator) {
                            animator.cancel();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Cancelling still ends the animator; a stale one then restores
                        // phoneticLayout and hides the split tip instead of leaving them half
                        // faded.
                        if (splitAnimator != animator) { // 重置为原始状态
                            phoneticLayout.setAlpha(1);
                            splitTip.setAlpha(0);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animators.add(splitAnimator);

                ObjectAnimator animator = ObjectAnimator.ofFloat(splitTip, "alpha", 0, 1); // 显示拆分
                animator.setDuration(200);
                animators.add(animator);
            }

            set.playTogether(animators);

            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(200);

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!showSplits) {
                        return;
                    }
                    set.start();
                }
            }, delay);
        }
    }

    /**
     * 单词成功动画
     */
    public void animateSuccess() {
        // Recolours the items through setWordColor, then pulses them to 125% and back over 300ms.
        setWordColor(Color.parseColor("#27D715"));

        List<Animator> animators = new ArrayList<Animator>();
        animators.add(ObjectAnimator.ofFloat(wordNameLayout, "scaleX", 1, 1.25f, 1));
        animators.add(ObjectAnimator.ofFloat(wordNameLayout, "scaleY", 1, 1.25f, 1));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        animatorSet.start();
    }

    /**
     * 单词还原动画
     */
    public void animateExpand() {
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(wordNameLayout, "scaleX", 0.6f, 1);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(wordNameLayout, "scaleY", 0.6f, 1);
        ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(wordNameLayout, "translationY", -50, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorTranslationY);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(250);
        animatorSet.start();
    }

    /**
     * 每隔一段时间更新一下状态
     *
     * @param time 当前播放的时间
     */
    public void updateProgress(long time) {
        if (!hasTransData || !showSplits) {
            return;
        }
        long delay = 0;
        int index = -1;
        // Finds the first later point t whose window from t-350 to t contains time; delay makes
        // the animation land exactly on t. E.g. time 1300 against point 1600 gives index 2 and a
        // delay of 300.
        for (int i = currentIndex + 1; i < splitTimes.size(); i++) {
            if (time >= (splitTimes.get(i) - 350) && time <= splitTimes.get(i)) {
                index = i;
                delay = splitTimes.get(i) - time;
                delay = delay < 0 ? 0 : delay;
                break;
            }
        }

        if (index == -1) {
            // Seeking back to 0 after the sequence has started restores the unsplit look.
            if (time == 0 && currentIndex != -1) { // 时间归零,直接复原到初始状态
                resetSplits();
                return;
            } else if (time > splitTimes.get(splitTimes.size() - 1) + 800
                    && currentIndex != -1) { /* 已超过最后的时间点, 并且还没有进行单词合并 */
                // More than 800ms past the last point while the sequence is still running, for
                // example after a missed window, jumps straight to the final point so the word
                // still recombines.
                index = splitTimes.size() - 1;
            } else {
                return;
            }
        }

        if (index == currentIndex) { // 重复状态
            return;
        }

        currentIndex = index;
        // Index 0 is the lead-in point. Index k highlights item k-1; at the final point the
        // position equals the item count, so nothing is highlighted and the combine follows 700ms
        // later.
        if (index == 0) {
            startSplit(delay);
        } else {
            int position = index - 1;
            highlightSplit(position, delay);

            if (currentIndex == splitTimes.size() - 1) { // 单词合并动画,延迟的时间拼加700毫秒
                startCombine(delay + 700);
            }
        }
    }

    /**
     * 当前View的wrapper
     */
    @Keep
    public class ViewWrapper {
        /**
         * ObjectAnimator finds getMarginLeft and setMarginLeft by reflection from the property
         * name "marginLeft", so these method names must not change.
         */
        View target;

        public ViewWrapper(View target) {
            this.target = target;
        }

        public int getMarginLeft() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
            return layoutParams.leftMargin;
        }

        public void setMarginLeft(int length) {
            // target must already carry LinearLayout params, as items added to wordSplitContainer
            // do; requestLayout makes the new margin take effect on each frame.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
            layoutParams.leftMargin = length;
            target.setLayoutParams(layoutParams);
            target.requestLayout();
        }
    }
}
