/*
 * Lets the user choose how many times each word is played in listening mode, offering 1, 3 or 5 as
 * three tappable rows with a check icon on the selected row. The current choice is read from the
 * preference key listener_play_times when the view is built and written back to it on every tap,
 * so code that reads that key sees the new value. The host wraps this view in a Dialog and must
 * pass that dialog in through setDialog before any row is tapped, because each tap closes it.
 */
package com.zaldarel.foreigners.module.listener;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.PreferenceUtil;

public class ListenerPlayTimesDialogView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private View rootView;

    private RelativeLayout playTimes1Layout;
    private RelativeLayout playTimes2Layout;
    private RelativeLayout playTimes3Layout;

    private ImageView selected1Icon;
    private ImageView selected2Icon;
    private ImageView selected3Icon;

    /**
     * Last chosen count, kept in step with the stored preference by setPlayTimes.
     */
    private int playTimes;

    private Dialog dialog;

    public ListenerPlayTimesDialogView(Context context) {
        super(context);
        initView(context);
    }

    public ListenerPlayTimesDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenerPlayTimesDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Maps a count to the visible check icon: 1 marks the first row, 5 the third, and any other
     * value, including the default 3, marks the middle row.
     */
    private void updateSelection(int playTimes){
        if(playTimes == 1){
            selected1Icon.setVisibility(VISIBLE);
            selected2Icon.setVisibility(GONE);
            selected3Icon.setVisibility(GONE);
        }else if(playTimes == 5){
            selected1Icon.setVisibility(GONE);
            selected2Icon.setVisibility(GONE);
            selected3Icon.setVisibility(VISIBLE);
        }else {
            selected1Icon.setVisibility(GONE);
            selected2Icon.setVisibility(VISIBLE);
            selected3Icon.setVisibility(GONE);
        }
    }

    /**
     * Saves before refreshing the icons, so the preference already holds the new count by the time
     * onClick closes the dialog.
     */
    private void setPlayTimes(int playTimes){
        this.playTimes = playTimes;
        PreferenceUtil.put(ForeignersApp.appContext, "listener_play_times", playTimes);
        updateSelection(this.playTimes);
    }

    public void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_play_times, null);

        playTimes1Layout = rootView.findViewById(R.id.play_times_1);
        playTimes2Layout = rootView.findViewById(R.id.play_times_2);
        playTimes3Layout = rootView.findViewById(R.id.play_times_3);

        selected1Icon = rootView.findViewById(R.id.play_times_1_selected);
        selected2Icon = rootView.findViewById(R.id.play_times_2_selected);
        selected3Icon = rootView.findViewById(R.id.play_times_3_selected);
        // Falls back to 3 when nothing is stored yet, which shows the middle row as selected.
        this.playTimes = (Integer)PreferenceUtil.get(ForeignersApp.appContext, "listener_play_times", 3);
        updateSelection(this.playTimes);

        playTimes1Layout.setOnClickListener(this);
        playTimes2Layout.setOnClickListener(this);
        playTimes3Layout.setOnClickListener(this);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, lparams);
    }

    @Override
    public void onClick(View v) {
        // Rows map to counts 1, 3 and 5 in order, so the middle row play_times_2 stores 3, not 2.
        switch (v.getId()){
            case R.id.play_times_1:
                setPlayTimes(1);
                dialog.cancel();
                break;
            case R.id.play_times_2:
                setPlayTimes(3);
                dialog.cancel();
                break;
            case R.id.play_times_3:
                setPlayTimes(5);
                dialog.cancel();
                break;
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
