/*
 * Shows the special-exercise menu, where each practice tile logs two analytics events and opens
 * unit selection with its own type code, and a separate button opens EbbinghausActivity. Two
 * intent extras, read in onPreCreate, set how the screen looks: a positive completeCount shows a
 * completion banner in one of three variants, and studyEnded plays a completion sound after init.
 * The extras must be stored before initView runs, because initView ends by calling
 * refreshCompleteView, which reads completeCount. In the first banner variant a crown animation
 * with confetti plays at most once per calendar day, tracked through a date string saved in
 * preferences.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.GradeLevelMap;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Size;

public class SpecialExercisesActivity extends NewBaseActivity {
    /**
     * Public so callers can put these extras in the Intent that starts this activity.
     */
    public static final String EXTRA_COMPLETE_COUNT = "EBBINGHAUS_COMPLETE_KEY";
    public static final String EXTRA_STUDY_END = "EBBINGHAUS_STUDY_END_KEY";
    /**
     * Created in initView and cleared in onDestroy.
     */
    private CompositeDisposable compositeDisposable;
    private TitleView titleView;
    private LinearLayout completeLayout;
    private TextView ebbinghausButton;
    private RelativeLayout completeIconLayout;
    private LinearLayout completeIconBg;
    private ImageView completeIcon;
    private TextView completeTitle;
    private TextView completeContent;
    private LinearLayout actionLayout;
    /**
     * Zero or below hides the banner; 1, 2 and 3 pick a banner variant. Any other positive value
     * still shows the banner, but the icon and texts keep whatever the layout defines.
     */
    private int completeCount;
    private boolean studyEnded;

    /**
     * Sends the event with the current user's grade label as its value, or an empty string when no
     * user is logged in. If the profession has no entry in gradeLabels, Map.get returns null and
     * null is sent.
     */
    private void logProfessionEvent(String eventId) {
        String profession = "";
        if(ForeignersApp.currentUser!=null){
            profession = GradeLevelMap.gradeLabels.get(ForeignersApp.currentUser.profession);
        }
        MobclickAgent.onEvent(ForeignersApp.appContext, eventId, profession);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_exercise;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Defaults to 0 when the extra is absent, so a plain launch shows no banner.
        completeCount = getIntent().getIntExtra(EXTRA_COMPLETE_COUNT, 0);
        studyEnded = getIntent().getBooleanExtra(EXTRA_STUDY_END, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView has created the container.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        compositeDisposable = new CompositeDisposable();
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setDivideShow(false);
        completeLayout = (LinearLayout) findViewById(R.id.ebbinghaus_complete_layout);
        ebbinghausButton = (TextView) findViewById(R.id.ebbinghaus_btn);
        completeIconLayout = findViewById(R.id.ebbinghaus_complete_icon_layout);
        completeIconBg = findViewById(R.id.ebbinghaus_complete_icon_bg);
        completeIcon = (ImageView) findViewById(R.id.ebbinghaus_complete_icon);
        completeTitle = (TextView) findViewById(R.id.ebbinghaus_complete_title);
        completeContent = (TextView) findViewById(R.id.ebbinghaus_complete_content);
        actionLayout = (LinearLayout) findViewById(R.id.exercise_action_layout);

        // Registers the activity as click listener on every tile and on the review button; the
        // clicks are handled in widgetClick.
        findViewById(R.id.spell_layout).setOnClickListener(this);
        findViewById(R.id.word_select_explain_layout).setOnClickListener(this);
        findViewById(R.id.explain_select_word_layout).setOnClickListener(this);
        findViewById(R.id.audition_select_word_layout).setOnClickListener(this);
        findViewById(R.id.mix_layout).setOnClickListener(this);
        findViewById(R.id.listening_layout).setOnClickListener(this);
        findViewById(R.id.pronounce_layout).setOnClickListener(this);
        findViewById(R.id.listener_spell_layout).setOnClickListener(this);
        ebbinghausButton.setOnClickListener(this);

        // Must come after all the findViewById calls above, because it changes the visibility and
        // content of those views.
        refreshCompleteView();
    }

    @Override
    protected void afterInit() {
        if (studyEnded) {
            SoundPlayer.getInstance().play(SoundPlayer.EBBINGHAUS_COMPLETE);
        }
    }

    @Override
    protected void  initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        // Each tile logs a named click, whose event id depends on the banner state, plus a
        // profession event, then opens unit selection with a fixed type code. The codes do not
        // follow tile order: mix passes 14 while listening passes 13.
        switch (v.getId()) {
            case R.id.spell_layout:
                logExerciseClick("拼写");
                logProfessionEvent("E16_A06");
                openSelectUnit(9);
                break;
            case R.id.word_select_explain_layout:
                logExerciseClick("单词选义");
                logProfessionEvent("E16_A07");
                openSelectUnit(10);
                break;
            case R.id.explain_select_word_layout:
                logExerciseClick("中文选词");
                logProfessionEvent("E16_A08");
                openSelectUnit(11);
                break;
            case R.id.audition_select_word_layout:
                logExerciseClick("听音选义");
                logProfessionEvent("E16_A09");
                openSelectUnit(12);
                break;
            case R.id.mix_layout:
                logExerciseClick("混合题型");
                logProfessionEvent("E16_A10");
                openSelectUnit(14);
                break;
            case R.id.listening_layout:
                logExerciseClick("随身听");
                logProfessionEvent("E16_A11");
                openSelectUnit(13);
                break;
            case R.id.pronounce_layout:
                logExerciseClick("练发音");
                logProfessionEvent("E16_A12");
                openSelectUnit(15);
                break;
            case R.id.listener_spell_layout://纸笔听写
                logExerciseClick("纸笔听写");
                logProfessionEvent("E16_A25");
                openSelectUnit(16);
                break;
            case R.id.ebbinghaus_btn:
                // Opens the review screen with no extras.
                startActivity(new Intent(activity, EbbinghausActivity.class));
                break;
        }
    }

    /**
     * Sets the banner from completeCount. For example, a count of 2 shows the banner and the
     * second icon, hides the icon background and sets the title text, with no animation. A count
     * of 0 hides the banner and puts the plain center title back.
     */
    private void refreshCompleteView() {
        if (completeCount > 0) {//显示完成
            // This event fires every time the banner is shown, including the variants that play no
            // animation.
            MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A01");
            completeIconLayout.setVisibility(View.VISIBLE);
            completeLayout.setVisibility(View.VISIBLE);
            // Clears the center title while the banner is shown, so the banner heading is the only
            // title.
            titleView.setTitleCenterContent("");
            switch (completeCount) {
                case 1:
                    completeIconBg.setVisibility(View.VISIBLE);
                    completeIcon.setBackgroundResource(R.mipmap.complete_crown);
                    completeTitle.setText("复习完成，恭喜获得1枚皇冠");
                    completeContent.setText("您可以再做些专项练习，巩固错词");
                    // The date is formatted in the device's default time zone, so "today" follows
                    // local midnight. When no date has been stored yet, the animation plays.
                    String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    String crownShowDate = (String) PreferenceUtil.getValue(ForeignersApp.appContext, "EXERCISE_COMPLETE_CROWN_SHOW_DATE_KEY", "");
                    if (!today.equals(crownShowDate)) {//如果今天没有显示过皇冠动画
                        // Stores the date before the animation starts, so coming back to this
                        // screen later the same day skips the animation.
                        PreferenceUtil.putValue(ForeignersApp.appContext, "EXERCISE_COMPLETE_CROWN_SHOW_DATE_KEY", today);
                        playCrownAnimation();
                    }
                    break;
                case 2:
                    // Only the crown variant keeps the icon background visible.
                    completeIconBg.setVisibility(View.GONE);
                    completeIcon.setBackgroundResource(R.mipmap.ebbinghaus_complete_icon_2);
                    completeTitle.setText("专项练习日");
                    completeContent.setText("多种题型，强化记忆");
                    break;
                case 3:
                    completeIconBg.setVisibility(View.GONE);
                    completeIcon.setBackgroundResource(R.mipmap.ebbinghaus_complete_icon_3);
                    completeTitle.setText("恭喜完成本书全部复习");
                    completeContent.setText("继续刷题，提升排名，强化记忆");
                    break;
            }
        } else {
            completeIconLayout.setVisibility(View.GONE);
            completeLayout.setVisibility(View.GONE);
            titleView.setTitleCenterContent("专项练习");
        }
    }

    /**
     * Runs three animator sets, all started at once and kept in sequence only by their start
     * delays. The text and the action row are hidden and the icon is pushed 500 px down. Set 1
     * grows the icon from 1x to 2x between 200 and 700 ms. The icon stays at 2x until set 2 lifts
     * it back and shrinks it to 1x between 1500 and 2000 ms. Set 3 fades the text and the action
     * row in between 1900 and 2200 ms, overlapping the last 100 ms of set 2.
     */
    private void playCrownAnimation() {
        showConfetti();
        completeLayout.setAlpha(0f);
        actionLayout.setAlpha(0f);
        // This is a pixel offset, not dp, so the distance on screen changes with display density.
        completeIconLayout.setTranslationY(500);

        //第一个动画，变大
        List<Animator> animatorList1 = new ArrayList<>();
        animatorList1.add(ObjectAnimator.ofFloat(completeIconLayout, "scaleX", 1f, 2f));
        animatorList1.add(ObjectAnimator.ofFloat(completeIconLayout, "scaleY", 1f, 2f));
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(animatorList1);
        animatorSet1.setDuration(500);
        animatorSet1.setStartDelay(200);
        animatorSet1.start();

        //第二个动画，恢复位置和大小
        List<Animator> animatorList2 = new ArrayList<>();
        animatorList2.add(ObjectAnimator.ofFloat(completeIconLayout, "translationY", 500, 0));
        animatorList2.add(ObjectAnimator.ofFloat(completeIconLayout, "scaleX", 2f, 1f));
        animatorList2.add(ObjectAnimator.ofFloat(completeIconLayout, "scaleY", 2f, 1f));
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(animatorList2);
        animatorSet2.setDuration(500);
        animatorSet2.setStartDelay(1500);
        // A factor of 1.5 makes the return start slowly and speed up toward the end.
        animatorSet2.setInterpolator(new AccelerateInterpolator(1.5f));
        animatorSet2.start();

        //第三个动画，显示文字和按钮
        List<Animator> animatorList3 = new ArrayList<>();
        animatorList3.add(ObjectAnimator.ofFloat(completeLayout, "alpha", 0f, 1f));
        animatorList3.add(ObjectAnimator.ofFloat(actionLayout, "alpha", 0f, 1f));
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(animatorList3);
        animatorSet3.setDuration(300);
        animatorSet3.setStartDelay(1900);
        animatorSet3.start();
    }

    private void showConfetti() {
        SoundPlayer.getInstance().play(SoundPlayer.FLOAT_RIBBON);
        final KonfettiView konfettiView = (KonfettiView) findViewById(R.id.konfettiView);
        konfettiView.build()
                .addColors(Color.RED, Color.YELLOW, Color.BLUE, Color.MAGENTA)
                .setRotationEnabled(true)
                .setFadeOutEnabled(true)
                .setDirection(180d, 359d)
                .setSpeed(1f, 5f)
                .setTimeToLive(1500)
                .addShapes(nl.dionsegijn.konfetti.models.Shape.Square.INSTANCE, nl.dionsegijn.konfetti.models.Shape.Circle.INSTANCE)
                .addSizes(
                        new Size(15, 6f),
                        new Size(12, 6f),
                        new Size(10, 6f),
                        new Size(8, 6f),
                        new Size(5, 6f)
                )
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(2000, 100);
    }

    /**
     * Passes the type code under the "EXERCISE_TYPE" key. The new screen is stacked on top, and
     * this activity stays in the back stack.
     */
    private void openSelectUnit(int exerciseType) {
        Intent openIntent = new Intent(activity, SelectUnitActivity.class);
        openIntent.putExtra("EXERCISE_TYPE", exerciseType);
        startActivity(openIntent);
    }

    /**
     * Picks the event id by whether the banner is showing, so tile clicks made after finishing a
     * review are counted apart from clicks on a plain visit.
     */
    private void logExerciseClick(String exerciseName) {
        if (completeCount > 0) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E14_A02", exerciseName);
        } else {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A12", exerciseName);
        }
    }
}
