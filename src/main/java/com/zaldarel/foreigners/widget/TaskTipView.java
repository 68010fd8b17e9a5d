/*
 * Shows a tip line, either set at once or revealed one character at a time on a main-thread
 * Handler. startTypewriter posts a runnable that re-posts itself until the whole text has been
 * shown, then calls the optional callback. stopTypewriter cancels the run and shows the full text,
 * and detaching from the window also calls it.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class TaskTipView extends RelativeLayout {

    private Context context;
    private View rootView;
    public TextView tipView;

    // 字幕机相关变量
    private Handler handler;
    private Runnable typewriterRunnable;
    private String fullText;
    private int typedCount;
    /**
     * Used by startTypewriterWithCallback and setTipWithTypewriter; it also becomes the interval
     * given to the last startTypewriter call.
     */
    private long typewriterDelay = 50;
    private TypewriterCallback callback;

    public TaskTipView(Context context) {
        super(context);
        initView(context);
    }

    public TaskTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.view_task_tip, null);
        tipView = rootView.findViewById(R.id.tip);

        // 初始化Handler
        handler = new Handler(Looper.getMainLooper());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * 开始播放字幕机效果
     * @param text 要播放的文本
     * @param interval 每个字符的间隔时间（毫秒）
     * @param callback 回调接口
     */
    public void startTypewriter(String text, long interval, TypewriterCallback callback) {
        // Empty text returns without stopping a run already in progress or touching its callback.
        if(TextUtils.isEmpty(text)){
            return;
        }
        // 停止之前的播放
        stopTypewriter();

        // 设置参数
        this.typewriterDelay = interval;
        this.fullText = text;
        this.typedCount = 0;
        this.callback = callback;

        // 清空当前文本
        tipView.setText("");

        // 创建Runnable
        typewriterRunnable = new Runnable() {
            @Override
            public void run() {
                // typedCount runs from 0 to length inclusive. For "abc", ticks show "", "a", "ab",
                // "abc", and the fifth tick calls back, at 5×interval. The captured interval is
                // used, so setTypewriterDelay does not change a run already going.
                if (typedCount <= fullText.length()) {
                    String displayText = fullText.substring(0, typedCount);
                    tipView.setText(displayText);
                    typedCount++;
                    handler.postDelayed(this, interval);
                } else {
                    // 播放完成，回调
                    if (TaskTipView.this.callback != null) {
                        TaskTipView.this.callback.onFinished();
                    }
                }
            }
        };

        // 开始播放
        handler.postDelayed(typewriterRunnable, interval);
    }

    /**
     * 开始播放字幕机效果（使用默认间隔）
     * @param text 要播放的文本
     * @param callback 回调接口
     */
    public void startTypewriterWithCallback(String text, TypewriterCallback callback) {
        startTypewriter(text, typewriterDelay, callback);
    }

    /**
     * 停止字幕机效果
     */
    public void stopTypewriter() {
        // Stopping does not invoke the callback.
        if (handler != null && typewriterRunnable != null) {
            handler.removeCallbacks(typewriterRunnable);
            typewriterRunnable = null;
        }

        // 显示完整文本
        if (fullText != null) {
            tipView.setText(fullText);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 停止字幕机效果
        stopTypewriter();
    }

    /**
     * An empty tip keeps the previous text. A running typewriter is not stopped and will overwrite
     * this text.
     */
    public void setTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }
    }

    /**
     * 设置提示文本，带字幕机效果
     * @param tip 提示文本
     */
    public void setTipWithTypewriter(String tip) {
        startTypewriter(tip, typewriterDelay, null);
    }

    /**
     * 设置字幕机效果的字符间隔
     * @param interval 字符间隔（毫秒）
     */
    public void setTypewriterDelay(long interval) {
        // Affects only typewriter runs started after this call.
        this.typewriterDelay = interval;
    }

    /**
     * 字幕机播放完成回调接口
     */
    public interface TypewriterCallback {
        void onFinished();
    }
}
