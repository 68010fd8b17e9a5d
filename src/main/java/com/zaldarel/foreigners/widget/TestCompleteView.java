/*
 * Shows a full-screen test-complete overlay that reveals its title, star rating, gold reward and
 * hand graphics through a chain of timed animations. Callers set up the result with updateStars,
 * showGoldReward, setGuideSpell and setActionInterface, then call playTitleIn. When the title
 * animation ends, the stars animate in and confetti plays. animateStars then schedules
 * animateHands after the star delays, and the hands' end schedules animateExit one second later.
 * At exit the guideSpell flag picks between two paths: shrink everything away and report
 * onSpellFinished(true), or slide the spell panel up and call onGuideReady, leaving completion to
 * the panel's buttons.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * A RelativeLayout whose only child is the inflated result layout, stretched to fill it; the child
 * views are looked up once in initView and animated directly afterwards.
 */
public class TestCompleteView extends RelativeLayout {
    /**
     * Kept for the dp-to-pixel conversion of the spell panel's slide distance in animateExit.
     */
    private Context context;
    private View rootView;
    /**
     * Backdrop behind the result content; only the non-guide exit shrinks it, so in guide mode it
     * stays on screen under the spell panel.
     */
    private ConstraintLayout lightBg;
    private ImageView titleImage;
    private ImageView colourBar;
    private ImageView star1Bg;
    private ImageView star2Bg;
    private ImageView star3Bg;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private StrokeGradientTextView completeGoldTitle;
    private ImageView completeGoldImage;
    private StrokeGradientTextView completeGoldNum;

    private ImageView completeHandLeft;
    private ImageView completeHandRight;

    private KonfettiView konfettiView;

    private LinearLayout spellView;
    private RelativeLayout startSpell;
    private ImageView closeButton;
    /**
     * Optional listener; every callback site checks it for null, so leaving it unset just makes
     * the buttons and exit silent.
     */
    private ActionInterface actionInterface;
    /**
     * Read only when animateExit runs, so changing it after playTitleIn still takes effect as long
     * as the exit has not started yet.
     */
    private boolean guideSpell;

    public TestCompleteView(Context context) {
        this(context, null);
    }

    public TestCompleteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends up here, so the layout is inflated and wired whether the view is
     * built in code or from XML.
     */
    public TestCompleteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's XML layout params are ignored; the explicit
        // MATCH_PARENT params in addView below supply its size instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_test_complete, null);
        // Returning true consumes any touch that no child handled, so taps on empty parts of the
        // overlay never reach views underneath it.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        lightBg = rootView.findViewById(R.id.light_bg);

        titleImage = rootView.findViewById(R.id.title_image);
        titleImage.setVisibility(GONE);
        colourBar = rootView.findViewById(R.id.colour_bar);
        colourBar.setVisibility(GONE);
        star1Bg = rootView.findViewById(R.id.star_1_bg);
        star2Bg = rootView.findViewById(R.id.star_2_bg);
        star3Bg = rootView.findViewById(R.id.star_3_bg);
        star1Bg.setVisibility(GONE);
        star2Bg.setVisibility(GONE);
        star3Bg.setVisibility(GONE);
        star1 = rootView.findViewById(R.id.star_1);
        star2 = rootView.findViewById(R.id.star_2);
        star3 = rootView.findViewById(R.id.star_3);

