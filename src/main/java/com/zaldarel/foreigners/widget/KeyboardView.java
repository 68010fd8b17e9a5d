/*
 * Shows a 26-letter on-screen keyboard with a delete key and an optional simple/hard mode toggle,
 * and reports taps to a KeyboardInputListener. Letter keys start disabled. setInputStr calls
 * updateMode, which reads the saved mode and enables either only the letters of the stored answer
 * (simple) or all letters (hard). Tapping the mode toggle flips the same state, saves it under the
 * shared preference key and notifies the listener with user set to true. Input is forwarded only
 * while setClickAble(true) is in effect and a listener is set. Each key press shows an enlarged
 * letter in a popup above the key, hidden shortly after release.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.PopupWindowCompat;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class KeyboardView extends ConstraintLayout {

    public interface KeyboardInputListener {

        void onKeyInput(String key);

        void onDelete();

        /**
         * Called with user true when the mode toggle is tapped, and with false when updateMode
         * reapplies the saved mode.
         */
        void onModeChanged(boolean isSimpleMode, boolean user);
    }

    /**
     * Parallel to keyNames: the view id at index i belongs to the letter at index i, and initViews
     * pairs them by that index to fill keyViews.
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

    /**
     * Lowercase letters used both as keys of keyViews and for the case-insensitive membership test
     * in updateKeysEnabled.
     */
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

    public KeyboardView(Context context) {
        super(context);
        initViews(context);
    }

    public KeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public KeyboardView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
    }

    private View rootView;
    private Context context;
    private double keyUnit, keyHeight;
    private boolean simpleMode, clickEnabled, keyPressed;

    private ClickLetterPopupWindow popupWindow;
    private double popupHeight, popupWidth;
    private int leftOffset, rightOffset, centerOffset, yOffset;

    private KeyboardInputListener inputListener;
    private String inputStr;    //正确答案里得文字

    //各按键的view
    private HashMap<String, TextView> keyViews = new HashMap<>();
    private RelativeLayout deleteKey, modeLayout;
    private ImageView modeImage;

    private void initViews(Context context) {
        this.context = context;
        // Reads the saved mode and defaults to hard when nothing was stored; updateMode rereads it
        // each time it runs.
        simpleMode = (boolean) PreferenceUtil.getParam(context, "INPUT_KEYBOARD_MODE_SIMPLE", false);
        // Splits the screen width, less 60dp, into ten units; for a 1080px screen at density 3
        // that is (1080 - 180) / 10 = 90px, so keyHeight is 120px.
        keyUnit = (ScreenUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 60)) / 10.0;
        keyHeight = keyUnit * 4 / 3;

        // Inflated without a parent, then attached at the end of initViews with match-parent width
        // and wrap-content height.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_key_board, null);

        //键盘字母布局
        for (int i = 0; i < keyIds.size(); i++) {
            TextView keyView = rootView.findViewById(keyIds.get(i));

            //先全部禁用，根据模式再设置
            keyView.setEnabled(false);
            keyView.setOnClickListener(keyClickListener);
            // The touch listener returns false, so the click listener still receives the tap after
            // the preview is shown.
            keyView.setOnTouchListener(keyTouchListener);

            keyViews.put(keyNames.get(i), keyView);
        }

        //删除按钮布局
        deleteKey = rootView.findViewById(R.id.delete);
        ConstraintLayout.LayoutParams deleteParams = (ConstraintLayout.LayoutParams) deleteKey.getLayoutParams();

        deleteParams.height = (int) keyHeight;
        // Takes the smaller of keyHeight and 1.5 key units; with a 90px unit that is min(120, 135)
        // = 120px, a square key.
        deleteParams.width = (int) (keyHeight > keyUnit * 1.5 ? keyUnit * 1.5 : keyHeight);
        deleteKey.setLayoutParams(deleteParams);
        deleteKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound plays before the enabled check, so taps are heard even while input is
                // blocked.
                SoundPlayer.getInstance().play(SoundPlayer.LETTER_DELETE);

                if (!clickEnabled || inputListener == null) return;
                inputListener.onDelete();
            }
        });

        //简单/困难模式布局
        modeLayout = rootView.findViewById(R.id.mode);
        modeImage = rootView.findViewById(R.id.mode_image);
        // Stays hidden until setModeVisible(true) is called.
        modeLayout.setVisibility(GONE);

        ConstraintLayout.LayoutParams modeParams = (ConstraintLayout.LayoutParams) modeLayout.getLayoutParams();
        modeParams.height = (int) keyHeight;
        modeParams.width = (int) (keyHeight > keyUnit * 1.5 ? keyUnit * 1.5 : keyHeight);
        modeLayout.setLayoutParams(modeParams);
        modeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickEnabled) return;

                // The tag is true while hard mode is active, so a tap here switches to simple; the
                // tag is first stored by updateMode, which setInputStr runs.
                if ((boolean) modeLayout.getTag()) {
                    //点击后，获取 tag（简单/困难模式的状态）为true时，为困难模式
                    modeLayout.setTag(false);
                    modeImage.setImageResource(R.mipmap.input_mode_simple);

                    // Simple mode enables only the letters that occur in the current answer.
                    updateKeysEnabled(inputStr, true);

                    //将最后一次模式选择状态保存在本地（简单模式）
                    PreferenceUtil.setParam(context, "INPUT_KEYBOARD_MODE_SIMPLE", true);

                    if (inputListener != null)
                        inputListener.onModeChanged(true, true);
                } else {
                    modeLayout.setTag(true);
                    modeImage.setImageResource(R.mipmap.input_mode_hard);

                    // An empty string with simpleMode false enables all 26 letters.
                    updateKeysEnabled("", false);

                    //将最后一次模式选择状态保存在本地（困难模式）
                    PreferenceUtil.setParam(context, "INPUT_KEYBOARD_MODE_SIMPLE", false);

                    if (inputListener != null)
                        inputListener.onModeChanged(false, true);
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    /**
     * 根据传入的字符串，控制键盘的启用禁用
     * 困难模式：所有按键均可以点击
     * 简单模式：只启用当前正确答案中包含的按键
     */
    public void updateKeysEnabled(String keys, boolean simpleMode) {
        // Each letter is checked against the keys lowercased with Locale.ROOT, so the result does
        // not depend on the device language; for "Cat" in simple mode only c, a and t end up
        // enabled, and with simpleMode false every key is enabled whatever keys holds.
        for (String key : keyNames) {
            if (simpleMode && !keys.toLowerCase(Locale.ROOT).contains(key)) {
                keyViews.get(key).setEnabled(false);
            } else {
                keyViews.get(key).setEnabled(true);
            }
        }
    }

    /**
     * 控制键盘是否显示“困难/简单”模式按钮
     */
    public void setModeVisible(boolean visible) {
        if (visible) {
            modeLayout.setVisibility(VISIBLE);
        } else {
            modeLayout.setVisibility(GONE);
        }
    }

    /**
     * 控制键盘整体按键是否可以点击
     */
    public void setClickAble(boolean clickAble) {
        this.clickEnabled = clickAble;
    }

    /**
     * 给键盘设置答案，用于简单模式的激活键盘
     */
    public void setInputStr(String inputStr) {
        this.inputStr = inputStr;
        // updateMode runs even when the mode is unchanged, so the enabled keys follow the new
        // answer.
        updateMode();
    }

    /**
     * 根据当前模式 重置模式
     */
    public void updateMode() {
        // Rereads the persisted choice so the view matches the last mode picked, and sets the tag
        // and icon to match before enabling keys.
        simpleMode = (boolean) PreferenceUtil.getParam(context, "INPUT_KEYBOARD_MODE_SIMPLE", false);
        if (simpleMode) {
            modeLayout.setTag(false);
            modeImage.setImageResource(R.mipmap.input_mode_simple);

            updateKeysEnabled(inputStr, true);
            if (inputListener != null) inputListener.onModeChanged(true, false);
        } else {
            modeLayout.setTag(true);
            modeImage.setImageResource(R.mipmap.input_mode_hard);

            updateKeysEnabled("", false);
            if (inputListener != null) inputListener.onModeChanged(false, false);
        }
    }

    /**
     * 绑定键盘与输入控制
     */
    public void setmInputListener(KeyboardInputListener mInputListener) {
        this.inputListener = mInputListener;
    }


    /**
     * ************************************ 按键功能 ***********************************************
     */

    long vibratePattern[] = {0, 20};

    /**
     * 文字 键点击
     */
    private OnClickListener keyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.getInstance().play(SoundPlayer.LETTER_CLICK);

            if (!clickEnabled || inputListener == null) return;
            // Sends the text shown on the key, not its keyNames entry; as with delete, the sound
            // above plays even when input is blocked.
            inputListener.onKeyInput(((TextView) v).getText().toString());
        }
    };

    /**
     * 文字 预览框
     */
    private OnTouchListener keyTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // keyPressed lets a pending delayed hide see that another key went down in the
                // meantime.
                keyPressed = true;

                //文字显示在按键上面
                showPopup(v);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                keyPressed = false;

                //延迟一点隐藏预览控件
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hidePopup();
                    }
                }, 50);
            }

            // Returning false leaves the event to the view, so its press state and click still
            // happen.
            return false;
        }
    };

    private void hidePopup() {
        if (!keyPressed) {
            // popupWindow exists here because the ACTION_DOWN that preceded this release created
            // it in showPopup.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void showPopup(View v) {
        // The popup and its offsets are built once on the first press and reused; later presses
        // only dismiss a showing popup before repositioning it.
        if (popupWindow == null) {
            popupWindow = new ClickLetterPopupWindow(context);

            popupWindow.setAnimationStyle(0);

            popupHeight = keyUnit * 1.5;
            popupWidth = keyHeight * 1.5;
            leftOffset = 0;
            // With a 90px unit, popupHeight is 135 and popupWidth is 180, so rightOffset = -45 and
            // centerOffset = -22 shift the popup left by all or half of the difference.
            rightOffset = (int) (keyUnit - popupHeight);
            centerOffset = (int) ((keyUnit - popupHeight) / 2);
            // A negative y lifts the drop-down position from below the key by the key height, the
            // popup's vertical size and a 4dp gap, placing the popup above the key.
            yOffset = -(int) (keyHeight + popupWidth + DensityUtil.dip2px(context, 4));

            //文字显示在按键上面
            popupWindow.setLetterSize(popupHeight, popupWidth);
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        String key = ((TextView) v).getText().toString();
        popupWindow.showLetter(key);

        // q gets no horizontal shift, p gets the full rightOffset, and every other letter gets the
        // half shift centerOffset.
        if ("q".equals(key)) {
            PopupWindowCompat.showAsDropDown(popupWindow, v, leftOffset, yOffset, Gravity.START);
        } else if ("p".equals(key)) {
            PopupWindowCompat.showAsDropDown(popupWindow, v, rightOffset, yOffset, Gravity.START);
        } else {
            PopupWindowCompat.showAsDropDown(popupWindow, v, centerOffset, yOffset, Gravity.START);
        }
    }

}
