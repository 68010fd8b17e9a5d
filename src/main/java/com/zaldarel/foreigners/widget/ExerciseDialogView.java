/*
 * Content view for a dialog with two buttons. The exercise button records an analytics event,
 * starts PlanActivity and cancels the dialog, while the close button records an event and only
 * cancels. The hosting Dialog is not created here. It is handed in through setDialog, which has to
 * happen before either button is tapped, since both paths call cancel on it.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.learn.exercise.PlanActivity;
import com.umeng.analytics.MobclickAgent;

public class ExerciseDialogView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private TextView exerciseButton;
    private View contentView;
    private Dialog dialog;

    public ExerciseDialogView(Context context) {
        super(context);
        initView(context);
    }

    public ExerciseDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExerciseDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this; the dialog layout is inflated without a parent and added so it
     * fills this view in both directions, and both buttons route to onClick below.
     */
    public void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exercise, null);

        exerciseButton = (TextView)contentView.findViewById(R.id.exercise);
        closeButton = (ImageView)contentView.findViewById(R.id.close);

        exerciseButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        LayoutParams contentViewLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(contentView, contentViewLayoutParams);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.exercise:
                // Both buttons log the same event id, told apart only by the label argument.
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A09", "复习");
                openPlanActivity();
                dialog.cancel();
                break;
            case R.id.close:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E18_A09", "关闭");
                dialog.cancel();
                break;
        }
    }

    public void openPlanActivity() {
        // Launches with the context saved at construction, not the dialog's own.
        Intent intent = new Intent(context, PlanActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores the dialog that both click paths later cancel.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