        spellView = rootView.findViewById(R.id.spell_view);
        spellView.setVisibility(GONE);
        startSpell = rootView.findViewById(R.id.start_spell);
        closeButton = rootView.findViewById(R.id.close);
        closeButton.setVisibility(GONE);
        // Scales the spell button down on press and back on release, but only while it is
        // clickable.
        startSpell.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.isClickable()) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        animatePress(view);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        animateRelease(view);
                    }
                }

                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and the OnClickListener below fires.
                return false;
            }
        });
        startSpell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionInterface != null) {
                    actionInterface.onStartSpell();
                }
            }
        });
        // Closing reports an unfinished spell (false), unlike the end of the non-guide exit
        // animation, which reports true.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionInterface != null) {
                    actionInterface.onSpellFinished(false);
                }
            }
        });

        completeGoldImage = rootView.findViewById(R.id.complete_gold_image);
        completeGoldTitle = rootView.findViewById(R.id.complete_gold_title);
        completeGoldNum = rootView.findViewById(R.id.complete_gold_num);
        completeGoldTitle.setVisibility(GONE);
        completeGoldImage.setVisibility(GONE);
        completeGoldNum.setVisibility(GONE);

        completeHandLeft = rootView.findViewById(R.id.complete_hand_left);
        completeHandRight = rootView.findViewById(R.id.complete_hand_right);

        konfettiView = rootView.findViewById(R.id.konfettiView);

        // Added last, after all lookups and listeners, so the overlay is fully set up before it
        // becomes part of this layout.
        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Pops a star in by shrinking it from three times its size to normal while fading it from
     * transparent to opaque over 200 ms, after startDelay. Its alpha was already set to 0 by
     * updateStars, so it stays hidden until its own delay passes.
     */
    private void animateStarIn(View view, long startDelay) {
        ObjectAnimator starScaleXIn = ObjectAnimator.ofFloat(view, "scaleX", 3.0f, 1.0f);
        ObjectAnimator starScaleYIn = ObjectAnimator.ofFloat(view, "scaleY", 3.0f, 1.0f);
        ObjectAnimator starAlpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        starScaleXIn.setDuration(200);
        starScaleYIn.setDuration(200);
        starAlpha.setDuration(200);
        starScaleXIn.setStartDelay(startDelay);
        starScaleYIn.setStartDelay(startDelay);
        starAlpha.setStartDelay(startDelay);
        // The chime is attached only to the scaleX animator, so each star plays it once rather
        // than three times.
        starScaleXIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                SoundPlayer.getInstance().play(SoundPlayer.DING_LING);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        starScaleXIn.start();
        starScaleYIn.start();
        starAlpha.start();
    }

    /**
     * Reads konfettiView.getWidth() when called, so the view must already be laid out; here it
     * runs from the end of the title animation, when the width is known. Particles live for 1000
     * ms and are emitted for 2000 ms, so the shower lasts about three seconds in total.
     */
    private void playKonfetti() {
        // Gold confetti streamed from just above the top edge, across the full width
        konfettiView.build()
                .addColors(Color.parseColor("#e7bf29"), Color.parseColor("#a03900"),
                        Color.parseColor("#fbe761"), Color.parseColor("#fce05e"))
                .setRotationEnabled(true)
                .setFadeOutEnabled(true)
                .setDirection(0, 359)
                .setSpeed(3f, 10f)
                .setTimeToLive(1000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(15, 6f), new Size(12, 6f), new Size(10, 6f),
                        new Size(8, 6f), new Size(5, 6f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(130, 2000L);
    }

    /**
     * Builds the final animation set. In the non-guide path every result element shrinks to scale
     * 0 in 200 ms while the hands fly out sideways in 150 ms. In the guide path the result stays
     * up and only the hands leave while the spell panel slides in.
     */
    private void animateExit() {
        AnimatorSet animatorSetExit = new AnimatorSet();
        ObjectAnimator rootScaleXExit = ObjectAnimator.ofFloat(lightBg, "scaleX", 1.0f, 0.0f);
        rootScaleXExit.setDuration(200);
        ObjectAnimator rootScaleYExit = ObjectAnimator.ofFloat(lightBg, "scaleY", 1.0f, 0.0f);
        rootScaleYExit.setDuration(200);

        ObjectAnimator titleScaleXExit = ObjectAnimator.ofFloat(titleImage, "scaleX", 1.0f, 0.0f);
        titleScaleXExit.setDuration(200);
        ObjectAnimator titleScaleYExit = ObjectAnimator.ofFloat(titleImage, "scaleY", 1.0f, 0.0f);
        titleScaleYExit.setDuration(200);

        ObjectAnimator colourBarScaleXExit = ObjectAnimator.ofFloat(colourBar, "scaleX", 1.0f, 0.0f);
        colourBarScaleXExit.setDuration(200);
        ObjectAnimator colourBarScaleYExit = ObjectAnimator.ofFloat(colourBar, "scaleY", 1.0f, 0.0f);
        colourBarScaleYExit.setDuration(200);

        ObjectAnimator star1BgScaleXExit = ObjectAnimator.ofFloat(star1Bg, "scaleX", 1.0f, 0.0f);
        star1BgScaleXExit.setDuration(200);
        ObjectAnimator star1BgScaleYExit = ObjectAnimator.ofFloat(star1Bg, "scaleY", 1.0f, 0.0f);
        star1BgScaleYExit.setDuration(200);
        ObjectAnimator star2BgScaleXExit = ObjectAnimator.ofFloat(star2Bg, "scaleX", 1.0f, 0.0f);
        star2BgScaleXExit.setDuration(200);
        ObjectAnimator star2BgScaleYExit = ObjectAnimator.ofFloat(star2Bg, "scaleY", 1.0f, 0.0f);
        star2BgScaleYExit.setDuration(200);
        ObjectAnimator star3BgScaleXExit = ObjectAnimator.ofFloat(star3Bg, "scaleX", 1.0f, 0.0f);
        star3BgScaleXExit.setDuration(200);
        ObjectAnimator star3BgScaleYExit = ObjectAnimator.ofFloat(star3Bg, "scaleY", 1.0f, 0.0f);
        star3BgScaleYExit.setDuration(200);

        ObjectAnimator star1ScaleXExit = ObjectAnimator.ofFloat(star1, "scaleX", 1.0f, 0.0f);
        star1ScaleXExit.setDuration(200);
        ObjectAnimator star1ScaleYExit = ObjectAnimator.ofFloat(star1, "scaleY", 1.0f, 0.0f);
        star1ScaleYExit.setDuration(200);
        ObjectAnimator star2ScaleXExit = ObjectAnimator.ofFloat(star2, "scaleX", 1.0f, 0.0f);
        star2ScaleXExit.setDuration(200);
        ObjectAnimator star2ScaleYExit = ObjectAnimator.ofFloat(star2, "scaleY", 1.0f, 0.0f);
        star2ScaleYExit.setDuration(200);
        ObjectAnimator star3ScaleXExit = ObjectAnimator.ofFloat(star3, "scaleX", 1.0f, 0.0f);
        star3ScaleXExit.setDuration(200);
        ObjectAnimator star3ScaleYExit = ObjectAnimator.ofFloat(star3, "scaleY", 1.0f, 0.0f);
        star3ScaleYExit.setDuration(200);

        // The hands leave by 450 px each way, a little further than the 400 px they entered from
        // in animateHands; AccelerateInterpolator makes them speed up as they go.
        ObjectAnimator spellMoveIn = ObjectAnimator.ofFloat(completeHandLeft, "translationX", 0, -450);
        spellMoveIn.setInterpolator(new AccelerateInterpolator());
        spellMoveIn.setDuration(150);
        ObjectAnimator spellMoveIn1 = ObjectAnimator.ofFloat(completeHandRight, "translationX", 0, 450);
        spellMoveIn1.setInterpolator(new AccelerateInterpolator());
        spellMoveIn1.setDuration(150);

        // Built in both paths but only added to the set in guide mode: it moves the spell panel
        // from 350 dp below its place up to its layout position.
        ObjectAnimator spellAnimator = ObjectAnimator.ofFloat(spellView, "translationY", DensityUtil.dp2px(context, 350), 0);
        spellAnimator.setInterpolator(new AccelerateInterpolator());
        spellAnimator.setDuration(300);
        // Guide mode: the listener is told first, then the panel is pushed down before it is made
        // visible, so it never shows for a frame at its final position before sliding up.
        if (guideSpell) {
            if (actionInterface != null) {
                actionInterface.onGuideReady();
            }
            spellView.setTranslationY(DensityUtil.dp2px(context, 350));
            spellView.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
            animatorSetExit.playTogether(spellMoveIn, spellMoveIn1, spellAnimator);
        } else {
            // Non-guide mode shrinks lightBg, the title, the colour bar, all three star
            // backgrounds and all three stars, including stars hidden by updateStars; scaling an
            // invisible view has no visible effect.
            animatorSetExit.playTogether(rootScaleXExit, rootScaleYExit, titleScaleXExit, titleScaleYExit,
                    colourBarScaleXExit, colourBarScaleYExit, star1BgScaleXExit, star1BgScaleYExit,
                    star2BgScaleXExit, star2BgScaleYExit, star3BgScaleXExit, star3BgScaleYExit,
                    star1ScaleXExit, star1ScaleYExit, star2ScaleXExit, star2ScaleYExit,
                    star3ScaleXExit, star3ScaleYExit, spellMoveIn, spellMoveIn1);
        }
        animatorSetExit.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the non-guide path reports completion here; in guide mode the spell panel's
                // close button reports onSpellFinished(false) instead.
                if (actionInterface != null && !guideSpell) {
                    actionInterface.onSpellFinished(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSetExit.start();
    }

    /**
     * Slides the hands in from 400 px outside their layout spot after 600 ms, then rotates each
     * from 50 degrees back to 0 with an overshoot starting at 900 ms. The whole set ends 1200 ms
     * after it starts.
     */
    private void animateHands() {
        AnimatorSet animatorSetHand = new AnimatorSet();
        // playTitleIn's start listener already placed both hands at rotation 50 and ±400 px, so
        // they sit off to the side until these delays pass.
        ObjectAnimator handRotation = ObjectAnimator.ofFloat(completeHandLeft, "rotation", 50, 0);
        handRotation.setInterpolator(new OvershootInterpolator());
        handRotation.setDuration(300);
        handRotation.setStartDelay(900);
        ObjectAnimator handTranslation = ObjectAnimator.ofFloat(completeHandLeft, "translationX", -400, 0);
        handTranslation.setDuration(300);
        handTranslation.setStartDelay(600);
        ObjectAnimator handRotation1 = ObjectAnimator.ofFloat(completeHandRight, "rotation", 50, 0);
        handRotation1.setInterpolator(new OvershootInterpolator());
        handRotation1.setDuration(300);
        handRotation1.setStartDelay(900);
        ObjectAnimator handTranslation1 = ObjectAnimator.ofFloat(completeHandRight, "translationX", 400, 0);
        handTranslation1.setDuration(300);
        handTranslation1.setStartDelay(600);
        animatorSetHand.playTogether(handRotation, handTranslation, handRotation1, handTranslation1);
        animatorSetHand.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Holds the finished scene for 1000 ms before the exit; the runnable is posted
                // through titleImage only to use a view's message queue.
                titleImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateExit();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSetHand.start();
    }

    /**
     * Shrinks the pressed view to 90% over 100 ms; animateRelease reverses it.
     */
    private void animatePress(View view) {
        ObjectAnimator pressAnimX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.9f);
        ObjectAnimator pressAnimY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.9f);
        pressAnimX.setDuration(100);
        pressAnimY.setDuration(100);
        pressAnimX.start();
        pressAnimY.start();
    }

    /**
     * Grows the view from 90% back to full size over 100 ms. It always starts from 0.9, even if
     * the press animation had not finished.
     */
    private void animateRelease(final View view) {
        ObjectAnimator releaseAnimX = ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1.0f);
        ObjectAnimator releaseAnimY = ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1.0f);

        releaseAnimX.setDuration(100);
        releaseAnimY.setDuration(100);
        releaseAnimX.start();
        releaseAnimX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins both axes to exactly 1.0 once the scaleX animator ends, so the button is
                // left at its full size whatever the two animators last wrote.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        releaseAnimY.start();
    }

    /**
     * Starts each visible star at a fixed offset (0, 200 and 400 ms) and adds up a delay that
     * decides when animateHands runs. With mastery 0.7 only stars 1 and 2 are shown, so delay =
     * 200 + 200 = 400 ms. With all three shown it is 600 ms, when the third star's 200 ms pop
     * finishes.
     */
    private void animateStars() {
        long delay = 0;
        // isShown is false for the INVISIBLE stars set by updateStars. With no first star, the
        // regret sound plays instead of any chime.
        if (star1 != null && star1.isShown()) {
            animateStarIn(star1, delay);
            delay += 200;
        } else {
            SoundPlayer.getInstance().play(SoundPlayer.REGRET);
        }
        if (star2 != null && star2.isShown()) {
            delay += 200;
            animateStarIn(star2, 200);
        }
        if (star3 != null && star3.isShown()) {
            delay += 200;
            animateStarIn(star3, 400);
        }

        // Posted on a view's queue so animateHands starts only once the last star has had time to
        // appear; with no stars, delay stays 0 and the hands follow at once.
        completeHandLeft.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateHands();
            }
        }, delay);
    }

    /**
     * Maps mastery to a star count: 0.85 and above gives three, 0.6 and above two, 0.4 and above
     * one, and anything lower none. A boundary value counts upward, so exactly 0.6 shows two
     * stars. Shown stars are made VISIBLE but fully transparent, so isShown in animateStars
     * reports them while animateStarIn is what actually fades them in.
     */
    public void updateStars(double mastery) {
        if (mastery >= 0.85) {
            star1.setVisibility(VISIBLE);
            star2.setVisibility(VISIBLE);
            star3.setVisibility(VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setAlpha(0.0f);
        } else if (mastery >= 0.6) {
            star1.setVisibility(VISIBLE);
            star2.setVisibility(VISIBLE);
            star1.setAlpha(0.0f);
            star2.setAlpha(0.0f);
            star3.setVisibility(INVISIBLE);
        } else if (mastery >= 0.4) {
            star1.setVisibility(VISIBLE);
            star1.setAlpha(0.0f);
            star2.setVisibility(INVISIBLE);
            star3.setVisibility(INVISIBLE);
        } else {
            star1.setVisibility(INVISIBLE);
            star2.setVisibility(INVISIBLE);
            star3.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the gold image, title and amount only if base or bonus is positive, writing their sum
     * with a plus sign: base 10 and bonus 5 give "+15". Otherwise the views keep whatever
     * visibility they had, hidden from initView unless shown by an earlier call.
     */
    public void showGoldReward(int base, int bonus) {
        if (base > 0 || bonus > 0) {
            completeGoldImage.setVisibility(VISIBLE);
            completeGoldTitle.setVisibility(VISIBLE);
            completeGoldNum.setVisibility(VISIBLE);
            completeGoldNum.setContent("+" + (base + bonus));
        }
    }

    public void setActionInterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    /**
     * True sends the exit into the spell-guide path; false ends the overlay and reports
     * completion.
     */
    public void setGuideSpell(boolean guideSpell) {
        this.guideSpell = guideSpell;
    }

    /**
     * Entry point of the whole animation chain: over 500 ms the title, colour bar and three star
     * backgrounds grow from half size with an overshoot while dropping 100 px into place. Its end
     * starts the stars and the confetti, which lead in turn to the hands and the exit.
     */
    public void playTitleIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator titleScaleXIn = ObjectAnimator.ofFloat(titleImage, "scaleX", 0.5f, 1.0f);
        titleScaleXIn.setInterpolator(new OvershootInterpolator());
        titleScaleXIn.setDuration(500);
        ObjectAnimator titleScaleYIn = ObjectAnimator.ofFloat(titleImage, "scaleY", 0.5f, 1.0f);
        titleScaleYIn.setInterpolator(new OvershootInterpolator());
        titleScaleYIn.setDuration(500);
        ObjectAnimator titleTranslationYIn = ObjectAnimator.ofFloat(titleImage, "translationY", -100, 0);
        titleTranslationYIn.setDuration(500);

        ObjectAnimator colourBarScaleXIn = ObjectAnimator.ofFloat(colourBar, "scaleX", 0.5f, 1.0f);
        colourBarScaleXIn.setInterpolator(new OvershootInterpolator());
        colourBarScaleXIn.setDuration(500);
        ObjectAnimator colourBarScaleYIn = ObjectAnimator.ofFloat(colourBar, "scaleY", 0.5f, 1.0f);
        colourBarScaleYIn.setInterpolator(new OvershootInterpolator());
        colourBarScaleYIn.setDuration(500);
        ObjectAnimator colourBarTranslationYIn = ObjectAnimator.ofFloat(colourBar, "translationY", -100, 0);
        colourBarTranslationYIn.setDuration(500);

        ObjectAnimator star1BgScaleXIn = ObjectAnimator.ofFloat(star1Bg, "scaleX", 0.5f, 1.0f);
        star1BgScaleXIn.setInterpolator(new OvershootInterpolator());
        star1BgScaleXIn.setDuration(500);
        ObjectAnimator star1BgScaleYIn = ObjectAnimator.ofFloat(star1Bg, "scaleY", 0.5f, 1.0f);
        star1BgScaleYIn.setInterpolator(new OvershootInterpolator());
        star1BgScaleYIn.setDuration(500);
        ObjectAnimator star1BgTranslationYIn = ObjectAnimator.ofFloat(star1Bg, "translationY", -100, 0);
        star1BgTranslationYIn.setDuration(500);

        ObjectAnimator star2BgScaleXIn = ObjectAnimator.ofFloat(star2Bg, "scaleX", 0.5f, 1.0f);
        star2BgScaleXIn.setInterpolator(new OvershootInterpolator());
        star2BgScaleXIn.setDuration(500);
        ObjectAnimator star2BgScaleYIn = ObjectAnimator.ofFloat(star2Bg, "scaleY", 0.5f, 1.0f);
        star2BgScaleYIn.setInterpolator(new OvershootInterpolator());
        star2BgScaleYIn.setDuration(500);
        ObjectAnimator star2BgTranslationYIn = ObjectAnimator.ofFloat(star2Bg, "translationY", -100, 0);
        star2BgTranslationYIn.setDuration(500);

        ObjectAnimator star3BgScaleXIn = ObjectAnimator.ofFloat(star3Bg, "scaleX", 0.5f, 1.0f);
        star3BgScaleXIn.setInterpolator(new OvershootInterpolator());
        star3BgScaleXIn.setDuration(500);
        ObjectAnimator star3BgScaleYIn = ObjectAnimator.ofFloat(star3Bg, "scaleY", 0.5f, 1.0f);
        star3BgScaleYIn.setInterpolator(new OvershootInterpolator());
        star3BgScaleYIn.setDuration(500);
        ObjectAnimator star3BgTranslationYIn = ObjectAnimator.ofFloat(star3Bg, "translationY", -100, 0);
        star3BgTranslationYIn.setDuration(500);
        animatorSet.playTogether(titleScaleXIn, titleScaleYIn, titleTranslationYIn,
                colourBarScaleXIn, colourBarScaleYIn, colourBarTranslationYIn,
                star1BgScaleXIn, star1BgScaleYIn, star1BgTranslationYIn,
                star2BgScaleXIn, star2BgScaleYIn, star2BgTranslationYIn,
                star3BgScaleXIn, star3BgScaleYIn, star3BgTranslationYIn);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                SoundPlayer.getInstance().play(SoundPlayer.TEST_COMPLETE);
                // These starting values match each animator's first value and are set before the
                // views become VISIBLE, so nothing flashes at full size or at its final position
                // when it appears.
                titleImage.setScaleX(0.5f);
                titleImage.setScaleY(0.5f);
                titleImage.setTranslationY(-100);
                colourBar.setScaleX(0.5f);
                colourBar.setScaleY(0.5f);
                colourBar.setTranslationY(-100);
                star1Bg.setScaleX(0.5f);
                star1Bg.setScaleY(0.5f);
                star1Bg.setTranslationY(-100);
                star2Bg.setScaleX(0.5f);
                star2Bg.setScaleY(0.5f);
                star2Bg.setTranslationY(-100);
                star3Bg.setScaleX(0.5f);
                star3Bg.setScaleY(0.5f);
                star3Bg.setTranslationY(-100);
                titleImage.setVisibility(VISIBLE);
                colourBar.setVisibility(VISIBLE);
                star1Bg.setVisibility(VISIBLE);
                star2Bg.setVisibility(VISIBLE);
                star3Bg.setVisibility(VISIBLE);

                // Parks the hands at the start pose of animateHands now, since that animation only
                // moves them after its 600 ms and 900 ms delays.
                completeHandLeft.setRotation(50);
                completeHandLeft.setTranslationX(-400);
                completeHandRight.setRotation(50);
                completeHandRight.setTranslationX(400);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stars and confetti start together once the title has landed; the confetti
                // reads the view width, which is known by this point.
                animateStars();
                playKonfetti();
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
     * Callbacks from the overlay to its host. onStartSpell comes from a tap on the spell button.
     * onGuideReady comes as the guide-mode exit begins. onSpellFinished comes from the close
     * button or the end of the non-guide exit.
     */
    public interface ActionInterface {
        void onStartSpell();
        /**
         * isComplete is true only when the non-guide exit animation ends and false when the close
         * button is tapped.
         */
        void onSpellFinished(boolean isComplete);
        void onGuideReady();
    }

}
