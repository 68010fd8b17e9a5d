/*
 * Connects a player to the system AudioManager: it requests and abandons long-term focus on the
 * music stream and turns focus changes into AudioFocusListener calls. The helper passes itself as
 * the focus listener, so the system's onAudioFocusChange calls reach it and each of four focus
 * codes is mapped to one callback. The same instance must be used to abandon focus, since the
 * manager identifies the request by that listener object.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    
    private static final String TAG = "a";
    
    private AudioFocusListener listener;
    private AudioManager audioManager;
    
    public interface AudioFocusListener {
        
        /**
         * 获得焦点
         */
        void onFocusGain();
        
        /**
         * 长时间失去焦点
         */
        void onFocusLoss();
    
        /**
         * 暂时失去焦点
         */
        void onTransientFocusLoss();
        
        /**
         * 暂时失去焦点，可降低音量继续播放
         */
        void onDuck();
    }
    
    public AudioFocusHelper(Context context, AudioFocusListener listener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }
    
    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }
    
    /**
     * Returns true only when the manager answers AUDIOFOCUS_REQUEST_GRANTED; any other answer
     * gives false.
     */
    public boolean requestFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
    
    
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Other codes, such as transient gains, are ignored, and every callback is skipped when no
        // listener was given.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (listener != null) {
                    listener.onFocusLoss();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (listener != null) {
                    listener.onTransientFocusLoss();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (listener != null) {
                    listener.onDuck();
                }
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (listener != null) {
                    listener.onFocusGain();
                }
                break;
            default:
                break;
        }
    }
}
