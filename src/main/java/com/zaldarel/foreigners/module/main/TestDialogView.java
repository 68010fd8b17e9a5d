/*
 * A RelativeLayout used as the body of a dialog that shows one day's learning record: a date
 * title, a star rating, total and wrong word counts, and buttons to restudy, listen, spell or
 * check in. Callers hand it the hosting dialog with setDialog and the record with
 * setLearnRecordTable. When words were studied, setLearnRecordTable fills the counts and asks the
 * server whether that day was already checked in, and setShareData then shows and wires the
 * check-in button. Each click handler starts an activity using the record's word ids or date, and
 * most of them cancel the dialog. Network subscriptions live in a CompositeDisposable that is
 * cleared on detach, and onAttachedToWindow repeats the check-in query if it was cut off before an
 * answer arrived.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.LearnRecordTable;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseWordBuilder;
import com.zaldarel.foreigners.module.listener.ListenerActivity;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;
import com.zaldarel.foreigners.share.ShareStudyResultActivity;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TestDialogView extends RelativeLayout
        implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private View rootView;
    private ImageView titleCloseButton;
    private TextView titleContent;
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private RelativeLayout todayTotalLayout;
    private RelativeLayout todayErrorLayout;
    private TextView wordTotalText;
    private TextView wordErrorText;
    private TextView startButton;
    private TextView shareButton;
    private TextView listenerButton;
    private TextView spellButton;
    private LinearLayout actionLayout;
    private LinearLayout testCompleteLayout;
    private RelativeLayout exerciseCompleteLayout;
    private LearnRecordTable learnRecord;
    /**
     * Holds every subscription this view starts so that onDetachedFromWindow can stop them
     * together.
     */
    private CompositeDisposable disposables;
    /**
     * The last check-in query's subscription, kept so onAttachedToWindow can see whether it was
     * disposed.
     */
    private Disposable shareDisposable;
    /**
     * Set by setLearnRecordTable; when true, setShareData takes the check-in state from a local
     * preference instead of the server answer.
     */
    private boolean isToday = false;

    public TestDialogView(Context context) {
        super(context);
        initView(context);
    }

    public TestDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TestDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Strips dashes from the record date, so a yyyy-MM-dd value is sent as yyyyMMdd. The request
     * runs on the io scheduler and is observed on the main thread because setShareData changes
     * views. Requires learnRecord and its test_date to be non-null.
     */
    private void getSharedData() {
        String date = learnRecord.test_date;
        date = date.replaceAll("-", "");
        ForeignersApiService.INSTANCE.getShared(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {
                shareDisposable = d;
                disposables.add(d);
            }

            @Override
            public void onNext(RespData respData) {
                // Only a non-null response with code 1 counts as checked in; any other code is
                // shown as not checked in.
                if (respData != null && respData.code == 1) {
                    setShareData(true);
                } else {
                    setShareData(false);
                }
            }

            // On error the date is shown as not checked in.
            @Override
            public void onError(Throwable e) {
                setShareData(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The button appears only when the record has studied words. For today the TODAY_SHARE_KEY
     * preference decides, defaulting to false and ignoring the server flag; for other days the
     * server flag decides. Selected state plus "已打卡" marks a check-in. Every visible branch
     * attaches the click listener, and onAttachedToWindow relies on this to tell whether an answer
     * has arrived.
     */
    private void setShareData(boolean shared) {
        if (learnRecord.getTotalNum() > 0) {
            shareButton.setVisibility(VISIBLE);
            if (isToday) {
                boolean todayCanShared = (Boolean) PreferenceUtil.get(ForeignersApp.appContext,
                        "TODAY_SHARE_KEY", false);
                if (todayCanShared) {
                    shareButton.setSelected(true);
                    shareButton.setText("已打卡");
                    shareButton.setOnClickListener(this);
                } else {
                    shareButton.setText("打卡");
                    shareButton.setSelected(false);
                    shareButton.setOnClickListener(this);
                }
            } else {
                if (shared) {
                    shareButton.setSelected(true);
                    shareButton.setText("已打卡");
                    shareButton.setOnClickListener(this);
                } else {
                    shareButton.setText("打卡");
                    shareButton.setSelected(false);
                    shareButton.setOnClickListener(this);
                }
            }
        } else {
            shareButton.setVisibility(GONE);
        }
    }

    /**
     * Inclusive thresholds: 17 right out of 20 gives 0.85 and three stars, 12/20 gives 0.6 and
     * two, 8/20 gives 0.4 and one, and anything lower gives none.
     */
    private void setStarData(double rate) {
        if (rate >= 0.85) {
            starOne.setBackgroundResource(R.mipmap.test_detail_star_highlight);
            starTwo.setBackgroundResource(R.mipmap.test_detail_star_highlight);
            starThree.setBackgroundResource(R.mipmap.test_detail_star_highlight);
        } else if (rate >= 0.6) {
            starOne.setBackgroundResource(R.mipmap.test_detail_star_highlight);
            starTwo.setBackgroundResource(R.mipmap.test_detail_star_highlight);
            starThree.setBackgroundResource(R.mipmap.test_detail_star_default);
        } else if (rate >= 0.4) {
            starOne.setBackgroundResource(R.mipmap.test_detail_star_highlight);
            starTwo.setBackgroundResource(R.mipmap.test_detail_star_default);
            starThree.setBackgroundResource(R.mipmap.test_detail_star_default);
        } else {
            starOne.setBackgroundResource(R.mipmap.test_detail_star_default);
            starTwo.setBackgroundResource(R.mipmap.test_detail_star_default);
            starThree.setBackgroundResource(R.mipmap.test_detail_star_default);
        }
    }

    /**
     * Creates the CompositeDisposable before any query can start. The check-in and listen buttons
     * are not wired here, so they stay inert until setShareData or setLearnRecordTable attaches
     * this view as their listener.
     */
    public void initView(Context context) {
        this.context = context;

        disposables = new CompositeDisposable();

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_test_detail, null);
        titleCloseButton = rootView.findViewById(R.id.title_close);
        titleContent = rootView.findViewById(R.id.title_content);
        starOne = rootView.findViewById(R.id.test_star_1);
        starTwo = rootView.findViewById(R.id.test_star_2);
        starThree = rootView.findViewById(R.id.test_star_3);
        todayTotalLayout = rootView.findViewById(R.id.today_total);
        todayErrorLayout = rootView.findViewById(R.id.today_error);
        wordTotalText = rootView.findViewById(R.id.test_word_total);
        wordErrorText = rootView.findViewById(R.id.test_word_error);
        actionLayout = rootView.findViewById(R.id.action_layout);
        startButton = rootView.findViewById(R.id.test_start);
        shareButton = rootView.findViewById(R.id.test_share);
        listenerButton = rootView.findViewById(R.id.test_listener);
        spellButton = rootView.findViewById(R.id.test_spell);

        testCompleteLayout = rootView.findViewById(R.id.test_complete_layout);
        exerciseCompleteLayout = rootView.findViewById(R.id.exercise_complete_layout);


        titleCloseButton.setOnClickListener(this);
        todayTotalLayout.setOnClickListener(this);
        todayErrorLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        spellButton.setOnClickListener(this);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated without a parent, so it is attached here with full width and
        // content height.
        addView(rootView, p);
    }

    @Override
    public void onClick(View v) {
        // The word-list cases leave the dialog open, while the cases that start study, listening,
        // spelling or check-in cancel it; the dialog must already be set through setDialog.
        switch (v.getId()) {
            case R.id.title_close:
                dialog.cancel();
                break;
            case R.id.today_total:
                if (learnRecord == null) {
                    return;
                }
                // The list opens only when the count is positive, so tapping an empty total does
                // nothing.
                if (learnRecord.getTotalNum() > 0) {
                    Intent intent = new Intent(context, WordListActivity.class);
                    intent.putExtra("word_ids_key", learnRecord.getNotRepetTotalIds());
                    intent.putExtra("title_key", "今日学习");
                    context.startActivity(intent);
                }
                break;
            case R.id.today_error:
                if (learnRecord == null) {
                    return;
                }
                if (learnRecord.getTotalErrorNum() > 0) {
                    Intent intent = new Intent(context, WordListActivity.class);
                    intent.putExtra("word_ids_key", learnRecord.getNotRepetErrorIds());
                    intent.putExtra("title_key", "错误");
                    context.startActivity(intent);
                }
                break;
            case R.id.test_start:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E06_A01");
                Intent intent = new Intent(context, StudyActivity.class);
                intent.putExtra("study_date_key", learnRecord.test_date);
                context.startActivity(intent);
                dialog.cancel();
                break;
            case R.id.test_listener:
                if (learnRecord == null) {
                    return;
                }
                if (learnRecord.getTotalNum() > 0) {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A11");
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E12_A20");
                    // Passes the de-duplicated total word ids and a source type of 4 to
                    // ListenerActivity.
                    Intent intent1 = new Intent(context, ListenerActivity.class);
                    intent1.putExtra("WORD_IDS_KEY", learnRecord.getNotRepetTotalIds());
                    intent1.putExtra("LISTENER_FROM_TYPE", 4);
                    context.startActivity(intent1);
                    dialog.cancel();
                }
                break;
            case R.id.test_spell:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A04");
                // Reuses the intent variable declared in the test_start case; every case shares
                // the switch block's scope, so it is assigned afresh here.
                intent = new Intent(context, ExerciseActivity.class);
                // Parses the record's de-duplicated word ids into a word list and builds an
                // audio-spelling exercise from it.
                ExerciseParam param = new ExerciseParam()
                        .buildExerciseWordList(ExerciseWordBuilder.parseWordIds(learnRecord.getNotRepetTotalIds()))
                        .buildExercisePatternType(ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD);
                intent.putExtra("EXERCISE_PARAM_KEY", param);
                context.startActivity(intent);
                dialog.cancel();
                break;
            case R.id.test_share:
                MobclickAgent.onEvent(ForeignersApp.appContext, "E11_A04");
                intent = new Intent(context, ShareStudyResultActivity.class);
                intent.putExtra("date_key", learnRecord.test_date);
                context.startActivity(intent);
                dialog.cancel();
                break;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repeats the check-in query only when one was started, has since been disposed (for
        // example by the clear on detach), and the share button still has no click listener, which
        // means setShareData never ran.
        if (shareDisposable != null && shareDisposable.isDisposed()
                && !shareButton.hasOnClickListeners()) {
            getSharedData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing the subscriptions stops later callbacks from touching views after detach;
        // clear() keeps the container reusable if the view is attached again.
        disposables.clear();
        super.onDetachedFromWindow();
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1 for the "M月d日" title. If parsing throws, the
     * stack trace is printed, the title is left unchanged and isToday keeps its previous value.
     */
    public void setLearnRecordTable(LearnRecordTable recordTable) {
        this.learnRecord = recordTable;
        if (learnRecord != null) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = df.parse(recordTable.test_date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                titleContent.setText(month + "月" + day + "日");

                Calendar current = Calendar.getInstance();
                String curFormat = df.format(current.getTime());
                // Formatting the current time and parsing it back drops the time of day, so equals
                // compares two midnights and is true only for the same calendar day.
                isToday = df.parse(curFormat).equals(date);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // There are three outcomes. With studied words, the view starts the check-in query,
            // shows counts and the listen button, and rates by right/total. With no words but an
            // exercise record, it hides the actions, shows the exercise panel and gives three
            // stars, since 0.9 is at least 0.85. Otherwise it leaves the views as inflated.
            if (recordTable.getTotalNum() > 0) {
                getSharedData();
                testCompleteLayout.setVisibility(VISIBLE);
                exerciseCompleteLayout.setVisibility(GONE);

                wordTotalText.setText("" + recordTable.getTotalNum());
                wordErrorText.setText("" + recordTable.getTotalErrorNum());

                listenerButton.setVisibility(VISIBLE);

                listenerButton.setOnClickListener(this);

                // The cast avoids integer division; 9 right out of 10 gives 0.9 rather than 0.
                setStarData((double) recordTable.getTotalRightNum() / recordTable.getTotalNum());
            } else if (recordTable.exercise_type) {
                actionLayout.setVisibility(GONE);
                testCompleteLayout.setVisibility(GONE);
                exerciseCompleteLayout.setVisibility(VISIBLE);

                listenerButton.setVisibility(GONE);
                listenerButton.setOnClickListener(null);

                setStarData(0.9f);
            }
        }
    }

}
