/*
 * Hosts the learning flow for one study section. It shows one of three child type fragments,
 * picked from a word's learn_step, and hides whichever was shown before. Children report back
 * through typeListener, which forwards to the presenter. The presenter drives this class through
 * the NewLearnView callbacks. A previous-word card appears for 1.5 s and then shrinks away to the
 * right. The fragment registers with EventBus only while it is visible and resumed, and not while
 * the word list or exit dialog is open. currentFragmentTag survives recreation via the saved-state
 * bundle.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.busevent.ShowEtymaListEvent;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.LearnWordListActivity;
import com.zaldarel.foreigners.module.learn.StudyActivity;
import com.zaldarel.foreigners.module.learn.StudyConstants;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.module.main.StudyExitDialog;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.main.WordDetailStyle;
import com.zaldarel.foreigners.module.main.SearchResultDialogFactory;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.EtymaBottomSheetDialogFragment;
import com.zaldarel.foreigners.widget.RightReward;
import com.zaldarel.foreigners.widget.TestStartView;
import com.zaldarel.foreigners.widget.WordLevelView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewLearnFragment extends NewBaseFragment<NewLearnPresenterImpl>
        implements NewLearnContract.NewLearnView {
    /**
     * These tags serve both as child FragmentManager tags and as the switch keys in
     * createTypeFragment.
     */
    public static final String TYPE_LEARN_TAG = "TYPE_LEARN";
    public static final String TYPE_LEARN_READ_TAG = "TYPE_LEARN_READ_2";
    public static final String TYPE_LEARN_SPELL_TAG = "TYPE_LEARN_SPELL";

    /**
     * This is the tag of the child currently shown. It is written in switchLearnType, saved in
     * onSaveInstanceState and read back in restoreState.
     */
    protected String currentFragmentTag;
    protected FragmentManager childFragmentManager;
    /**
     * True on a fresh start and false after restore. Only when it is true does switchLearnType
     * reuse an already-current child in place, without a transaction.
     */
    protected boolean firstShow = true;

    /**
     * Starts from the saved preference. typeListener.setCount then overwrites it, and
     * getCurrentIndex hands it back to the children.
     */
    private int pronounceType = 0;

    private int sectionNum = 0;

    private LinearLayout previousWordLayout;
    private ImageView closeButton;
    private ImageView hintIcon;
    private TextView hintTipsView;
    private TextView previousWordName;
    private TextView previousWordExplain;

    private AnimatorSet previousWordAnimator;

    private RightReward rightReward;
    private WordLevelView wordLevelView;
    private RelativeLayout loadingView;
    private TestStartView testStartView;

    /**
     * These two flags block EventBus re-registration in onResume while the exit dialog or word
     * list is open. typeListener also exposes them to the children.
     */
    private boolean exitDialogShowing;
    private boolean layoutAnimated;
    private boolean wordListOpen;

    /**
     * The bundle key must match the one read in initArguments.
     */
    public static NewLearnFragment newInstance(int sectionNum) {
        Bundle bundle = new Bundle();
        bundle.putInt("STUDY_SECTION_NUM_KEY", sectionNum);
        NewLearnFragment fragment = new NewLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Undoes the transform applied by hidePreviousWord, so the card next shows at full size in its
     * normal place.
     */
    private void resetPreviousWordView() {
        previousWordLayout.setTranslationX(0);
        previousWordLayout.setScaleX(1);
        previousWordLayout.setScaleY(1);
    }

    /**
     * 上一个词语向右移动并缩小后隐藏
     */
    private void hidePreviousWord(long delayTime) {
        // Runs only when the card is visible. The slide distance is half the card width plus 29
        // dp. For example, a 300 px wide card moves 150 px plus 29 dp while scaling from 1 to 0
        // over 250 ms.
        if (previousWordLayout.getVisibility() == View.VISIBLE) {
            List<Animator> animators = new ArrayList<>();
            animators.add(ObjectAnimator.ofFloat(previousWordLayout, "translationX",
                    0, previousWordLayout.getWidth() / 2 + DensityUtil.dp2px(activity, 29)));
            animators.add(ObjectAnimator.ofFloat(previousWordLayout, "scaleX", 1, 0));
            animators.add(ObjectAnimator.ofFloat(previousWordLayout, "scaleY", 1, 0));
            previousWordAnimator = new AnimatorSet();
            previousWordAnimator.playTogether(animators);
            previousWordAnimator.setDuration(250);
            previousWordAnimator.setStartDelay(delayTime);
            previousWordAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the animation the card is made GONE and its transform reset, ready for
                    // the next refreshPreviousWord.
                    previousWordLayout.setVisibility(View.GONE);
                    resetPreviousWordView();
                }
            });
            previousWordAnimator.start();
        }
    }

    /**
     * Asks the visible child to show its question before the flow moves on. It does nothing when
     * no child has been added yet.
     */
    private void pauseTypeFragment() {
        BaseTypeFragment currentTypeFragment = getCurrentTypeFragment();
        if (currentTypeFragment != null) {
            currentTypeFragment.showQuestion();
        }
    }

    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * Returns null when no child is registered under currentFragmentTag. The cast requires every
     * child added under these tags to be a BaseTypeFragment.
     */
    protected BaseTypeFragment getCurrentTypeFragment() {
        return (BaseTypeFragment) childFragmentManager.findFragmentByTag(currentFragmentTag);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The presenter receives the section number only when the lazy load runs, not at
        // construction.
        presenter.setSectionNum(sectionNum);
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        sectionNum = arguments.getInt("STUDY_SECTION_NUM_KEY");
        // Falls back to 0 when the preference has never been written.
        pronounceType = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
    }

    @Override
    public void playNextWord() {
        presenter.moveToNextWord(true);
    }

    @Override
    public void continueAfterDelay(final boolean showReward, long delayMillis) {
        // The Handler is bound to the calling thread's looper. After the delay the child first
        // shows its question, and then the presenter advances, with or without the reward.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseTypeFragment();
                presenter.moveToNextWord(showReward);
            }
        }, delayMillis);
    }

    @Override
    public void showRewardProgress(int reward) {
        if (rightReward != null) {
            rightReward.showReward(reward);
        }
    }

    protected BaseTypeFragment createTypeFragment(String fragmentTag, WordTable word) {
        BaseTypeFragment fragment = null;
        // TYPE_LEARN_TAG and any unrecognised tag both fall to the default branch. Every child
        // shares the same typeListener.
        switch (fragmentTag) {
            case TYPE_LEARN_READ_TAG:
                fragment = TypeLearnRead2Fragment.newInstance(word, typeListener);
                break;
            case TYPE_LEARN_SPELL_TAG:
                fragment = TypeLearnSpellFragment.newInstance(word, typeListener);
                break;

            default:
                fragment = TypeLearnFragment.newInstance(word, typeListener);
                break;
        }

        return fragment;
    }

    @Override
    public void onPlayWordAudio(String wordName, boolean slow) {
        BaseTypeFragment fragment = getCurrentTypeFragment();
        if (fragment != null) {
            fragment.showAnswer(wordName, slow);
        }
    }

    @Override
    public boolean isFullScreen() {
        // Each call opens the word list before returning true.
        openLearnWordList();
        return true;
    }

    @Override
    public void showLoading(boolean show) {
        // loadingView is null until initView has run, so calls that arrive earlier are ignored.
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
    public void cancelSearch() {
        SearchWordEvent event = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_CANCEL);
        EventBus.getDefault().post(event);
    }

    @Override
    public void showWordDialog(WordTable word) {
        if (word == null) {
            return;
        }
        // The search result dialog is skipped when the fragment is not visible and loaded.
        // Dismissing the dialog posts a search-cancel event through cancelSearch.
        if (!isVisibleLoaded()) {
            return;
        }

        SearchResultDialogFactory.createSearchResultDialog(activity, word, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelSearch();
            }
        });
    }

    @Override
    public void switchToLearnType(WordTable word) {
        String fragmentTag;
        // learn_step chooses the child: 2 goes to read, 1 to spell, and 0 or any other value to
        // the basic learn type.
        switch (word.learn_step) {
            case 2:
                fragmentTag = TYPE_LEARN_READ_TAG;
                break;
            case 1:
                fragmentTag = TYPE_LEARN_SPELL_TAG;
                break;

            case 0:
            default:
                fragmentTag = TYPE_LEARN_TAG;
                break;
        }
        switchLearnType(fragmentTag, word);

        // Refreshed after every switch, so the card shows the word just left behind.
        refreshPreviousWord();

    }

    @Override
    public void returnToStudyActivity(long delayTime) {
        pauseTypeFragment();
        // When the runnable fires, the host activity must be a StudyActivity, or the cast fails.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((StudyActivity) activity).startTestPhase();
            }
        }, delayTime);
    }

    protected void switchLearnType(String fragmentTag, WordTable word) {

        // On a fresh start, asking again for the tag already shown just loads the new word into
        // that child. After a restore, the same tag takes the transaction path below, which hides
        // the child and then shows it again.
        if (fragmentTag.equals(currentFragmentTag) && firstShow) {
            BaseTypeFragment currentFragment = getCurrentTypeFragment();
            if (currentFragment != null) {
                currentFragment.showWord(word);
            }
            return;
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();

        // Hiding the old child and clearing its visible hint stops it from reacting as if it were
        // on screen.
        NewBaseFragment currentFragment = getCurrentTypeFragment();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            currentFragment.setUserVisibleHint(false);
        }

        currentFragmentTag = fragmentTag;

        // An existing child is shown again and given the word through showWord. A new child is
        // created with the word and added to the container.
        BaseTypeFragment targetFragment = (BaseTypeFragment) childFragmentManager.findFragmentByTag(fragmentTag);
        if (targetFragment == null) {
            targetFragment = createTypeFragment(fragmentTag, word);
            transaction.add(getFragmentContainerId(), targetFragment, fragmentTag).commitAllowingStateLoss();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            targetFragment.setUserVisibleHint(true);
        } else {
            transaction
                    .show(targetFragment)
                    .commitAllowingStateLoss();
            targetFragment.setUserVisibleHint(true);
            targetFragment.showWord(word);
        }
    }

    @Override
    public void onAnswerResult(int answer, int oldLevel) {
    }

    @Override
    public void openWordDetail(WordTable word) {
        // Guards against starting an activity once the host is gone. The isAdded check is needed
        // because startActivity is called on the fragment.
        if (isActivityGone()) {
            return;
        }

        if (word != null && isAdded()) {
            Intent intent = new Intent(activity, WordDetailActivity.class);
            // Configures the detail screen with a blank title, data from the cache, a continue
            // button at the bottom and a top-to-bottom animation.
            WordDetailStyle style = new WordDetailStyle()
                    .buildPlayTranslation(true)
                    .buildContentScrollToTop(true)
                    .buildFloatingWindowContent("")
                    .buildTitleViewStyle(WordDetailStyle.TitleViewStyle.BLANK)
                    .buildDataSourceType(WordDetailStyle.DataSourceType.CACHE)
                    .buildBottomViewStyle(WordDetailStyle.BottomViewStyle.CONTINUE)
                    .buildWordInfoStyle(WordDetailStyle.WordInfoStyle.RIGHT)
                    .buildAnimType(WordDetailStyle.AnimType.TOP_BOTTOM);
            intent.putExtra("WORD_DETAIL_STYLE_KEY", style);
            intent.putExtra("DETAIL_WORD_ID_KEY", word.word_id);
            intent.putExtra("source_key", "复习");
            startActivity(intent);

            // Video players are released so that none keeps playing behind the detail screen.
            VideoUtils.releaseAllPlayers();
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    @Override
    public void onTimerTick(long lastset, boolean urgent) {

    }

    @Override
    public void onProgressUpdate(int click, int max, long startTime) {

    }

    @Override
    public void updateWordLevel(int level, int delta) {
        wordLevelView.showLevel(level, delta);
    }

    @Override
    public void refreshPreviousWord() {
        // The card shows the presenter's previous word, or is hidden when there is none.
        WordTable wordTable = presenter.getPreviousWord();
        if (wordTable != null) {
            if (previousWordAnimator != null && previousWordAnimator.isRunning()) {
                // Cancelling an Android AnimatorSet also runs its onAnimationEnd listener, which
                // sets the card GONE. The reset and the VISIBLE call therefore have to come after
                // the cancel.
                previousWordAnimator.cancel();
            }
            resetPreviousWordView();
            previousWordName.setText(wordTable.name);
            previousWordExplain.setText(wordTable.getSimpleTranslationsStr(false, false, "；"));
            previousWordLayout.setVisibility(View.VISIBLE);
            // The card stays for 1500 ms and then takes 250 ms to shrink away.
            hidePreviousWord(1500);
        } else {
            previousWordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learn_new;
    }

    @Override
    protected void initView(View rootView) {
        initLoadingView(rootView);
        initPreviousWordViews(rootView);
        initWordLevelView(rootView);
        initTestStartView(rootView);
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        // Registers with priority 0 while visible. When hidden it releases video, stops sentence
        // audio and unregisters. The isRegistered checks keep it from registering twice or
        // unregistering when not registered.
        super.onUserVisibleChanged(visible);
        if (visible) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this, 0);
            }
        } else {
            VideoUtils.releaseAllPlayers();
            EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Must be set before any switchLearnType or getCurrentTypeFragment call, because both use
        // it.
        childFragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            // On restore, the saved tag points back to the child the FragmentManager re-created,
            // and firstShow becomes false.
            currentFragmentTag = savedInstanceState.getString("currentFragmentTag");
            firstShow = false;
        } else {
            firstShow = true;
        }
    }

    private void initPreviousWordViews(View rootView) {
        closeButton = rootView.findViewById(R.id.learn_close);
        hintIcon = rootView.findViewById(R.id.learn_icon);
        hintTipsView = rootView.findViewById(R.id.learn_icon_tips);
        hintTipsView.setVisibility(View.GONE);
        // Clicks on the close button, hint icon and previous-word card reach this fragment, and
        // widgetClick switches on their ids.
        closeButton.setOnClickListener(this);
        hintIcon.setOnClickListener(this);

        previousWordLayout = (LinearLayout) rootView.findViewById(R.id.previous_word_layout);
        previousWordName = (TextView) rootView.findViewById(R.id.previous_word_name);
        previousWordExplain = (TextView) rootView.findViewById(R.id.previous_word_explain);
        previousWordLayout.setVisibility(View.GONE);
        previousWordLayout.setOnClickListener(this);
    }

    private void initLoadingView(View rootView) {
        loadingView = (RelativeLayout) rootView.findViewById(R.id.loading_view);
        // Returning true consumes every touch, so the views under the loading overlay get no input
        // while it is visible.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initWordLevelView(View rootView) {
        wordLevelView = (WordLevelView) rootView.findViewById(R.id.word_level_view);
        rightReward = (RightReward) rootView.findViewById(R.id.right_reward);
        rightReward.setHasAudio(false);
    }

    private void initTestStartView(View rootView) {
        testStartView = (TestStartView) rootView.findViewById(R.id.test_start_view);
    }

    public void showExitDialog() {
        // While the dialog is open, onResume does not re-register with EventBus and
        // typeListener.isFinished reports true.
        exitDialogShowing = true;
        StudyExitDialog.createAndShow(activity, new StudyExitDialog.StudyExitListener() {
            @Override
            public void onClose() {
                // Closing the dialog records an analytics event and then finishes the host
                // activity.
                MobclickAgent.onEvent(activity, "E01_A05", "学习");
                exitDialogShowing = false;
                finishActivity();
            }

            @Override
            public void onConfirm() {
                exitDialogShowing = false;
                // 继续学习
                NewBaseFragment fragment = getCurrentTypeFragment();
                if (fragment != null) {
                    fragment.onResume();
                }
            }
        });
    }

    public void openLearnWordList() {
        if (!isAdded()) {
            return;
        }

        // Stays true until onActivityResult receives LEARN_LIST_REQUEST_CODE.
        wordListOpen = true;

        // The shared static list is rebuilt on every open. It holds the presenter's learn list,
        // with the last learned word appended at the end, for LearnWordListActivity to read.
        StudyConstants.studyWords = new ArrayList<>();
        StudyConstants.studyWords.addAll(presenter.getLearnWordList());
        StudyConstants.studyWords.add(presenter.getLastLearnedWord());
        Intent intent = new Intent(activity, LearnWordListActivity.class);
        startActivityForResult(intent, LEARN_LIST_REQUEST_CODE);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.learn_close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                presenter.logAction("b");
                openLearnWordList();
                break;

            case R.id.previous_word_layout:
                presenter.logAction("m");
                openWordDetail(presenter.getPreviousWord());
                break;

            case R.id.learn_icon:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // The tip is shown for 3000 ms. Taps while it is already visible neither restart
                // nor extend that timer.
                if (hintTipsView.getVisibility() == View.GONE) {
                    hintTipsView.setVisibility(View.VISIBLE);
                    hintTipsView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintTipsView.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                break;

            default:
                break;
        }
    }

    public static final int LEARN_LIST_REQUEST_CODE = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LEARN_LIST_REQUEST_CODE) {
            wordListOpen = false;
        }
        // Checked independently of the request code: a RESULT_HOME result opens the exit dialog.
        if (resultCode == LearnWordListActivity.RESULT_HOME) {
            showExitDialog();
        }
    }

    @Override
    public void showTestStart() {
        pauseTypeFragment();
        testStartView.setVisibility(View.VISIBLE);
        // The listener stays attached and runs on every later layout pass. layoutAnimated makes
        // the fade-in play only once for each instance of this fragment.
        testStartView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutAnimated) {
                    layoutAnimated = true;
                    testStartView.playFadeIn(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
                }
            }
        });

    }

    // 事件处理

    /**
     * 处理搜索词
     */
    public void onEventBackgroundThread(SearchWordEvent event) {
        // EventBus delivers this method on a background thread. Events are ignored unless the
        // fragment is user-visible, and only a SEARCH_START with a non-empty word reaches the
        // presenter.
        if (!getUserVisibleHint()) {
            return;
        }
        String word = event.getSearchWord();
        if (SearchWordEvent.SearchWordAction.SEARCH_START == event.getAction() && !TextUtils.isEmpty(word)) {
            presenter.searchWord(word);
        }
    }

    /**
     * 处理词根
     */
    public void onEventMainThread(ShowEtymaListEvent event) {
        // Delivered on the main thread because it shows a dialog. The event's detail and title
        // become the bottom sheet's arguments.
        if (!getUserVisibleHint()) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("ETYMA_DETAIL_KEY", event.getDetail());
        args.putString("ETYMA_EXCEPT_WORDID", event.getTitle());
        EtymaBottomSheetDialogFragment fragment = new EtymaBottomSheetDialogFragment();
        fragment.setArguments(args);
        fragment.show(getChildFragmentManager(), "");
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops sentence and word audio and drops the EventBus subscription. onResume
        // restores the subscription only under its own conditions.
        EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers only when the fragment is visible and loaded, and neither the word list nor
        // the exit dialog is covering it.
        if (isVisibleLoaded() && !wordListOpen && !exitDialogShowing && !EventBus.getDefault().isRegistered(this)) {
            // 注册自身事件处理类
            EventBus.getDefault().register(this, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current tag lets restoreState find the right child after recreation.
        outState.putString("currentFragmentTag", currentFragmentTag);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Bridges the child fragments to this screen and the presenter. next advances without the
     * reward, and isFinished and hasNext return the exit-dialog and word-list flags. recordAnswer
     * and setAnswerVisible both set the presenter's sound flag, and isSubmitted returns
     * presenter.isFinished. Several callbacks have empty bodies.
     */
    private LearnController typeListener = new LearnController() {
        @Override
        public void next() {
            presenter.moveToNextWord(false);
        }

        @Override
        public boolean isFinished() {
            return exitDialogShowing;
        }

        @Override
        public boolean hasNext() {
            return wordListOpen;
        }

        @Override
        public void showResult() {
        }

        @Override
        public String getProgress() {
            return presenter.getProgressText();
        }

        @Override
        public void setScore(int right, int wrong) {
            presenter.onProgress(right, wrong);
        }

        @Override
        public void recordAnswer(boolean correct, long firstHintTime) {
            presenter.setSoundEnabled(correct);
        }

        @Override
        public void loadWord(WordTable word, boolean newQuestion, boolean hasLevelCheck) {
        }

        @Override
        public void setAnswerVisible(boolean show) {
            presenter.setSoundEnabled(show);
        }

        @Override
        public void setSoundEnabled(boolean isSoundEnabled) {
        }

        @Override
        public void stop() {
            presenter.onSearchCancel();
        }

        @Override
        public void showTips() {
            presenter.stopPlayback();
        }

        @Override
        public boolean isSubmitted() {
            return presenter.isFinished();
        }

        @Override
        public String getCurrentAnswer() {
            return "";
        }

        @Override
        public void setCount(int count) {
            // The stored count is what getCurrentIndex returns later.
            pronounceType = count;
        }

        @Override
        public void setOption(int index, String text) {
        }

        @Override
        public void setCurrentIndex(int index) {
            // Indexes 1 to 3 mark the matching learning step as done, and index 4 selects level
            // "10". Any other index is ignored.
            switch (index) {
                case 1:
                    presenter.onFirstStepDone();
                    break;

                case 2:
                    presenter.onSecondStepDone();
                    break;

                case 3:
                    presenter.onThirdStepDone();
                    break;

                case 4:
                    presenter.selectLevel("10");
                    break;

                default:
                    break;
            }
        }

        @Override
        public int getCurrentIndex() {
            return pronounceType;
        }

        @Override
        public void resume() {
        }

        @Override
        public void playAudio(String slow) {
            presenter.logAction(slow);
        }

        @Override
        public void setWord(WordTable word) {
            // A child asking to set a word opens that word's detail screen through openWordDetail,
            // including its null and isAdded checks.
            openWordDetail(word);
        }

        @Override
        public void pause() {
        }

        @Override
        public void restart() {
            presenter.logEvent(82);
        }

        @Override
        public void setOptionBounds(RectF rect, View.OnClickListener listener) {
        }
    };

}
