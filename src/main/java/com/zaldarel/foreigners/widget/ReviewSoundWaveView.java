/*
 * Animates two VoiceLineView waves with random volume levels while active. startWave makes the
 * view visible and queues a volume message. The handler answers each message by giving both waves
 * the same random level from 0 to 99 and queuing the next message 100 ms later, which gives about
 * ten updates a second. stopWave removes every queued message, which ends the loop, and takes the
 * view out of layout. The handler is the only shared state, and whether a message is queued tells
 * whether the loop is running.
 */
package com.zaldarel.foreigners.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

import java.util.Random;

public class ReviewSoundWaveView extends LinearLayout {

    private Context context;
    private View rootView;
    private VoiceLineView rightToLeftWave;
    private VoiceLineView leftToRightWave;
    private Handler volumeHandler;

    public ReviewSoundWaveView(Context context) {
        super(context);
        initViews(context);
    }

    public ReviewSoundWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ReviewSoundWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint("HandlerLeak")
    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_sound_wave, null);
        rightToLeftWave = rootView.findViewById(R.id.voice_line_right_to_left);
        leftToRightWave = rootView.findViewById(R.id.voice_line_left_to_right);
        // The no-argument Handler binds to the looper of the thread that constructs the view, and
        // setVolume runs on that thread.
        volumeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    int volume = msg.arg1;
                    rightToLeftWave.setVolume(volume);
                    leftToRightWave.setVolume(volume);
                    // Each pass queues exactly one follow-up message, so at most one update is
                    // ever pending.
                    scheduleVolumeUpdate();
                }
            }
        };
        // The inflated root fills this layout in both directions.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, lp);
    }

    private void scheduleVolumeUpdate() {
        Message msg = new Message();
        msg.what = 0;
        // nextInt(100) returns 0 to 99, and both waves receive the same value.
        msg.arg1 = new Random().nextInt(100);
        volumeHandler.sendMessageDelayed(msg, 100);
    }

    public void startWave() {
        // A pending update message means the loop is already running.
        // This check keeps a second update loop from starting.
        if (volumeHandler.hasMessages(0)) {
            return;
        }
        setVisibility(View.VISIBLE);
        scheduleVolumeUpdate();
    }

    public void stopWave() {
        // A null token removes every queued message and callback, which ends the loop and lets a
        // later startWave pass its check and begin again.
        volumeHandler.removeCallbacksAndMessages(null);
        setVisibility(View.GONE);
    }
}
