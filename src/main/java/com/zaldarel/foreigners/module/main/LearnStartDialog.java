/*
 * Builds the pre-lesson dialog. It shows a lesson number, the target pass score and item counts
 * for words, spelling and sentences, and lets the user switch the spelling and sentence parts on
 * or off. Each constructor calls initViews, which picks the target score, binds views and
 * listeners and restores both switches from preferences. createAndShow then calls setLessonNumber,
 * which reads the section total and draws the counts through refreshCounts. Switch changes are
 * saved under the same preference keys and redraw the counts at once; starting goes to a
 * StartListener and closing cancels the dialog.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.SectionTable;
import com.zaldarel.foreigners.data.source.local.SectionDao;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

public class LearnStartDialog extends Dialog implements View.OnClickListener {

    private ViewGroup rootView;
    private StrokeGradientTextView lessonNumView, wordNumView, spellNumView, sentenceNumView, targetScoreView;
    private ImageView closeButton;
    private LinearLayout startLearnButton;
    private Switch spellSwitch, sentenceSwitch;
    private Context context;
    private StartListener startListener;
    /**
     * Pass score shown in targetScoreView. It is 70 by default, lowered to 40 in initViews when
     * the stored experience step is 1 or 2.
     */
    private int targetScore = 70;
    /**
     * Item total of the current section. It stays 0 until setLessonNumber finds a section and
     * drives every count in refreshCounts.
     */
    private int totalCount = 0;
    private boolean spellEnabled = true;
    private boolean sentenceEnabled = true;


    /**
     * Both flags default to true, so with nothing stored both parts start on. This must run after
     * the views are bound, since it writes into targetScoreView and both switches. If setChecked
     * changes a switch's state, that switch's listener fires, stores the same value again and
     * refreshes the counts.
     */
    private void loadSwitchStates() {
        spellEnabled = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_LEARN_SPELL_KEY", true);
        sentenceEnabled = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_LEARN_SENTENCE_KEY", true);
        targetScoreView.setContent(targetScore + "分通关");
        spellSwitch.setChecked(spellEnabled);
        sentenceSwitch.setChecked(sentenceEnabled);
    }

    private void initViews(Context context) {
        this.context = context;
        // Read before inflation, so targetScore is settled when loadSwitchStates renders it. Any
        // other step, including the default 0, keeps 70.
        int step = (int) PreferenceUtil.get(ForeignersApp.appContext, "EXPERIENCE_STEP_KEY", 0);
        if (step == 1 || step == 2) {
            targetScore = 40;
        }
        rootView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_learn_start, null);
        lessonNumView = rootView.findViewById(R.id.lesson_num);
        targetScoreView = rootView.findViewById(R.id.target_score);
        wordNumView = rootView.findViewById(R.id.word_num);
        spellNumView = rootView.findViewById(R.id.spell_num);
        sentenceNumView = rootView.findViewById(R.id.sentence_num);
        startLearnButton = rootView.findViewById(R.id.start_learn);
        startLearnButton.setOnClickListener(this);
        spellSwitch = rootView.findViewById(R.id.spell_switch);
        sentenceSwitch = rootView.findViewById(R.id.sentence_switch);
        spellSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                spellEnabled = isChecked;
                PreferenceUtil.put(ForeignersApp.appContext, "SHOW_LEARN_SPELL_KEY", isChecked);
                refreshCounts();
            }
        });
        sentenceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sentenceEnabled = isChecked;
                PreferenceUtil.put(ForeignersApp.appContext, "SHOW_LEARN_SENTENCE_KEY", isChecked);
                refreshCounts();
            }
        });
        // Plays the press animation on down and releases it on up or cancel. Returning false
        // leaves the event to normal click handling, so onClick still fires.
        startLearnButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        loadSwitchStates();
        setContentView(rootView);
    }

    public LearnStartDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public LearnStartDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected LearnStartDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    private void setStartListener(StartListener listener) {
        startListener = listener;
    }

    /**
     * The lesson number and listener are set before show, so the counts and the start action are
     * ready on first display. The window is centered, sized to its content and dimmed, and neither
     * back nor outside touches dismiss it.
     */
    public static LearnStartDialog createAndShow(Context context, int lessonNumber, final StartListener startListener) {
        LearnStartDialog dialog = new LearnStartDialog(context, R.style.search_dialog_style);
        dialog.setLessonNumber(lessonNumber);
        dialog.setStartListener(startListener);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Each item counts once as a word and twice for each enabled part. For example, a total of 12
     * gives words x12, spelling x24 and sentences x24; turning spelling off shows spelling x0 and
     * leaves the others as they were.
     */
    private void refreshCounts() {
        wordNumView.setContent("单词x" + totalCount);
        if (spellEnabled) {
            spellNumView.setContent("拼写x" + totalCount * 2);
        } else {
            spellNumView.setContent("拼写x0");
        }
        if (sentenceEnabled) {
            sentenceNumView.setContent("句子x" + totalCount * 2);
        } else {
            sentenceNumView.setContent("句子x0");
        }
    }

    /**
     * Looks up the section by the current user's last course id and this number. If none is found,
     * totalCount keeps its previous value (0 on a new dialog) and the counts are still redrawn.
     */
    public void setLessonNumber(int num) {
        lessonNumView.setContent(num + "");
        SectionTable sectionTable = SectionDao.getSectionByNumber(ForeignersApp.currentUser.last_course.course_id, num);
        if (sectionTable != null) {
            totalCount = sectionTable.total;
        }
        refreshCounts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
            case R.id.start_learn:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // The button is made unclickable before onStart, so repeated taps cannot start
                // twice; the dialog is not dismissed here. Without a listener a tap only plays the
                // sound.
                if (startListener != null) {
                    v.setClickable(false);
                    startListener.onStart();
                }
                break;
        }
    }

    public interface StartListener {
        void onStart();
    }
}
