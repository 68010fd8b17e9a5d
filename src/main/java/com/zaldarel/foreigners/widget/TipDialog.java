/*
 * Builds a confirmation dialog from the dialog_tip layout, with a title, a message, a toggleable
 * select control and ok, cancel and close views, all wired once in initView, which every
 * constructor runs. Callers configure it through the chaining setters and a ConfirmListener. Each
 * click is routed through the dialog's own onClick. Ok and cancel play a click sound, pass the
 * select control's current state to the listener if one is set, and then cancel the dialog, while
 * the close icon cancels without notifying the listener.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.SoundPlayer;

public class TipDialog extends Dialog implements View.OnClickListener{

    /**
     * Optional receiver of ok and cancel clicks; when null those buttons only play the sound and
     * close the dialog.
     */
    private ConfirmListener mListener;
    private Context mContext;
    private ViewGroup mContentView;
    private ImageView mClose;
    private TextView mContent;
    private TextView mTitle;
    private TextView mCancelButton;
    private TextView mOkButton;
    private LinearLayout mSelectLayout;
    private View mSelect;
    private TextView mSelectContent;

    public TipDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected TipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so the root's layout params from the XML are dropped; the
        // window size is set explicitly below instead.
        mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        mTitle = (TextView) mContentView.findViewById(R.id.title);
        mClose = (ImageView) mContentView.findViewById(R.id.close);
        mClose.setOnClickListener(this);
        mContent = (TextView) mContentView.findViewById(R.id.content);
        mSelectLayout = (LinearLayout) mContentView.findViewById(R.id.select_layout);
        // The select row starts hidden, but the ok and cancel paths still read the state of
        // mSelect whether or not the row is shown.
        mSelectLayout.setVisibility(View.GONE);
        mSelect = mContentView.findViewById(R.id.select);
        mSelect.setOnClickListener(this);
        mSelectContent = (TextView) mContentView.findViewById(R.id.select_content);
        mCancelButton = (TextView) mContentView.findViewById(R.id.btn_cancel);
        mOkButton = (TextView) mContentView.findViewById(R.id.btn_ok);
        mCancelButton.setOnClickListener(this);
        mOkButton.setOnClickListener(this);

        setContentView(mContentView);
        // Makes the dialog span the full window width and only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the message view and sets its text; unlike setTitle, a null or empty string leaves the
     * view visible.
     */
    public TipDialog setContent(String content) {
        mContent.setVisibility(View.VISIBLE);
        mContent.setText(content);
        return this;
    }

    public TipDialog setListener(ConfirmListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Hides the title view for null or empty text so that space collapses, and otherwise shows it
     * with the given text; returns this for chaining.
     */
    public TipDialog setTitle(String title) {
        if(TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the select view, close icon and both buttons all
        // use this dialog as their click listener.
        switch (v.getId()) {
            case R.id.select:
                // Flips the selected state; the ok and cancel paths pass this state on as the
                // listener's boolean argument.
                if(mSelect.isSelected()) {
                    mSelect.setSelected(false);
                } else {
                    mSelect.setSelected(true);
                }
                break;
            case R.id.close:
                // Close cancels without calling the listener, so neither onOkClick nor
                // onCancelClick fires for it.
                cancel();
                break;
            case R.id.btn_cancel:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(null != mListener) {
                    // The listener runs before cancel(), while the dialog is still showing, and
                    // receives the select state at the moment of the click.
                    mListener.onCancelClick(mSelect.isSelected());
                }
                cancel();
                break;
            case R.id.btn_ok:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(null != mListener) {
                    mListener.onOkClick(mSelect.isSelected());
                }
                cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks receive whether the select control was selected when the button was pressed.
     */
    public interface ConfirmListener {
        void onOkClick(boolean selected);

        void onCancelClick(boolean selected);
    }
}
