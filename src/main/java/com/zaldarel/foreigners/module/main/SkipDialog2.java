/*
 * Bottom-sheet dialog that lets the user skip either the current exercise or a whole category of
 * exercises for the lesson. createAndShow builds it with the common style, sets the type-specific
 * labels and the listener, places the window at the bottom with dimming and shows it. Each skip
 * button reports through SkipDialog2Listener and then cancels; the close button only cancels.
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

public class SkipDialog2 extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView skipQuestionView;
    private TextView skipLessonView;
    private ImageView closeButton;

    private ViewGroup contentView;
    private SkipDialog2Listener listener;

    /**
     * Stored by setSkipType. The labels are chosen from it at the moment it is set, not later.
     */
    private int skipType;

    protected SkipDialog2(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    public SkipDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    public SkipDialog2(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * All three clickable views from the inflated layout route to this dialog's onClick.
     */
    private void initViews(Context context){
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_skip_2,null);
        skipQuestionView = contentView.findViewById(R.id.skip_question);
        skipLessonView = contentView.findViewById(R.id.skip_lesson);
        closeButton = contentView.findViewById(R.id.close);
        skipQuestionView.setOnClickListener(this);
        skipLessonView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(contentView);
    }

    /**
     * setSkipType runs before show, so the labels are already correct when the dialog appears. Any
     * type other than 1 or 2 gets the spelling wording.
     */
    public static SkipDialog2 createAndShow(Context context,int skipType,SkipDialog2Listener listener){
        SkipDialog2 dialog = new SkipDialog2(context, R.style.common_dialog_style) ;
        dialog.setSkipType(skipType);
        dialog.setListener(listener);

        Window window = dialog.getWindow();
        if (window != null ) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            lp.windowAnimations = R.style.PopUpBottomAnimation;

            window.setAttributes(lp);
        }

        // The back key and outside taps are ignored, so one of the three buttons must be used.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        return dialog;
    }

    public void setListener(SkipDialog2Listener listener){
        this.listener = listener;
    }

    // 1: speaking exercise, 2: sentence completion, otherwise spelling
    public void setSkipType(int skipType) {
        this.skipType = skipType;
        if(skipType == 1){
            skipQuestionView.setText("跳过本题");
            skipLessonView.setText("本Lesson不做口语题");
        }else if(skipType == 2){
            skipQuestionView.setText("跳过本次补全句子");
            skipLessonView.setText("本Lesson不做补全句子题");
        }else{
            skipQuestionView.setText("跳过本题");
            skipLessonView.setText("本Lesson不做拼写题");
        }

    }

    /**
     * Listener calls are skipped when no listener was set, but the dialog still closes. A tap
     * without a listener therefore just dismisses it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
            case R.id.skip_question:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(listener != null){
                    listener.onSkipQuestion();
                }
                cancel();
                break;
            case R.id.skip_lesson:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if(listener != null){
                    listener.onSkipLesson();
                }
                cancel();
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * onSkipQuestion follows the per-question button and onSkipLesson the per-lesson one; the
     * close button triggers neither.
     */
    public interface SkipDialog2Listener {
        void onSkipLesson();
        void onSkipQuestion();
    }

}
