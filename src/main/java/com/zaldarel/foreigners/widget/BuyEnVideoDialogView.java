/*
 * Builds a dialog body that plays an introductory video over a cover image and offers three
 * buttons: buy VIP, cancel and close. The constructors inflate the layout, size the video frame,
 * hand the player a fixed video URL and load the cover image. The caller must then pass the
 * hosting Dialog to setDialog, which starts playback when the dialog is shown and releases the
 * player when it is dismissed. Each button click logs an analytics event, cancels that dialog and
 * then reports the choice through the optional DialogActionCallback.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.umeng.analytics.MobclickAgent;

public class BuyEnVideoDialogView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;
    private RoundRectLayout roundRootLayout;
    private ImageView coverImage;
    private MyJZVideoPlayer videoPlayer;
    private TextView buyVipButton, cancelButton;
    private ImageView closeButton;
    private Dialog dialog;
    private DialogActionCallback actionCallback;

    /**
     * The player is given this URL once in initView and the image becomes the cover, so every
     * instance shows the same media.
     */
    private final String videoUrl = "http://video.media-host.example/wordbook/v2/common/introduce.mp4";
    private final String imageUrl = "http://image.media-host.example/wordbook/v2/common/introduce.jpg";

    public BuyEnVideoDialogView(Context context) {
        super(context);
        initView(context);
    }

    public BuyEnVideoDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BuyEnVideoDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void adjustCoverSize(RoundRectLayout roundRectLayout) {
        // The cast requires round_root_layout's parent in the inflated layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) roundRectLayout.getLayoutParams();
        // Example: on a 1080px-wide screen where 38dp converts to 114px, the width is 966px and
        // the height is 543px (966 × 0.5625 = 543.375, truncated by the int cast).
        layoutParams.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 38.0f);
        // 16:9 aspect ratio
        layoutParams.height = (int) (layoutParams.width * 0.5625f);
        roundRectLayout.setLayoutParams(layoutParams);
    }

    public void initView(Context context) {
        this.context = context;
        // The layout is inflated without a parent and attached at the end of initView as this
        // view's only child, filling the width and wrapping its height.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_buy_en_video, null);
        roundRootLayout = rootView.findViewById(R.id.round_root_layout);
        roundRootLayout.setCornerRadius(DensityUtil.dip2px(this.context, 6.0f));
        // Runs only after roundRootLayout is found, because it reads and replaces that view's
        // layout params.
        adjustCoverSize(roundRootLayout);
        coverImage = rootView.findViewById(R.id.video_cover);
        videoPlayer = rootView.findViewById(R.id.video_view);
        videoPlayer.setLooping(false);
        // This only prepares the player; playback starts from the show listener installed in
        // setDialog.
        videoPlayer.setUpUrl(videoUrl,true);

        ImageLoader.loadImageWithCache(this.context, imageUrl, coverImage);

        buyVipButton = rootView.findViewById(R.id.buy_vip);
        cancelButton = rootView.findViewById(R.id.cancel);
        closeButton = rootView.findViewById(R.id.close);
        buyVipButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * 跳转到VIP开通页面
     */
    public void jumpToVip() {
        // The context is later cast to Activity for the transition, so this view must be created
        // with an Activity context.
        Intent intent = new Intent(context, VipLevelActivity.class);
        intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "英音视频");
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }

    @Override
    public void onClick(View v) {
        // Each branch logs an event under the same ID with a different label, cancels the dialog
        // and only then notifies the callback; for buy_vip the VIP screen is launched before the
        // cancel.
        switch (v.getId()) {
            case R.id.buy_vip:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A05", "立即开通");
                jumpToVip();
                // Cancelling fires the dismiss listener from setDialog, which releases a playing
                // video; dialog must already be set, since it is used here without a null check.
                dialog.cancel();
                if(actionCallback != null) actionCallback.onBuyVip();
                break;
            case R.id.cancel:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A05", "只听音频");
                dialog.cancel();
                if(actionCallback != null) actionCallback.onCancel();
                break;
            case R.id.close:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A05", "关闭");
                dialog.cancel();
                if(actionCallback != null) actionCallback.onClose();
                break;
        }
    }

    /**
     * Replaces any dismiss and show listeners already on the given dialog.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Release happens only when the player reports a playing state.
                if(videoPlayer != null && videoPlayer.isInPlayingState()) {
                    videoPlayer.releasePlayer();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(videoPlayer != null) {
                    videoPlayer.startPlayFromUrl();
                }
            }
        });
    }

    /**
     * The callback may be left null, because every click branch checks it before use.
     */
    public void setmDialogActionInterface(DialogActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public interface DialogActionCallback {
        void onBuyVip();

        void onCancel();

        void onClose();
    }
}
