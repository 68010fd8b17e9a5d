/*
 * Centered dialog warning that leaving forfeits the reward. It shows the current user's profession
 * avatar above a sentence whose reward word is colored red. createAndShow sets the listener, sizes
 * the window to its content and shows the dialog. Both buttons play the click sound, notify the
 * listener and then cancel.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 退出学习弹框
 */
public class StudyExitDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup contentView;
    private ImageView professionImage;
    private TextView contentText;
    private TextView closeButton;
    private TextView sureButton;

    private StudyExitListener listener;

    protected StudyExitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    public StudyExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    public StudyExitDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Without a current user, the profession falls back to 0 before the avatar lookup.
     */
    private void initViews(Context context){
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_study_exit,null);
        professionImage = contentView.findViewById(R.id.profession_img);
        contentText = contentView.findViewById(R.id.content);
        UserTable us = ForeignersApp.currentUser;
        int profession = 0;
        if(us != null){
            profession = us.profession;
        }
        professionImage.setImageResource(ProfessionConfig.getBigHeaderIcon(profession));
        // The pattern searches the fixed sentence for the reward word, and find() stops at the
        // first match. In that nine-character sentence the word runs from start 5 to end 7, so
        // only those two characters get the color. SPAN_INCLUSIVE_EXCLUSIVE means text inserted at
        // index 5 would take the color, while text inserted at 7 would not.
        Matcher matcher = Pattern.compile("" + "奖励",Pattern.CASE_INSENSITIVE).matcher("退出将失去奖励哦！");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("退出将失去奖励哦！");

        if(matcher.find()){
            int start = matcher.start();
            int end = matcher.end();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E30000")),start,end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        contentText.setText(spannableStringBuilder);
        closeButton = contentView.findViewById(R.id.close);
        sureButton = contentView.findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(contentView);
    }

    /**
     * Unlike the skip dialogs, the window is centered and wraps its content in both directions,
     * though it uses the same pop-up animation style. The back key and outside taps are disabled,
     * so the two buttons are the only exits.
     */
    public static StudyExitDialog createAndShow(Context context, StudyExitListener listener){
        StudyExitDialog dialog = new StudyExitDialog(context, R.style.common_dialog_style) ;
        dialog.setListener(listener);

        Window window = dialog.getWindow();
        if (window != null ) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;

            lp.windowAnimations = R.style.PopUpBottomAnimation;

            window.setAttributes(lp);
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        return dialog;
    }

    public void setListener(StudyExitListener listener){
        this.listener = listener;
    }

    /**
     * Each button informs the listener first and then cancels, so the callback runs while the
     * dialog is still showing. Without a listener, the dialog just closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(listener != null){
                    listener.onClose();
                }
                cancel();
                break;
            case R.id.sure:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(listener != null){
                    listener.onConfirm();
                }
                cancel();
                break;
                default:
                    break;
        }

    }

    /**
     * onClose follows the close button and onConfirm the confirm button.
     */
    public interface StudyExitListener {
        void onClose();
        void onConfirm();
    }

}
