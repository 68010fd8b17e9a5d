/*
 * Runs one word-exercise session: the ExerciseParam from the arguments goes to the presenter on
 * lazy load, and the fragment then acts as the presenter's view. It shows the HP counter, the
 * level progress, the reward view and a card for the previous word, and it swaps child question
 * fragments according to each word's ExerciseType. Child fragments talk back through one shared
 * LearnController, which mostly forwards into the presenter, so control runs presenter → this
 * fragment → child → callback → presenter. The current child tag survives recreation through the
 * saved state. The isExitConfirm and isOpenWordlist flags gate the work in onResume and are
 * reported to children. EventBus registration follows pause/resume and user visibility.
 */
package com.zaldarel.foreigners.module.learn.exercise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.busevent.ShowEtymaListEvent;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.learn.CommonCompleteActivity;
import com.zaldarel.foreigners.module.learn.LearnWordListActivity;
import com.zaldarel.foreigners.module.learn.StudyConstants;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.module.learn.newlearn.TypeLearnFragment;
import com.zaldarel.foreigners.module.main.JqjyConsumeDialog;
import com.zaldarel.foreigners.module.main.JqjyFirstClickDialog;
import com.zaldarel.foreigners.module.main.RecoverHpDialog;
import com.zaldarel.foreigners.module.main.ReplenishHpDialog;
import com.zaldarel.foreigners.module.main.SearchResultDialogFactory;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.main.WordDetailStyle;
import com.zaldarel.foreigners.util.DecimalFormatUtil;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.EtymaBottomSheetDialogFragment;
import com.zaldarel.foreigners.widget.GuideView;
import com.zaldarel.foreigners.widget.LearnCompleteDialog;
import com.zaldarel.foreigners.widget.RightReward;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;
import com.zaldarel.foreigners.widget.WordLevelView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词练习页面
 */

