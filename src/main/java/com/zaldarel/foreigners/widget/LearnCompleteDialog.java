/*
 * Full-screen result dialog shown after a learning session: it shows a gain count, today's study
 * duration, a word count, zero to three stars chosen by score, and four award panels. showDialog
 * builds the dialog, binds every value through bindResult before showing it, and starts the
 * animation only from the show listener. The animation is a chain of Handler messages 0 to 3, each
 * revealing the next star 500 ms after the previous one. The first message that finds its star not
 * shown, or message 3 after all three stars, plays the staggered award fade-in instead. The close
 * button notifies the callback and cancels the dialog.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LearnCompleteDialog extends Dialog implements View.OnClickListener {


    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    private Context context;
    private ViewGroup contentView;

    private RelativeLayout closeLayout;

    private ImageView star1;
    private ImageView star2;
    private ImageView star3;

    private StrokeGradientTextView gainText;
    private StrokeGradientTextView wordNumText;
    private StrokeGradientTextView durationText;

    private LinearLayout awardLayout;
    private RelativeLayout empiricalLayout;
    private StrokeGradientTextView empiricalText;

    private RelativeLayout goldLayout;
    private StrokeGradientTextView goldText;

    private RelativeLayout bombLayout;
    private StrokeGradientTextView bombText;

    private RelativeLayout planeLayout;
    private StrokeGradientTextView planeText;

    private DialogCallback callback;


    /**
     * Message N reveals star N+1 and schedules message N+1 after 500 ms, so the stars appear one
     * by one and the chain stops at the first unearned star. Example: a score of 0.7 makes stars 1
     * and 2 visible. Message 0 at 0 ms shows star 1, and message 1 at 500 ms shows star 2. Message
     * 2 at 1000 ms finds star 3 INVISIBLE and plays the awards without the AMAZING sound.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isShown is true only when the view and all its ancestors are visible and
                    // attached to a window, which is why the sequence starts from the show
                    // listener.
                    if (star1 != null && star1.isShown()) {
                        SoundPlayer.getInstance().play(SoundPlayer.CHEER);
                        playStarEntrance(star1);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        messageHandler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        // A score below 0.4 leaves star1 INVISIBLE, so this branch plays the
                        // regret sound and goes straight to the awards.
                        SoundPlayer.getInstance().play(SoundPlayer.REGRET);
                        playAwardAnimations();
                    }
                    break;
                case 1:
                    if (star2 != null && star2.isShown()) {
                        playStarEntrance(star2);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        messageHandler.sendEmptyMessageDelayed(2, 500);
                    } else {
                        playAwardAnimations();
                    }
                    break;
                case 2:
                    if (star3 != null && star3.isShown()) {
                        playStarEntrance(star3);
                        SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
                        messageHandler.sendEmptyMessageDelayed(3, 500);
                    } else {
                        playAwardAnimations();
                    }
                    break;
                case 3:
                    SoundPlayer.getInstance().play(SoundPlayer.AMAZING);
                    playAwardAnimations();
                    break;
                default:
                    break;
            }
        }
    };

    public LearnCompleteDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LearnCompleteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected LearnCompleteDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    /**
     * Adds three animators to the shared list: scale 2→1 over 100 ms with an accelerating curve,
     * and alpha 0→1 over only 10 ms, so the view appears almost at once and then shrinks into
     * place. All three share startDelay, which is how playAwardAnimations staggers the panels.
     */
    private void addFadeInAnimators(ArrayList<Animator> animators, View view, long startDelay) {
        // The start scale is set now so the view is already enlarged while it waits out its delay.
        view.setScaleX(2.0f);
        view.setScaleY(2.0f);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 2f, 1f);
        animatorX.setDuration(100);
        animatorX.setStartDelay(startDelay);
        animatorX.setInterpolator(new AccelerateInterpolator(2));

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 2f, 1f);
        animatorY.setDuration(100);
        animatorY.setStartDelay(startDelay);
        animatorY.setInterpolator(new AccelerateInterpolator(2));

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animatorAlpha.setDuration(10);
        animatorAlpha.setStartDelay(startDelay);

        animators.add(animatorX);
        animators.add(animatorY);
        animators.add(animatorAlpha);
    }

    /**
     * Makes all four award panels VISIBLE but fully transparent, so they keep their place in the
     * layout and appear only through the fade-in in playAwardAnimations.
     */
    private void prepareAwardViews() {
        empiricalLayout.setVisibility(View.VISIBLE);
        empiricalLayout.setAlpha(0f);

        goldLayout.setVisibility(View.VISIBLE);
        goldLayout.setAlpha(0f);

        bombLayout.setVisibility(View.VISIBLE);
        bombLayout.setAlpha(0f);

        planeLayout.setVisibility(View.VISIBLE);
        planeLayout.setAlpha(0f);
    }

    private void initViews(Context context) {
        this.context = context;

        // The layout is inflated with no parent, so the root's layout_ attributes are not applied;
        // showDialog sizes the window instead.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_learn_complete, null);

        closeLayout = contentView.findViewById(R.id.close);
        closeLayout.setOnClickListener(this);

        star1 = contentView.findViewById(R.id.star_1);
        star2 = contentView.findViewById(R.id.star_2);
        star3 = contentView.findViewById(R.id.star_3);

        gainText = contentView.findViewById(R.id.num);
        wordNumText = contentView.findViewById(R.id.word_num);
        durationText = contentView.findViewById(R.id.duration_num);

        awardLayout = contentView.findViewById(R.id.award_layout);

        empiricalLayout = contentView.findViewById(R.id.empirical);
        empiricalText = contentView.findViewById(R.id.empirical_num);

        goldLayout = contentView.findViewById(R.id.gold);
        goldText = contentView.findViewById(R.id.gold_num);

        bombLayout = contentView.findViewById(R.id.bomb);
        bombText = contentView.findViewById(R.id.bomb_num);

        planeLayout = contentView.findViewById(R.id.plane);
        planeText = contentView.findViewById(R.id.plane_num);

        setContentView(contentView);
    }

    /**
     * Each panel that is not GONE gets a start 100 ms later than the previous one, and all
     * animators then run together in one AnimatorSet. After prepareAwardViews all four panels are
     * VISIBLE, giving delays of 0, 100, 200 and 300 ms.
     */
    private void playAwardAnimations() {
        ArrayList<Animator> animators = new ArrayList<>();
        long delay = 0;
        if (empiricalLayout.getVisibility() != View.GONE) {
            addFadeInAnimators(animators, empiricalLayout, delay);
            delay += 100;
        }

        if (goldLayout.getVisibility() != View.GONE) {
            addFadeInAnimators(animators, goldLayout, delay);
            delay += 100;
        }

        if (bombLayout.getVisibility() != View.GONE) {
            addFadeInAnimators(animators, bombLayout, delay);
            delay += 100;
        }

        if (planeLayout.getVisibility() != View.GONE) {
            addFadeInAnimators(animators, planeLayout, delay);
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
    }

    /**
     * SHOW_LEARN_COMPLETE_DIALOG is written as false on every call, before the dialog exists.
     * Values are bound before show(), so the stars' visibility is already set when the sequence
     * checks it. The dialog that is returned is already showing.
     */
    public static LearnCompleteDialog showDialog(Context context, float score, int gain, DialogCallback callback) {
        PreferenceUtil.put(ForeignersApp.appContext, "SHOW_LEARN_COMPLETE_DIALOG", Boolean.FALSE);
        final LearnCompleteDialog dialog = new LearnCompleteDialog(context, R.style.transparent_dialog_style);
        dialog.bindResult(score, gain);
        dialog.setCallback(callback);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        // Neither a back press nor an outside touch dismisses it; only the close button does,
        // through onClick.
        dialog.setCancelable(false);

        dialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Starting here rather than straight after show() ensures the views are attached,
                // so isShown in the handler can report true.
                dialog.startAnimationSequence();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    /**
     * Drops the star in from triple size while fading it from 0 to 1, all over 400 ms; the three
     * animators start independently rather than as a set.
     */
    private void playStarEntrance(View view) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 3f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 3f, 1f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        scaleXAnim.setDuration(400);
        scaleYAnim.setDuration(400);
        alphaAnim.setDuration(400);

        scaleXAnim.start();
        scaleYAnim.start();
        alphaAnim.start();
    }

    /**
     * The duration is the app's elapsed seconds plus the study_time of today's record, which is
     * looked up by the date in yyyy-MM-dd form. For example, 120 elapsed seconds and a stored 300
     * give 420 seconds for formatDuration. The word count comes from the current user's
     * stat_detail when both are present; otherwise it falls back to gain.
     */
    public void bindGain(int gain) {
        gainText.setContent("+" + gain);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The dialog's context must be an Activity for this cast to succeed.
        int seconds = ((ForeignersApp) ((Activity) context).getApplication()).getElapsedSeconds();
        LearnRecordTable table = LearnRecordDao.getRecordByDate(date);
        if (table != null) {
            seconds += table.study_time;
        }
        durationText.setContent(TimeUtils.formatDuration(seconds));
        if (ForeignersApp.currentUser != null && ForeignersApp.currentUser.stat_detail != null) {
            wordNumText.setContent(ForeignersApp.currentUser.stat_detail.new_learnt_words_count + "");
        } else {
            wordNumText.setContent(gain + "");
        }
    }

    /**
     * Stars by score: at least 0.85 gives three, at least 0.6 two, at least 0.4 one, and anything
     * lower none, so 0.5 gives one. Earned stars start at alpha 0 and stay unseen until
     * playStarEntrance fades them in. Unearned stars are INVISIBLE, which keeps their space, and
     * that visibility is what ends the star chain.
     */
    public void bindStars(float score) {
        if (score >= 0.85) {//三颗星
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setAlpha(0.0f);
        } else if (score >= 0.6) {//2颗星星
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setVisibility(View.INVISIBLE);
        } else if (score >= 0.4) {//1颗星
            star1.setVisibility(View.VISIBLE);
            star1.setAlpha(0.0f);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        } else {
            star1.setVisibility(View.INVISIBLE);
            star2.setVisibility(View.INVISIBLE);
            star3.setVisibility(View.INVISIBLE);
        }
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public void bindResult(float score, int gain) {
        bindStars(score);
        bindGain(gain);
        prepareAwardViews();
    }

    @Override
    public void onClick(View view) {
        // The callback runs first, and then cancel() dismisses the dialog.
        if (view.getId() == R.id.close) {
            if (callback != null) {
                callback.onCancel();
            }
            this.cancel();
        }
    }

    /**
     * showDialog calls this from onShow.
     */
    public void startAnimationSequence() {
        messageHandler.sendEmptyMessage(0);
    }
}
