/*
 * Answer option showing a video with a cover image and a label. bindData chooses one of two URL
 * helper pairs from the answer content, passing the icon number as a string, and loads the cover
 * through ImageLoader. Selecting starts playback and deselecting releases the player. Taps on the
 * mask become clicks on this view itself, so the owner's click listener handles them.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.plan.PlanItemAnswer;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.StringUtils;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;

public class PlanAnswerVideoView extends PlanAnswerBaseView {
    private LinearLayout answerContainer;
    private RoundRectLayout videoContainer;
    private ImageView coverView;
    private MyJZVideoPlayer videoPlayer;
    private View maskView;
    private TextView contentText;

    public PlanAnswerVideoView(Context context) {
        super(context);
    }

    public PlanAnswerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanAnswerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_plan_video_answer;
    }

    @Override
    protected void bindViews(View contentView) {
        answerContainer = (LinearLayout) contentView.findViewById(R.id.answer_view);
        videoContainer = (RoundRectLayout) contentView.findViewById(R.id.answer_video_container);
        // Rounds the video container's corners by 6 dp converted to pixels.
        videoContainer.setCornerRadius(DensityUtil.dp2px(context, 6.0f));
        coverView = (ImageView) contentView.findViewById(R.id.answer_video_cover);
        videoPlayer = (MyJZVideoPlayer) contentView.findViewById(R.id.answer_video);
        // With the play button hidden, playback is driven through setSelectedState.
        videoPlayer.setHidePlayBtn(true);
        videoPlayer.refreshStartVideo();
        maskView = contentView.findViewById(R.id.answer_video_mask);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs whatever OnClickListener the owner set on this view.
                PlanAnswerVideoView.this.performClick();
            }
        });
        contentText = (TextView) contentView.findViewById(R.id.answer_content);
    }

    @Override
    protected void bindData(PlanItemAnswer answerInfo) {
        // Content equal to this literal uses the part URLs with index 1; any other content, null
        // included, uses the other URL helpers.
        if ("英音".equals(answerInfo.content)) {
            videoPlayer.setUpUrl(StringUtils.getVideoPartUrl(answerInfo.icon + "", 1), true);
            ImageLoader.loadImageWithCache(context, StringUtils.getImagePartUrl(answerInfo.icon + "", 1), coverView);
        } else {
            videoPlayer.setUpUrl(StringUtils.getAmericanVideoUrl(answerInfo.icon + ""), true);
            ImageLoader.loadImageWithCache(context, StringUtils.getAmericanImageUrl(answerInfo.icon + ""), coverView);
        }
        contentText.setText(answerInfo.content);
    }

    @Override
    public void setSelectedState(boolean selected) {
        if (selected) {
            answerContainer.setSelected(true);
            // Returns early, so a selected view does not reach releasePlayer.
            videoPlayer.clickStart();
            return;
        }
        answerContainer.setSelected(false);
        videoPlayer.releasePlayer();
    }
}
