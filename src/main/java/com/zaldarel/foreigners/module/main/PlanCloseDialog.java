/*
 * Shows a bottom-anchored, non-cancelable confirmation dialog with an avatar chosen from the
 * current user's profession and two buttons. showDialog attaches the PlanCloseCallback, sets up
 * the window and shows the dialog. Both buttons play the same click sound and cancel the dialog,
 * but only the close button fires onClose first.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.util.SoundPlayer;

public class PlanCloseDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private ViewGroup rootView;

    private ImageView professionImg;
    private TextView sureBtn;
    private TextView closeBtn;

    public interface PlanCloseCallback {
        void onClose();
    }

    private PlanCloseCallback listener;

    /**
     * Private, so the callback can only be supplied through showDialog.
     */
    private void setListener(PlanCloseCallback listener) {
        this.listener = listener;
    }

    /**
     * Every constructor runs initView, so the views and the avatar are ready right after
     * construction.
     */
    public PlanCloseDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PlanCloseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected PlanCloseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_plan_close, null);
        professionImg = (ImageView) rootView.findViewById(R.id.profession_img);
        sureBtn = rootView.findViewById(R.id.sure);
        closeBtn = rootView.findViewById(R.id.close);
        sureBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        updateProfessionImage();
        setContentView(rootView);
    }

    /**
     * Reads the global ForeignersApp.currentUser, and with no user the profession falls back to 0.
     * Profession 4 is the only value whose image is mirrored horizontally, through scaleX -1. This
     * runs once, from initView, so every other value keeps the default scale of 1.
     */
    private void updateProfessionImage() {
        UserTable user = ForeignersApp.currentUser;
        int profession = user != null ? user.profession : 0;
        professionImg.setImageResource(ProfessionConfig.getBigHalfAvatarIcon(profession));
        if(profession == 4) {
            professionImg.setScaleX(-1);
        }
    }

    /**
     * Uses the same bottom, full-width, dimmed and non-cancelable window setup as the other
     * dialogs. The returned instance lets the caller dismiss the dialog later.
     */
    public static PlanCloseDialog showDialog(Context context, int price, PlanCloseCallback listener) {
        PlanCloseDialog dialog = new PlanCloseDialog(context, R.style.common_dialog_style);
        dialog.setListener(listener);
        Window window = dialog.getWindow();
        if(window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sure just closes the dialog without telling the listener.
            case R.id.sure:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
            // onClose runs before cancel(), while the dialog is still showing.
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(listener != null) {
                    listener.onClose();
                }
                cancel();
                break;
        }
    }
}
