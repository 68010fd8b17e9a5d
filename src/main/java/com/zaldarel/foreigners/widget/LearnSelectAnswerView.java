/*
 * Quiz widget holding three flip cards, one per answer, each with a video, plus a hint view. Card
 * sizes are worked out from the screen width in init, and setmSelectAnswers fills the cards. Taps
 * pass through a shared 600 ms throttle into selectItem. A right pick makes the chosen card grow
 * over the grid, and tapping it then fires onNext. A wrong pick flips the card. Results go to the
 * listener through notifyComplete. reset restores sizes, front sides and click handlers for the
 * next question.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.flipview.EasyFlipView;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.SelectAnswer;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.VibratorUtils;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LearnSelectAnswerView extends LinearLayout {

    private Context mContext;

    /**
     * 上次点击时间
     */
    private long lastClickTime = 0L;

    /**
     * 防快速点击
     */
    private boolean shouldThrottleClick() {


        // One window is shared by every tap path (cards, hint, expanded card). A tap accepted at
        // 1000 ms blocks one at 1400 ms (400 ≤ 600) and lets one through at 1700 ms. The start
        // value 0 lets the first tap through.
        long currentTimestamp = System.currentTimeMillis();

        if (currentTimestamp - lastClickTime <= 600l) {
            return true;
        } else {
            // Only accepted taps restart the window, so repeated blocked taps do not extend it.
            lastClickTime = System.currentTimeMillis();
            return false;
        }

    }



    //宽高比
    private float itemRatio = 4.0f/3.0f;

    /**
     * Set once in init: width is half of the screen width after a spacing-dependent inset, and
     * height is width divided by itemRatio, which is 3/4 of the width.
     */
    private int itemWidth;
    private int itemHeight;
    private int containerWidth;
    private int containerHeight;

    private TextView hintView;

    /**
     * In dp. readStyleAttributes overwrites it before init uses it for the card width. The
     * one-argument constructor keeps 30.
     */
    private int spacing = 30;

    /**
     * 选择回调
     */
    public interface SelectAnswerListener {
        /**
         * Reached only through notifyComplete, after a right pick, a wrong pick on a front-facing
         * card, or the hint.
         */
        void onComplete(boolean isRight);

        /**
         * Fired when the enlarged right card is tapped after its grow animation.
         */
        void onNext();
    }

    private SelectAnswerListener listener;

    /**
     * flip items
     */
    private List<EasyFlipView> flipViews;

    /**
     * answer letter icons
     */
    private int[] letterIcons = new int[]{
            R.mipmap.select_item_letter_a,
            R.mipmap.select_item_letter_b,
            R.mipmap.select_item_letter_c
    };

    /**
     * answers
     */
    private ArrayList<SelectAnswer> answers = new ArrayList<>();

    /**
     * 来源
     */
    private String source = "";

    /**
     * 视频遮罩触摸抬起时转发为选项点击
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The cover is tagged with its card index in setmSelectAnswers, so the lift is turned
            // into a click on that card.
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP) {
                flipViews.get((int) v.getTag()).performClick();
            }

            // Returning true for ACTION_DOWN is what makes the cover receive the rest of the
            // gesture, including ACTION_UP. Every event on the cover is consumed.
            return true;
        }
    };

    /**
     * Once set by dismissHint, reset no longer shows the hint again.
     */
    private boolean hintDismissed;
    /**
     * 点击回调
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (shouldThrottleClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.learn_select_hint: {
                    MobclickAgent.onEvent(mContext, "E03_A01");
                    // Index 4 is the hint code in selectItem; the hint is reported as a wrong
                    // answer with no card flipped.
                    selectItem(4);
                }
                    break;
                case R.id.learn_select_item_flip_view_1:
                    selectItem(0);
                    break;
                case R.id.learn_select_item_flip_view_2:
                    selectItem(1);
                    break;
                case R.id.learn_select_item_flip_view_3:
                    selectItem(2);
                    break;
                default:
                    break;
            }
        }
    };

    private TextView getBackWordView(int index) {

        // Each getter returns null when the card list is missing or the index is past its end.
        // Otherwise it looks up a child view by id inside that card.
        if (null != flipViews && index < flipViews.size()) {
            return (TextView) flipViews.get(index).findViewById(R.id.learn_select_item_back_word);
        }
        return null;
    }

    private ImageView getErrorView(int index) {

        if (null != flipViews && index < flipViews.size()) {
            return (ImageView) flipViews.get(index).findViewById(R.id.learn_select_item_error_1);
        }
        return null;
    }

    private TextView getWordView(int index) {

        if (null != flipViews && index < flipViews.size()) {
            return (TextView) flipViews.get(index).findViewById(R.id.learn_select_item_word);
        }
        return null;
    }

    private ImageView getLetterView(int index) {

        if (null != flipViews && index < flipViews.size()) {
            return (ImageView) flipViews.get(index).findViewById(R.id.learn_select_item_letter_1);
        }
        return null;
    }

    private ImageView getRightView(int index) {

        if (null != flipViews && index < flipViews.size()) {
            return (ImageView) flipViews.get(index).findViewById(R.id.learn_select_item_right_1);
        }
        return null;
    }

    private View getCoverView(int index) {

        if (null != flipViews && index < flipViews.size()) {
            return flipViews.get(index).findViewById(R.id.video_cover_view);
        }
        return null;
    }

    private MultiSampleVideo getVideoView(int index) {

        if (null != flipViews && index < flipViews.size()) {
            return (MultiSampleVideo) flipViews.get(index).findViewById(R.id.learn_select_item_video_1);
        }
        return null;
    }

    public LearnSelectAnswerView(Context context) {
        super(context);

        // The list must exist before init, which appends the three cards to it.
        flipViews = new ArrayList<>();

        init(context);

    }

    /**
     * read styles from attrs
     */
    private void readStyleAttributes(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.attrIdsOne);
        // Reads the first attribute of the styleable as an int, with 30 as the default when it is
        // absent.
        spacing = typedArray.getInt(0, 30); //default 30
        typedArray.recycle();
    }

    /**
     * apply item size and spacing
     */
    private void layoutItems() {


        for (int i = 0; i < flipViews.size(); i++) {

            EasyFlipView easyFlipView = flipViews.get(i);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) easyFlipView.getLayoutParams();

            params.height = itemHeight;
            params.width = itemWidth;

            // Only the middle card gets a right margin, which puts the spacing gap between the two
            // cards of its row.
            if (i == 1) {
                params.rightMargin = DensityUtil.dp2px(mContext, spacing);
            }

            easyFlipView.setLayoutParams(params);
        }

    }

    private void expandItem(int index) {

        final EasyFlipView template = flipViews.get(index);

        for (int i = 0; i < flipViews.size(); i++) {
            if (i != index) {
                // INVISIBLE rather than GONE keeps the other cards' slots, so the layout does not
                // shift while the chosen card grows.
                flipViews.get(i).setVisibility(INVISIBLE);
            }
        }

        // The grown size is two cards plus the 5 dp gap, which matches containerHeight in init, so
        // the card covers the grid.
        int tWidth = itemWidth * 2 + DensityUtil.dp2px(mContext, 5);
        final int tHeight = itemHeight * 2 + DensityUtil.dp2px(mContext, 5);


        ViewWrapper widthWrapper = new ViewWrapper(template);
        ObjectAnimator widthAnimator = ObjectAnimator.ofInt(widthWrapper, "width", tWidth);

        ViewWrapper heightWrapper = new ViewWrapper(template);
        // Two wrappers feed the two properties; both write the same view's layout params, each
        // followed by requestLayout.
        ObjectAnimator heightAnimator = ObjectAnimator.ofInt(heightWrapper, "height", tHeight);


        AnimatorSet animSet = new AnimatorSet();

        animSet.setDuration(500);
        animSet.playTogether(widthAnimator, heightAnimator);
        animSet.start();

        // The listener is added after start(), but it still receives the end callback because the
        // animation finishes on later frames.
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Replacing the listener turns the grown card into a "next" button.
                // setOnClickListener also makes the view clickable again after selectItem disabled
                // it. reset puts clickListener back.
                template.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (shouldThrottleClick()) {
                            return;
                        }

                        if (null != listener) {
                            listener.onNext();
                        }
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    public void init(Context context) {

        mContext = context;

        // containerWidth is the screen width less 28 dp. itemWidth is what remains after a
        // (spacing + 33) dp inset, split in two. If that inset is 189 px on a 1080 px screen,
        // (1080 − 189) / 2 = 445 by integer division. itemHeight is then (int)(445 / 1.333…) =
        // 333.
        containerWidth = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 28);

        itemWidth = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, spacing + 33)) / 2;
        itemHeight = (int) (itemWidth / itemRatio);

        // Two rows of cards plus a 5 dp gap; a 5 dp gap that is 15 px gives 2 × 333 + 15 = 681.
        containerHeight = itemHeight * 2 + DensityUtil.dp2px(mContext, 5);

        View answerWrapperView = LayoutInflater.from(mContext)
                .inflate(R.layout.view_learn_select, null);

        addView(answerWrapperView, containerWidth, containerHeight);

        // findViewById searches the inflated child just added, so these lookups must follow
        // addView. The list order is what maps card positions to answer indexes.
        flipViews.add((EasyFlipView) findViewById(R.id.learn_select_item_flip_view_1));
        flipViews.add((EasyFlipView) findViewById(R.id.learn_select_item_flip_view_2));
        flipViews.add((EasyFlipView) findViewById(R.id.learn_select_item_flip_view_3));

        layoutItems();

        hintView = findViewById(R.id.learn_select_hint);

        hintView.setOnClickListener(clickListener);

    }


    /**
     * reset to initial states of animation
     */
    public void reset() {

        // The hint comes back on each reset unless dismissHint was called.
        if (!hintDismissed) {
            hintView.setVisibility(VISIBLE);
        }

        for (int i = 0; i < flipViews.size(); i++) {
            flipViews.get(i).setCurrentFlipState(EasyFlipView.FlipState.FRONT_SIDE);
            flipViews.get(i).setVisibility(VISIBLE);
            // Restores the shared listener that expandItem replaced and the clickability that a
            // right pick turned off, then shrinks every card back to the grid size.
            flipViews.get(i).setOnClickListener(clickListener);
            flipViews.get(i).setClickable(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flipViews.get(i).getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            flipViews.get(i).setLayoutParams(params);
        }
    }

    /**
     * 结算
     */
    public void notifyComplete(final boolean isRight) {
        // A right answer is reported 500 ms later, leaving time for the grow animation; a wrong
        // one is posted with no delay. The no-argument Handler uses the calling thread's Looper,
        // so this must run on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onComplete(isRight);
                }
            }
        }, isRight ? 500 : 0);
    }

    /**
     * 更新状态
     *
     * @param index 选项序号，4 表示提示
     */
    public void selectItem(final int index) {

        ImageView symbol = null;
        boolean isRight = false;

        boolean shouldNext = true;

        // Index 4 skips this block, so the hint leaves symbol null and isRight false and is
        // reported as wrong.
        if (index < 4) {

            isRight = answers.get(index).isRight;
            if (isRight) {
                // Turning off every card stops more picks while the right card grows.
                for (EasyFlipView easyFlipView : flipViews) {
                    easyFlipView.setClickable(false);
                }
                //播放正确音效
                SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);
                symbol = getRightView(index);
                symbol.setVisibility(VISIBLE);
                hintView.setVisibility(GONE);
                expandItem(index);
            } else {
                symbol = getErrorView(index);
                // Only a card still showing its front counts as a wrong pick, with vibration,
                // sound, error icon and, when source is "learn", an analytics event. A card
                // already turned over sets shouldNext to false, so it reports nothing.
                if (flipViews.get(index).getCurrentFlipState() == EasyFlipView.FlipState.FRONT_SIDE) {
                    long[] pattern = {0, 10, 100, 10};
                    VibratorUtils.vibratePattern(mContext, pattern, -1);
                    //播放错误音效
                    SoundPlayer.getInstance().play(SoundPlayer.ANSWER_WRONG);
                    symbol.setVisibility(VISIBLE);
                    if ("learn".equals(source)) {
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E06_A13");
                    }
                } else {
                    shouldNext = false;
                }

                //非提示
                if (index != 4) {
                    // The card is flipped whether or not the pick was reported.
                    flipViews.get(index).flip();
                }

            }
        }


        // The right or error icon shown above is hidden after 300 ms, and the result goes to
        // notifyComplete.
        if (shouldNext) {
            final ImageView finalSymbol = symbol;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finalSymbol != null) {
                        finalSymbol.setVisibility(GONE);
                    }
                }
            }, 300);

            notifyComplete(isRight);
        }


    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setmSelectAnswerListener(SelectAnswerListener listener) {
        this.listener = listener;
    }

    public void setmSelectAnswers(ArrayList<SelectAnswer> answers) {
        // Clear and addAll copy the caller's elements into this view's own list, so later changes
        // to the caller's list do not reach it.
        this.answers.clear();
        this.answers.addAll(answers);

        if (null != this.answers && this.answers.size() > 0) {
            for (int i = 0; i < this.answers.size(); i++) {
                SelectAnswer answer = this.answers.get(i);

                // An answer with no video logs an analytics event with the current user's uid; the
                // card is still filled.
                if (TextUtils.isEmpty(answer.video)) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E07_A04", ForeignersApp.currentUser.uid);
                }


                //翻转之前正面的数据
                getWordView(i).setText(answer.answer);
                // Card i takes answer i. The cards and letterIcons each hold three entries, so the
                // list should hold at most three answers.
                getWordView(i).setVisibility(VISIBLE);

                // The tag carries the index that touchListener uses to click the matching card.
                getCoverView(i).setTag(i);
                getCoverView(i).setOnTouchListener(touchListener);

                //设置播放url
                getVideoView(i).setPlayPosition(i);
                // The video starts only when startVideos or resumeVideos is called.
                getVideoView(i).setUpVideo(answer.video, "");

                //设置翻转后的文字内容
                getBackWordView(i).setText(answer.answer);

                //添加点击事件，翻转
                flipViews.get(i).setOnClickListener(clickListener);
                //设置可以点击
                flipViews.get(i).setClickable(true);

                //隐藏所有图标
                getRightView(i).setVisibility(INVISIBLE);
                // Both result icons start hidden for each new question, and selectItem shows one
                // of them.
                getErrorView(i).setVisibility(INVISIBLE);

                //设置A,B,C图标
                getLetterView(i).setBackgroundResource(letterIcons[i]);

            }
        }
    }

    /**
     * Hint
     */
    public void selectHint() {
        // Same path as a tap on the hint view, without the throttle or the analytics event.
        selectItem(4);
    }

    public void startVideos() {

        for (int i = 0; i < answers.size(); i++) {
            // Plays one looping video per answer, so the answer count must not exceed the number
            // of cards.
            getVideoView(i).setLooping(true);
            getVideoView(i).startPlay();
        }

    }

    public void resumeVideos() {
        startVideos();
        // Restarting the throttle window blocks taps for 600 ms after videos resume.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * ObjectAnimator drives the "width" and "height" properties through these getters and setters.
     * They read and write the layout params rather than the measured size, and each setter calls
     * requestLayout so the new size takes effect.
     */
    private class ViewWrapper {
        private View rView;

        public ViewWrapper(View view) {
            rView = view;
        }


        public int getHeight() {
            return rView.getLayoutParams().height;
        }

        public int getWidth() {
            return rView.getLayoutParams().width;
        }

        public void setHeight(int height) {
            rView.getLayoutParams().height = height;
            rView.requestLayout();
        }

        public void setWidth(int width) {
            rView.getLayoutParams().width = width;
            rView.requestLayout();
        }
    }

    public LearnSelectAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        flipViews = new ArrayList<>();

        // Spacing must be read before init, because init uses it to size the cards.
        readStyleAttributes(attrs);

        init(context);

    }

    public LearnSelectAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        flipViews = new ArrayList<>();

        readStyleAttributes(attrs);

        init(context);
    }

    public View getRightItemView() {
        // Returns the card of the first answer marked right, or null when no answer is marked
        // right.
        for (int i = 0; i < answers.size(); i++) {
            if (answers.get(i).isRight) {
                return flipViews.get(i);
            }
        }
        return null;
    }

    public void dismissHint(){
        // Sticky for this view's lifetime; reset checks the flag and keeps the hint hidden.
        hintDismissed = true;
        hintView.setVisibility(GONE);
    }

}
