/*
 * Full-screen, non-cancelable dialog that announces a VIP activation or a VIP level upgrade. Each
 * constructor inflates the layout and wires the bottom button. The static show builds the dialog
 * with the common style, fills in the texts, stretches the window with a dim behind it and
 * displays it. The bottom button is the only way to close it, through cancel.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

public class MemberSuccessDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup contentView;
    private StrokeGradientTextView vipLevelText;
    private StrokeGradientTextView contentText;
    private StrokeGradientTextView contentText2;

    private TextView bottomButton;

    public MemberSuccessDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MemberSuccessDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected MemberSuccessDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's layout params are not applied; show sizes the
        // window instead.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_member_success, null);

        vipLevelText = (StrokeGradientTextView) contentView.findViewById(R.id.vip_level);
        contentText = (StrokeGradientTextView) contentView.findViewById(R.id.content);
        contentText2 = (StrokeGradientTextView) contentView.findViewById(R.id.content2);

        bottomButton = (TextView) contentView.findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(this);

        setContentView(contentView);
    }

    /**
     * upgrade is unboxed in the if, so it must not be null. For example, level 3 shows "VIP3", and
     * upgrade chooses the upgrade texts over the first-activation texts.
     */
    private void updateContent(int level, Boolean upgrade){
        vipLevelText.setContent("VIP" + level);
        if(upgrade){
            contentText.setContent("恭喜您的特权等级升级了!");
            contentText2.setContent("快去看看新的等级专属增益吧!");
        } else {
            contentText.setContent("恭喜您激活VIP!");
            contentText2.setContent("快去看看解锁的专属权益吧!");
        }
    }

    public static MemberSuccessDialog show(Context context, int level, Boolean upgrade){
        MemberSuccessDialog dialog = new MemberSuccessDialog(context, R.style.common_dialog_style);
        dialog.updateContent(level, upgrade);
        Window w = dialog.getWindow();
        if (w != null) {
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = w.getAttributes();
            // Making the window match the parent in both directions turns the dialog into a
            // full-screen overlay.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            w.setAttributes(lp);
        }
        // Back presses and outside touches do not close the dialog; only bottom_btn does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bottom_btn:
                cancel();
                break;
        }
    }
}
