/*
 * Shows a reminder panel, meant to be the content of a Dialog, that displays a bind code and lets
 * the user copy either a fixed name string or that code to the clipboard. The constructors inflate
 * the layout and send the close click and both copy clicks to this view's onClick. Callers set the
 * Dialog and the bind code after construction. Closing notifies the optional VerifyListener before
 * it cancels the dialog.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.ToastUtils;

public class WechatRemindDialogView extends RelativeLayout implements
        View.OnClickListener {

    private Context context;
    private View rootView;
    private ImageView closeButton;
    private TextView nameCopyView;
    private TextView codeCopyView;
    /**
     * Optional; onClick checks it for null, so closing works without one.
     */
    private VerifyListener verifyListener;
    /**
     * Stays null until setWeChatBindCode runs, and until then the code copy does nothing.
     */
    private String weChatBindCode;
    private TextView bindCodeView;
    /**
     * Must be set through setDialog before the close button is clicked, because onClick cancels it
     * without a null check.
     */
    private Dialog dialog;

    public WechatRemindDialogView(Context context) {
        super(context);
        initView(context);
    }

    public WechatRemindDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WechatRemindDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Null or empty content returns early, so neither the clipboard nor the toast is touched.
     * Otherwise the text is stored as an unlabeled plain-text clip and a short confirmation toast
     * follows.
     */
    private void copyToClipboard(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboardManager.setPrimaryClip(clipData);
        if (clipboardManager.hasPrimaryClip()) {
            clipboardManager.getPrimaryClip().getItemAt(0).getText();
        }
        ToastUtils.showShort("复制成功");
    }

    public void initView(Context context) {
        this.context = context;
        // Inflated without a parent and then added with explicit params, so the panel takes the
        // full width and the height of its content.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_wechat_remind, null);
        closeButton = (ImageView) rootView.findViewById(R.id.title_close);
        bindCodeView = (TextView) rootView.findViewById(R.id.wechat_bind_code);
        nameCopyView = (TextView) rootView.findViewById(R.id.name_copy);
        codeCopyView = (TextView) rootView.findViewById(R.id.code_copy);

        closeButton.setOnClickListener(this);
        nameCopyView.setOnClickListener(this);
        codeCopyView.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_close:
                // The listener is called before the dialog is cancelled.
                if (verifyListener != null) {
                    verifyListener.onVerify();
                }
                dialog.cancel();
                break;
            case R.id.name_copy:
                copyToClipboard("傻瓜英语APP");
                break;
            case R.id.code_copy:
                copyToClipboard(weChatBindCode);
                break;
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setWeChatBindCode(String weChatBindCode) {
        this.weChatBindCode = weChatBindCode;
        // The label is a fixed prefix plus the code, so a null code shows as the text null.
        bindCodeView.setText("我的验证码：" + this.weChatBindCode);
    }

    public interface VerifyListener {
        void onVerify();
    }

    /**
     * Replaces any earlier listener, and passing null turns the close callback off.
     */
    public void setmVerifyInterface(VerifyListener verifyInterface) {
        this.verifyListener = verifyInterface;
    }

}
