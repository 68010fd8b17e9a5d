/*
 * Shows a full-width, bottom-anchored dialog reporting how much hp was restored, with a confirm
 * button that plays a click sound and closes it. showDialog builds it with the shared dialog
 * style, fills it through refreshHp before showing, blocks back-press and outside-touch dismissal,
 * and plays the recover sound once it is shown. A count of -1 switches the display to the
 * unlimited-hp icon and label instead of a number.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.SoundPlayer;

/**
 * 对话框
 */
public class RecoverHpDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ViewGroup container;
    private TextView hpNum;
    /**
     * Last value given to refreshHp; -1 stands for unlimited hp rather than a quantity.
     */
    private int hpCount;
    private TextView hpContent;
    private TextView confirmButton;
    private ImageView icon;

    public RecoverHpDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public RecoverHpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected RecoverHpDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    /**
     * Every constructor routes here, so the layout is inflated and the confirm listener wired
     * before refreshHp can touch hpNum, icon or hpContent.
     */
    private void initViews(Context context) {
        this.context = context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        container = (ViewGroup) inflater.inflate(R.layout.dialog_recover_hp, null);
        hpNum = container.findViewById(R.id.hp_num);
        hpContent = container.findViewById(R.id.hp_content);
        icon = container.findViewById(R.id.hp_icon);
        confirmButton = container.findViewById(R.id.sure);
        confirmButton.setOnClickListener(this);
        setContentView(container);
    }

    /**
     * -1 is the only special value: it hides the number and shows the unlimited icon. Any other
     * count, e.g. 5, shows "x5" with the regular big icon; the number view is made visible again
     * in case an earlier -1 hid it.
     */
    private void refreshHp(int count) {
        this.hpCount = count;
        if (count == -1) {
            hpNum.setVisibility(View.GONE);
            icon.setImageResource(R.mipmap.hp_icon_infinite_1_big);
            hpContent.setText("无限体力");
        } else {
            hpNum.setText("x" + this.hpCount);
            hpNum.setVisibility(View.VISIBLE);
            icon.setImageResource(R.mipmap.hp_icon_big);
            hpContent.setText("体力");
        }
    }

    /**
     * refreshHp runs before show so the first frame already shows the right count. The window
     * setup is skipped when getWindow returns null. The sound plays after show, and the shown
     * dialog is returned.
     */
    public static RecoverHpDialog showDialog(Context context, int count) {
        final RecoverHpDialog dialog = new RecoverHpDialog(context, R.style.common_dialog_style);
        dialog.refreshHp(count);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(lp);
        }
        //点击其他不关闭
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        SoundPlayer.getInstance().play(SoundPlayer.RECOVER_HP);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view registers this listener; cancel also dismisses the dialog.
        if (v.getId() == R.id.sure) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            cancel();
        }
    }

}
