/*
 * Plays one CustomMediaPlayer on the main thread and reports each step on the EventBus as Load,
 * Play, Pause, Progress, Completion, Error and Exit events. load resets the player and prepares
 * the source asynchronously, then onPrepared calls startPlayback, which takes audio focus, starts
 * the player and begins a 100 ms progress loop on a main-looper Handler. Focus callbacks pause,
 * resume or duck the player, with pausedByFocus marking a pause caused by a transient focus loss.
 * release tears down the player, focus, Wi-Fi lock and queued messages, after which status reads
 * STOPPED.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.zaldarel.foreigners.audio.AudioController;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.util.AppLogger;

import de.greenrobot.event.EventBus;

import event.CompletionEvent;
import event.ErrorEvent;
import event.LoadEvent;
import event.PauseEvent;
import event.PlayEvent;
import event.ExitEvent;
import event.ProgressEvent;

/**
 * 在主线程播放音频
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, AudioFocusHelper.AudioFocusListener {
    
    private static final String TAG = "AudioPlayer";
    private static final int PROGRESS_INTERVAL_MS = 100; // 在主线程获取时间间隔
    private static final int MSG_PROGRESS = 1;
    private CustomMediaPlayer player;
    private WifiManager.WifiLock wifiLock;
    
    private AudioFocusHelper audioFocusHelper;
    /**
     * 是否因暂时失去焦点而暂停
     */
    private boolean pausedByFocus;
    
    /**
     * 主线程执行，发送进度
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message re-posts itself only while STARTED or PAUSED, so the loop ends on its
            // own once status becomes COMPLETED or anything else; while paused it keeps posting
            // the same position.
            if (msg.what == MSG_PROGRESS) {
                if (getStatus() == CustomMediaPlayer.Status.STARTED || getStatus() == CustomMediaPlayer.Status.PAUSED) {
                    // 每100毫秒更新一次UI进度
                    EventBus.getDefault().post(new ProgressEvent(getStatus(), getPosition(), getDuration()));
                    // 每100ms重复一次
                    sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };
    
    public AudioPlayer() {
        super();
        initPlayer();
    }
    
    private void initPlayer() {
        AppLogger.verbose(TAG, "init()");
        player = new CustomMediaPlayer();
        // 设置播放唤醒
        player.setWakeMode(AudioController.getContext(), PowerManager.PARTIAL_WAKE_LOCK);
        // 设置音频流类型（声音）
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // 设置事件回调监听
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        // Taken when the player is built; pause releases it and resume takes it again.
        wifiLock = ((WifiManager) AudioController.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE))
                    .createWifiLock(WifiManager.WIFI_MODE_FULL, "AudioPlayer");
        wifiLock.acquire();
        // 监听音频焦点变化
        audioFocusHelper = new AudioFocusHelper(AudioController.getContext(), this);
    }
    
    private void startPlayback() {
        AppLogger.verbose(TAG, "start()");
        // A refused request is only logged; playback still starts.
        if (!audioFocusHelper.requestFocus()) {
            Log.e(TAG, "获取音频焦点失败");
        }
        player.start();
        pausedByFocus = false;
        // Clearing queued progress messages first keeps a single 100 ms loop when playback starts
        // while one is already running.
        progressHandler.removeMessages(MSG_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_PROGRESS);
        EventBus.getDefault().post(new PlayEvent());
    }
    
    /**
     * 暂时失去焦点（小损失）,保存当前播放状态
     */
    @Override
    public void onTransientFocusLoss() {
        // Set before pause() so that pause keeps focus instead of abandoning it, letting the
        // system later send AUDIOFOCUS_GAIN.
        pausedByFocus = true;
        if (player != null) {
            pause();
        }
    }
    
    /**
     * 获得焦点，恢复音量；若之前因暂时失去焦点而暂停，则恢复播放
     */
    @Override
    public void onFocusGain() {
        // Undoes onDuck's 0.5 volume; harmless if no duck happened.
        setVolume(1.0f, 1.0f);
        // Only onTransientFocusLoss sets the flag, so a pause by the user or by a permanent loss
        // is not undone here.
        if (pausedByFocus) {
            resume();
        }
        pausedByFocus = false;
    }
    
    /**
     * 永久失去焦点，暂停播放
     */
    @Override
    public void onFocusLoss() {
        if (player != null) {
            pause();
        }
    }
    
    /**
     * 降低音量（音量减半）
     */
    @Override
    public void onDuck() {
        setVolume(0.5f, 0.5f);
    }
    
    public int getPosition() {
        int position = 0;
        // The player is queried only in STARTED or PAUSED; any other status, including COMPLETED
        // and the STOPPED reported after release, yields 0.
        if (getStatus() == CustomMediaPlayer.Status.STARTED || getStatus() == CustomMediaPlayer.Status.PAUSED) {
            position = player.getCurrentPosition();
        }
        return position;
    }
    
    public int getDuration() {
        int duration = 0;
        if (getStatus() == CustomMediaPlayer.Status.STARTED || getStatus() == CustomMediaPlayer.Status.PAUSED) {
            duration = player.getDuration();
        }
        return duration;
    }
    
    public CustomMediaPlayer.Status getStatus() {
        // player is null only after release, which reads as STOPPED.
        if(player != null) {
            return player.getStatus();
        }
        return CustomMediaPlayer.Status.STOPPED;
    }
    
    /**
     * 在主线程中加载资源
     *
     * @param dateSource 资源路径
     */
    public void load(String dateSource, WordTable wordTable) {
        AppLogger.verbose(TAG, "load() dateSource=" + dateSource);
        try {
            // reset sets IDLE and setDataSource sets INITIALIZED; status stays there until
            // onPrepared starts playback, and LoadEvent is posted before preparation finishes.
            player.reset();
            player.setDataSource(dateSource);
            
            // 异步准备，资源加载完毕会回调onPrepared方法
            player.prepareAsync();
            
            // 准备播放：发送信息，并将该通知更新到通知栏
            EventBus.getDefault().post(new LoadEvent(wordTable));
        } catch (Exception e) {
            // A failure in reset, setDataSource or prepareAsync posts ErrorEvent instead of
            // LoadEvent.
            e.printStackTrace();
            EventBus.getDefault().post(new ErrorEvent());
        }
    }
    
    /**
     * 在主线程中暂停播放器
     */
    public void pause() {
        // In any status but STARTED this does nothing and posts no PauseEvent.
        if (getStatus() == CustomMediaPlayer.Status.STARTED) {
            AppLogger.verbose(TAG, "pause()");
            player.pause();
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
            // Focus is kept during a transient-loss pause so the system can give it back; any
            // other pause gives it up.
            if (audioFocusHelper != null && !pausedByFocus) {
                // 释放焦点
                audioFocusHelper.abandonFocus();
            }
            // 更新UI
            EventBus.getDefault().post(new PauseEvent());
        }
    }
    
    /**
     * 释放播放器资源
     */
    public void release() {
        // Repeat calls return here once player is null.
        if (player == null) {
            return;
        }
        AppLogger.verbose(TAG, "release()");
        player.release();
        player = null;
        // 播放音频是需要获取焦点，那么在销毁时要释放
        if(audioFocusHelper != null) {
            audioFocusHelper.abandonFocus();
        }
        // 释放WiFi锁
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        wifiLock = null;
        audioFocusHelper = null;
        progressHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().post(new ExitEvent());// 停止通知
    }
    
    public void resume() {
        // Only a PAUSED player resumes; startPlayback requests focus again and restarts the
        // progress loop.
        if (getStatus() == CustomMediaPlayer.Status.PAUSED) {
            AppLogger.verbose(TAG, "resume()");
            // 重新获取WiFi锁
            wifiLock.acquire();
            startPlayback();
        }
    }
    
    /**
     * 设置播放器音量
     *
     * @param left   左声道音量
     * @param volume 右声道音量
     */
    public void setVolume(float left, float volume) {
        if (player != null) {
            player.setVolume(left, volume);
        }
    }
    
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 不处理缓冲进度
    }
    
    /**
     * 音频播放完毕，发送完成事件
     *
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        AppLogger.verbose(TAG, "onCompletion()");
        EventBus.getDefault().post(new CompletionEvent());
    }
    
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        AppLogger.verbose(TAG, "onError() (what,extra)=(" + what + "," + extra + ")");
        EventBus.getDefault().post(new ErrorEvent());
        // Returning false lets MediaPlayer go on to call its completion listener, so an ErrorEvent
        // is followed by status COMPLETED and a CompletionEvent.
        return false;
    }
    
    /**
     * 音频加载完毕，开始播放
     *
     * @param mp
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        AppLogger.verbose(TAG, "onPrepared()");
        startPlayback();
    }
}
