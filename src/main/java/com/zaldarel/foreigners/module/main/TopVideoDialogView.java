/*
 * Dialog body that plays a word's cartoon assist video inside a rounded black container whose size
 * depends on the screen width and the video's orientation. setWordTable sizes the container, loads
 * the thumbnail and sets the video URL; playVideo starts playback from that URL. releaseVideoCache
 * and stopVideo switch the shared VideoUtils show type. A playback error dismisses the dialog
 * passed in through setDialog.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.RoundRectLayout;

public class TopVideoDialogView extends RelativeLayout
        implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View rootView;
    private MyJZVideoPlayer videoPlayer;
    private RoundRectLayout container;
    private ImageView coverImage;
    private WordTable wordTable;

    public TopVideoDialogView(Context context) {
        super(context);
        initView(context);
    }

    public TopVideoDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopVideoDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Inflated without a parent and then added to this layout with wrap-content size. The
        // error callback is installed before any URL is set.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_top_video, null);
        container = rootView.findViewById(R.id.top_video_container);
        container.setCornerRadius(DensityUtil.dp2px(this.context, 4));
        container.setBackgroundColor(Color.parseColor("#000000"));
        coverImage = rootView.findViewById(R.id.top_video_cover);
        videoPlayer = rootView.findViewById(R.id.top_video);
        videoPlayer.setVideoAllCallBack(new DismissDialogCallback());

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, p);
    }

    /**
     * Width is the screen width minus 16dp, and height is width divided by the ratio, truncated,
     * plus 1. Example: width 1064px at 16:9 gives 598.5, then 598, then a height of 599. The cast
     * requires the container's current params to be RelativeLayout.LayoutParams.
     */
    private void adjustLayoutRatio(RelativeLayout layout, float ratio) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) layout.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 16);
        layoutParams.height = (int) (layoutParams.width / ratio) + 1;
        layout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Releases every player known to VideoUtils, not only this one, then switches to the full show
     * type.
     */
    public void releaseVideoCache() {
        VideoUtils.releaseAllPlayers();
        VideoUtils.useFullShowType();
    }

    /**
     * Does nothing if the player was not found; otherwise it plays the URL given in setWordTable.
     */
    public void playVideo(boolean looping) {
        if (videoPlayer != null) {
            videoPlayer.setLooping(looping);
            videoPlayer.startPlayFromUrl();
        }
    }

    /**
     * Switches VideoUtils to the default show type and then starts a non-looping playback through
     * playVideo.
     */
    public void stopVideo() {
        VideoUtils.useDefaultShowType();
        playVideo(false);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only a non-empty video URL triggers sizing, the thumbnail and player setup; horizontal
     * videos use 16:9 and others 16:13. Without a URL, the container keeps its inflated size.
     * wordTable must be non-null.
     */
    public void setWordTable(WordTable wordTable) {
        this.wordTable = wordTable;
        if (!TextUtils.isEmpty(wordTable.getCartoonAssistVideo())) {
            if (wordTable.isHorizontalCartoonAssistVideo()) {
                adjustLayoutRatio(container, 16f / 9);
            } else {
                adjustLayoutRatio(container, 16f / 13);
            }
            ImageLoader.loadImageWithCache(context, wordTable.getCartoonAssistThumb(), coverImage);
            videoPlayer.setUpUrl(wordTable.getCartoonAssistVideo(), true);
        }
    }

    /**
     * Extends NoOpLogger and overrides only the play-error hook. Exceptions from dismiss are
     * swallowed so a failing window dismissal cannot crash playback handling.
     */
    class DismissDialogCallback extends NoOpLogger {

        @Override
        public void onPlayError(String url, Object... objects) {
            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
