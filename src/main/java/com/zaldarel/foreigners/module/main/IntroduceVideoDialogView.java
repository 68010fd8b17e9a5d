/*
 * Dialog content view that offers an intro video. init inflates the layout and wires the close
 * button and the video area to onClick, which cancels the owning dialog; a video click first
 * starts VideoActivity with fixed video and cover URLs. setDialog must be called before either
 * click, because both branches cancel this.dialog.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.learn.VideoActivity;

public class IntroduceVideoDialogView extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept from init so playIntroVideo can start the activity with it.
     */
    private Context context;
    private ImageView closeButton;
    private RelativeLayout introduceVideoView;
    private View contentView;
    private Dialog dialog;

    public IntroduceVideoDialogView(Context context) {
        super(context);
        this.init(context);
    }

    public IntroduceVideoDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public IntroduceVideoDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * Every constructor calls this once, so the content is added to this view exactly once.
     */
    public void init(Context context) {
        this.context = context;
        // Inflated without a parent; its size comes from the params passed to addView.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_introduce_video, null);
        closeButton = contentView.findViewById(R.id.title_close);
        closeButton.setOnClickListener(this);
        introduceVideoView = contentView.findViewById(R.id.introduce_video);
        introduceVideoView.setOnClickListener(this);
        // MATCH_PARENT in both directions, so the inflated layout fills this view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(contentView, params);
    }

    /**
     * Passes the two URLs as extras under video_url_key and video_cover_url_key.
     */
    public void playIntroVideo() {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("video_url_key",
                "http://cdn.media.example/wordbook/video/2018/1201/2d78573c-f83e-11e8-9dfb-00e04c680840.mp4");
        intent.putExtra("video_cover_url_key",
                "http://cdn.media.example/wordbook/image/2018/1201/2d78573c-f83e-11e8-9dfb-00e04c680840.jpg");

        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_close:
                this.dialog.cancel();
                break;
            case R.id.introduce_video:
                // The activity is started before the dialog is cancelled.
                this.playIntroVideo();
                this.dialog.cancel();
                break;
        }

    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
