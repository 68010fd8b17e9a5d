/*
 * A general alert dialog whose title, message and up to two buttons are filled in by chained
 * setters after construction. Every constructor inflates dialog_common_layout, hides the message
 * and both buttons, and stretches the window to full width. Each setter shows the part it sets and
 * returns the dialog for chaining. A button tap plays a click sound, runs that button's stored
 * listener if there is one, then cancels the dialog. The back key is swallowed while the
 * cancelable flag is true, which is its starting value.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.SoundPlayer;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup rootView;
    private TextView titleView;
    private View titleDivider;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * When true, onKeyDown consumes back presses so back does not close the dialog; false passes
     * them on to Dialog's default handling.
     */
    private boolean cancelable = true;

    public CommonDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CommonDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_common_layout, null);
        titleView = rootView.findViewById(R.id.common_dialog_title);
        titleDivider = rootView.findViewById(R.id.common_dialog_title_divider);
        contentView = rootView.findViewById(R.id.common_dialog_content);
        leftButton = rootView.findViewById(R.id.common_dialog_image_one);
        rightButton = rootView.findViewById(R.id.common_dialog_image_two);
        contentView.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        setContentView(rootView);
        Window window = getWindow();
        // Set after setContentView so the dialog spans the screen width and takes its height from
        // its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Plain text only; links in the text do not respond to taps unless setContentSpannable is
     * used.
     */
    public CommonDialog setContent(String content) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        return this;
    }

    public CommonDialog setBackKeyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * LinkMovementMethod makes ClickableSpans in the text respond to taps, which setContent does
     * not turn on.
     */
    public CommonDialog setContentSpannable(SpannableString content) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public CommonDialog setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text);
        leftClickListener = listener;
        return this;
    }

    /**
     * Same as setLeftButton but also sets a background drawable and dark gray text; this styling
     * stays if setLeftButton is called later.
     */
    public CommonDialog setLeftButtonStyled(String text, View.OnClickListener listener) {
        leftButton.setBackgroundResource(R.drawable.main_course_learn_bg_selector);
        leftButton.setTextColor(Color.parseColor("#333333"));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text);
        leftClickListener = listener;
        return this;
    }

    /**
     * Only turns outside-touch cancelling on; no setter here turns it off again.
     */
    public CommonDialog setOutsideCancelable() {
        this.setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * Null or empty text hides the divider along with the title.
     */
    public CommonDialog setTitleText(String text) {
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }
        return this;
    }

    public CommonDialog setRightButton(String text, View.OnClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        rightClickListener = listener;
        return this;
    }

    /**
     * Same as setRightButton plus its own background and light gray text, which stay if
     * setRightButton is called later.
     */
    public CommonDialog setRightButtonStyled(String text, View.OnClickListener listener) {
        rightButton.setBackgroundResource(R.drawable.main_course_exercise_bg_selector);
        rightButton.setTextColor(Color.parseColor("#cccccc"));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        rightClickListener = listener;
        return this;
    }

    /**
     * The listener runs before cancel, so it still sees the dialog showing; with no listener set,
     * a tap only plays the sound and closes the dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_dialog_image_one:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if (leftClickListener != null) {
                    leftClickListener.onClick(view);
                }
                cancel();
                break;
            case R.id.common_dialog_image_two:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if (rightClickListener != null) {
                    rightClickListener.onClick(view);
                }
                cancel();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
