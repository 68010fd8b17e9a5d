/*
 * Shows a full-screen, non-cancelable dialog that plays a looping ad video and counts down before
 * a reward can be claimed. showAwardDialog builds and shows the dialog, then fetches the ad list
 * and hands the first URL to the player. The player's event callback is what starts the countdown
 * timer. The timer drives a text label and a progress bar, and when it ends it makes the claim
 * area clickable. Every exit path in onClick cancels the dialog and releases the player and
 * pending network subscriptions.
 */
package com.zaldarel.foreigners.award;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.AdVideoResp;
import com.zaldarel.foreigners.util.TickTimer;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.widget.CommonDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AdVideoDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup rootView;
    private ImageView closeButton;
    private ImageView coverImage;
    private MyJZVideoPlayer videoPlayer;
    private View maskView;

    private TextView vipHint;
    private RelativeLayout awardLayout;
    private TextView awardText;
    private ProgressBar progressBar;

    private AwardListener listener;
    private String awardType;
    private int awardCount;
    /**
     * Holds the ad-list request subscription so release() can drop it if the dialog closes first.
     */
    private CompositeDisposable disposables;
    /**
     * Length of the reward countdown in seconds; the progress bar works in hundredths of a second,
     * so its maximum is this value times 100, which is 3000 for 30 seconds.
     */
    public static final int REWARD_SECONDS = 30;
    private TickTimer countDownTimer;

    public AdVideoDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AdVideoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected AdVideoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initCountDown() {
        progressBar.setMax(REWARD_SECONDS * 100);
        countDownTimer = new TickTimer(REWARD_SECONDS * 1000L, 50L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds feed the label and hundredths feed the bar; integer division
                // truncates, so 12,340 ms left shows as 12s.
                long second = millisUntilFinished / 1000;
                long divide = millisUntilFinished / 10;
                // Keeps the claim area selected while counting; onFinish clears the selection.
                awardLayout.setSelected(true);
                awardText.setText(second + "s后领取" + awardCount + awardType);
                // Progress counts up as time runs down: with 12,340 ms left, divide is 1,234 and
                // progress is 3000 - 1234 = 1766 of 3000.
                progressBar.setProgress((int) (REWARD_SECONDS * 100 - divide));
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                awardText.setText("立即领取" + awardCount + awardType);
                awardLayout.setSelected(false);
                // The claim area gets its click listener only here, so taps on it before the
                // countdown ends do nothing.
                awardLayout.setOnClickListener(AdVideoDialog.this);
            }
        };
    }

    private void initView(Context context) {
        this.context = context;
        disposables = new CompositeDisposable();
        // Inflated with no parent and set as the content view only at the end of initView, after
        // every view is found and wired.
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_ad_video, null);
        closeButton = rootView.findViewById(R.id.close);
        coverImage = rootView.findViewById(R.id.video_cover);
        videoPlayer = rootView.findViewById(R.id.video_view);
        // Every video event reported to this callback calls startCountDown, and this is the only
        // place the countdown is started.
        videoPlayer.setVideoAllCallBack(new NoOpLogger() {
            @Override
            public void onVideoEvent(String type, Object... objects) {
                super.onVideoEvent(type, objects);
                startCountDown();
            }
        });
        // Looping keeps the video running for the whole countdown, and the play button is hidden.
        videoPlayer.setLooping(true);
        videoPlayer.setHidePlayBtn(true);
        maskView = rootView.findViewById(R.id.video_mask);
        // swallow touches so the video cannot be controlled
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        vipHint = rootView.findViewById(R.id.buv_vip);
        awardLayout = rootView.findViewById(R.id.get_award);
        progressBar = rootView.findViewById(R.id.progress_view);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        awardText = rootView.findViewById(R.id.get_award_content);
        awardLayout.setSelected(true);

        // At first only the close button and the VIP hint are clickable; the claim area is wired
        // in onFinish.
        closeButton.setOnClickListener(this);
        vipHint.setOnClickListener(this);
        // The timer is built here but not started until the player callback fires.
        initCountDown();
        setContentView(rootView);
    }

    private void pauseCountDown() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    private void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    private void resumeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    private void resumePlayer() {
        if (videoPlayer != null) {
            videoPlayer.resumePlay();
        }
    }

    /**
     * Builds, sizes and shows the dialog before loading videos; this order matters because onNext
     * ignores results while the dialog is not showing.
     */
    public static AdVideoDialog showAwardDialog(Context context, String awardType, int awardCount, AwardListener listener) {
        AdVideoDialog awardDialog = new AdVideoDialog(context, R.style.common_dialog_style);
        awardDialog.setListener(listener);
        awardDialog.setAwardInfo(awardType, awardCount);

        Window dialogWindow = awardDialog.getWindow();

        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog window fills the screen in both directions.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        // With both cancel options off, back presses and outside taps do not close the dialog, so
        // the buttons handled in onClick are the in-dialog ways out.
        awardDialog.setCancelable(false);
        awardDialog.setCanceledOnTouchOutside(false);
        awardDialog.show();
        awardDialog.loadAdVideos();
        return awardDialog;
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void startVideo() {
        if (videoPlayer != null) {
            videoPlayer.clickStart();
        }
    }

    private void releasePlayer() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
    }

    /**
     * Plays the first entry's video on the main thread; a null or empty list, or an error, leaves
     * the player idle and the countdown unstarted.
     */
    public void loadAdVideos() {
        ForeignersApiService.INSTANCE.getAdVideos()
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdVideoResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets release() clear it if the dialog
                        // closes before the response arrives.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(AdVideoResp adVideoResp) {
                        // A response that arrives after the dialog has closed is dropped instead
                        // of starting playback.
                        if (!isShowing()) {
                            return;
                        }
                        if (adVideoResp != null && adVideoResp.list != null && adVideoResp.list.size() > 0) {
                            videoPlayer.setUrls(adVideoResp.list.get(0).videourl);
                            startVideo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stops and frees the player and clears pending requests; each onClick exit calls it after
     * cancel(). clear() leaves the container reusable, unlike dispose().
     */
    public void release() {
        releasePlayer();
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Pauses the player and the countdown together so the remaining time stays in step with
     * playback.
     */
    public void pause() {
        pausePlayer();
        pauseCountDown();
    }

    public void resume() {
        resumePlayer();
        resumeCountDown();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the VIP screen with a source label and start index, then closes the dialog;
            // context must be an Activity because of the cast used for the transition animation.
            case R.id.buv_vip: {
                Intent intent = new Intent(context, VipLevelActivity.class);
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "激励视频");
                intent.putExtra("INIT_INDEX", 3);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                // This path reports onAward to the listener before closing.
                if (listener != null) {
                    listener.onAward();
                }
                cancel();
                release();
                break;
            }
            case R.id.get_award:
                // The claim path reports onCancel to the listener before closing.
                if (listener != null) {
                    listener.onCancel();
                }
                cancel();
                release();
                break;
            case R.id.close:
                // Asks for confirmation first: the left button cancels and releases without
                // notifying the listener, and the right button's handler does nothing.
                CommonDialog dialog = new CommonDialog(context, R.style.common_dialog_style);
                dialog.setTitleText("提示").setContent("要放弃奖励吗?")
                        .setLeftButton("放弃", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancel();
                                release();
                            }
                        })
                        .setRightButton("不放弃", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
                break;
        }
    }

    public void setListener(AwardListener listener) {
        this.listener = listener;
    }

    /**
     * Writes to views created in initView, so it is valid any time after construction. A type
     * equal to the stamina label gets the unlimited-stamina hint; any other type, including null,
     * gets the skip-video hint.
     */
    public void setAwardInfo(String type, int count) {
        awardType = type;
        awardCount = count;
        if ("体力".equals(type)) {
            vipHint.setText("开通VIP无限体力");
        } else {
            vipHint.setText("开通VIP免看视频");
        }
        // Shows the full countdown value before the first tick arrives.
        awardText.setText(REWARD_SECONDS + "s后领取" + awardCount + type);
    }

    /**
     * Outcome callbacks for the dialog; onClick decides which button triggers which method.
     */
    public static interface AwardListener {
        void onAward();

        void onCancel();
    }
}
