/*
 * A focusable popup holding two switch views. The study-mode switch reports each change to an
 * optional SettingListener. The correct-answer-sound switch writes its state straight to
 * preferences under "answer_right_sound_switch". Both switches encode the second option as result
 * 2 and the first as 1. The constructor attaches the result listeners first and then sets the
 * initial positions, from the isImageMode argument and the stored preference. A listener set later
 * with setSettingListener only receives changes made after it is set; until then, study-mode
 * changes are dropped.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.PreferenceUtil;

public class StudySettingPopup extends PopupWindow {
    private Context context;
    private CustomerSwitchView studyModeSwitch;
    private CustomerSwitchView rightSoundSwitch;
    private SettingListener settingListener;

    public StudySettingPopup(Context context, boolean isImageMode) {
        super(context);
        this.context = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A fully transparent background drawable, so only the inflated layout is visible around
        // the popup's content.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the layout's root params are not used. The popup's size
        // comes from the WRAP_CONTENT width and height set above.
        View contentView = inflater.inflate(R.layout.popup_study_setting, null, false);

        studyModeSwitch = (CustomerSwitchView) contentView.findViewById(R.id.study_mode_switch);

        rightSoundSwitch = (CustomerSwitchView) contentView.findViewById(R.id.right_sound_switch);
        rightSoundSwitch.hideDivider();
        studyModeSwitch.setmSwitchResultListener(new CustomerSwitchView.SwitchResultListener() {
            @Override
            public void onResult(int result) {
                // The null check allows the popup to be used without a listener.
                if (null != settingListener) {
                    // Result 2 is the "图片" option. This matches initSwitches, which maps
                    // isImageMode true to 2.
                    settingListener.onSettingChanged(result == 2);
                }
            }
        });
        rightSoundSwitch.setmSwitchResultListener(new CustomerSwitchView.SwitchResultListener() {
            @Override
            public void onResult(int result) {
                // Stored as a Boolean: true for result 2 (second option), false for 1.
                // initSwitches reads the same key back.
                PreferenceUtil.put(ForeignersApp.appContext, "answer_right_sound_switch", result == 2);
            }
        });

        initSwitches(isImageMode);

        setContentView(contentView);
    }

    private void initSwitches(boolean isImageMode) {
        // Falls back to FALSE when the key was never written. The switch then starts on option 1.
        boolean isOpenRightSound = (Boolean) PreferenceUtil.get(ForeignersApp.appContext, "answer_right_sound_switch", Boolean.FALSE);
        // The last argument picks the starting option: isImageMode true gives 2, false gives 1.
        studyModeSwitch.setData("学习模式", "快速", "图片", isImageMode ? 2 : 1);
        rightSoundSwitch.setData("连对音效", "关闭", "开启", isOpenRightSound ? 2 : 1);
    }

    public void setSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * GONE also removes the switch's space from the layout, so the popup shrinks to the sound
     * switch alone.
     */
    public void setStudyModeVisible(boolean b) {
        if (b) {
            studyModeSwitch.setVisibility(View.VISIBLE);
        } else {
            studyModeSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Receives true when the study-mode switch moves to option 2, false for option 1.
     */
    public interface SettingListener {
        void onSettingChanged(boolean isImageMode);
    }
}
