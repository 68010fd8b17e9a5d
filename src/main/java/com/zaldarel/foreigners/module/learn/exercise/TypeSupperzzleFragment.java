/*
 * Fragment for a matching exercise: the current word and the words in its supperzzleList are
 * handed to SupperzzleViewNew, where the user pairs each word with its meaning. The view's
 * callbacks are passed on to the controller listener, which reports matches, the word detail to
 * show, and errors. Loading runs both from showWord and from lazy load: it plays audio, sets the
 * progress label, fills the view and, after 150 ms, animates the items in and checks the guide. On
 * the very first use, a preference flag turns on a guide that types the hint text one character at
 * a time through messageHandler. A bouncing hand then taps the first word, glides to the first
 * explanation and taps it, and after that the guide is hidden.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.SupperzzleViewNew;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TypeSupperzzleFragment extends BaseTypeFragment {
    private TextView learnTypeView;
    private SupperzzleViewNew patternView;
    private RelativeLayout guideView;
    private TextView guideContent;
    private RelativeLayout guideHandView;
    private ImageView guideHand;
    private ObjectAnimator guideAnimator;
    /**
     * Typed into guideContent one character per handler message.
     */
    private String hintText = "尝试把单词和正确的词义连成对";

    /**
     * Message 1 appends the next character of hintText every 150 ms for as long as the guide is
     * visible. For example, with 3 characters shown it appends the character at index 3 and
     * schedules the next message. Once the full text is shown it places the hand over the first
     * word instead of scheduling more. If the guide has been hidden, the chain just stops.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (guideView.getVisibility() == View.VISIBLE) {
                        String showText = guideContent.getText().toString();
                        if (showText.length() < hintText.length()) {
                            appendText(guideContent, hintText.charAt(showText.length()) + "");
                            messageHandler.sendEmptyMessageDelayed(1, 150);
                        } else {
                            View guideChildView = patternView.getFirstWordView();
                            showGuideHand(guideChildView);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Passes each view callback on to the controller; each call is skipped while no listener is
     * set.
     */
    private SupperzzleViewNew.SupperzzleActionListener actionListener = new SupperzzleViewNew.SupperzzleActionListener() {
        @Override
        public void onWordMatched(WordTable word, boolean right, boolean finish) {
            if (listener != null) {
                listener.loadWord(word, right, finish);
            }
        }

        @Override
        public void onWordInfoClicked(WordTable word) {
            if (listener != null) {
                listener.setWord(word);
            }
        }

        // A matching error takes the user to the result display.
        @Override
        public void onError() {
            if (listener != null) {
                listener.showResult();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_supperzzle;
    }

    @Override
    protected void initView(View rootView) {
        findViews(rootView);
    }

    @Override
    protected void widgetClick(View v) {
    }

    /**
     * Emits a single 1x1 blank bitmap on the io scheduler and then completes; no real image is
     * loaded for this exercise type.
     */
    @Override
    public Observable<Bitmap> loadBitmap() {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) {
                e.onNext(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                e.onComplete();
            }

        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void showQuestion() {
    }

    @Override
    public void showAnswer(String correctAnswer, boolean isRight) {
        // Shows correctAnswer in the type label; isRight is not used.
        setLearnType(correctAnswer);
    }

    @Override
    public void showHint(String hint) {
    }

    @Override
    public void showWord(WordTable word) {
        this.word = word;
        loadWordTable(word);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio and pauses the hand bounce, so the loop resumes where it stopped in onResume
        // instead of starting over.
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
        if (guideAnimator != null) {
            guideAnimator.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleLoaded();
        if (guideAnimator != null) {
            guideAnimator.resume();
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadWordTable(word);
    }

    /**
     * Does nothing if the activity is gone or the table is null. The list puts the current word
     * first, followed by its supperzzleList entries.
     */
    private void loadWordTable(WordTable table) {
        if (isActivityGone()) {
            return;
        }
        if (table != null) {
            if (listener != null) {
                listener.playAudio("i");
                setLearnType(listener.getProgress());
            }
            List<WordTable> wordTables = new ArrayList<>();
            wordTables.add(word);
            wordTables.addAll(word.supperzzleList);
            patternView.setWordList(wordTables);
            // Offsets the items to their starting positions now; the delayed animateIn then moves
            // them into place.
            patternView.offsetItems();

            // Uses a handler on the calling thread. After 150 ms the items animate in and the
            // first-use guide is checked.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    patternView.animateIn();
                    showFirstGuide();
                }
            }, 150);
        }
    }

    private void appendText(TextView textView, String text) {
        textView.append(text);
    }

    /**
     * Sizes the hand container to the word view's width and adds 20 dp to the height for the
     * bounce. It uses the view's window coordinates as translation, so the container's parent must
     * start at the window origin for the hand to line up. The bounce goes 0 to 20 dp and back
     * every 800 ms with no end, and guideAnimator is kept so onPause and onResume can control it.
     * The first tap stops the bounce, clicks the word for the user and sends the hand to the first
     * explanation.
     */
    private void showGuideHand(View guideChildView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideHandView.getLayoutParams();
        layoutParams.width = guideChildView.getWidth();
        layoutParams.height = guideChildView.getHeight() + DensityUtil.dp2px(activity, 20);

        guideHandView.setLayoutParams(layoutParams);
        guideHandView.setVisibility(View.VISIBLE);
        int position[] = new int[2];
        guideChildView.getLocationInWindow(position);
        guideHandView.setTranslationX(position[0]);
        guideHandView.setTranslationY(position[1]);

        int offset = DensityUtil.dp2px(activity, 20);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(guideHand, "translationY", 0, offset, 0);
        guideAnimator = animator;
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(800);
        animator.start();

        guideHandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animator.cancel();
                guideChildView.performClick();

                View nextView = patternView.getFirstExplainView();
                moveGuideHandTo(nextView);
            }
        });
    }

    /**
     * Glides the hand from its current translation to the target's window position over 450 ms,
     * then starts the bounce loop there. The start values are cast to int, so fractional pixels
     * are dropped.
     */
    private void moveGuideHandTo(final View targetView) {
        int fromX = (int) guideHandView.getTranslationX();
        int fromY = (int) guideHandView.getTranslationY();

        int position[] = new int[2];
        targetView.getLocationInWindow(position);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(guideHandView, "translationX", fromX, position[0]);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(guideHandView, "translationY", fromY, position[1]);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(450);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                loopGuideHand(targetView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Replaces guideAnimator with the new bounce. The second tap stops it, hides the whole guide
     * and then clicks the explanation, which finishes the demonstrated pair.
     */
    private void loopGuideHand(final View targetView) {
        int offset = DensityUtil.dp2px(activity, 20);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(guideHand, "translationY", 0, offset, 0);
        guideAnimator = animator;
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(800);
        animator.start();

        guideHandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animator.cancel();
                hideGuide();
                targetView.performClick();
            }
        });
    }

    /**
     * The flag defaults to true and is set to false before the guide plays, so the guide shows
     * only once even if the user leaves partway through. Typing starts 500 ms later, while the
     * guide audio starts at once.
     */
    private void showFirstGuide() {
        boolean isFirst = (Boolean) PreferenceUtil.getValue(ForeignersApp.appContext, "FIRST_SUPPERZZLE_GUIDE_KEY", true);
        if (isFirst) {
            if (guideView.getVisibility() == View.GONE) {
                guideView.setVisibility(View.VISIBLE);
            }
            PreferenceUtil.putValue(ForeignersApp.appContext, "FIRST_SUPPERZZLE_GUIDE_KEY", false);
            messageHandler.sendEmptyMessageDelayed(1, 500);
            playGuideAudio("first_supperzzle_guide.mp3");
        } else {
            // Hides a guide left visible by an earlier load.
            guideView.setVisibility(View.GONE);
        }
    }

    private void hideGuide() {
        guideView.setVisibility(View.GONE);
        guideHandView.setVisibility(View.GONE);
    }

    private void findViews(View rootView) {
        learnTypeView = (TextView) rootView.findViewById(R.id.learn_type);
        patternView = (SupperzzleViewNew) rootView.findViewById(R.id.supperzzle_pattern_view);
        // Matches, detail clicks and errors from the view all go through actionListener.
        patternView.setSupperzzleActionInterface(actionListener);

        guideView = (RelativeLayout) rootView.findViewById(R.id.supperzzle_guide_view);
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //阻止guideView点击事件穿透到下层
                return true;
            }
        });
        guideContent = (TextView) rootView.findViewById(R.id.supperzzle_guide_content);
        guideHandView = (RelativeLayout) rootView.findViewById(R.id.guide_hand_view);
        guideHand = (ImageView) rootView.findViewById(R.id.guide_hand);
    }

    /**
     * The word travels in the arguments Bundle, while the controller is set directly on the new
     * instance.
     */
    public static TypeSupperzzleFragment newInstance(WordTable word, LearnController controller) {
        Bundle args = new Bundle();
        args.putSerializable("EXERCISE_WORD_KEY", word);
        TypeSupperzzleFragment fragment = new TypeSupperzzleFragment();
        fragment.setArguments(args);
        fragment.setListener(controller);
        return fragment;
    }

    /**
     * Shows the progress text during loading and the correct answer once an answer is given.
     */
    public void setLearnType(String type) {
        learnTypeView.setText(type);
    }

    /**
     * Opens the asset's file descriptor and prepares it on the player returned by obtain(null). An
     * unreadable asset reaches the caller as a RuntimeException.
     */
    private void playGuideAudio(String audioFile) {
        try {
            AssetFileDescriptor afd = activity.getAssets().openFd(audioFile);
            AudioPlayer.obtain(null).prepareFd(afd);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
