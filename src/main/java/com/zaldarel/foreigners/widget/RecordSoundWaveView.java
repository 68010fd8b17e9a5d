/*
 * Drives a VoiceLineView from a handler loop. start makes the view visible and posts a message.
 * Each handled message passes the stored volume to the wave and posts the next message 500 ms
 * later, so the wave updates twice a second. The loop runs until stop removes all pending messages
 * and hides the view.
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

/**
 * 录音弹框-音频波
 */
public class RecordSoundWaveView extends LinearLayout {

    private Context context;
    private View layoutView;
    private VoiceLineView waveView;
    /**
     * Read by sendVolumeMessage and cast to int for the wave, so any fraction is dropped; for
     * example, 42.9 becomes 42.
     */
    private double volume;

    private Handler handler;

    @SuppressLint("HandlerLeak")
    private void init(Context context) {
        this.context = context;
        layoutView = LayoutInflater.from(context).inflate(R.layout.view_record_wave, null);
        waveView = layoutView.findViewById(R.id.voice_line);
        // A Handler made without a looper argument binds to the looper of the thread that builds
        // the view, so handleMessage runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        int realVolume = msg.arg1;
                        waveView.setVolume(realVolume);
                        // Re-posting here keeps the loop alive; without it the wave would update
                        // only once per start.
                        sendVolumeMessage();
                        break;
                    default:
                        break;
                }
            }
        };

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        addView(layoutView, params);
    }

    public RecordSoundWaveView(Context context) {
        super(context);
        init(context);
    }

    public RecordSoundWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordSoundWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setVolume2(double volume) {
    }

    private void sendVolumeMessage() {
        Message msg = new Message();
        msg.what = 0;
        // The volume is read when the message is created, not when it is handled 500 ms later.
        msg.arg1 = (int) volume;
        handler.sendMessageDelayed(msg, 500);
    }

    public void start() {
        // While a volume message is pending, start returns at once, so a second call does not
        // begin a second message chain.
        if (handler.hasMessages(0)) {
            return;
        }
        setVisibility(VISIBLE);
        sendVolumeMessage();
    }

    public void stop() {
        // Null removes every pending callback and message, which ends the loop because nothing is
        // left to re-post.
        handler.removeCallbacksAndMessages(null);
        setVisibility(GONE);
    }

}
