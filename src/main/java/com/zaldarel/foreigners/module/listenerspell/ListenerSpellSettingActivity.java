/*
 * Lets the user pick three dictation playback options: which audio source plays, the pause between
 * items and how many times each item repeats. Each option is a group of three selectable text
 * views, and only one view in a group is shown as selected. initView wires the views and gives
 * each group a starting highlight, and afterInit then replaces that highlight with values read
 * from preferences. Each click goes through a save method that updates the shared
 * PlaybackController singleton, stores the value under its preference key and re-highlights its
 * group.
 */
package com.zaldarel.foreigners.module.listenerspell;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.mediaplayer.core.PlaybackController;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.TitleView;

/**
 * @desc 听写设置
 */

public class ListenerSpellSettingActivity extends NewBaseActivity {
    private TitleView titleView;
    private TextView wordView;
    private TextView transView;
    private TextView wordTransView;
    private TextView interval3View;
    private TextView interval5View;
    private TextView interval7View;
    private TextView play1View;
    private TextView play2View;
    private TextView play3View;

    /**
     * Highlights exactly one interval view. Only 7 and 5 pick their own views; any other value,
     * including 3 or an unexpected stored number, falls back to the 3-second view, so 4 shows
     * interval3View selected.
     */
    private void setIntervalSelected(int timeValue) {
        if (timeValue == 7) {
            interval3View.setSelected(false);
            interval5View.setSelected(false);
            interval7View.setSelected(true);
        } else if (timeValue == 5) {
            interval3View.setSelected(false);
            interval5View.setSelected(true);
            interval7View.setSelected(false);
        } else {
            interval3View.setSelected(true);
            interval5View.setSelected(false);
            interval7View.setSelected(false);
        }
    }

    /**
     * Uses the same one-of-three pattern for the repeat count, so any value other than 3 or 2,
     * such as 0 or 5, highlights play1View.
     */
    private void setPlayTimesSelected(int times) {
        if (times == 3) {
            play1View.setSelected(false);
            play2View.setSelected(false);
            play3View.setSelected(true);
        } else if (times == 2) {
            play1View.setSelected(false);
            play2View.setSelected(true);
            play3View.setSelected(false);
        } else {
            play1View.setSelected(true);
            play2View.setSelected(false);
            play3View.setSelected(false);
        }
    }

    /**
     * Source flags are 1000 for word only, 1 for translation only and 1001 for both, as
     * widgetClick sets them. Only 1001 and 1 are tested, so 1000 and any unknown flag both land on
     * wordView.
     */
    private void setPlaySourceSelected(int sourceType) {
        if (sourceType == 1001) {
          wordView.setSelected(false);
          transView.setSelected(false);
          wordTransView.setSelected(true);
        } else if (sourceType == 1) {
            wordView.setSelected(false);
            transView.setSelected(true);
            wordTransView.setSelected(false);
        } else {
            wordView.setSelected(true);
            transView.setSelected(false);
            wordTransView.setSelected(false);
        }
    }

    /**
     * Applies the choice to the playback controller, stores it so afterInit can restore it on the
     * next visit, then refreshes the highlight. savePlayTimes and savePlaySource repeat these
     * three steps with their own keys.
     */
    private void saveIntervalTime(int intervalTime) {
        PlaybackController.getInstance().setIntervalTime(intervalTime);
        PreferenceUtil.put(ForeignersApp.appContext, "LISTENER_SPELL_INTERVAL_TIME", intervalTime);
        setIntervalSelected(intervalTime);
    }

    private void savePlayTimes(int count) {
        // The count is passed as the plain repeat number, 1 to 3, matching the highlight values.
        PlaybackController.getInstance().setLoopTimesByValue(count);
        PreferenceUtil.put(ForeignersApp.appContext, "LISTENER_SPELL_PLAY_TIMES", count);
        setPlayTimesSelected(count);
    }

    private void savePlaySource(int sourceFlag) {
        PlaybackController.getInstance().setSourceFlags(sourceFlag);
        PreferenceUtil.put(ForeignersApp.appContext, "LISTENER_SPELL_PLAY_SOURCE_TYPE", sourceFlag);
        setPlaySourceSelected(sourceFlag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listener_spell_setting;
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleCenterContentColor(Color.parseColor("#060606"));
        titleView.setTitleCenterContent("听写设置");
        titleView.setLeftIcon(R.drawable.title_back_selector_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only closes the screen, because every choice is already stored
                // when it is clicked.
                activity.finish();
            }
        });
        titleView.setDivideColor(getResources().getColor(R.color.divider_gray));
        titleView.setDivideShow(true);

        wordView = (TextView) findViewById(R.id.listener_word);
        transView = (TextView) findViewById(R.id.listener_trans);
        wordTransView = (TextView) findViewById(R.id.listener_word_trans);
        interval3View = (TextView) findViewById(R.id.interval_3);
        interval5View = (TextView) findViewById(R.id.interval_5);
        interval7View = (TextView) findViewById(R.id.interval_7);
        play1View = (TextView) findViewById(R.id.play_1);
        play2View = (TextView) findViewById(R.id.play_2);
        play3View = (TextView) findViewById(R.id.play_3);
        // default state.
        transView.setSelected(true);
        interval5View.setSelected(true);
        play3View.setSelected(true);

        // All nine option views share this activity as their click listener and are told apart by
        // id in widgetClick.
        wordView.setOnClickListener(this);
        transView.setOnClickListener(this);
        wordTransView.setOnClickListener(this);
        interval3View.setOnClickListener(this);
        interval5View.setOnClickListener(this);
        interval7View.setOnClickListener(this);
        play1View.setOnClickListener(this);
        play2View.setOnClickListener(this);
        play3View.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // When nothing is stored yet, the defaults are the translation source (1), a 7-second
        // interval and one play. These values only set the highlight, replacing the initView
        // defaults, and are not passed to PlaybackController here.
        final int sourceFlag = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "LISTENER_SPELL_PLAY_SOURCE_TYPE", 1);
        final int time = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "LISTENER_SPELL_INTERVAL_TIME", 7);
        final int times = (Integer) PreferenceUtil.get(ForeignersApp.appContext, "LISTENER_SPELL_PLAY_TIMES", 1);
        setPlaySourceSelected(sourceFlag);
        setIntervalSelected(time);
        setPlayTimesSelected(times);
    }

    @Override
    protected void initStatusBar() {
        setDarkStatusBar();
    }

    @Override
    protected void widgetClick(View v) {
        // Each id maps to one fixed value for its group, and an id outside the nine options does
        // nothing.
        switch (v.getId()) {
            case R.id.listener_word:
                savePlaySource(1000);
                break;
            case R.id.listener_trans:
                savePlaySource(1);
                break;
            case R.id.listener_word_trans:
                savePlaySource(1001);
                break;
            case R.id.interval_3:
                saveIntervalTime(3);
                break;
            case R.id.interval_5:
                saveIntervalTime(5);
                break;
            case R.id.interval_7:
                saveIntervalTime(7);
                break;
            case R.id.play_1:
                savePlayTimes(1);
                break;
            case R.id.play_2:
                savePlayTimes(2);
                break;
            case R.id.play_3:
                savePlayTimes(3);
                break;
        }
    }
}