public class NewExerciseFragment extends NewBaseFragment<ExercisePresenter>
        implements ExerciseContract.ExerciseView {

    /**
     * Bundle key that newInstance writes the ExerciseParam under and initArguments reads it back
     * from.
     */
    public static final String PARAM_KEY = "EXERCISE_PARAM_KEY";
    /**
     * Each tag both names a child fragment in the child FragmentManager and selects what
     * createTypeFragment builds; showWordDetail maps ExerciseType values onto these tags.
     */
    public static final String EXPLAIN_TYPE_TAG = "TYPE_EXPLAIN";
    public static final String WORD_TYPE_TAG = "TYPE_WORD";
    public static final String SPELL_TYPE_TAG = "TYPE_SPELL";
    public static final String SUPPERZZLE_TYPE_TAG = "TYPE_SUPPERZZLE";
    public static final String AUDITION_TYPE_TAG = "TYPE_AUDITION";
    /**
     * Request code for the word list activity; onActivityResult clears isOpenWordlist only when
     * this code comes back.
     */
    public static final int WORD_LIST_REQUEST = 2;

    /*******************************************持有view*****************************************************/
    //loading
    private RelativeLayout loadingView;
    //当前的hp值view
    private StrokeGradientTextView hpNumView;
    /**
     * Shown in place of hpNumView when showScore receives a maxHp of -1.
     */
    private StrokeGradientTextView hpInfiniteView;
    private ImageView hpIcon;
    //关闭按钮
    private ImageView learnCloseButton;
    //上个单词的详情
    private LinearLayout previousWordLayout;
    private TextView previousWordName;
    private TextView previousWordExplain;
    //答对奖励的展示
    private RightReward rightReward;
    //等级展示view
    private WordLevelView wordLevelView;
    // 遮罩引导
    private RelativeLayout guideLayout;
    private GuideView guideMaskView;
    private ImageView guideArrow;
    private ImageView guideCircle;
    private TextView guideContent;
    private ImageView guideContentIcon;

    /**
     * At completion in the EBBINGHAUS_LIST mode, the parent of this view is captured as a bitmap.
     */
    private ConstraintLayout rootView;

    //相关弹窗
    private RecoverHpDialog recoverHpDialog;
    /**
     * Kept so showEmptyList never stacks a second dialog and so that onPause and onResume can
     * reach the dialog while it is showing.
     */
    private ReplenishHpDialog replenishHpDialog;
    //hp蒙层
    private View hpMaskView;

    //上个单词移出动画
    private AnimatorSet previousWordAnimator;
    //引导动画
    private AnimatorSet guideAnimator;

    /*******************************************持有参数*****************************************************/
    //传入的练习参数
    private ExerciseParam exerciseParam;
    // 用于标识当前应该显示的fragment
    protected String currentFragmentTag;
    // 是否为新建（非状态恢复）
    protected boolean initialFragmentPending = true;
    // 子fragment管理器
    protected FragmentManager childFragmentManager;
    // 发音方式
    private int wordPronounceType = 0;
    // 是否正在确认退出
    private boolean isExitConfirm = false;
    //是否已打开单词表
    private boolean isOpenWordlist = false;
    // 引导中逐字显示的提示文字
    private String exerciseHintText = "同学，点击字母完成当前单词拼写";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exercise_new;
    }

    /**
     * Container that showTypeFragment adds new child type fragments into.
     */
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // Arguments are expected to come from newInstance; exerciseParam is read again later by
        // showCompleteDialog and openWordList.
        exerciseParam = (ExerciseParam) arguments.getSerializable(PARAM_KEY);

        // Default 0 applies when nothing is stored; the value goes to the presenter in onLazyLoad
        // and is handed to children through getCurrentIndex on the callback.
        wordPronounceType = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // getCurrentTypeFragment and showTypeFragment both depend on this manager, so it must be
        // set before any word is shown.
        childFragmentManager = getChildFragmentManager();

        // After recreation the saved tag lets getCurrentTypeFragment find the child that the
        // FragmentManager restored, and clearing initialFragmentPending makes showTypeFragment
        // rebind that child through a transaction instead of its shortcut.
        if (savedInstanceState != null) {
            // 恢复上次显示的fragment
            currentFragmentTag = savedInstanceState.getString("currentFragmentTag");
            // 设置标志
            initialFragmentPending = false;
        } else {
            // 设置标志
            initialFragmentPending = true;
        }
    }

    @Override
    protected void widgetClick(View view) {
        // The close button plays a click sound, records step "a" with the presenter and opens the
        // word list; the previous-word card opens the detail page for the presenter's previous
        // word.
        switch (view.getId()) {
            case R.id.learn_close: {
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                this.presenter.appendStep("a");
                openWordList();
            }
            break;
            case R.id.previous_word_layout:
                showWordResult(this.presenter.getPreviousWord());
                break;
        }
    }

    @Override
    public boolean isFullScreen() {
        // Opening the word list is a side effect of every call; the result is always true.
        openWordList();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The STOP event is posted to other subscribers before this fragment unregisters, so
        // sentence audio stops even though this fragment stops listening.
        EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
        hideReplenishDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before lazy load and while returning from the word list or the exit dialog;
        // otherwise the gem count of a replenish dialog that is already showing is refreshed, the
        // answer is submitted, and the favourite flag is set to true unless the session is in test
        // mode.
        if (isVisibleLoaded() && !isOpenWordlist && !isExitConfirm) {
            showReplenishDialog();
            this.presenter.submitAnswer();
            if (!this.presenter.isTestMode()) {
                this.presenter.setWordFavorite(true);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this, 0);
            }
        }
    }

    /**
     * Acts only on a replenish dialog that is currently showing; a null or dismissed dialog is
     * left alone.
     */
    private void hideReplenishDialog() {
        if (replenishHpDialog != null && replenishHpDialog.isShowing()) {
            replenishHpDialog.onReset();
        }
    }
    /**
     * Never opens a dialog; it only refreshes the gem count of one that is already visible.
     */
    private void showReplenishDialog() {
        if (replenishHpDialog != null && replenishHpDialog.isShowing()) {
            replenishHpDialog.refreshGemCount();
        }
    }

    @Override
    protected void initView(View layout) {
        bindLoadingView(layout);
        bindTopViews(layout);
        bindLevelViews(layout);
        bindGuideViews(layout);

        //后台预先填充拼词布局
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The inflated view is discarded right away; nothing keeps a reference to it.
                LayoutInflater.from(activity).inflate(R.layout.fragment_type_supperzzle, null, false);
            }
        }).start();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The params must reach the presenter first so that the pronunciation type and the first
        // audio playback apply to the session just started.
        this.presenter.startWithParams(exerciseParam);
        this.presenter.setPronounceType(wordPronounceType);
        this.presenter.playWordAudio();
    }

    @Override
    public void onViewAttached() {
        // Review mode starts as true; the next() callback and showTimer later set it to false or
        // to a timed value.
        this.presenter.setReviewMode(true);
    }

    @Override
    public void showLoading() {
        // The no-argument overload finishes the host activity; each completion path in
        // showCompleteDialog, and the cancel button of the complete dialog, end here.
        this.activity.finish();
    }

    /******************************************数据加载回调*****************************************************/
    @Override
    public void showLoading(boolean show) {
        // Returns quietly when called before initView has bound the loading view.
        if (loadingView == null) {
            return;
        }
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyList() {
        // Only one replenish dialog at a time: a second call while it shows does nothing.
        if (replenishHpDialog != null && replenishHpDialog.isShowing()) {
            return;
        }
        // While the dialog is open the mask still swallows touches but no longer reopens the
        // dialog.
        bindHpMaskTouch(false);
        int todayLimit = MembershipManager.getInstance().getDailyVideoLimit();
        replenishHpDialog = ReplenishHpDialog.showDialog(activity, 900, todayLimit, null);
        replenishHpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NewExerciseFragment.this.presenter.submitAnswer();
                if (!NewExerciseFragment.this.presenter.isTestMode()) {
                    NewExerciseFragment.this.presenter.setWordFavorite(false);
                }
                // The mask is armed again 300 ms after dismissal rather than at once; a touch-up
                // that arrives inside that window is swallowed without opening the dialog again.
                hpMaskView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindHpMaskTouch(true);
                    }
                }, 300);
            }
        });
    }

    @Override
    public void setHpMaskTouchEnabled(boolean enabled) {
        // Changes only visibility; what a touch on the mask does is set by bindHpMaskTouch. When
        // GONE, touches reach the views below.
        hpMaskView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    // 蒙层拦截触摸，showDialogOnTap为true时抬起手指弹出补充hp的弹窗
    private void bindHpMaskTouch(final boolean showDialogOnTap) {
        hpMaskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the dialog, so a press that moves still triggers it on
                // release. Returning true makes the visible mask consume every touch.
                if (showDialogOnTap && event.getAction() == MotionEvent.ACTION_UP) {
                    showEmptyList();
                }
                return true;
            }
        });
    }

    @Override
    public void showWordId(String wordId) {
        // Does nothing until a child type fragment has been added.
        BaseTypeFragment currentTypeFragment = getCurrentTypeFragment();
        if (currentTypeFragment != null) {
            currentTypeFragment.showHint(wordId);
        }
    }

    @Override
    public void showRemainingCount(int allRemainingCount) {
        // For example, 3 gives "学力值+3", while 0 or a negative count gives an empty string.
        String eagleText = allRemainingCount > 0 ? "学力值+" + allRemainingCount : "";
        JqjyFirstClickDialog.createAndShow(activity, eagleText).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The presenter continues first; only a TypeLearnFragment child then has its
                // question reset, and other child types are left as they are.
                NewExerciseFragment.this.presenter.continueAfterFirstClick();
                BaseTypeFragment fragment = getCurrentTypeFragment();
                if (fragment != null && fragment instanceof TypeLearnFragment) {
                    ((TypeLearnFragment) fragment).resetQuestion();
                }
            }
        });
    }

    @Override
    public void showConsumeDialog() {
        JqjyConsumeDialog.show(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The child is reset only when the presenter reports that the answer is already
                // shown; otherwise dismissing the dialog changes nothing here.
                if (NewExerciseFragment.this.presenter.isAnswerShown()) {
                    BaseTypeFragment fragment = getCurrentTypeFragment();
                    if (fragment != null && fragment instanceof TypeLearnFragment) {
                        ((TypeLearnFragment) fragment).resetQuestion();
                    }
                }
            }
        });
    }

    @Override
    public void showRightCount(int count, int total) {
        wordLevelView.showLevel(count, total);
    }

    @Override
    public void showWordResult(WordTable wordTable) {
        // Bails out when the activity is gone, the word is null or the fragment is detached,
        // because startActivity needs an attached fragment.
        if (isActivityGone()) {
            return;
        }
        if (wordTable == null || !isAdded()) {
            return;
        }
        Intent intent = new Intent(activity, WordDetailActivity.class);
        // Builds the detail page's look, data source and animation, which WordDetailActivity reads
        // from the extra under WORD_DETAIL_STYLE_KEY.
        WordDetailStyle wordDetailStyle = new WordDetailStyle()
                .buildPlayTranslation(true)
                .buildContentScrollToTop(true)
                .buildFloatingWindowContent("")
                .buildTitleViewStyle(WordDetailStyle.TitleViewStyle.BLANK)
                .buildDataSourceType(WordDetailStyle.DataSourceType.CACHE)
                .buildBottomViewStyle(WordDetailStyle.BottomViewStyle.CONTINUE)
                .buildWordInfoStyle(WordDetailStyle.WordInfoStyle.RIGHT)
                .buildAnimType(WordDetailStyle.AnimType.TOP_BOTTOM)
                ;
        intent.putExtra("WORD_DETAIL_STYLE_KEY", wordDetailStyle);
        intent.putExtra("DETAIL_WORD_ID_KEY", wordTable.word_id);
        // The source label is always "复习" on this page.
        intent.putExtra("source_key", "复习");
        startActivity(intent);
        // All video players are released once the detail activity has been started, and the fade
        // transition replaces the default one.
        VideoUtils.releaseAllPlayers();
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void showStudyTime(long time, boolean saveLog) {

    }

    @Override
    public void showExerciseComplete() {
        // Also runs when the search result dialog from showWord is dismissed; this fragment's own
        // background handler ignores SEARCH_CANCEL, since it only acts on SEARCH_START.
        SearchWordEvent event = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_CANCEL);
        EventBus.getDefault().post(event);
    }

    /**
     * 动态展示不同的练习形式
     *
     * @param wordTable 单词内容bean
     */
    @Override
    public void showWordDetail(WordTable wordTable) {
        // A null exerciseType, or any value not listed, falls back to the explain type.
        String type = EXPLAIN_TYPE_TAG;
        ExerciseType exerciseType = wordTable.exerciseType;
        long delayTime = 0;
        if (exerciseType != null) {
            switch (exerciseType) {
                case AUDITION_SELECT_WORD:
                    type = AUDITION_TYPE_TAG;
                    break;
                case AUDITION_SPELL_WORD:
                    type = SPELL_TYPE_TAG;
                    break;
                case EXPLAIN_SELECT_WORD:
                    type = WORD_TYPE_TAG;
                    break;
                case WORD_EXPLAIN_SUPPERZZLE:
                    type = SUPPERZZLE_TYPE_TAG;
                    //延迟0.3s切换
                    delayTime = 300;
                    break;
            }
        }
        final String finalType = type;
        // Posting on a view runs the switch on the main thread, after the current message has
        // finished.
        this.learnCloseButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTypeFragment(finalType, wordTable);
                // Calling isFinished after each switch refreshes the previous-word card, so it
                // always follows the word now on screen.
                isFinished();
            }
        }, delayTime);

    }

    /******************************************ui控制回调*****************************************************/
    @Override
    public void showScore(float currenHp, int maxHp) {
        // A maxHp of -1 switches to the infinite icon and hides the number. Otherwise the text is
        // the formatted currenHp, a slash and maxHp; for example 7.5 and 10 become the formatted
        // 7.5 followed by "/10".
        if (maxHp == -1) {
            this.hpIcon.setImageResource(R.mipmap.hp_icon_infinite);
            this.hpInfiniteView.setVisibility(View.VISIBLE);
            this.hpNumView.setVisibility(View.GONE);
        } else {
            this.hpIcon.setImageResource(R.mipmap.hp_icon);
            this.hpInfiniteView.setVisibility(View.GONE);
            this.hpNumView.setVisibility(View.VISIBLE);
            this.hpNumView.setContent(DecimalFormatUtil.formatDecimal(currenHp) + "/" + maxHp);
        }
    }

    @Override
    public void showCompleteDialog(long delayTime, final CompleteInfo info) {
        // The Handler is created on the calling thread's looper, and the whole completion flow
        // runs after delayTime.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the stored flag is set, the stored accuracy and word count feed
                // LearnCompleteDialog; confirm does nothing here and cancel finishes the activity.
                // The page-type switch is skipped in that case.
                if ((boolean) PreferenceUtil.get(ForeignersApp.appContext,
                        "SHOW_LEARN_COMPLETE_DIALOG", false)) {
                    float rightPercentage = (float) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_LEARN_COMPLETE_ACCURACY", (float) 0);
                    int wordNumber = (int) PreferenceUtil.get(ForeignersApp.appContext, "SHOW_LEARN_COMPLETE_WORD_NUM", 0);
                    LearnCompleteDialog.showDialog(activity, rightPercentage, wordNumber, new LearnCompleteDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                            showLoading();
                        }
                    });
                } else {
                    switch (exerciseParam.mCompletePageType) {
                        case NONE: {
                            // The activity result 1 is set only when reportSpellSection is true,
                            // just before the activity finishes.
                            if (exerciseParam.reportSpellSection) {
                                NewExerciseFragment.this.activity.setResult(1);
                            }
                            showLoading();
                        }
                        break;
                        case EBBINGHAUS_LIST: {
                            // ambArray keeps whichever source emits first: loadDelayedBitmap emits
                            // after 2 seconds, so the child's bitmap is used only if it arrives
                            // sooner. This branch calls into the current child directly.
                            Observable.ambArray(loadDelayedBitmap(), getCurrentTypeFragment().loadBitmap())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Bitmap>() {
                                        @Override
                                        public void accept(Bitmap bitmap) throws Exception {
                                            Bitmap bitmap1 = captureView((View) rootView.getParent());
                                            if (bitmap1 != null) {
                                                // A width of 2 is the marker from loadDelayedBitmap,
                                                // and in that case no placeholder is stored. A width
                                                // of 1 stores the screenshot alone, and any other
                                                // width stores the screenshot drawn over the child's
                                                // bitmap. A null screenshot or null bitmap leaves
                                                // ExerciseCache.placeholderBitmap unchanged.
                                                if (bitmap != null && bitmap.getWidth() != 2) {
                                                    if (bitmap.getWidth() == 1) {
                                                        ExerciseCache.placeholderBitmap = bitmap1;
                                                    } else {
                                                        ExerciseCache.placeholderBitmap = mergeBitmaps(bitmap1, bitmap);
                                                    }
                                                }
                                            }
                                            showLoading();
                                            // The transition is overridden right after finish, so
                                            // the closing uses the fade-out animation.
                                            activity.overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
                                        }                                    });
                        }
                        break;
                        default: {
                            // Every other page type opens CommonCompleteActivity with the accuracy
                            // from CompleteInfo and then finishes this activity.
                            Intent intent = new Intent(activity, CommonCompleteActivity.class);
                            intent.putExtra("ACCURACY_KEY", info.getAccuracy());
                            activity.startActivity(intent);
                            showLoading();
                            activity.overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
                        }
                    }
                }
            }
        }, delayTime);
    }

    private Observable<Bitmap> loadDelayedBitmap() {
        // On an io thread it sleeps 2000 ms, then emits a 2×2 ARGB bitmap and completes;
        // showCompleteDialog uses that width of 2 to tell this timeout from a real image. An
        // interrupted sleep still emits.
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

    }
    
    
    /**
     * @param correct 是否正确
     */
    @Override
    public void showAnswerFeedback(String wordId, boolean correct) {
        // Forwards to the current child and does nothing while no child exists.
        BaseTypeFragment currentTypeFragment = getCurrentTypeFragment();
        if (currentTypeFragment != null) {
            currentTypeFragment.showAnswer(wordId, correct);
        }
    }

    @Override
    public void showWord(WordTable wordTable) {
        if(wordTable == null) {
            return;
        }
        // Ignored until the lazy load has run; once the search result dialog is dismissed, a
        // search-cancel event is posted through showExerciseComplete.
        if(!isVisibleLoaded()) {
            return;
        }
        SearchResultDialogFactory.createSearchResultDialog(activity, wordTable, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showExerciseComplete();
            }
        });
    }



    @Override
    public void showTimer(final boolean reviewMode, long millisUntilFinishedMs) {
        // After the given delay the presenter's review mode is set to the value passed in; the
        // Handler uses the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NewExerciseFragment.this.presenter.setReviewMode(reviewMode);
            }
        }, millisUntilFinishedMs);
    }

    @Override
    public void isFinished() {
        //显示上一个单词
        WordTable previous = this.presenter.getPreviousWord();
        if (previous != null) {
            // isStarted is also true during the start delay. Cancelling fires the end listener,
            // which hides and resets the card, so the reset, the new text and VISIBLE must come
            // after the cancel or the new card would be hidden again.
            if (previousWordAnimator != null && previousWordAnimator.isStarted()) {
                previousWordAnimator.cancel();
            }
            resetPreviousWordView();
            previousWordName.setText(previous.name);
            // Translations are joined with a full-width "；" and passed with both flags false.
            previousWordExplain.setText(previous.getSimpleTranslationsStr(false, false, "；"));
            this.previousWordLayout.setVisibility(View.VISIBLE);
            // The card stays on screen 1500 ms and then animates out; animatePreviousWordOut needs
            // the VISIBLE set just above, or it does nothing.
            animatePreviousWordOut(1500);
        } else {
            this.previousWordLayout.setVisibility(View.GONE);
        }
    }

    /******************************************fragment的控制*****************************************************/
    protected void showTypeFragment(String fragmentTag, WordTable wordTable) {
        // Shortcut for a freshly created fragment whose type has not changed: the existing child
        // only receives the new word, with no transaction.
        if (fragmentTag.equals(currentFragmentTag) && initialFragmentPending) {
            BaseTypeFragment currentTypeFragment = getCurrentTypeFragment();
            if (currentTypeFragment != null) {
                currentTypeFragment.showWord(wordTable);
            }
            return;
        }

        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();

        NewBaseFragment currentFragment = getCurrentTypeFragment();
        if (currentFragment != null) {
            // The outgoing child is hidden, not removed, so it stays cached under its tag for
            // later reuse.
            fragmentTransaction.hide(currentFragment);
            //设为不可见
            currentFragment.setUserVisibleHint(false);
        }

        // The tag is updated before the lookup, so from here getCurrentTypeFragment returns the
        // incoming child.
        currentFragmentTag = fragmentTag;
        //获取缓存的相应fragment
        BaseTypeFragment nextFragment = (BaseTypeFragment) childFragmentManager.findFragmentByTag(fragmentTag);
        // A new child gets its word through newInstance and so needs no showWord call; a cached
        // child is shown again and given the word explicitly.
        if (nextFragment == null) {
            //没有缓存则重新实例化
            nextFragment = createTypeFragment(fragmentTag, wordTable);
            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved, instead of throwing.
            fragmentTransaction.add(getFragmentContainerId(), nextFragment, fragmentTag).commitAllowingStateLoss();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            //设为可见
            nextFragment.setUserVisibleHint(true);

        } else {
            //存在则直接展示
            fragmentTransaction.show(nextFragment).commitAllowingStateLoss();
            //设为可见
            nextFragment.setUserVisibleHint(true);
            nextFragment.showWord(wordTable);
        }
    }

    protected BaseTypeFragment getCurrentTypeFragment() {
        // Returns null while no child has been added under currentFragmentTag, for example before
        // the first word is shown.
        return (BaseTypeFragment) childFragmentManager.findFragmentByTag(currentFragmentTag);
    }

    protected BaseTypeFragment createTypeFragment(String fragmentTag, WordTable word) {
        // Every child gets the word plus the shared typeFragmentCallback; an unknown tag builds
        // the explain fragment.
        switch (fragmentTag) {
            case EXPLAIN_TYPE_TAG:
                return TypeExplianFragment.newInstance(word, typeFragmentCallback);
            case WORD_TYPE_TAG:
                return TypeWordFragment.newInstance(word, typeFragmentCallback);
            case SPELL_TYPE_TAG:
                return TypeSpellFragment.newInstance(word, typeFragmentCallback);
            case SUPPERZZLE_TYPE_TAG:
                return TypeSupperzzleFragment.newInstance(word, typeFragmentCallback);
            case AUDITION_TYPE_TAG:
                return TypeAuditionFragment.newInstance(word, typeFragmentCallback);
            default:
                return TypeExplianFragment.newInstance(word, typeFragmentCallback);
        }

    }

    /******************************************辅助方法的控制*****************************************************/
    public Bitmap mergeBitmaps(Bitmap foreBitmap, Bitmap backBitmap) {
        // The result takes the size of the foreground, which is the screenshot. The background is
        // drawn first and the foreground over it, so the background shows only where the
        // screenshot is transparent.
        Bitmap resultBitmap = Bitmap.createBitmap(foreBitmap.getWidth(), foreBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        // A wider-than-tall background is placed so that its bottom sits 370dp above the bottom of
        // the display: y = displayHeight − 370dp − height. For example, 2000 − 1110 − 300 = 590 px
        // at 3x density. A taller background sits at the origin.
        if (backBitmap.getWidth() > backBitmap.getHeight()) {
            //横版图片
            canvas.drawBitmap(backBitmap, 0, ScreenUtil.getDisplayHeight(activity) - DensityUtil.dp2px(activity, 370) - backBitmap.getHeight(), null);
        } else {
            //竖版图片
            canvas.drawBitmap(backBitmap, 0, 0, null);
        }
        canvas.drawBitmap(foreBitmap, 0, 0, null);
        return resultBitmap;
    }

    public Bitmap captureView(View view) {
        // The view must be laid out with a non-zero size, since Bitmap.createBitmap rejects a zero
        // width or height; the bitmap holds whatever draw renders right now.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    /******************************************点击事件的响应*****************************************************/

    /**
     * 显示确认是否结束复习的弹窗
     */
    public void showExitConfirmDialog() {
        // While true, onResume skips its work and the isFinished() callback tells children that
        // exit is pending; both buttons clear it again.
        isExitConfirm = true;
        String content;
        CourseTable currentCourse = ForeignersApp.currentUser.last_course;
        // The course counts as complete when studied_total reaches or passes total_words of the
        // user's last course, and only the dialog text depends on this.
        boolean isComplete = currentCourse.studied_total >= currentCourse.total_words;
        if (isComplete) {
            content = "完成本组复习将获得三颗星";
        } else {
            content = "确定要结束复习吗？";
        }
        CommonDialog dialogUtil = new CommonDialog(activity, R.style.common_dialog_style);
        dialogUtil.setContent(content).setLeftButton("结束复习", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExitConfirm = false;
                // Ending the review hands control to the presenter's quitExercise with the
                // arguments 0 and false.
                NewExerciseFragment.this.presenter.quitExercise(0, false);
            }
        }).setRightButton("再学一会", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExitConfirm = false;
                // Staying in the review only turns audio back on; the session itself is not
                // otherwise changed here.
                NewExerciseFragment.this.presenter.setAudioEnabled(true);
            }
        }).show();
    }


    public void openWordList() {
        // Skipped when detached, because startActivityForResult needs an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Blocks the onResume work and is reported to children through hasNext() until
        // onActivityResult clears it.
        isOpenWordlist = true;
        //打开单词表之前，将数据缓存在静态变量中供单词表页面取用
        StudyConstants.studyWords = new ArrayList<>();
        StudyConstants.studyWords.addAll(this.presenter.getWordList());
        // The current word is appended last, after the presenter's list, unless it is the puzzle:
        // a copy of the list's first word, which the list already holds.
        WordTable current = this.presenter.getCurrentWord();
        if (current == null || current.exerciseType != ExerciseType.WORD_EXPLAIN_SUPPERZZLE) {
            StudyConstants.studyWords.add(current);
        }

        Intent wordListIntent = new Intent(activity, LearnWordListActivity.class);
        // The boolean extra is true only for the ALL pattern type.
        wordListIntent.putExtra("SHOW_EXERCISE_TYPE_KEY", exerciseParam.mExercisePatternType == ExerciseParam.ExercisePatternType.ALL);
        startActivityForResult(wordListIntent, WORD_LIST_REQUEST);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    /******************************************监听事件的响应*****************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared only for this request code, but both result codes are acted on
        // whatever the request was.
        if (requestCode == WORD_LIST_REQUEST) {
            isOpenWordlist = false;
        }
        if (resultCode == LearnWordListActivity.RESULT_HOME) {
            showExitConfirmDialog();
        } else if (resultCode == LearnWordListActivity.RESULT_CONTINUE) {
            this.presenter.setAudioEnabled(true);
        }
    }

    /**
     * With this EventBus the method name makes delivery happen on a background thread, so
     * markWordWrong runs off the main thread. Only a SEARCH_START with a non-empty word, while the
     * fragment is user-visible, marks the word.
     */
    public void onEventBackgroundThread(SearchWordEvent event) {
        if (!getUserVisibleHint()) {
            return;
        }
        String searchWord = event.getSearchWord();
        if (SearchWordEvent.SearchWordAction.SEARCH_START == event.getAction() &&
                !TextUtils.isEmpty(searchWord)) {
            this.presenter.markWordWrong(searchWord);
        }
    }

    /**
     * Delivered on the main thread. The event title is passed as the word id to leave out, and the
     * sheet is shown through the child fragment manager with an empty tag.
     */
    public void onEventMainThread(ShowEtymaListEvent event) {
        if (!getUserVisibleHint()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ETYMA_DETAIL_KEY", event.getDetail());
        bundle.putString("ETYMA_EXCEPT_WORDID", event.getTitle());
        EtymaBottomSheetDialogFragment dialogFragment = new EtymaBottomSheetDialogFragment();
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(), "");
    }

    @Override
    protected void onUserVisibleChanged(boolean isUserVisible) {
        super.onUserVisibleChanged(isUserVisible);
        // Registration uses priority 0, the same as onResume, and is guarded so that a second
        // register call never happens.
        if (isUserVisible) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this, 0);
            }
        } else {
            // When hidden, video players are released, sentence audio is stopped and the fragment
            // leaves EventBus, just as onPause does.
            VideoUtils.releaseAllPlayers();
            EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Types exerciseHintText one character every 100 ms. The next character is the one at the
     * index equal to the current text length; for example, after three characters it appends the
     * one at index 3. The chain stops once the lengths match or guideContent is no longer visible.
     */
    private Handler hintTypingHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (guideContent.getVisibility() == View.VISIBLE) {
                    String currentHint = guideContent.getText().toString();
                    if (currentHint.length() < exerciseHintText.length()) {
                        appendText(guideContent, exerciseHintText.charAt(currentHint.length()) + "");
                        hintTypingHandler.sendEmptyMessageDelayed(1, 100);
                    }
                }
            }
        }
    };

    /******************************************子fragment回调*****************************************************/
    private LearnController typeFragmentCallback = new LearnController() {
        // One instance is shared by every child type fragment, and each method maps onto the
        // presenter or onto the fragment's own state.
        @Override
        public boolean isFinished() {
            // Children see true exactly while the exit confirmation dialog is open.
            return isExitConfirm;
        }

        @Override
        public void recordAnswer(boolean right,long delay) {
            // The answer's correctness and its delay go straight to finishQuestion.
            NewExerciseFragment.this.presenter.finishQuestion(right,delay);
        }

        @Override
        public void setCurrentIndex(int practice) {

        }

        @Override
        public void setCount(int style) {
            // Stored before forwarding so that getCurrentIndex() returns the new value.
            wordPronounceType = style;
            NewExerciseFragment.this.presenter.setPronounceType(wordPronounceType);
        }

        // Returns the pronunciation type, not a question index.
        @Override
        public int getCurrentIndex() {
            return wordPronounceType;
        }

        @Override
        public void restart() {
            // Reports the fixed step code 82 to the presenter.
            NewExerciseFragment.this.presenter.reportNewStep(82);
        }

        @Override
        public boolean hasNext() {
            // Returns true while the word list activity is open.
            return isOpenWordlist;
        }

        @Override
        public String getProgress() {
            return NewExerciseFragment.this.presenter.getProgressText();
        }

        @Override
        public void showTips() {
            // Hides the guide overlay and stops its looping animation.
            hideGuideView();
        }

        @Override
        public void pause() {
            NewExerciseFragment.this.presenter.pauseExercise();
        }

        @Override
        public void setOptionBounds(RectF rectF, View.OnClickListener onClickListener) {
            // Draws the guide highlight around the child's option bounds; a tap on the highlight
            // circle runs the child's listener.
            NewExerciseFragment.this.showGuideHighlight(rectF, onClickListener);
        }


        @Override
        public void resume() {
            NewExerciseFragment.this.presenter.resumeExercise();
        }

        @Override
        public boolean isSubmitted() {
            // Stops the hint timer as a side effect before reporting whether the answer is already
            // shown.
            NewExerciseFragment.this.presenter.stopHintTimer();
            return NewExerciseFragment.this.presenter.isAnswerShown();
        }

        @Override
        public void setWord(WordTable word) {
            // Opens the detail page for the given word.
            NewExerciseFragment.this.showWordResult(word);
        }
        @Override
        public void setOption(int hp, String title) {

        }

        @Override
        public void next() {
            // Turns review mode off in the presenter.
            NewExerciseFragment.this.presenter.setReviewMode(false);
        }

        @Override
        public void showResult() {
            // Records a wrong pick with the presenter.
            NewExerciseFragment.this.presenter.recordWrongPick();
        }

        @Override
        public void setScore(int complete, int total) {
            // Both counts are ignored; the call only starts the exercise.
            NewExerciseFragment.this.presenter.startExercise();
        }

        @Override
        public String getCurrentAnswer() {
            // Returns the presenter's current word id.
            return NewExerciseFragment.this.presenter.getCurrentWordId();
        }
        @Override
        public void playAudio(String step) {
            // The string is appended as a step, and no audio is played here.
            NewExerciseFragment.this.presenter.appendStep(step);
        }

        @Override
        public void stop() {
            // Stops the presenter's hint timer.
            NewExerciseFragment.this.presenter.stopHintTimer();
        }

        @Override
        public void setSoundEnabled(boolean enabled) {

        }

        @Override
        public void setAnswerVisible(boolean right) {
            // Like recordAnswer, but always with a delay of 0.
            NewExerciseFragment.this.presenter.finishQuestion(right,0);
        }

        @Override
        public void loadWord(WordTable word,boolean completeStudy, boolean isTestMode) {
            // Passes the word and both flags to saveWordResult unchanged.
            NewExerciseFragment.this.presenter.saveWordResult(word,completeStudy, isTestMode);
        }
    };

    private void showGuideHighlight(RectF coordinate, View.OnClickListener onClickListener) {
        // On the first call the overlay opens with its text and icon. Later calls while it is
        // visible hide the text and icon and only move the highlight, which also stops the typing
        // chain.
        if (guideLayout.getVisibility() == View.GONE) {
            guideLayout.setVisibility(View.VISIBLE);
            guideContent.setVisibility(View.VISIBLE);
            guideContentIcon.setVisibility(View.VISIBLE);
        } else {
            guideContent.setVisibility(View.GONE);
            guideContentIcon.setVisibility(View.GONE);
        }
        // The circle is square, with the longer side plus 12dp; for example, a 100×60 px rect at
        // 3x density gives 100 + 36 = 136 px.
        float width = coordinate.right - coordinate.left;
        float height = coordinate.bottom - coordinate.top;
        int side = (int) width;
        if (width < height) {
            side = (int) height;
        }
        side = side + DensityUtil.dp2px(activity, 12);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) guideCircle.getLayoutParams();
        rl.width = side;
        rl.height = side;
        // Centres the circle on the rect: leftMargin = left − (136 − 100)/2 = left − 18, and
        // bottomMargin is measured from the screen bottom minus (136 − 60)/2 = 38 px.
        rl.leftMargin = (int) ((int) coordinate.left - (side - width) / 2);
        rl.bottomMargin = (int) (ScreenUtil.getScreenHeight(activity) - coordinate.bottom - (side - height) / 2);
        guideCircle.setLayoutParams(rl);
        RelativeLayout.LayoutParams al = (RelativeLayout.LayoutParams) guideArrow.getLayoutParams();
        // Centres the arrow horizontally over the rect, treating the arrow as 37dp wide.
        al.leftMargin = (int) ((int) coordinate.left - (DensityUtil.dp2px(activity, 37) - width) / 2);
        guideArrow.setLayoutParams(al);
        // The mask is given the rect and a 6dp value, then redrawn.
        guideMaskView.setHighlight(coordinate, DensityUtil.dp2px(activity, 6));
        guideMaskView.invalidate();
        // The overlay consumes all touches, so the circle's listener is the only way through to
        // the child's action.
        guideCircle.setOnClickListener(onClickListener);
        startGuideAnimations(guideArrow, guideCircle);
        // Starts the typing chain, which only runs while guideContent is visible.
        hintTypingHandler.sendEmptyMessage(1);
    }

    private void hideGuideView() {
        // Cancelling and dropping the animator stops the infinitely repeating animations; an
        // overlay that is already hidden is left alone.
        if (guideLayout.getVisibility() == View.VISIBLE) {
            guideLayout.setVisibility(View.GONE);
            if (guideAnimator != null) {
                guideAnimator.cancel();
                guideAnimator = null;
            }
        }
    }

    private void startGuideAnimations(ImageView arrow, ImageView circle) {
        // The arrow is reset first so that an animation cancelled mid-bounce restarts from rest.
        arrow.setTranslationY(0);
        ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(arrow, "translationY",
                0, -DensityUtil.dp2px(activity, 20), 0);
        arrowAnim.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnim.setDuration(800);
        ObjectAnimator circleXAnim = ObjectAnimator.ofFloat(circle, "scaleX", 1, 1.2f, 1);
        circleXAnim.setRepeatCount(ValueAnimator.INFINITE);
        circleXAnim.setDuration(800);
        ObjectAnimator circleYAnim = ObjectAnimator.ofFloat(circle, "scaleY", 1, 1.2f, 1);
        circleYAnim.setRepeatCount(ValueAnimator.INFINITE);
        circleYAnim.setDuration(800);
        // Any earlier set is cancelled, so only one guide animation runs at a time.
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(arrowAnim, circleXAnim, circleYAnim);
        animatorSet.start();
        guideAnimator = animatorSet;
    }

    private void animatePreviousWordOut(long delay) {
        // Does nothing unless the card is visible. Otherwise, after the delay, it slides right by
        // half its width plus 29dp for 250 ms while shrinking to zero; for example, a 400 px card
        // at 3x density moves 200 + 87 = 287 px.
        if (previousWordLayout.getVisibility() == View.VISIBLE) {
            List<Animator> animators = new ArrayList<>();
            animators.add(ObjectAnimator.ofFloat(previousWordLayout,"translationX",
                    0, previousWordLayout.getWidth() / 2 + DensityUtil.dp2px(activity,29)));
            animators.add(ObjectAnimator.ofFloat(previousWordLayout,"scaleX",1,0));
            animators.add(ObjectAnimator.ofFloat(previousWordLayout,"scaleY",1,0));
            previousWordAnimator = new AnimatorSet();
            previousWordAnimator.playTogether(animators);
            previousWordAnimator.setDuration(250);
            previousWordAnimator.setStartDelay(delay);
            previousWordAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Also runs on cancel, so the card is always hidden and its transforms
                    // restored when the animation stops.
                    previousWordLayout.setVisibility(View.GONE);
                    resetPreviousWordView();
                }
            });
            previousWordAnimator.start();
        }
    }

    private void resetPreviousWordView() {
        // Undoes the slide and the shrink so the next word's card appears at full size in place.
        previousWordLayout.setTranslationX(0);
        previousWordLayout.setScaleX(1);
        previousWordLayout.setScaleY(1);
    }

    /****************************************初始化不同模块的view*****************************************************/
    private void bindTopViews(View layout) {
        this.rootView = layout.findViewById(R.id.root_view);

        this.learnCloseButton = layout.findViewById(R.id.learn_close);
        this.hpIcon = layout.findViewById(R.id.hp_icon);
        this.hpNumView = layout.findViewById(R.id.hp_num);
        this.hpInfiniteView = layout.findViewById(R.id.hp_infinit);

        // Clicks route to widgetClick through this fragment acting as the click listener.
        learnCloseButton.setOnClickListener(this);
        // The mask starts armed, so a tap opens the replenish dialog; showEmptyList disarms it
        // while its own dialog is open.
        hpMaskView = layout.findViewById(R.id.hp_mask);
        //初始化遮罩可用
        bindHpMaskTouch(true);

        previousWordLayout = layout.findViewById(R.id.previous_word_layout);
        previousWordName = layout.findViewById(R.id.previous_word_name);
        previousWordExplain = layout.findViewById(R.id.previous_word_explain);
        // Stays hidden until isFinished finds a previous word.
        previousWordLayout.setVisibility(View.GONE);
        previousWordLayout.setOnClickListener(this);
    }

    private void bindLevelViews(View layout) {
        this.wordLevelView = layout.findViewById(R.id.word_level_view);
        this.rightReward = layout.findViewById(R.id.right_reward);
        // The reward view is told that it has audio.
        this.rightReward.setHasAudio(true);
    }

    private void bindLoadingView(View layout) {
        loadingView = layout.findViewById(R.id.loading_view);
        // Consumes every touch so controls beneath the loading view cannot be tapped while it
        // shows.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void bindGuideViews(View layout) {
        this.guideLayout = layout.findViewById(R.id.guide_view);
        this.guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截全部touch事件，不让点击穿透
                return true;
            }
        });
        this.guideMaskView = layout.findViewById(R.id.guide_mask_view);
        this.guideArrow = layout.findViewById(R.id.guide_arrow);
        this.guideCircle = layout.findViewById(R.id.guide_circle);
        this.guideContent = layout.findViewById(R.id.guide_content);
        this.guideContentIcon = layout.findViewById(R.id.guide_content_icon);
    }

    private void appendText(TextView tv, String str) {
        tv.append(str);
    }


    /****************************************bundle入参类 *****************************************************/
    public static NewExerciseFragment newInstance(ExerciseParam exerciseParam) {
        // Stores the param under PARAM_KEY, where initArguments reads it back.
        Bundle args = new Bundle();
        args.putSerializable(PARAM_KEY, exerciseParam);
        NewExerciseFragment fragment = new NewExerciseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /****************************************其他生命周期处理 *****************************************************/
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreState so the same child type can be found after recreation.
        outState.putString("currentFragmentTag", currentFragmentTag);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Progress is saved each time the fragment stops, not only when the session ends.
        this.presenter.saveProgress();
    }

    /**
     * These view callbacks are accepted but change nothing on this page.
     */
    @Override
    public void showPageState(int page, int card) {

    }

    @Override
    public void showResultSummary(int allCount, int wrongCount, long unitId) {

    }

    @Override
    public void showProgress(int rightCount) {
        // Only one recover dialog at a time: a repeat call while it shows is ignored.
        if (recoverHpDialog != null && recoverHpDialog.isShowing()) {
            return;
        }
        //显示恢复hp的弹窗
        recoverHpDialog = RecoverHpDialog.showDialog(activity, rightCount);
        recoverHpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog sets the favourite flag to false, whatever the mode.
                NewExerciseFragment.this.presenter.setWordFavorite(false);
            }
        });
    }

    @Override
    public void showWordIndex(int index) {
        // The null check covers calls made before bindLevelViews has run.
        if (rightReward != null) {
            rightReward.showReward(index);
        }
    }

}
