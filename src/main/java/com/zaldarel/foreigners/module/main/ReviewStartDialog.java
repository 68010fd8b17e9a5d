/*
 * Shows a modal prompt before a review session that lets the user start an exercise or skip, with
 * one of two tip variants picked at random. Every constructor calls initViews, which inflates the
 * layout, wires click and press-animation touch handlers, picks the tip and sets the content view.
 * showReviewDialog is the entry point: it builds the themed dialog, stores the listener, centers
 * and dims the window, blocks back-key and outside-touch cancelling, and shows it. onClick
 * forwards the chosen action to the listener when one is set, then closes the dialog in every
 * case.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.util.Random;

/**
 * Description : 复习开始前的提示对话框
 */
public class ReviewStartDialog extends Dialog implements View.OnClickListener {

    private ViewGroup rootView;
    private ImageView closeButton;
    private StrokeGradientTextView skipButton;
    private StrokeGradientTextView exerciseButton;
    private ImageView titleImage;

    /** 备注: 两种不同的布局tip */
    private LinearLayout tip1Layout;
    /**
     * After showRandomTip exactly one of the two tip layouts is VISIBLE and the other is GONE, so
     * the hidden one takes no space.
     */
    private LinearLayout tip2Layout;

    /**
     * Set only through setListener; while null, the skip and exercise buttons just close the
     * dialog without reporting anything.
     */
    private ReviewActionListener listener;
    private Context context;
    private ImageView contentImage;

    public ReviewStartDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 随机显示两种tip
     */
    private void showRandomTip() {
        // An even value in 0..99 picks tip 1 and an odd value picks tip 2, giving each a 50 in 100
        // chance; for example 37 is odd, so the second title, content image and tip layout are
        // shown.
        int num = new Random().nextInt(100);
        if (num % 2 == 0) {
            titleImage.setBackgroundResource(R.mipmap.learn_review_title_1);
            contentImage.setBackgroundResource(R.mipmap.learn_review_content_1);
            tip1Layout.setVisibility(View.VISIBLE);
            tip2Layout.setVisibility(View.GONE);
        } else {
            titleImage.setBackgroundResource(R.mipmap.learn_review_title_2);
            contentImage.setBackgroundResource(R.mipmap.learn_review_content_2);
            tip1Layout.setVisibility(View.GONE);
            tip2Layout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(Context context) {
        this.context = context;

        // Inflated with no parent, so the root's own layout params are dropped; the window size is
        // set to wrap content in showReviewDialog instead.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_learn_review, null);
        closeButton = (ImageView) rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        titleImage = (ImageView) rootView.findViewById(R.id.title);

        exerciseButton = (StrokeGradientTextView) rootView.findViewById(R.id.stare_exercise);
        exerciseButton.setOnClickListener(this);
        skipButton = (StrokeGradientTextView) rootView.findViewById(R.id.skip);
        skipButton.setOnClickListener(this);

        tip1Layout = (LinearLayout) rootView.findViewById(R.id.learn_review_tip_1);
        tip2Layout = (LinearLayout) rootView.findViewById(R.id.learn_review_tip_2);
        contentImage = (ImageView) rootView.findViewById(R.id.learn_review_content);

        // Returning false leaves the event unconsumed so the click listener still fires;
        // ACTION_CANCEL also runs the release animation so the button is restored when the gesture
        // is taken away, such as when the finger slides off.
        exerciseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });

        // Same press feedback as the exercise button, also passing the event on to the click
        // listener.
        skipButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });


        closeButton = (ImageView) rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        // Must run after the title, content and tip views are looked up, since it sets all of
        // them.
        showRandomTip();

        setContentView(rootView);
    }

    /**
     * Used by showReviewDialog with the dialog theme; like the other constructors it builds the
     * whole view tree at once.
     */
    public ReviewStartDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected ReviewStartDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    /**
     * 设置监听
     *
     * @param listener 监听回调
     */
    private void setListener(ReviewActionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds, configures and shows the dialog in one call and returns it so the caller can dismiss
     * it later.
     */
    public static ReviewStartDialog showReviewDialog(Context context, ReviewActionListener listener) {
        ReviewStartDialog dialog = new ReviewStartDialog(context, R.style.search_dialog_style);
        dialog.setListener(listener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Centered and wrapping content on both axes, so the window takes the size of the
            // inflated layout.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        // Back key and outside taps cannot close it; only the three buttons do, through cancel().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stare_exercise:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if (listener != null) {
                    // Made unclickable before the callback so a second tap cannot fire the action
                    // again before the dialog goes away.
                    v.setClickable(false);
                    listener.onStartExercise();
                }
                // Runs whether or not a listener is set; cancel() also notifies a cancel listener
                // passed to the protected constructor.
                cancel();
                break;
            case R.id.skip:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if (listener != null) {
                    v.setClickable(false);
                    listener.onSkip();
                }
                cancel();
                break;
            // Close only plays the sound and cancels; the listener is not told about it.
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
        }
    }

    /**
     * Callbacks for the skip and exercise buttons, called from onClick on the UI thread just
     * before the dialog is cancelled.
     */
    public interface ReviewActionListener {
        void onSkip();

        void onStartExercise();
    }
}
