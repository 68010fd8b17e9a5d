/*
 * Drives a 26-letter keyboard whose keys fire input on touch-down rather than on click, with a
 * delete key and two hint effects. setEnableItem enables only the letters of a given string and
 * animates every other key, plus the delete key, sliding down out of view; any accepted key input
 * resets all keys 350ms later. startHintLoop makes one key bounce every 4s through a Handler until
 * stopHintLoop runs, which happens on every accepted key input or delete. Key and delete input
 * reach the listener only after setClickAble(true) and setmInputListener.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class KeyboardViewNew extends ConstraintLayout {

    public interface KeyboardInputListener {

        void onKeyInput(String key);

        void onDelete();

    }

    /**
     * Parallel to keyNames by index; initViews gives each key view its letter through setName,
     * which onTouch later reports.
     */
    private static final List<Integer> keyIds = new ArrayList<>(
            Arrays.asList(
                    R.id.q, R.id.w, R.id.e, R.id.r,
                    R.id.t, R.id.y, R.id.u, R.id.i,
                    R.id.o, R.id.p, R.id.a, R.id.s,
                    R.id.d, R.id.f, R.id.g, R.id.h,
                    R.id.j, R.id.k, R.id.l, R.id.z,
                    R.id.x, R.id.c, R.id.v, R.id.b,
                    R.id.n, R.id.m
            )
    );

    private static final List<String> keyNames = new ArrayList<>(
            Arrays.asList(
                    "q", "w", "e", "r",
                    "t", "y", "u", "i",
                    "o", "p", "a", "s",
                    "d", "f", "g", "h",
                    "j", "k", "l", "z",
                    "x", "c", "v", "b",
                    "n", "m"
            )
    );

    public KeyboardViewNew(Context context) {
        super(context);
        initViews(context);
    }

    public KeyboardViewNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public KeyboardViewNew(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
    }

    private View rootView;
    private Context context;
    private boolean clickEnabled;

    private KeyboardInputListener inputListener;
    private String inputStr;

    //各按键的view
    private HashMap<String, KeyboardItemView> keyViews = new HashMap<>();
    private RelativeLayout deleteKey;

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_key_board_new, null);

        //键盘字母布局
        for (int i = 0; i < keyIds.size(); i++) {
            KeyboardItemView keyView = rootView.findViewById(keyIds.get(i));

            // Input is handled on ACTION_DOWN in keyTouchListener rather than by a click listener.
            keyView.setOnTouchListener(keyTouchListener);
            // Below API 28 the keys get an empty click listener, which also marks each view
            // clickable; from API 28 on, the touch listener calls expand() instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                //低于28时设置一个空的点击事件
                keyView.setOnClickListener(emptyClickListener);
            }
            keyView.setName(keyNames.get(i));

            keyViews.put(keyNames.get(i), keyView);
        }

        //删除按钮布局
        deleteKey = rootView.findViewById(R.id.delete);

        deleteKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getInstance().play(SoundPlayer.LETTER_DELETE);

                if (!clickEnabled || inputListener == null) return;
                // Deleting ends any running hint bounce before notifying the listener.
                stopHintLoop();
                inputListener.onDelete();
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * 根据传入的按键组，控制键盘的启用禁用
     * 只启用传入按键组中包含的按键，其余按键禁用并下落
     */
    public void setEnableItem(String keys) {
        // Null or empty input leaves the keyboard and enableItemActive unchanged.
        if (TextUtils.isEmpty(keys)) {
            return;
        }
        enableItemActive = true;
        for (String key : keyNames) {
            // Case-insensitive test: for "Dog", d, o and g stay enabled while the other 23 letters
            // are disabled and dropped.
            if (keys.toLowerCase(Locale.ROOT).contains(key)) {
                keyViews.get(key).setLetterEnable(true);
            } else {
                keyViews.get(key).setLetterEnable(false);
                dropKey(keyViews.get(key));
            }
        }
        // Delete is disabled and dropped too, so only the enabled letters remain usable.
        deleteKey.setEnabled(false);
        dropKey(deleteKey);
    }

    private void dropKey(View view) {
        // Slides from 0 to the keyboard's current height; if this is called before layout,
        // getHeight() is 0 and the key does not move.
        ObjectAnimator drop = ObjectAnimator.ofFloat(view, "translationY", 0, getHeight());
        // The delay is one of 0, 30, 60, 90 or 120ms, so the keys fall in a staggered order.
        drop.setStartDelay(new Random().nextInt(5) * 30);
        drop.setDuration(220);
        drop.setInterpolator(new AccelerateInterpolator());
        drop.start();
    }

    /**
     * Undoes setEnableItem: every letter and the delete key are enabled again and set back to
     * translationY 0.
     */
    public void resetKeys() {
        enableItemActive = false;
        for (String key : keyNames) {
            keyViews.get(key).setLetterEnable(true);
            keyViews.get(key).setTranslationY(0);
        }
        deleteKey.setEnabled(true);
        deleteKey.setTranslationY(0);
    }

    public View getKeyView(String key) {
        // Lowercased to match keyNames; null and empty strings, like any unmapped key, return
        // null.
        if (!TextUtils.isEmpty(key)) {
            key = key.toLowerCase(Locale.ROOT);
        }
        return keyViews.get(key);
    }

    /**
     * 控制键盘整体按键是否可以点击
     */
    public void setClickAble(boolean clickAble) {
        this.clickEnabled = clickAble;
    }

    /**
     * 绑定键盘与输入控制
     */
    public void setmInputListener(KeyboardInputListener mInputListener) {
        this.inputListener = mInputListener;
    }

    /**
     * 空的点击事件
     */
    private OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * 是否激活键盘提示
     */
    private boolean enableItemActive = false;

    /**
     * 上次触摸时间（用于限制连续触摸的时间间隔）
     */
    private long lastTouchTime = 0;

    /**
     * 按键触摸 && 输入
     */
    private OnTouchListener keyTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Touches within 20ms of the last accepted one are dropped before anything else,
                // including the expand.
                if (throttleTouch()) return false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ((KeyboardItemView) v).expand();
                }

                // The expand above runs even when input is blocked, so keys still react visually.
                if (!clickEnabled || inputListener == null) {
                    return false;
                }

                stopHintLoop();
                inputListener.onKeyInput(((KeyboardItemView) v).getName());
                // Resets the keys 350ms after each accepted input, restoring any keys hidden by
                // setEnableItem and clearing enableItemActive.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetKeys();
                    }
                }, 350);
            }

            return false;
        }
    };

    /**
     * 限制器
     *
     * @return 1. true 忽视此点击事件
     * 2. false 执行此点击事件
     */
    private boolean throttleTouch() {
        // lastTouchTime moves only on accepted touches: downs at 1000, 1015 and 1025ms are
        // accepted, ignored (15ms later) and accepted (25ms later).
        if (System.currentTimeMillis() - lastTouchTime > 20) {
            lastTouchTime = System.currentTimeMillis();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 提示键盘 字母跳动 实现
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // inputStr must equal one of keyNames exactly, a single lowercase letter, to find
                // a key; otherwise there is no bounce and no repost, which ends the loop.
                KeyboardItemView itemView = keyViews.get(inputStr);
                if (itemView != null) {
                    bounceKey(itemView);

                    //每间隔4s跳动一次
                    handler.sendEmptyMessageDelayed(1, 4000);
                }
            }
        }
    };

    /**
     * 提示键盘 字母跳动 动画实现
     */
    private void bounceKey(View view) {
        // Moves up 35px and back over 450ms, repeated once, so each hint is two bounces lasting
        // about 900ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -35, 0);
        animator.setDuration(450);
        animator.setRepeatCount(1);
        animator.start();
    }

    public void startHintLoop(String hintKey) {
        inputStr = hintKey;
        // The first bounce runs as soon as the message is handled; later ones follow every 4s from
        // handleMessage.
        handler.sendEmptyMessageDelayed(1, 0);
    }

    public void stopHintLoop() {
        inputStr = "";
        handler.removeMessages(1);
    }

    /**
     * True from a setEnableItem call with a non-empty string until the next resetKeys.
     */
    public boolean isEnableItemActive() {
        return enableItemActive;
    }
}
