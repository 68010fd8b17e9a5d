/*
 * Shows a full-screen, bottom-anchored dialog that offers a rewarded video ad and, once the reward
 * fires, adds video credits to one of two counters kept in preferences. showRewardDialog builds,
 * sizes and shows the dialog; the receive_award view calls loadRewardAd, which creates a
 * RewardVideoAD wired to adListener. The listener shows the ad when it loads, picks a counter from
 * the title when the reward arrives, and cancels the dialog when the ad closes. The loading flag
 * is shared by loadRewardAd and the listener to block overlapping requests, and the title should
 * be set before a reward can fire.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.ad.AdDownloadConfirm;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class RewardDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup rootView;
    private RoundRectLayout roundRectLayout;
    private TextView receiveAwardView;
    private TextView buyVipView;
    private ImageView closeView;

    private String title;

    private RewardVideoAD rewardVideoAd;
    /**
     * Set to true by loadRewardAd and cleared only in onADLoad or onError, so further taps are
     * ignored until the pending request ends either way.
     */
    private boolean loading;

    private RewardVideoADListener adListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            AppLogger.debug("RewardActivity", "onADLoad()");
            loading = false;
            rewardVideoAd.setDownloadConfirmListener(AdDownloadConfirm.confirmListener);
            // Shows the ad only when it has not been shown yet and is still valid; each other case
            // only shows a toast, and the user can tap again for a fresh request.
            if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
                if (rewardVideoAd.isValid()) {
                    rewardVideoAd.showAD();
                } else {
                    ToastUtils.showShort("激励视频广告已过期，请再次请求广告后进行广告展示！");
                }
            } else {
                ToastUtils.showShort("此条广告已经展示过，请再次请求广告后进行广告展示！");
            }
        }

        @Override
        public void onVideoCached() {
            AppLogger.debug("RewardActivity", "onVideoCached()");
        }

        @Override
        public void onADShow() {
            AppLogger.debug("RewardActivity", "onADShow()");
        }

        @Override
        public void onADExpose() {
            AppLogger.debug("RewardActivity", "onADExpose()");
        }

        @Override
        public void onReward(Map<String, Object> map) {
            AppLogger.debug("RewardActivity", "onReward()");
            // A null title, or one without this substring, credits the assist counter; a matching
            // title credits the explain counter instead.
            if (title != null && title.contains("讲堂")) {
                addExplainVideoCount(5);
            } else {
                addAssistVideoCount(5);
            }
        }

        @Override
        public void onADClick() {
            AppLogger.debug("RewardActivity", "onADClick()");
        }

        @Override
        public void onVideoComplete() {
            AppLogger.debug("RewardActivity", "onVideoComplete()");
        }

        @Override
        public void onADClose() {
            AppLogger.debug("RewardActivity", "onADClose()");
            // Closing the ad also dismisses this dialog, so the user returns straight to the
            // screen beneath it.
            cancel();
        }

        @Override
        public void onError(AdError adError) {
            AppLogger.debug("RewardActivity", "onError()=" + adError.getErrorMsg());
            // Clearing the flag here lets a failed request be retried with another tap.
            loading = false;
        }
    };

    public RewardDialog(Context context) {
        super(context);
        initView(context);
    }

    public RewardDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected RewardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public static RewardDialog showRewardDialog(Context context, String title) {
        MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A06");
        // The transparent style together with the dim flag and MATCH_PARENT size below lets the
        // inflated layout fill the screen over a dimmed background.
        RewardDialog dialog = new RewardDialog(context, R.style.transparent_dialog_style);
        dialog.setTitleText(title);
        Window win = dialog.getWindow();
        if (win != null) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = win.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(params);
        }
        // Outside touches cancel the dialog, while back presses are consumed by onKeyDown.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key does not close this dialog
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each handled click first logs the same analytics event with a label for the chosen
        // action, then acts.
        switch (v.getId()) {
            case R.id.receive_award:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A07", "免费观看");
                loadRewardAd();
                break;
            case R.id.close:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A07", "关闭");
                cancel();
                break;
        }
    }

    public RewardDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with a null parent drops the root's own layout parameters, so the window
        // attributes set in showRewardDialog decide the size.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_reward_layout, null);
        roundRectLayout = rootView.findViewById(R.id.round_rect_layout);
        // Converts 10 dp to pixels for the current screen density before rounding the corners.
        roundRectLayout.setCornerRadius(DensityUtil.dip2px(this.context, 10.0F));
        receiveAwardView = rootView.findViewById(R.id.receive_award);
        buyVipView = rootView.findViewById(R.id.buy_vip);
        closeView = rootView.findViewById(R.id.close);
        receiveAwardView.setOnClickListener(this);
        buyVipView.setOnClickListener(this);
        closeView.setOnClickListener((this));
        setContentView(rootView);
    }

    private void loadRewardAd() {
        if (loading) {
            return;
        }
        loading = true;
        // A new ad object replaces any earlier one on each request; adListener reads this field
        // when the load completes.
        rewardVideoAd = new RewardVideoAD(context, "YOUR_REWARD_VIDEO_POS_ID", adListener, false);
        rewardVideoAd.loadAD();
    }

    private void addAssistVideoCount(int count) {
        // A missing key counts as 5, so the first reward stores 5 + 5 = 10; a stored 28 becomes 33
        // and is then held at 30.
        Integer adNum = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "WORD_ASSIST_VIDEO_NUM_KEY", 5);
        adNum += count;
        // the stored count is capped at 30
        if (adNum > 30) {
            adNum = 30;
        }
        PreferenceUtil.put(ForeignersApp.appContext, "WORD_ASSIST_VIDEO_NUM_KEY", adNum);
    }

    private void addExplainVideoCount(int count) {
        // Same rule as the assist counter under its own key: a default of 5, plus count, held at
        // 30.
        Integer adNum = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "WORD_EXPLAIN_VIDEO_NUM_KEY", 5);
        adNum += count;
        if (adNum > 30) {
            adNum = 30;
        }
        PreferenceUtil.put(ForeignersApp.appContext, "WORD_EXPLAIN_VIDEO_NUM_KEY", adNum);
    }
}
