/*
 * Extends JZVideoPlayerStandard to hide four inherited views once super.c has run, and to post
 * VideoPlayAction.START on EventBus when the thumb or start button is clicked, so subscribers such
 * as the review screen can stop other audio.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.busevent.VideoPlayAction;

import de.greenrobot.event.EventBus;

public class MyJZVideoPlayer extends JZVideoPlayerStandard {

    public MyJZVideoPlayer(Context context) {
        super(context);
    }

    public MyJZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void c(Context context) {
        super.c(context);
        s.setVisibility(View.GONE);
        r.setVisibility(View.GONE);
        t.setVisibility(View.GONE);
        u.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.thumb || id == R.id.start){
            // Posted before super.onClick handles the click, so subscribers hear of it first.
            EventBus.getDefault().post(VideoPlayAction.START);
        }
        
        super.onClick(v);
    }
}
