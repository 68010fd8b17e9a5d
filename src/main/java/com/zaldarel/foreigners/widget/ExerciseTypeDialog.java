/*
 * Full-screen settings dialog with one switch per exercise type, each backed by a stored
 * preference. Switch states are loaded at construction, and every toggle writes its new value back
 * at once. Four switches share a listener that refuses to turn off the last of them, while the
 * fifth is stored on its own and does not count toward that minimum. showDialog is the entry point
 * that styles the window, blocks back and outside dismissal, and shows it.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;

public class ExerciseTypeDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private ViewGroup contentLayout;
    private ImageView closeButton;

    private Switch wordSelectExplainSwitch;
    private Switch explainSelectWordSwitch;
    private Switch auditionSelectWordSwitch;
    private Switch allWordSpellSwitch;
    private Switch allWordSupperzzleSwitch;

    public ExerciseTypeDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ExerciseTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ExerciseTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Order matters here: listeners are attached before loadSwitchStates. Any switch whose stored
     * value differs from its layout state therefore fires its listener during loading, including
     * the minimum check.
     */
    private void initView(Context context) {
        this.context = context;
        contentLayout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.dialog_exercise_type, null);

        closeButton = (ImageView)contentLayout.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        wordSelectExplainSwitch = (Switch)contentLayout.findViewById(R.id.word_select_explain_switch);
        explainSelectWordSwitch = (Switch)contentLayout.findViewById(R.id.explain_select_word_switch);
        auditionSelectWordSwitch = (Switch)contentLayout.findViewById(R.id.audition_select_word_switch);
        allWordSpellSwitch = (Switch)contentLayout.findViewById(R.id.all_word_spell_switch);
        allWordSupperzzleSwitch = (Switch)contentLayout.findViewById(R.id.all_word_supperzzle_switch);

        wordSelectExplainSwitch.setOnCheckedChangeListener(switchListener);
        explainSelectWordSwitch.setOnCheckedChangeListener(switchListener);
        auditionSelectWordSwitch.setOnCheckedChangeListener(switchListener);
        allWordSpellSwitch.setOnCheckedChangeListener(switchListener);
        allWordSupperzzleSwitch.setOnCheckedChangeListener(supperzzleSwitchListener);

        loadSwitchStates();

        setContentView(contentLayout);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Boolean.TRUE is passed as each default. The explain-to-word switch is read from
     * image_select_word_switch, the same key switchListener writes for it.
     */
    private void loadSwitchStates() {
        // 获取偏好
        Boolean imageSelectWord = (Boolean) PreferenceUtil.get(ForeignersApp.appContext,
                "image_select_word_switch", Boolean.TRUE);

        Boolean allWordSpell = (Boolean) PreferenceUtil.get(ForeignersApp.appContext,
                "all_word_spell_switch", Boolean.TRUE);

        Boolean supperzzleSwitch = (Boolean) PreferenceUtil.get(ForeignersApp.appContext,
                "SUPPERZZLE_SWITCH", Boolean.TRUE);

        Boolean wordSelectExplainSwitchOption = (Boolean) PreferenceUtil.get(ForeignersApp.appContext,
                "word_select_explain_switch", Boolean.TRUE);

        Boolean auditionSelectWordSwitchOption = (Boolean) PreferenceUtil.get(ForeignersApp.appContext,
                "audition_select_word_switch", Boolean.TRUE);

        // 配置按钮
        wordSelectExplainSwitch.setChecked(wordSelectExplainSwitchOption);
        explainSelectWordSwitch.setChecked(imageSelectWord);
        auditionSelectWordSwitch.setChecked(auditionSelectWordSwitchOption);
        allWordSpellSwitch.setChecked(allWordSpell);
        allWordSupperzzleSwitch.setChecked(supperzzleSwitch);
    }

    /**
     * Builds the dialog with common_dialog_style and pins its window to the top at full size, with
     * a dimmed background and PopUpTopAnimation. Back presses and outside touches are disabled, so
     * the close button's cancel() or a caller holding the returned dialog must dismiss it.
     */
    public static ExerciseTypeDialog showDialog(Context context) {
        ExerciseTypeDialog exerciseTypeDialog = new ExerciseTypeDialog(
                context, R.style.common_dialog_style);

        Window window = exerciseTypeDialog.getWindow();

        if(window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.PopUpTopAnimation;
            window.setAttributes(params);
        }
        exerciseTypeDialog.setCancelable(false);
        exerciseTypeDialog.setCanceledOnTouchOutside(false);

        exerciseTypeDialog.show();

        return exerciseTypeDialog;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
        }
    }

    /**
     * When a switch is turned off, its own isChecked already reads false. If all four are then
     * off, it is turned back on, with a toast chosen by whether the supperzzle switch is on.
     * Example: only spelling is on and the user turns it off, so spelling is re-checked. That
     * setChecked(true) re-enters this listener with isChecked true and writes true under the
     * spelling key.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(!isChecked &&
                    !wordSelectExplainSwitch.isChecked() &&
                    !explainSelectWordSwitch.isChecked() &&
                    !auditionSelectWordSwitch.isChecked() &&
                    !allWordSpellSwitch.isChecked()) {
                buttonView.setChecked(true);
                if (allWordSupperzzleSwitch.isChecked()) {
                    ToastUtils.showShort("对对碰不可单独开启，须保留一种其他题型");
                } else{
                    ToastUtils.showShort("至少选择一种题型");
                }
                return;
            }

            // Maps the switch id to its preference key; an unmatched id leaves the key empty and
            // nothing is stored.
            String key = "";
            switch (buttonView.getId()) {
                case R.id.word_select_explain_switch:
                    key = "word_select_explain_switch";
                    break;
                case R.id.explain_select_word_switch:
                    key = "image_select_word_switch";
                    break;
                case R.id.audition_select_word_switch:
                    key = "audition_select_word_switch";
                    break;
                case R.id.all_word_spell_switch:
                    key = "all_word_spell_switch";
                    break;
            }
            if(!TextUtils.isEmpty(key)) {
                PreferenceUtil.put(ForeignersApp.appContext, key,
                        isChecked);
            }
        }
    };

    /**
     * Saved without any minimum check, so this switch can always be turned off. The other four can
     * never all be off, so it is never the only type left on.
     */
    private CompoundButton.OnCheckedChangeListener supperzzleSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PreferenceUtil.put(ForeignersApp.appContext, "SUPPERZZLE_SWITCH",
                    isChecked);
        }
    };
}
