/*
 * A top-anchored settings dialog with two tap-to-toggle buttons (streak sound and vibration) and
 * five Switches for question types, each backed by a PreferenceUtil key. initView inflates the
 * layout and wires the listeners, then loadSwitchStates copies the stored values into the views.
 * Every later change is written straight back to preferences, so confirming saves nothing extra.
 * The static show methods build, style and show the dialog. The close control, the bottom view and
 * the confirm button each play a click sound, notify the callback and cancel the dialog.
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
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.util.VibratorUtils;

/**
 * 学习设置浮层：「连对音效」和「震动」开关，可选显示练习题型选择区域。
 */
public class StudySettingDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup rootView;
    /**
     * These toggle buttons keep their on/off state in isSelected(), which onClick reads to work
     * out the new value.
     */
    private StrokeGradientTextView rightSoundButton;
    private StrokeGradientTextView errorShakeButton;
    private ImageView closeButton;
    private LinearLayout confirmButton;
    private View bottomView;

    // 选题型 Switch
    private LinearLayout typeItemLayout;
    private Switch wordSelectExplainSwitch;
    private Switch explainSelectWordSwitch;
    private Switch auditionSelectWordSwitch;
    private Switch allWordSpellSwitch;
    /**
     * Uses supperzzleSwitchListener, which only saves the value; this Switch is left out of the
     * at-least-one check in typeSwitchListener.
     */
    private Switch allWordSupperzzleSwitch;

    private boolean typeItemsVisible = false;

    /**
     * May be null, in which case the buttons only close the dialog.
     */
    private StudySettingCallback callback;

    public StudySettingDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public StudySettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected StudySettingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_study_setting, null);

        // 题型区域
        typeItemLayout = rootView.findViewById(R.id.exercise_type_item_layout);

        rightSoundButton = rootView.findViewById(R.id.btn_switch_right_sound);
        errorShakeButton = rootView.findViewById(R.id.btn_switch_error_shake);
        rightSoundButton.setOnClickListener(this);
        errorShakeButton.setOnClickListener(this);
        closeButton = rootView.findViewById(R.id.close);
        bottomView = rootView.findViewById(R.id.bottom_view);
        confirmButton = rootView.findViewById(R.id.btn);
        closeButton.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // 选题型 Switch 初始化
        wordSelectExplainSwitch = rootView.findViewById(R.id.word_select_explain_switch);
        explainSelectWordSwitch = rootView.findViewById(R.id.explain_select_word_switch);
        auditionSelectWordSwitch = rootView.findViewById(R.id.audition_select_word_switch);
        allWordSpellSwitch = rootView.findViewById(R.id.all_word_spell_switch);
        allWordSupperzzleSwitch = rootView.findViewById(R.id.all_word_supperzzle_switch);

        // 初始化选题型 Switch 监听
        wordSelectExplainSwitch.setOnCheckedChangeListener(typeSwitchListener);
        explainSelectWordSwitch.setOnCheckedChangeListener(typeSwitchListener);
        auditionSelectWordSwitch.setOnCheckedChangeListener(typeSwitchListener);
        allWordSpellSwitch.setOnCheckedChangeListener(typeSwitchListener);
        allWordSupperzzleSwitch.setOnCheckedChangeListener(supperzzleSwitchListener);

        loadSwitchStates();
        setContentView(rootView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 读取7个开关的持久化状态，并更新 UI。
     */
    private void loadSwitchStates() {
        // A missing key defaults to sound off and vibration on. Each value is cast to Boolean, so
        // each key must hold a Boolean.
        Context appContext = com.zaldarel.foreigners.ForeignersApp.appContext;
        boolean rightSound  = (Boolean) PreferenceUtil.getValue(appContext, "answer_right_sound_switch", false);
        boolean errorShake  = (Boolean) PreferenceUtil.getValue(appContext, "ANSWER_ERROR_VIBRATOR_SWITCH", true);
        setToggleText(rightSoundButton, "连对音效：", rightSound);
        setToggleText(errorShakeButton, "震动：", errorShake);

        // 题型开关：读取持久化状态并更新 UI
        boolean explainSelect     = (Boolean) PreferenceUtil.getValue(appContext, "image_select_word_switch", true);
        boolean allWordSpell      = (Boolean) PreferenceUtil.getValue(appContext, "all_word_spell_switch", true);
        // SUPPERZZLE_SWITCH：默认 true
        boolean supperzzleSwitch  = (Boolean) PreferenceUtil.getValue(appContext, "SUPPERZZLE_SWITCH", true);
        boolean wordSelectExplain = (Boolean) PreferenceUtil.getValue(appContext, "word_select_explain_switch", true);
        boolean auditionSelectWord = (Boolean) PreferenceUtil.getValue(appContext, "audition_select_word_switch", true);

        // 更新题型 switch 的 UI 状态
        wordSelectExplainSwitch.setChecked(wordSelectExplain);
        explainSelectWordSwitch.setChecked(explainSelect);
        auditionSelectWordSwitch.setChecked(auditionSelectWord);
        allWordSpellSwitch.setChecked(allWordSpell);
        allWordSupperzzleSwitch.setChecked(supperzzleSwitch);
    }

    /**
     * 显示学习设置浮层
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static StudySettingDialog showStudySetting(Context context, StudySettingCallback callback) {
        // Same as showStudySettingWithMode with the question-type area hidden.
        return showStudySettingWithMode(context, callback, false);
    }

    /**
     * 显示学习设置浮层（带题型选项）
     *
     * @param context            上下文
     * @param callback           回调
     * @param showExerciseTypes  是否显示题型选择区域
     */
    public static StudySettingDialog showStudySettingWithMode(Context context, StudySettingCallback callback, boolean showExerciseTypes) {
        StudySettingDialog dialog = new StudySettingDialog(context, R.style.common_dialog_style);
        dialog.setCallback(callback);
        dialog.setTypeItemsVisible(showExerciseTypes);

        Window window = dialog.getWindow();
        if (window != null) {
            // The window dims what is behind it, fills the screen from the top and uses the
            // PopUpTopAnimation style. This overrides the WRAP_CONTENT height set in initView.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.TOP;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.windowAnimations = R.style.PopUpTopAnimation;
            window.setAttributes(wl);
        }
        // The back key and outside taps do nothing, so the dialog closes only through the close
        // control, the bottom view or confirm.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private void setToggleText(StrokeGradientTextView v, String prefix, boolean enabled) {
        // The selected state is the source of truth for these buttons. For example, prefix "震动："
        // with true gives the text "震动：开".
        v.setSelected(enabled);
        v.setContent(prefix + (enabled ? "开" : "关"));
    }

    public void setCallback(StudySettingCallback callback) {
        this.callback = callback;
    }

    /**
     * 切换题型选项区域的显示/隐藏
     */
    public void setTypeItemsVisible(boolean visible) {
        this.typeItemsVisible = visible;
        if (visible) {
            typeItemLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the type area out of the layout, so the dialog gets shorter instead of
            // leaving a gap.
            typeItemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_view:
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // onCancel runs before cancel(), while the dialog is still showing.
                if (callback != null) {
                    callback.onCancel();
                }
                cancel();
                break;
            case R.id.btn:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // Only notifies the callback, because each value was saved as soon as it changed.
                if (callback != null) {
                    callback.onConfirm();
                }
                cancel();
                break;
            case R.id.btn_switch_right_sound: {
                // The new value is the inverse of the current state: a selected (on) button gives
                // false. It is saved first and then shown.
                boolean newValue = !rightSoundButton.isSelected();
                PreferenceUtil.putValue(com.zaldarel.foreigners.ForeignersApp.appContext, "answer_right_sound_switch", newValue);
                setToggleText(rightSoundButton, "连对音效：", newValue);
                break;
            }
            case R.id.btn_switch_error_shake: {
                boolean newValue = !errorShakeButton.isSelected();
                PreferenceUtil.putValue(com.zaldarel.foreigners.ForeignersApp.appContext, "ANSWER_ERROR_VIBRATOR_SWITCH", newValue);
                // Vibration also updates VibratorUtils at once, not just the stored flag.
                VibratorUtils.setEnabled(newValue);
                setToggleText(errorShakeButton, "震动：", newValue);
                break;
            }
        }
    }


    /**
     * 题型开关监听器：至少保留一种题型，并持久化开关状态
     */
    private CompoundButton.OnCheckedChangeListener typeSwitchListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 若用户试图关闭最后一个开启的题型，恢复开启，至少保留一种
                    // 对对碰不能单独开启，必须保留一种其他题型
                    if (!isChecked
                            && !wordSelectExplainSwitch.isChecked()
                            && !explainSelectWordSwitch.isChecked()
                            && !auditionSelectWordSwitch.isChecked()
                            && !allWordSpellSwitch.isChecked()) {
                        // Setting the Switch back to checked runs this listener again with
                        // isChecked true. That call passes the guard and saves true under this
                        // Switch's key.
                        buttonView.setChecked(true);
                        // The message depends on whether the pairing Switch is the only one still
                        // on.
                        if (allWordSupperzzleSwitch.isChecked()) {
                            ToastUtils.showShort("对对碰不可单独开启，须保留一种其他题型");
                        } else {
                            ToastUtils.showShort("至少选择一种题型");
                        }
                        return;
                    }

                    // 按开关 id 取对应的持久化 key
                    String switchKey = "";
                    switch (buttonView.getId()) {
                        case R.id.word_select_explain_switch:
                            switchKey = "word_select_explain_switch";
                            break;
                        case R.id.explain_select_word_switch:
                            switchKey = "image_select_word_switch";
                            break;
                        case R.id.audition_select_word_switch:
                            switchKey = "audition_select_word_switch";
                            break;
                        case R.id.all_word_spell_switch:
                            switchKey = "all_word_spell_switch";
                            break;
                    }
                    if (!TextUtils.isEmpty(switchKey)) {
                        PreferenceUtil.putValue(com.zaldarel.foreigners.ForeignersApp.appContext, switchKey, isChecked);
                    }
                }
            };

    /**
     * 对对碰开关监听器：仅持久化，无互斥逻辑
     */
    private CompoundButton.OnCheckedChangeListener supperzzleSwitchListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Saves every change with no check. Turning it off is always allowed because
                    // it is not part of the at-least-one rule.
                    PreferenceUtil.putValue(com.zaldarel.foreigners.ForeignersApp.appContext,
                            "SUPPERZZLE_SWITCH", isChecked);
                }
            };

    /**
     * onConfirm runs for the confirm button, and onCancel for the close control or the bottom
     * view. Each is followed by cancel().
     */
    public interface StudySettingCallback {
        void onConfirm();
        void onCancel();
    }
}
