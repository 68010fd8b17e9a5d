/*
 * Hosts a run of word practices. afterInit hands the PracticeParam from the intent to the
 * presenter and asks it to load words. The presenter answers through showWordNow or
 * showWordDelayed, which swap in a fragment chosen by practice pattern, and through showResult,
 * which opens the completion screen. Answers and skip requests come back from fragments through
 * completionListener. Alongside this it tracks hp stored in PropertyManager: consumeHp spends a
 * point, recoverHp restores points from elapsed time, a CountDownTimer fires the next recovery,
 * and a mask view blocks the practice while hp is below one, with a maxHp of -1 meaning unlimited.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.practice.PracticeCompleteActivity;
import com.zaldarel.foreigners.module.main.PracticeCloseDialog;
import com.zaldarel.foreigners.module.main.RecoverHpDialog;
import com.zaldarel.foreigners.module.main.ReplenishHpDialog;
import com.zaldarel.foreigners.module.main.SkipDialog;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.util.DecimalFormatUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class PracticeActivity extends NewBaseActivity<WordPracticePresenter> implements PracticeContract.PracticeView {

    public static final String PRACTICE_PARAM_KEY = "PRACTICE_PARAM_KEY";

    /**
     * Set by initExtras: true when the activity starts without saved state, false when it is
     * recreated from one.
     */
    protected boolean firstLaunch = true;
    protected FragmentManager fragmentManager;
    private PracticeParam practiceParam;

    private View maskView;
    private ImageView closeButton;
    private ImageView hpIcon;
    private StrokeGradientTextView hpNumView;
    private StrokeGradientTextView hpInfiniteView;

    private ReplenishHpDialog replenishDialog;
    private SkipDialog skipDialog;
    private RecoverHpDialog recoverDialog;
    private PracticeCloseDialog closeDialog;
    private BasePracticeFragment currentFragment;

    private long lastShareTime;

    @Override
    public void showWordDelayed(WordTable wordTable, long curDelay) {
        replaceFragment(wordTable, false);
    }

    /**
     * The first word skips the slide animation; replace removes the previous fragment, whose
     * onPause then releases its video and audio.
     */
    protected void replaceFragment(WordTable wordTable, boolean isFirstPractice) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!isFirstPractice) {
            fragmentTransaction.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out);
        }
        fragmentTransaction.replace(R.id.fragment_container, createFragment(wordTable));
        fragmentTransaction.commit();
    }

    /**
     * hp is a float and is shown through DecimalFormatUtil; both values stay 0 until refreshHp
     * reads them, and maxHp -1 marks unlimited hp.
     */
    private float hp = 0;
    private int maxHp = 0;

    /**
     * Passed to every fragment built in createFragment; a result is recorded by the presenter, and
     * a skip plays the click sound and opens the skip dialog.
     */
    private PracticeCompletionListener completionListener = new PracticeCompletionListener() {
        @Override
        public void onFinished(boolean isRight) {
            presenter.recordAnswer(isRight);
        }

        @Override
        public void onSkip() {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            showSkipDialog();
        }
    };

    /**
     * Example: hp 3, maxHp 5, no recovery running gives hp 2, stored and reported, with the
     * recovery start set to now and a timer for now plus getDailyTaskLimit() * 60 seconds. With hp
     * below 1 nothing is spent, but the mask is still updated and pops the replenish dialog.
     */
    public void consumeHp() {
        if (maxHp == -1) {
            return;
        }
        if (hp >= 1) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A03",
                    practiceParam.mPracticePatternType.name());
            --hp;
            PropertyManager.getInstance().setHpCount(hp);
            PropertyManager.getInstance().reportPropHp(hp);
            int recoverStart = PropertyManager.getInstance().getHpRecoverStart();
            // A zero start means no recovery is pending; an already running clock is left alone,
            // so spending mid-wait does not push back the next point.
            if (recoverStart == 0) {
                int current = (int) (System.currentTimeMillis() / 1000);
                PropertyManager.getInstance().setHpRecoverStart(current);
                int delay = MembershipManager.getInstance().getDailyTaskLimit() * 60;
                scheduleRecover(System.currentTimeMillis() / 1000, current + delay);
            }
            updateHpDisplay(hp, maxHp);
        }
        // Passing true lets the mask open the replenish dialog by itself when this spend left hp
        // below 1.
        updateMask(true);
    }

    /**
     * Keeps maskVisible in step with the view; callers pass false after a dialog closes so the
     * mask does not reopen the dialog it just came from.
     */
    private void updateMask(boolean autoPop) {
        if (maxHp == -1) {
            maskVisible = false;
            maskView.setVisibility(View.GONE);
            return;
        }
        if (hp >= 1) {
            maskVisible = false;
            maskView.setVisibility(View.GONE);
        } else {
            maskVisible = true;
            maskView.setVisibility(View.VISIBLE);
            if (autoPop) {
                // The dialog opens 100 ms after the mask appears rather than in the same call.
                maskView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showReplenishDialog();
                    }
                }, 100);
            }
        }
    }

    /**
     * Only one replenish dialog is kept open at a time. On dismiss hp is read again, and the mask
     * is then updated without auto-pop unless the recover dialog takes over.
     */
    private void showReplenishDialog() {
        if (replenishDialog != null && replenishDialog.isShowing()) {
            return;
        }
        int dailyVideoLimit = MembershipManager.getInstance().getDailyVideoLimit();
        replenishDialog = ReplenishHpDialog.showDialog(activity, 900, dailyVideoLimit, null);
        replenishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                refreshHp();
                if (!showRecoverDialogIfNeeded()) {
                    updateMask(false);
                }
            }
        });
    }

    /**
     * Maps a count to a delay: 2 or more gives 600, 1 gives 240, 0 gives 100, any negative gives
     * 0.
     */
    private int getRecoverDelay(int recoverTime) {
        if (recoverTime >= 2) {
            return 600;
        } else if (recoverTime == 1) {
            return 240;
        } else if (recoverTime == 0) {
            return 100;
        } else {
            return 0;
        }
    }

    /**
     * maxHp comes from the daily video limit and becomes -1 when getSetimeMillis() is positive. In
     * unlimited mode the stored count is raised to at least 5 and the recovery clock is cleared.
     * Otherwise a negative hp is clamped to 0, and any hp below max runs recoverHp to add points
     * earned since the last visit.
     */
    public void refreshHp() {
        maxHp = MembershipManager.getInstance().getDailyVideoLimit();
        hp = PropertyManager.getInstance().getHpCount(maxHp);
        if(maxHp != -1&&MembershipManager.getInstance().getSetimeMillis() > 0){
            maxHp = -1;
        }
        if (maxHp != -1) {
            if (hp < 0){
                hp = 0;
            }
            if (hp < maxHp) {
                recoverHp();
            }
        } else {
            if (hp < 5){
                PropertyManager.getInstance().setHpCount(5);
                PropertyManager.getInstance().reportPropHp(5);
            }
            PropertyManager.getInstance().setHpRecoverStart(0);
        }
        updateHpDisplay(hp, maxHp);
    }

    /**
     * Read by showRecoverDialogIfNeeded and isMaskVisible; only updateMask changes it.
     */
    private boolean maskVisible = false;

    public boolean isMaskVisible() {
        return maskVisible;
    }

    /**
     * Run from onPause: a showing replenish dialog is reset through onReset, not closed.
     */
    private void dismissReplenishDialog() {
        if (replenishDialog != null && replenishDialog.isShowing()) {
            replenishDialog.onReset();
        }
    }

    private CountDownTimer recoverTimer;

    public void cancelRecoverTimer() {
        if (recoverTimer != null) {
            recoverTimer.cancel();
        }
    }

    /**
     * Points are earned per full delay since the stored start, in seconds. Example: limit 10 gives
     * delay 600; start 1000 and now 2500 give diff 1500, count 2. hp 1 of 5 becomes 3, the start
     * moves to 1000 + 1200 = 2200, and the timer is set for 2800, 300 s away. Reaching max clears
     * the start to 0 and schedules nothing. A start of 0 means no recovery is pending.
     */
    private void recoverHp() {
        int lastTime = PropertyManager.getInstance().getHpRecoverStart();
        if (lastTime > 0) {
            int delay = MembershipManager.getInstance().getDailyTaskLimit() * 60;
            int current = (int) (System.currentTimeMillis() / 1000);
            int diff = current - lastTime;
            int count = diff / delay;
            // With no full period passed nothing is stored, but the timer is still set for the
            // next point at lastTime + delay.
            if (count > 0) {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A04", "等待");
                hp = hp + count;
                if (hp >= maxHp) {
                    hp = maxHp;
                    PropertyManager.getInstance().setHpRecoverStart(0);
                } else {
                    lastTime = lastTime + count * delay;
                    PropertyManager.getInstance().setHpRecoverStart(lastTime);
                }
                PropertyManager.getInstance().setHpCount(hp);
                PropertyManager.getInstance().reportPropHp(hp);
            }
            if (hp < maxHp) {
                scheduleRecover(System.currentTimeMillis() / 1000, lastTime + delay);
            }
        }
    }

    /**
     * Run from onResume: open replenish or skip dialogs refresh their gem counts and stay open.
     */
    private void dismissDialogs() {
        if (replenishDialog != null && replenishDialog.isShowing()) {
            replenishDialog.refreshGemCount();
        }

        if (skipDialog != null && skipDialog.isShowing()) {
            skipDialog.refreshGemCount();
        }
    }

    /**
     * Covers hp refilled while the mask is up, either full again or unlimited: a recover dialog is
     * shown and its dismissal hides the mask. True is returned even when that dialog is already
     * open, so callers skip their own mask update.
     */
    private boolean showRecoverDialogIfNeeded() {
        if (maskVisible && (hp == maxHp || maxHp == -1)) {
            if (recoverDialog == null || !recoverDialog.isShowing()) {
                recoverDialog = RecoverHpDialog.showDialog(activity, maxHp);
                recoverDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        updateMask(false);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Only one skip dialog is kept open. A successful share or a buy moves the presenter to the
     * next word; a share error or cancel leaves the current word in place.
     */
    private void showSkipDialog() {
        if (skipDialog != null && skipDialog.isShowing()) {
            return;
        }
        skipDialog = SkipDialog.createAndShow(activity, lastShareTime, new SkipDialog.SkipDialogListener() {
            @Override
            public void onShare() {
                // currentFragment is null until createFragment has run, and its word id is needed
                // for the share link.
                if (currentFragment == null) {
                    return;
                }
                ShareHelper.share(
                        activity,
                        ShareHelper.buildWeixinWebShare(activity, currentFragment.getWordTable().word_id, "1"),
                        new UMShareListener() {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // 跳过分享
                                MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A01",
                                        "分享");
                                MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A02",
                                        practiceParam.mPracticePatternType.name());
                                presenter.nextWord();
                                // Stored in milliseconds and handed to the next SkipDialog that
                                // opens.
                                lastShareTime = System.currentTimeMillis();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }
                        });

            }

            @Override
            public void onBuy() {
                MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A01",
                        "宝石");
                MobclickAgent.onEvent(ForeignersApp.appContext, "E22_A02",
                        practiceParam.mPracticePatternType.name());
                presenter.nextWord();
            }
        });
    }

    /**
     * Up to the presenter's index 1 it returns false, so back or close finishes straight away.
     * Later it returns true whether it opens the confirm dialog or finds one already showing, and
     * only the dialog's close callback finishes the activity.
     */
    private boolean showCloseDialogIfNeeded() {
        if (presenter.getCurrentIndex() <= 1) {
            return false;
        }

        if (closeDialog != null && closeDialog.isShowing()) {
            return true;
        }
        closeDialog = PracticeCloseDialog.showDialog(activity, new PracticeCloseDialog.PracticeCloseCallback() {

            @Override
            public void onClose() {
                activity.finish();
            }
        });

        return true;
    }

    /**
     * The fragment class follows the practice pattern: READ_2 builds PracticeRead1Fragment and
     * READ_1 builds PracticeRead2Fragment, and any other pattern gets PracticeListen1Fragment. The
     * flag passed is true once the correct streak exceeds 5, e.g. 6 in a row. The result is also
     * kept in currentFragment for sharing.
     */
    private BasePracticeFragment createFragment(WordTable wordTable) {
        int mCorrectCount = presenter.getCorrectStreak();
        int mCurrentIndex = presenter.getCurrentIndex();
        int totalCount = presenter.getTotalCount();
        switch (practiceParam.mPracticePatternType) {
            case WRITE_2: {
                currentFragment = PracticeWrite2Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            case READ_2: {
                currentFragment = PracticeRead1Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            case LISTEN_1: {
                currentFragment = PracticeListen1Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            case TALK_1: {
                currentFragment = PracticeTalk1Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            case LISTEN_2: {
                currentFragment = PracticeListen2Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            case TALK_2: {
                currentFragment = PracticeTalk2Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            case WRITE_1: {
                currentFragment = PracticeWrite1Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            case READ_1: {
                currentFragment = PracticeRead2Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            case LISTEN_3: {
                currentFragment = PracticeListen3Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
            default: {
                currentFragment = PracticeListen1Fragment.newInstance(wordTable, mCurrentIndex, totalCount,
                        mCorrectCount > 5 ? true : false, completionListener);
                break;
            }
        }
        return currentFragment;
    }

    @Override
    public void showWordNow(WordTable wordTable) {
        replaceFragment(wordTable, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice;
    }

    /**
     * Request code 1 is matched in onActivityResult, which ends this activity once the completion
     * screen returns.
     */
    @Override
    public void showResult(int i, int rightCount, int timeCount, int credits) {
        Intent it = new Intent(activity, PracticeCompleteActivity.class);
        it.putExtra("PRACTICE_NUM", i);
        it.putExtra("PRACTICE_RIGHT", rightCount);
        it.putExtra("PRACTICE_TIME", timeCount);
        it.putExtra("PRACTICE_ADD_CREDITS", credits);
        it.putExtra("PRACTICE_TYPE_KEY", practiceParam.studyFlag);
        startActivityForResult(it, 1);
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Read before creation so practiceParam is set by the time afterInit hands it to the
        // presenter.
        practiceParam = (PracticeParam) getIntent().getSerializableExtra(PRACTICE_PARAM_KEY);
    }

    @Override
    public void initExtras(Bundle bundle) {
        fragmentManager = getSupportFragmentManager();
        if (bundle != null) {
            firstLaunch = false;
        } else {
            firstLaunch = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts: showElapsedTime sets result 1 and finishes.
        if (requestCode == 1) {
            showElapsedTime(0);
        }
    }

    @Override
    public void onBackPressed() {
        if (!showCloseDialogIfNeeded()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        dismissReplenishDialog();
    }

    /**
     * Gem counts are refreshed first, hp is read again since it may have changed while away, and
     * the mask then gets auto-pop unless the recover dialog is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissDialogs();
        refreshHp();
        if (!showRecoverDialogIfNeeded()) {
            updateMask(true);
        }
    }

    /**
     * The timer is not kept while stopped; onResume's refreshHp runs recoverHp, which credits the
     * time passed and schedules again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelRecoverTimer();
    }

    @Override
    protected void initView() {
        maskView = findViewById(R.id.mask);
        // Returning true takes every touch, so the practice under the mask gets no input; only the
        // finger lifting opens the replenish dialog.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showReplenishDialog();
                }
                return true;
            }
        });
        closeButton = (ImageView) findViewById(R.id.close);
        hpIcon = (ImageView) findViewById(R.id.hp_icon);
        hpNumView = (StrokeGradientTextView) findViewById(R.id.hp_num);
        hpInfiniteView = (StrokeGradientTextView) findViewById(R.id.hp_infinit);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    public void onNoWordsAvailable() {
        finish();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        presenter.setPracticeParam(practiceParam);
        presenter.loadWords();
    }

    /**
     * 更新体力数显示
     */
    private void updateHpDisplay(float hp, int maxHp) {
        if (maxHp == -1) {
            hpIcon.setImageResource(R.mipmap.hp_icon_infinite);
            hpInfiniteView.setVisibility(View.VISIBLE);
            hpNumView.setVisibility(View.GONE);
        } else {
            hpIcon.setImageResource(R.mipmap.hp_icon);
            hpInfiniteView.setVisibility(View.GONE);
            hpNumView.setVisibility(View.VISIBLE);
            String hpNum = DecimalFormatUtil.formatDecimal(hp)
                    + "/" + maxHp;
            hpNumView.setContent(hpNum);
        }
    }

    /**
     * Both times are in epoch seconds. Any earlier timer is cancelled, so at most one recovery is
     * pending, and a remaining time of 0 or less starts nothing. Example: current 2500 and target
     * 2800 give a 300000 ms timer ticking each second; onFinish runs recoverHp and redraws the
     * count.
     */
    private void scheduleRecover(long current, long recoverTime) {
        if (recoverTimer != null) {
            recoverTimer.cancel();
        }
        long remain = recoverTime - current;
        if (remain > 0) {
            recoverTimer = new CountDownTimer(remain * 1000L, 1000L) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    cancelRecoverTimer();
                    recoverHp();
                    updateHpDisplay(hp, maxHp);
                }
            };
            recoverTimer.start();
        }
    }

    @Override
    public void showElapsedTime(long curDelay) {
        setResult(1);
        finish();
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.close: {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // Same path as the back button: confirm after the first word, otherwise finish.
                if (!showCloseDialogIfNeeded()) {
                    finish();
                }
                break;
            }
        }
    }
}
