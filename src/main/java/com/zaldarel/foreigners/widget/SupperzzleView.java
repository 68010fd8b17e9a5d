/*
 * A word-matching board with five word cells on the left and five explanation cells on the right;
 * each cell holds its WordTable as the view tag. setWordList places the words in order on the left
 * and their explanations in random free slots on the right. A click highlights one side, and a
 * click on the other side then sends both cells to checkPair. checkPair decides the match, plays
 * audio and sounds, and either clears both tags or flags both words. A null tag marks a cell as
 * empty or already matched, and isLeftEmpty, getRandomExplainIndex and checkPair all rely on that.
 * Results go to the SupperzzleListener, which may be null.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SupperzzleView extends RelativeLayout {

    /**
     * Callback for the host. onPairChecked gets the left word of a correct pair, whether neither
     * word had been flagged before, and whether the left column is now empty. onWordInfoClicked
     * gets the word shown in the info panel.
     */
    public interface SupperzzleListener {
        void onPairChecked(WordTable wordTable, boolean firstTime, boolean isLeftEmpty);

        void onWordInfoClicked(WordTable word);
    }

    private Context context;

    private View rootView;

    /**
     * Each list is filled in initView with five cells in layout order. Left index i holds the i-th
     * word, while right indexes are assigned at random.
     */
    private List<SupperzzleItemView> leftItems = new ArrayList<SupperzzleItemView>();
    private List<SupperzzleItemView> rightItems2 = new ArrayList<SupperzzleItemView>();

    private TextView titleText;

    private RelativeLayout wordInfo;
    private StrokeTextView wordName;
    private TextView phoneticText;
    private TextView explainText;

    /**
     * Read once in initView from preferences; a value above zero picks the EN audio and phonetic,
     * otherwise AM is used.
     */
    private int pronounceType = 0;

    private SupperzzleListener listener;


    // 数据
    private List<WordTable> words = new ArrayList<>();

    /**
     * Picks a right slot whose tag is null. nextInt(50)/10 gives 0 to 4 with equal odds (37 gives
     * 3, for example), and a taken slot causes another draw. A free slot must exist, or the
     * recursion never ends. setWordList places at most five words after resetViews has cleared all
     * right tags, so one slot is always left for each placement.
     */
    private int getRandomExplainIndex() {
        int random = new Random().nextInt(50);

        int index = random / 10;

        if (this.rightItems2.get(index).getTag() != null) {
            // 重试
            return getRandomExplainIndex();
        } else {
            return index;
        }
    }

    private void setItemsClickable(boolean clickable) {
        for (int i = 0; i < leftItems.size(); i++) {
            leftItems.get(i).setClickable(clickable);
        }

        for (int i = 0; i < rightItems2.size(); i++) {
            rightItems2.get(i).setClickable(clickable);
        }
    }

    public SupperzzleView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        pronounceType = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0);

        // Inflated without a parent; addView at the end gives it MATCH_PARENT params.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_supperzzle_pattern, null);

        titleText = (TextView) rootView.findViewById(R.id.supperzzle_title);
        titleText.setVisibility(VISIBLE);
        wordInfo = (RelativeLayout) rootView.findViewById(R.id.supperzzle_word_info);
        wordName = (StrokeTextView) rootView.findViewById(R.id.supperzzle_word_name);
        phoneticText = (TextView) rootView.findViewById(R.id.supperzzle_word_phonetic);
        explainText = (TextView) rootView.findViewById(R.id.supperzzle_word_explain);

        wordInfo.setVisibility(GONE);
        wordInfo.setOnClickListener(wordInfoClickListener);

        leftItems.add((SupperzzleItemView) rootView.findViewById(R.id.left_item_1));
        leftItems.add((SupperzzleItemView) rootView.findViewById(R.id.left_item_2));
        leftItems.add((SupperzzleItemView) rootView.findViewById(R.id.left_item_3));
        leftItems.add((SupperzzleItemView) rootView.findViewById(R.id.left_item_4));
        leftItems.add((SupperzzleItemView) rootView.findViewById(R.id.left_item_5));

        rightItems2.add((SupperzzleItemView) rootView.findViewById(R.id.right_item_1));
        rightItems2.add((SupperzzleItemView) rootView.findViewById(R.id.right_item_2));
        rightItems2.add((SupperzzleItemView) rootView.findViewById(R.id.right_item_3));
        rightItems2.add((SupperzzleItemView) rootView.findViewById(R.id.right_item_4));
        rightItems2.add((SupperzzleItemView) rootView.findViewById(R.id.right_item_5));

        // 设置点击事件
        for (int i = 0; i < leftItems.size(); i++) {
            SupperzzleItemView itemView = leftItems.get(i);
            itemView.setOnClickListener(leftClickListener);
        }

        for (int i = 0; i < rightItems2.size(); i++) {
            SupperzzleItemView itemView = rightItems2.get(i);
            itemView.setOnClickListener(rightClickListener);
            itemView.setContentSize(14);
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    // 点击单词方的点击事件
    private void onLeftItemClicked(SupperzzleItemView view) {

        // Runs after leftClickListener has already marked this cell selected. If a right cell is
        // selected, the pair is checked with leftClicked true. Otherwise this cell starts its
        // highlight and its pronunciation plays, chosen by pronounceType.
        SupperzzleItemView other = null;
        // 已经选中了一个, 有可能是释义
        for (int i = 0; i < rightItems2.size(); i++) {
            if (rightItems2.get(i).isSelected()) {
                other = rightItems2.get(i);
                break;
            }
        }


        // Highlights stop on all cells before the check, whatever its result.
        if(other != null){
            // 取消两个点亮
            selectItem(null);

            // 比较两个是否相同
            checkPair(view,other,true);
        } else {
            // 点亮
            selectItem(view);

            // 播放音效
            SoundPlayer.getInstance().play(SoundPlayer.NOT_REMEMBER);

            // 播放单词的发音
            WordTable wordTable = (WordTable) view.getTag();
            // A matched or empty cell has a null tag and plays no audio.
            if(wordTable != null) {
                if (pronounceType > 0) {
                    AudioPlayer.obtain(null).prepareSource(wordTable.getENAudio(), 1);
                } else {
                    AudioPlayer.obtain(null).prepareSource(wordTable.getAMAudio(), 1);
                }
            }
        }
    }

    // 点击释义方的点击事件
    private void onRightItemClicked(SupperzzleItemView view) {
        // Mirrors onLeftItemClicked. A selected left cell turns this into a check with leftClicked
        // false; otherwise this explanation cell is highlighted and its getZhTrans audio plays.
        SupperzzleItemView other = null;
        // 已经选中了一个, 有可能是单词
        for (int i = 0; i < leftItems.size(); i++) {
            if (leftItems.get(i).isSelected()) {
                other = leftItems.get(i);
                break;
            }
        }

        if(other != null){
            // 取消两个点亮
            selectItem(null);

            // 比较两个是否相同
            checkPair(other,view,false);
        } else {
            // 点亮
            selectItem(view);

            // 播放音效
            SoundPlayer.getInstance().play(SoundPlayer.NOT_REMEMBER);

            WordTable wordTable = (WordTable) view.getTag();
            if(wordTable != null) {
                // 播放翻译
                AudioPlayer.obtain(null).prepareSource(wordTable.getZhTrans(), 1);
            }
        }
    }

    /**
     * Plays the wrong-answer sound and shakes both cells. Their tags stay set, so both can be
     * tried again.
     */
    private void showWrongPair(SupperzzleItemView leftItem,SupperzzleItemView rightItem){
        // 效果之类的
        SoundPlayer.getInstance().play(SoundPlayer.ANSWER_WRONG);

        leftItem.playErrorShake();
        rightItem.playErrorShake();
    }

    /**
     * Both cells lose their selected state first, so neither stays selected whatever the outcome,
     * and nothing more happens if either tag is null. A pair counts as correct when the word ids
     * match or the two simple translation strings are equal, so two different words with the same
     * translation also match.
     */
    private void checkPair(SupperzzleItemView item1,SupperzzleItemView item2, boolean leftClicked){
        // 取消点亮状态
        item1.setSelected(false);
        item2.setSelected(false);

        // 比较两个是否相同
        WordTable word1 = (WordTable) item1.getTag();
        WordTable word2 = (WordTable) item2.getTag();

        if (word1 != null && word2 != null) {
            // 将结果返回回去
            if (word1.word_id.equals(word2.word_id)
                    || word1.getSimpleTranslationsStr(false, false,"；").equals(word2.getSimpleTranslationsStr(false,false,"；"))) {
                // 正确的
                // 播放音频
                if(leftClicked) {
                    if (pronounceType > 0) {
                        AudioPlayer.obtain(null).prepareSource(word1.getENAudio(), 1);
                    } else {
                        AudioPlayer.obtain(null).prepareSource(word1.getAMAudio(), 1);
                    }
                } else {
                    AudioPlayer.obtain(null).prepareSource(word2.getZhTrans(), 1);
                }

                // 标记已经消除
                markMatched(item1,item2);
                // isLeftEmpty runs after markMatched has nulled both tags, so it is true on the
                // last pair. firstTime is false when either word was flagged by an earlier wrong
                // pair or by an info panel click; a word mismatched once and then matched reports
                // false.
                if(listener != null){
                    boolean firstTime1 = true;
                    if(word1.supperzzled || word2.supperzzled){
                        firstTime1 = false;
                    }
                    boolean emptyLeft = isLeftEmpty();
                    listener.onPairChecked(word1,firstTime1,emptyLeft);
                }
            } else {
                // Flags both words, so a later correct match of either reports firstTime false.
                word1.supperzzled = true;
                word2.supperzzled = true;

                // 结束播放音频
                if(AudioPlayer.getInstance() != null){
                    AudioPlayer.getInstance().stop();
                }

                // 错误的
                showWrongPair(item1,item2);

                // The info panel still shows the left word that leftClickListener put there. It
                // turns red and shows the explanation in place of the phonetic.
                wordName.setTextColor(Color.parseColor("#DE2413"));
                explainText.setVisibility(VISIBLE);
                phoneticText.setVisibility(GONE);
            }
        }
    }

    // 标记为已经消除
    private void markMatched(SupperzzleItemView item1, SupperzzleItemView item2){
        // 取消tag
        item1.setTag(null);
        // A null tag is what isLeftEmpty and getRandomExplainIndex read as free.
        item2.setTag(null);

        // 不可以继续点击
        item1.setClickable(false);
        // With clickable off, further taps on a dismissed cell raise no click events.
        item2.setClickable(false);

        // 播放音效
        SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);

        item1.playRightDismiss();
        item2.playRightDismiss();
    }

    /**
     * On a left tap, fills the info panel with this word's name and phonetic, in yellow with the
     * explanation hidden. It tags the panel with the word for wordInfoClickListener, marks only
     * this left cell selected, then hands over to onLeftItemClicked.
     */
    private View.OnClickListener leftClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SupperzzleItemView itemView = (SupperzzleItemView) v;
            itemView.playPressAnimation();
            WordTable word = (WordTable) itemView.getTag();
            if(word != null){
                titleText.setVisibility(GONE);
                wordName.setText(word.name);
                explainText.setText(word.getSimpleTranslationsStr(false,false,"；"));
                if (pronounceType > 0) {
                    phoneticText.setText("/ " + word.phonetic_en + " /");
                } else {
                    phoneticText.setText("/ " + word.phonetic_am + " /");
                }

                wordName.setTextColor(Color.parseColor("#ffff34"));
                explainText.setVisibility(GONE);
                phoneticText.setVisibility(VISIBLE);

                wordInfo.setVisibility(VISIBLE);
                wordInfo.setTag(word);
            }

            // 点亮
            for (int i = 0; i < leftItems.size(); i++) {
                if(leftItems.get(i) == v){
                    leftItems.get(i).setSelected(true);
                } else {
                    leftItems.get(i).setSelected(false);
                }
            }

            onLeftItemClicked((SupperzzleItemView)v);
        }
    };

    /**
     * On a right tap, marks only this right cell selected and hands over. The info panel is left
     * unchanged.
     */
    private View.OnClickListener rightClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SupperzzleItemView itemView = (SupperzzleItemView) v;
            itemView.playPressAnimation();

            // 点亮
            for (int i = 0; i < rightItems2.size(); i++) {
                if(rightItems2.get(i) == v){
                    rightItems2.get(i).setSelected(true);
                } else {
                    rightItems2.get(i).setSelected(false);
                }
            }

            onRightItemClicked((SupperzzleItemView)v);
        }
    };

    /**
     * Acts only when the panel holds a word and a listener is set. It flags the word, so matching
     * it later reports firstTime false, logs an analytics event and passes the word on.
     */
    private OnClickListener wordInfoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable wordTable = (WordTable) v.getTag();
            if(wordTable != null){
                if(listener != null){
                    wordTable.supperzzled = true;
                    // 数据统计
                    MobclickAgent.onEvent(ForeignersApp.appContext,"E18_A16");
                    listener.onWordInfoClicked(wordTable);
                }
            }
        }
    };

    public void setSupperzzleActionInterface(SupperzzleListener listener){
        this.listener = listener;
    }

    /**
     * Clears every cell, then copies the list; a null list makes addAll throw
     * NullPointerException. Only the first five words are shown, each on the left at its own index
     * and on the right at a random free slot. A size other than five is logged as an analytics
     * event with the count. Cells without a word stay INVISIBLE from resetViews.
     */
    public void setWordList(List<WordTable> words){
        // 清空视图
        resetViews();

        this.words.clear();
        this.words.addAll(words);
        // 定位
        if(this.words != null){
            // 统计本次size值
            if(this.words.size() != 5){
                MobclickAgent.onEvent(ForeignersApp.appContext,"E19_A07",this.words.size()+"");
            }
            for (int i = 0; i < leftItems.size(); i++) {
                if(i < this.words.size()){
                    WordTable wordTable = this.words.get(i);
                    // 填充数据
                    leftItems.get(i).setTag(wordTable);
                    leftItems.get(i).setContent(wordTable.name,wordTable.getFirstTranslationsFormationEn());
                    leftItems.get(i).setClickable(true);
                    leftItems.get(i).setVisibility(VISIBLE);

                    // 寻找能够放置释义的地方
                    int index = getRandomExplainIndex();
                    rightItems2.get(index).setTag(wordTable);
                    rightItems2.get(index).setContent(wordTable.getSimpleTranslationsStr(false,false,"；"),"");
                    rightItems2.get(index).setClickable(true);
                    rightItems2.get(index).setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Empties, deselects and hides all ten cells and stops every highlight. The header goes back
     * to the title, with the info panel hidden and untagged.
     */
    private void resetViews(){
        for (int i = 0; i < leftItems.size(); i++) {
            leftItems.get(i).setTag(null);
            leftItems.get(i).setSelected(false);
            leftItems.get(i).setVisibility(INVISIBLE);
        }

        for (int i = 0; i < rightItems2.size(); i++) {
            rightItems2.get(i).setTag(null);
            rightItems2.get(i).setSelected(false);
            rightItems2.get(i).setVisibility(INVISIBLE);
        }
        selectItem(null);


        titleText.setVisibility(VISIBLE);
        wordInfo.setVisibility(GONE);
        wordInfo.setTag(null);
    }

    /**
     * True when no left cell holds a word, that is when every pair is matched or the list was
     * empty.
     */
    private boolean isLeftEmpty(){
        boolean result = true;
        for (int i = 0; i < leftItems.size(); i++) {
            if (leftItems.get(i).getTag() != null) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Highlights only the given cell and stops the highlight on all others; null stops all ten.
     * The given cell is matched by reference against both lists.
     */
    public void selectItem(SupperzzleItemView selectItem) {

        for (int i = 0; i < leftItems.size(); i++) {
            SupperzzleItemView view = leftItems.get(i);
            if (selectItem == view) {
                view.toggleBreathingAnimation();
            } else {
                view.stopBreathingAnimation();
            }
        }

        for (int i = 0; i < rightItems2.size(); i++) {
            SupperzzleItemView view = rightItems2.get(i);
            if (selectItem == view) {
                view.toggleBreathingAnimation();
            } else {
                view.stopBreathingAnimation();
            }
        }
    }

    public SupperzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SupperzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
