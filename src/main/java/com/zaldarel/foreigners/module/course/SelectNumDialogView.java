/*
 * Lets the user pick how to study, either by a daily word count or by section, and choose the
 * count with a seek bar. On confirm it saves the mode and updates the current user's daily goals.
 * init reads the saved mode and the user's goals, inflates and wires the layout, then calls
 * updateView so the bar and texts match the loaded count. From then on the bar drives selectedNum
 * through progressToNum. The hosting dialog must be given through setDialog before the close or
 * confirm button is pressed, since both call cancel on it. Confirm writes into
 * ForeignersApp.currentUser and saves it through UserDao.
 */
package com.zaldarel.foreigners.module.course;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

public class SelectNumDialogView extends RelativeLayout implements View.OnClickListener {

    private ImageView closeButton;
    private LinearLayout sectionLayout;
    private LinearLayout numLayout;
    private View maskLayout;
    private StrokeGradientTextView numText;
    private TextView remainingDaysText;
    private SeekBar seekBar;
    private StrokeGradientTextView confirmButton;

    /**
     * Set through setDialog; both the close and confirm paths call cancel on it, so it has to be
     * set before either button is pressed.
     */
    private Dialog dialog;
    private Context context;
    private View rootView;
    /**
     * Optional callback; on confirm it runs after the mode and goals are saved and before the
     * dialog is cancelled.
     */
    private SelectNumInterface listener;

    private boolean studyByNum;//是否按单词数量学习
    private int selectedNum = 20;//选择的单词数
    //数量是否小于每日目标
    private boolean isGoalTooSmall(int learnTotal) {
        // Integer division gives zero days exactly when learnTotal is below a positive
        // daily_goals: a goal of 20 with 15 learned gives 0, so true; 20 or more gives false.
        int days = learnTotal / ForeignersApp.currentUser.daily_goals;
        return days < 1;
    }

    /**
     * Unstudied words left in the user's last course, set once in init and used as the dividend
     * for the group count.
     */
    private int remainingWords;

    public SelectNumDialogView(Context context) {
        super(context);
        init(context);
    }

    public SelectNumDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectNumDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //根据seekbar的progress计算数量
    private int progressToNum(int progress) {
        // Three linear pieces map progress to a count, truncated toward zero: 0 gives 5, 284 gives
        // 14, 285 gives 15, 710 gives 59 and 711 gives 60, so the low part of the bar changes the
        // count slowly and the high part quickly.
        double result;
        if (progress < 285) {
            result = progress * 0.03521 + 5;
        } else {
            if (progress > 710) {
                result = progress * 0.13791 - 37.776;
            } else {
                result = progress * 0.10563 - 15;
            }
        }

        return (int) result;

    }

    //根据数量计算seekbar的progress
    private int numToProgress(int num) {
        // Inverts progressToNum with the breakpoints 15 and 60; the added 1 offsets the truncation
        // so the round trip returns the same count, e.g. 20 gives 35 / 0.10563 = 331.3, so 332,
        // and progressToNum(332) is 20.
        double value;
        if (num < 15) {
            value = (num - 5) / 0.03521;
        } else {
            if (num > 60) {
                value = (num + 37.776) / 0.13791;
            } else {
                value = (num + 15) / 0.10563;
            }
        }

        return (int) value + 1;
    }

    //获取组数
    private int calcGroupCount(int count) {
        // Ceiling division of remainingWords by count: 45 remaining at 20 a day gives 2 plus 1 for
        // the remainder, so 3. A count of zero returns 0 instead of dividing.
        if (count == 0) return 0;
        return remainingWords / count + (remainingWords % count == 0 ? 0 : 1);
    }

