/*
 * Builds the content of a dialog that promotes adding a home-screen widget: a looping preview
 * video with a cover image, plus an add button and a close button. The view inflates its own
 * layout in init, sizes the video box from the display height and handles both buttons' clicks
 * itself. setDialog must be called with the hosting dialog before any button is tapped, because
 * both buttons cancel that dialog. setDialog also ties playback to the dialog, starting the video
 * when the dialog is shown and releasing it on dismiss.
 */
package com.zaldarel.foreigners.widget;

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
import com.zaldarel.foreigners.module.more.WidgetActivity;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.umeng.analytics.MobclickAgent;

public class AddWidgetDialogView extends RelativeLayout implements View.OnClickListener {

    private final String videoUrl = "http://cdn.app.example/wordbook/common/video/small_components.mp4";

    private final String coverUrl = "http://cdn.app.example/wordbook/common/image/small_components.jpg";

    private Context context;
    private View contentView;
    private RelativeLayout videoContainer;
    private ImageView videoCover;
    private MyJZVideoPlayer videoPlayer;
    private TextView addWidgetButton;
    private ImageView closeButton;

    private Dialog dialog;

    public AddWidgetDialogView(Context context) {
        super(context);
        init(context);
    }

    public AddWidgetDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddWidgetDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor runs this, so a second call would inflate and add another copy of the
     * layout.
     */
    public void init(Context context) {
        this.context = context;
        // The layout is inflated without a parent, so its root's own layout attributes are dropped
        // and the params passed to addView below set its size instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_widget, null);
        videoContainer = contentView.findViewById(R.id.video_container);
        this.resizeVideoContainer(videoContainer);
        videoCover = contentView.findViewById(R.id.video_cover);
        videoPlayer = contentView.findViewById(R.id.video_view);
        videoPlayer.setLooping(true);
        // Playback itself is started later, from the show listener set in setDialog.
        videoPlayer.setUpUrl(videoUrl, true);
        ImageLoader.loadImageWithCache(this.context, coverUrl, videoCover);
        addWidgetButton = contentView.findViewById(R.id.add_widget);
        closeButton = contentView.findViewById(R.id.close);
        addWidgetButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    private void resizeVideoContainer(RelativeLayout container){
        // The cast requires the container's parent in the layout to be a RelativeLayout, otherwise
        // it throws ClassCastException.
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        int dialogWindowHeight = ScreenUtil.getDisplayHeight(this.context) - DensityUtil.dp2px(this.context, 135);
        layoutParams.height = dialogWindowHeight;
        // Width is the height times 9/16. With a 2000 px display and 135 dp equal to 405 px, the
        // height is 1595 and the width truncates from 897.19 to 897.
        layoutParams.width = (int)((float)dialogWindowHeight * 0.5625f);
        container.setLayoutParams(layoutParams);
    }

    public void startWidgetActivity() {
        Intent intent = new Intent(context, WidgetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both branches log the same event id with a different label and then cancel the dialog,
        // which requires setDialog to have run first.
        if (viewId == R.id.close) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A10", "关闭");
            dialog.cancel();
        }
        else if (viewId == R.id.add_widget) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A10", "添加");
            // The activity is started before cancel, and cancel dismisses the dialog, which runs
            // the dismiss listener and releases the video.
            startWidgetActivity();
            dialog.cancel();
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The video is released only when the player reports a playing state.
                if (videoPlayer != null && videoPlayer.isInPlayingState()) {
                    videoPlayer.releasePlayer();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (videoPlayer != null) {
                    // Starts the video each time the dialog is shown, not only the first time.
                    videoPlayer.startPlayFromUrl();
                }
            }
        });
    }
}
