/*
 * Shows a full-screen rewarded video ad and holds back the claim button until a countdown ends.
 * The static factory builds and shows the dialog, then fetches the ad list and plays the first
 * video URL. When the player reports it is prepared, the timer starts and fills the progress bar
 * on each tick. Only when the timer finishes does the award view get a click listener. Each exit
 * path, whether claiming, giving up or buying VIP, cancels the dialog and calls releaseResources,
 * which stops the player, drops the timer and clears the network subscription.
 */
package com.zaldarel.foreigners.ad;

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
import com.zaldarel.foreigners.video.VideoEventCallback;
import com.zaldarel.foreigners.widget.CommonDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AdVideoDialog extends Dialog implements View.OnClickListener {

    /**
     * Sets the reward wait: 30 gives a 30000 ms timer, a progress max of 3000 in 10 ms units, and
     * the starting label text.
     */
    public static final int AWARD_SECONDS = 30;
    //视频上一层，阻止点击事件
    private View maskView;
    //广告视频播放控件
    private MyJZVideoPlayer videoPlayer;
    //广告视频封面图
    private ImageView coverView;
    //关闭按钮
    private ImageView closeView;
    //立即获取领奖组件
    private RelativeLayout awardView;
    //领取时间进度条
    private ProgressBar progressBar;
    //领奖时间文案
    private TextView awardTextView;
    //领奖计时器
    private TickTimer countDownTimer;
    //开通VIP按钮
    private TextView vipView;
    /**
     * The VIP button casts this to Activity, so the dialog must be built with an Activity context.
     */
    private Context context;
    private ViewGroup rootView;

    private AwardListener awardListener;
    private String rewardName;
    private int rewardCount;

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

    /**
     * Listener and reward info are set before show so the first label and VIP text already carry
     * the reward name and count.
     */
    public static AdVideoDialog showAdVideoDialog(Context context, String rewardName, int rewardCount, AwardListener awardListener) {
        AdVideoDialog dialog = new AdVideoDialog(context, R.style.common_dialog_style);
        dialog.setAwardListener(awardListener);
        dialog.setRewardInfo(rewardName, rewardCount);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Back press and outside touches are both disabled, so the dialog closes only through the
        // close, VIP or claim buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Loading runs after show because onNext drops the response unless the dialog is showing.
        dialog.loadAdVideos();
        return dialog;
    }

    /**
     * 初始化倒计时
     */
    private void initCountDown() {
        // Progress counts in 10 ms steps, so a 30 second wait gives a max of 3000.
        progressBar.setMax(AWARD_SECONDS * 100);
        // The timer runs for the whole wait and ticks every 50 ms, so the bar moves smoothly.
        countDownTimer = new TickTimer(AWARD_SECONDS * 1000, 50) {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                awardTextView.setText("立即领取" + rewardCount + rewardName);
                awardView.setSelected(false);
                // The award view gets its click handler only here, so taps on it do nothing until
                // the countdown ends.
                awardView.setOnClickListener(AdVideoDialog.this);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 12340 ms left gives second = 12 and ms = 1234, so the label shows 12 s
                // and progress is 3000 - 1234 = 1766.
                int second = (int) (millisUntilFinished / 1000);
                int ms = (int) (millisUntilFinished / 10);
                // Selected state marks the award view as waiting. onFinish clears it once the
                // reward can be claimed.
                awardView.setSelected(true);
                awardTextView.setText(second + "s后领取" + rewardCount + rewardName);
                progressBar.setProgress(AWARD_SECONDS * 100 - ms);
            }
        };
    }

    private void initView(Context ctx) {
        context = ctx;
        disposables = new CompositeDisposable();
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_ad_video, null);
        closeView = rootView.findViewById(R.id.close);
        coverView = rootView.findViewById(R.id.video_cover);
        videoPlayer = rootView.findViewById(R.id.video_view);
        // The countdown starts on prepare, not on open, so slow video loading does not eat into
        // the wait.
        videoPlayer.setVideoAllCallBack(new VideoEventCallback() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //视频准备好后开始计时
                startTimer();
            }
        });
        // Looping keeps the ad on screen for the whole countdown, and the hidden play button stops
        // the user from controlling playback.
        videoPlayer.setLooping(true);
        videoPlayer.setHidePlayBtn(true);
        maskView = rootView.findViewById(R.id.video_mask);
        // The mask sits over the player and eats every touch, so the video cannot be paused or
        // skipped by tapping it.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //不传递手势事件
                return true;
            }
        });
        vipView = rootView.findViewById(R.id.buv_vip);
        awardView = rootView.findViewById(R.id.get_award);
        progressBar = rootView.findViewById(R.id.progress_view);
        // The claim area starts with the bar visible at zero. onFinish hides the bar later.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        awardTextView = rootView.findViewById(R.id.get_award_content);
        awardView.setSelected(true);
        closeView.setOnClickListener(this);
        vipView.setOnClickListener(this);
        // The timer is built here but started only from the player's prepared callback.
        initCountDown();
        setContentView(rootView);
    }

    /**
     * 暂停计时器
     */
    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    /**
     * 暂停播放视频
     */
    private void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pauseIfPlaying();
        }
    }

    /**
     * 恢复计时
     */
    private void resumeTimer() {
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
    }

    /**
     * 恢复播放视频
     */
    private void resumePlayer() {
        if (videoPlayer != null) {
            videoPlayer.resumePlay();
        }
    }

    //开始计时
    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * 播放广告视频
     */
    private void playVideo() {
        if (videoPlayer != null) {
            videoPlayer.startPlayFromUrl();
        }
    }

    /**
     * 释放广告视频
     */
    private void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
    }

    /**
     * Created in initView and filled in onSubscribe, so releaseResources can drop a request that
     * is still running.
     */
    private CompositeDisposable disposables;

    /**
     * 加载云端广告视频
     */
    public void loadAdVideos() {
        // Results arrive on the main thread, since onNext touches the player views.
        ForeignersApiService.INSTANCE.getAdVideos().observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdVideoResp>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull AdVideoResp resp) {
                        // A response that arrives after the dialog has been cancelled is ignored,
                        // so a released player is not started again.
                        if (!isShowing()) return;
                        // Only the first entry is used. A null or empty list leaves the player
                        // idle, so the timer never starts and the reward cannot be claimed.
                        if (resp != null && resp.list != null && resp.list.size() > 0) {
                            videoPlayer.setUrls(resp.list.get(0).videourl);
                            playVideo();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //释放所有资源
    public void releaseResources() {
        // The timer is paused and then set to null. After that, every timer helper skips its work
        // on the null check, so a late prepared callback cannot restart the countdown.
        releaseVideo();
        pauseTimer();
        countDownTimer = null;
        if (disposables != null) {
            disposables.clear();
        }
    }

    //暂停所有操作
    public void pauseAll() {
        pausePlayer();
        pauseTimer();
    }

    //恢复所有操作
    public void resumeAll() {
        resumePlayer();
        resumeTimer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // Closing asks for confirmation. The left button gives up the reward and releases
                // everything. The right button only dismisses the prompt and leaves the video and
                // timer running.
                CommonDialog dialog = new CommonDialog(context, R.style.common_dialog_style);
                dialog.setTitleText("提示")
                        .setContent("要放弃奖励吗?")
                        .setLeftButton("放弃", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancel();
                                releaseResources();
                            }
                        })
                        .setRightButton("不放弃", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .show();
                break;
            case R.id.buv_vip:
                //跳转购买VIP界面
                Intent intent = new Intent(context, VipLevelActivity.class);
                intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "激励视频");
                intent.putExtra("INIT_INDEX", 3);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                // The VIP screen is launched first, then the listener is told, then the dialog is
                // cancelled and released.
                if (awardListener != null) {
                    awardListener.onVipJump();
                }
                cancel();
                releaseResources();
                break;
            case R.id.get_award:
                // This branch runs only after onFinish has set the click listener, so a claim
                // always follows a full countdown.
                if (awardListener != null) {
                    awardListener.onAwardClaimed();
                }
                cancel();
                releaseResources();
                break;
        }
    }

    public void setAwardListener(AwardListener awardListener) {
        this.awardListener = awardListener;
    }

    public void setRewardInfo(String rewardName, int rewardCount) {
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
        // A reward named exactly as this literal gets the first VIP text. Any other name, null
        // included, gets the second.
        if ("体力".equals(rewardName)) {
            vipView.setText("开通VIP无限体力");
        } else {
            vipView.setText("开通VIP免看视频");
        }
        // Sets the waiting label before the timer starts. onTick then replaces it with the
        // remaining seconds.
        awardTextView.setText(AWARD_SECONDS + "s后领取" + rewardCount + rewardName);
    }

    public interface AwardListener {

        //领取奖励回调
        void onAwardClaimed();

        //跳转VIP界面回调
        void onVipJump();
    }
}