    public void init(Context context) {
        this.context = context;
        // A stored mode wins; with none stored, the default is the negation of the TEST_AXJXX_KEY
        // flag.
        studyByNum = (boolean) PreferenceUtil.get(context, "STUDY_BY_NUM", !((Boolean) PreferenceUtil.get(context, "TEST_AXJXX_KEY", false)));
        //从UserTable里面读取剩余的单词数
        UserTable table = ForeignersApp.currentUser;
        CourseTable course = table.last_course;
        // Requires ForeignersApp.currentUser and its last_course to be non-null, since both are
        // dereferenced here.
        remainingWords = course.total_words - course.studied_total;
        //加载设置的每日目标，有临时目标时优先使用临时目标
        if (table.temp_daily_goals > 0) {
            selectedNum = table.temp_daily_goals;
        } else {
            selectedNum = table.daily_goals;
        }

        // Inflated without a parent, then added as this view's child with full width and wrapped
        // height.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_select_num, null);
        closeButton = rootView.findViewById(R.id.title_close);
        closeButton.setOnClickListener(this);
        sectionLayout = rootView.findViewById(R.id.section);
        sectionLayout.setOnClickListener(this);
        numLayout = rootView.findViewById(R.id.num);
        numLayout.setOnClickListener(this);
        maskLayout = rootView.findViewById(R.id.select_layout_mask);//蒙版屏蔽掉滑动条下面的点击事件
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes every touch on the mask, which is visible only in
                // section mode, so the seek bar under it cannot be dragged in that mode.
                return true;
            }
        });
        numText = rootView.findViewById(R.id.select_num);
        remainingDaysText = rootView.findViewById(R.id.remaining_days);
        seekBar = rootView.findViewById(R.id.select_num_seek);
        confirmButton = rootView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //滑条拖动事件
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each progress change, including one caused by updateView, rewrites selectedNum
                // from the bar, so after init the bar is the source of the count.
                selectedNum = progressToNum(i);
                refreshNumText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(rootView,params);
        updateView();
    }

    private void updateView() {
        // Places the bar at the loaded goal; if this fires onProgressChanged, the round trip keeps
        // the count, so 20 stays 20.
        this.seekBar.setProgress(numToProgress(selectedNum));
        refreshNumText();
        updateSelectMode(studyByNum);
    }

    /**
     * The selected state marks the active option, and the mask is shown only in section mode so
     * the bar is frozen there.
     */
    private void updateSelectMode(boolean studyByNum) {
        if (studyByNum) {
            sectionLayout.setSelected(false);
            numLayout.setSelected(true);
            maskLayout.setVisibility(GONE);
        } else {
            sectionLayout.setSelected(true);
            numLayout.setSelected(false);
            maskLayout.setVisibility(VISIBLE);
        }
    }

    private void refreshNumText() {
        numText.setContent("" + selectedNum);
        // The second text shows how many groups of selectedNum words the remaining words need,
        // refreshed on every change.
        int groupCount = calcGroupCount(selectedNum);
        remainingDaysText.setText("" + groupCount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.num:
                if(!studyByNum){
                    studyByNum = true;
                    updateSelectMode(studyByNum);
                }
                break;
            case R.id.section:
                if(studyByNum){
                    studyByNum = false;
                    updateSelectMode(studyByNum);
                }
                break;
            case R.id.confirm_btn:
                // The mode is saved on every confirm, while goals change only in word-count mode,
                // with a positive count that differs from daily_goals.
                PreferenceUtil.put(ForeignersApp.appContext,"STUDY_BY_NUM",studyByNum);
                if(studyByNum){
                    if(selectedNum>0){
                        UserTable table = ForeignersApp.currentUser;
                        if(table.daily_goals!=selectedNum){
                            // Compares today's learned count with the goal as it was before this
                            // change. If today already reached that goal, the new count is kept
                            // only as a temporary goal: goal 20, learned 25, choose 30 sets
                            // temp_daily_goals to 30 and leaves daily_goals at 20.
                            if(!isGoalTooSmall(ForeignersApp.currentUser.last_course.learn_today)){
                                //今日学习数不少于每日目标
                                ForeignersApp.currentUser.temp_daily_goals = selectedNum;
                            }else{
                                //今日学习数少于每日目标
                                if(selectedNum>=table.last_course.learn_today){
                                    //新目标大于或等于今日学习数
                                    ForeignersApp.currentUser.daily_goals = selectedNum;
                                    // When today is below the old goal and the new goal is at
                                    // least today's count, the goal becomes permanent and the
                                    // stored group number is capped at it: goal 30 with 40 records
                                    // in progress stores 30, with 12 it stores 12.
                                    long groupNum = StudyRecordLocalSource.countInProgress();
                                    if((int)groupNum>=selectedNum){
                                        //当前组号大于等于目标
                                        PreferenceUtil.put(ForeignersApp.appContext,"learn_current_group_num",selectedNum);
                                    }else{
                                        //当前组号小于目标
                                        PreferenceUtil.put(ForeignersApp.appContext,"learn_current_group_num",(int)groupNum);
                                    }
                                }else{
                                    //新目标小于今日学习数
                                    ForeignersApp.currentUser.temp_daily_goals = selectedNum;
                                    // A goal below today's count becomes temporary, while the
                                    // permanent goal and the group number are raised to today's
                                    // count: learned 10, choose 5 gives temp 5, daily 10 and group
                                    // number 10.
                                    ForeignersApp.currentUser.daily_goals = table.last_course.learn_today;
                                    PreferenceUtil.put(ForeignersApp.appContext,"learn_current_group_num",ForeignersApp.currentUser.last_course.learn_today);
                                }
                            }
                            // One write saves every goal change made above; nothing is written
                            // when the chosen count already equals daily_goals.
                            UserDao.updateUser(ForeignersApp.currentUser);
                        }
                    }
                }
                // Called before cancel, so the listener sees the saved mode and goals.
                if(listener!=null){
                    listener.onConfirm();
                }
                dialog.cancel();
                break;
            case R.id.title_close:
                dialog.cancel();
                break;
        }
    }


    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setSelectNumInterface(SelectNumInterface listener) {
        this.listener = listener;
    }

    public interface SelectNumInterface{
        void onConfirm();
    }

}
