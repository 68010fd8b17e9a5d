/*
 * Runs one spelling exercise: the learner types a word's letters on an on-screen keyboard into a
 * letter input view, or, in take mode, reads the word aloud for a score, while a word video and a
 * sentence video share a panel. onLazyLoad and showWord both go through loadWord, which resets
 * per-word state, binds word data and videos, and slides the input explanation in from the right.
 * The inputEnabled flag gates clicks and gestures until that animation, a result slide-in or a
 * wrong answer re-opens input. Check results return through letterResultListener or
 * talkScoreListener into updateCheckButton, and "next" calls submitAnswer, which passes the check
 * button's Boolean tag to the LearnController listener.
 */
package com.zaldarel.foreigners.module.learn.newlearn;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.PhonicsTips;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.Translation;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.learn.SwitchPronounceTypeActivity;
import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;
import com.zaldarel.foreigners.module.learn.common.LearnController;
import com.zaldarel.foreigners.module.main.BuyVipDialog2;
import com.zaldarel.foreigners.module.main.SkipDialog2;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.DeviceUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.MultiSampleVideo;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.NoOpLogger;
import com.zaldarel.foreigners.widget.DisabledScrollView;
import com.zaldarel.foreigners.widget.InputLetterView;
import com.zaldarel.foreigners.widget.KeyboardViewNew;
import com.zaldarel.foreigners.widget.LearnEtymaView;
import com.zaldarel.foreigners.widget.ObservableScrollView;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.zaldarel.foreigners.widget.TalkScoreView;
import com.zaldarel.foreigners.widget.TouchGestureHandler;
import com.zaldarel.foreigners.widget.WordExplainView;
import com.zaldarel.foreigners.widget.WordMoreInfoViewNew;
import com.zaldarel.foreigners.widget.WordSplitView;
import com.zaldarel.foreigners.widget.explosion.animation.ExplosionField;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 填字母题型
 *
 */
public class TypeLearnSpellFragment extends BaseTypeFragment {

	//内容区域
	private ObservableScrollView scrollView;
	private View topPlace;

	//音标译文
	private View wordInfoBg;
	private LinearLayout wordInfoLayout;
	private WordSplitView wordSplitView;
	private TalkScoreView talkScoreView;
	private ImageView skipButton;
	private ImageView spellTypeButton;
	private TextView checkButton;

	private ConstraintLayout videoLayout;

	private DisabledScrollView wordVideoScroll;
	private RelativeLayout wordVideoLayout;
	private TextView wordVideoDesc;
	private RelativeLayout sentenceVideoLayout;
	private MultiSampleVideo sentenceVideo;
	private ProgressBar wordVideoProgress;
	private ProgressBar sentenceVideoProgress;
	private View videoPlayView;
	private ConstraintLayout wordVideoContainer;
	private ImageView wordVideoCover;
	private MyJZVideoPlayer wordVideoPlayer;

	//点击跟读
	private TextView practiceTypeText;

	//词根词缀
	private LinearLayout wordEtymaLayout;
	private LearnEtymaView etymaView;
	private LinearLayout wordNameLayout;

	private LinearLayout wordDetailLayout;
	private WordExplainView explainView;
	private WordMoreInfoViewNew moreInfoView;

	//继续
	private RelativeLayout learnContinueLayout;
	private RelativeLayout learnContinueButton;

	//填字解释
	private RelativeLayout learnTypeView;
	private RelativeLayout learnTypeContainer;
    /**
     * Reassigned to the floating hint TextView at the end of each showFloatingHint animation, so
     * after the first hint it is no longer the view inflated from R.id.learn_type.
     */
    private TextView learnTypeText;
	private TextView showWordButton;

	//键盘
	private RelativeLayout selectAnswerLayout;
	private KeyboardViewNew keyboardView;

	// 填字区域
	private InputLetterView letterInputView;

	//填字动画
	private RelativeLayout inputWordLayout;
	private LinearLayout inputWordExplainLayout;
	private WordExplainView inputWordExplainView;
	private LinearLayout inputWordNameLayout;
	private WordSplitView inputWordSplitView;

	//正确答案布局
	private RelativeLayout checkResultView;

	private TextView showAnswerButton;
	private SkipDialog2 skipDialog;
	private BuyVipDialog2 buyVipDialog;

	private RoundRectLayout wordVideoRound;
	private RoundRectLayout sentenceVideoRound;

	private RelativeLayout sentenceVideoContainer;

	/**
	 * Guards bindExplain so the full explanation and more-info views are filled once per word;
	 * loadWord clears it before binding a new word.
	 */
	private boolean wordExplainLoaded;

	/**
	 * Captured once in initView and used as the off-screen distance for the word slide-in and the
	 * video panel slides.
	 */
	private int screenWidth;
	/**
	 * Set to true in loadWord and cleared by switchToWordPanelOnce the first time it runs with
	 * ready input, so that switch happens at most once per word.
	 */
	private boolean needsCheck;
	/**
	 * Counts word-video plays for the current word; showWord resets it to 0, and playWordVideo
	 * increments it before choosing a tip.
	 */
	private int replayCount;
	/**
	 * Gate for widgetClick and the video gestures. It is cleared while a check or submit is in
	 * progress and set again by translationEndListener, by slideInView when it ends, or by
	 * updateCheckButton on a wrong answer.
	 */
	private boolean inputEnabled ;
	/**
	 * Lets only the first key press after loadWord trigger the listener's "e" audio cue.
	 */
	private boolean canTypeLetters = true;
	/**
	 * True when the word is practised by reading aloud instead of typing; read from and written to
	 * the "LEARN_TAKE_MODE_KEY" preference.
	 */
	private boolean takeModeEnabled = false;
	/**
	 * Last value from MembershipManager.getUnlockPoints; 0 means it has not been read yet, which
	 * onResume uses to avoid re-checking authority on the first resume.
	 */
	private int membershipType = 0;
	/**
	 * Word id for which a reading use has already been granted, so re-entering speak mode on the
	 * same word does not consume another one; loadWord resets it to an empty string.
	 */
	private String lastAuthorizedWordId = "";

	/**
	 * The word is stored serializable in the arguments under "EXERCISE_WORD_KEY", while the
	 * controller listener is set straight on the instance rather than in the bundle.
	 */
	public static TypeLearnSpellFragment newInstance(WordTable wordTable, LearnController listener) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("EXERCISE_WORD_KEY", wordTable);
		TypeLearnSpellFragment fragment = new TypeLearnSpellFragment();
		fragment.setArguments(bundle);
		fragment.setListener(listener);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_type_learn_spell;
	}

	@Override
	protected void initArguments(Bundle bundle) {
		super.initArguments(bundle);
		// Restores the typing/reading choice persisted by the spell_type button, defaulting to
		// typing.
		takeModeEnabled = (boolean) PreferenceUtil.get(activity, "LEARN_TAKE_MODE_KEY", false);
	}

    /**
     * With isShow true, switches to the answer view: full phonetic splits, explanation, details
     * and continue button, with keyboard and letter input hidden and the listener's sound
     * disabled. With false, it reverses that and reapplies the saved speak mode. Phonetics always
     * come from the field word; wordTable is only used by bindExplain, so loadWord can pass null
     * with isShow false.
     */
    public void setExplainMode(WordTable wordTable, boolean isShow) {
        if (isShow) {
            wordSplitView.setShowPhoneticSplits(true);
            // Index 0 selects the American phonetic and am_trans; any other index selects the
            // English ones. Without a listener it falls back to 0.
            int curIndex = listener != null ? listener.getCurrentIndex() : 0;
            if (curIndex == 0) {
                wordSplitView.setFormationAndPhonetic(word.getFirstTranslationsFormationEn(), " / " + word.phonetic_am + " / ");
                wordSplitView.setTransData(word.am_trans);
            } else {
                wordSplitView.setFormationAndPhonetic(word.getFirstTranslationsFormationEn(), " / " + word.phonetic_en + " / ");
                wordSplitView.setTransData(word.en_trans);
            }
            // bindExplain returns at once if wordExplainLoaded is set, so toggling explain mode
            // repeatedly does not re-render the explanation.
            bindExplain(wordTable);
            wordInfoBg.setVisibility(VISIBLE);
            wordInfoLayout.setVisibility(VISIBLE);
            wordDetailLayout.setVisibility(VISIBLE);
            learnContinueLayout.setVisibility(VISIBLE);
            keyboardView.setVisibility(GONE);
            letterInputView.setVisibility(GONE);
            inputWordLayout.setVisibility(GONE);
            learnTypeView.setVisibility(GONE);
            if (listener != null) {
                listener.setSoundEnabled(false);
            }
            explainView.fadeOutAfterDelay();
            wordSplitView.setFormationVisible(false);
        } else {
            wordSplitView.setShowPhoneticSplits(false);
            wordSplitView.setFormationAndPhonetic("", "");
            wordInfoBg.setVisibility(GONE);
            wordInfoLayout.setVisibility(GONE);
            wordDetailLayout.setVisibility(GONE);
            learnContinueLayout.setVisibility(GONE);
            learnTypeView.setVisibility(VISIBLE);
            if (listener != null) {
                listener.setSoundEnabled(true);
            }
            wordSplitView.setFormationVisible(true);
            // Rebuilds the typing or reading layout, because the branch above only restores the
            // shared panels.
            setSpeakMode(takeModeEnabled);
        }
	}

	@Override
	protected void initView(View root) {
		// Screen width must be known before the views are bound, since later slide animations read
		// it.
		screenWidth = ScreenUtil.getScreenWidth(activity);
		bindContentViews(root);
		bindCheckViews(root);
		bindVideoViews(root);
	}

	@Override
	protected void onLazyLoad() {
		super.onLazyLoad();
		// Membership is read before loadWord because loadWord can enter speak mode, and that path
		// calls updateAuthority with this value.
		membershipType = MembershipManager.getInstance().getUnlockPoints();
		loadWord(word);
	}

	@Override
	protected void widgetClick(View v) {
		// Every click is ignored until input is enabled, which blocks taps during the word
		// slide-in and while a check or submit is pending.
		if (!inputEnabled){
			return;
		}
		switch (v.getId()) {
			case R.id.skip:
				SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
				showSkipDialog();
				break;
			case R.id.spell_type:
				SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
				// The new mode is persisted so later exercises start in it. Turning reading off
				// cancels any recording in progress before the typing layout is restored.
				takeModeEnabled = !takeModeEnabled;
				PreferenceUtil.put(activity, "LEARN_TAKE_MODE_KEY", takeModeEnabled);
				if (!takeModeEnabled){
					talkScoreView.cancelRecord();
				}
				setSpeakMode(takeModeEnabled);
				break;
			case R.id.show_answer:
				SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
				pauseWordVideo();
				checkResultView.setVisibility(GONE);
				wordSplitView.setShowSplits(false);
				// Hides the word splits and shows them again after 300 ms with highlights reset,
				// which restarts their display for the revealed answer.
				wordSplitView.postDelayed(new Runnable() {
					@Override
					public void run() {
						wordSplitView.setShowSplits(true);
						wordSplitView.resetSplits();
					}
				}, 300);
				if (listener != null) {
					listener.playAudio("d");
					// The explain view and the sentence video are shown only once the listener
					// reports the answer as submitted.
					if (listener.isSubmitted()) {
						showWordAndVideo();
					}
				}
				break;
			case R.id.check:
				// The check button doubles as the "next" button: updateCheckButton sets the text
				// "下一题" after a correct answer, and only then does a click submit.
				if ("下一题".equals(checkButton.getText().toString())) {
					inputEnabled = false;
					SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
					submitAnswer();
				} else {
					//点击检查
					inputEnabled = false;
					// The result comes back asynchronously through letterResultListener as
					// onComplete or onWrongLetters; inputEnabled stays false until one of those
					// paths restores it.
					letterInputView.checkAnswer();
				}
				break;
			case R.id.show_word_layout:
				// An alpha of 0 on the word name layout means the word is hidden, so this click
				// reveals it; otherwise it hides it again.
				if (inputWordNameLayout.getAlpha() == 0) {
					if (listener != null) {
						listener.playAudio("b");
					}
					MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A05", "显示英文");
					stopPronunciation();
					showInputExplain();
					inputWordSplitView.resetSplits();
					// Starts the word video directly rather than through playWordVideo, so peeking
					// at the word does not increase replayCount or change the tip text.
					if (wordVideoPlayer != null) {
						wordVideoPlayer.setLooping(false);
						wordVideoPlayer.startPlayFromUrl();
					}
				} else {
					MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A05", "隐藏英文");
					hideWordExplain();
				}
				break;
			case R.id.word_etyma_layout:
				hideEtymaPanel();
				break;
			case R.id.learn_continue:
				submitAnswer();
				break;
			default:
				break;
		}
	}

	/**
	 * Requests the sentence panel with the soft fade. setVideoPanelState falls back to the word
	 * panel when no sentence video URL is set and the word panel is not already visible.
	 */
	public void showWordAndVideo() {
		setExplainMode(word, true);
		setVideoPanelState(false, false, true);
	}

	@Override
	public void showWord(WordTable wordTable) {
		// replayCount is reset before loadWord so the first play of the new word shows the tip for
		// count 1.
		replayCount = 0;
		word = wordTable;
		loadWord(wordTable);
	}

	@Override
	public void showQuestion() {
        // Only pauses the word video if it is playing; the sentence video is left as it is.
        if (wordVideoPlayer != null) {
            wordVideoPlayer.pauseIfPlaying();
        }
	}

	@Override
	public void showAnswer(String answer, boolean immediate) {
		// Delegates to showFloatingHint with the current learnTypeText, which may itself be an
		// earlier hint view.
		showFloatingHint(answer, learnTypeText, immediate);
	}

	@Override
	public Observable<Bitmap> loadBitmap() {
		return Observable.create(new ObservableOnSubscribe<Bitmap>() {
			@Override
			public void subscribe(ObservableEmitter<Bitmap> emitter) {
				// Emits a single 1x1 ARGB_8888 bitmap and completes, subscribing on the io
				// scheduler.
				Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
				emitter.onNext(bitmap);
				emitter.onComplete();
			}
		}).subscribeOn(Schedulers.io());
	}

	@Override
	public void showHint(String data) {
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// Heights are recomputed only on large screens. Video playback is restarted only when the
		// listener has no next item and is not finished.
		if (!isVisibleLoaded()) {
			return;
		}
		if (DeviceUtil.isLargeScreen()) {
			adjustVideoHeights();
			if (listener != null) {
				if (listener.hasNext()) {
					return;
				}
				if (listener.isFinished()) {
					return;
				}
			}
			resetVideoProgress();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any pronunciation audio and pauses the word video so neither keeps playing in the
		// background.
		if (AudioPlayer.getInstance() != null) {
			AudioPlayer.getInstance().stop();
		}
		showQuestion();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isVisibleLoaded()) {
			return;
		}
		// Heights and more-info free states are refreshed before the listener checks, so they
		// update even when the early returns below skip the rest.
		adjustVideoHeights();
		moreInfoView.refreshFreeStates();
		if (listener != null) {
			if (listener.hasNext()) {
				return;
			}
			// Syncs with a pronunciation type saved while the screen was paused. For example, if
			// the preference holds 1 and the listener's index is 0, the index becomes 1 and the
			// English phonetic and video are applied.
			int pronounceType = (Integer) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
			if (listener.getCurrentIndex() != pronounceType) {
				listener.setCurrentIndex(pronounceType);
				applyPronounceType(pronounceType);
			}
			if (listener.isFinished()) {
				return;
			}
		}
		resetVideoProgress();
		int unlockPoints = MembershipManager.getInstance().getUnlockPoints();
		// Authority is re-evaluated only when a previously read value changed; a first read (0)
		// just records the value.
		if (membershipType != 0 && membershipType != unlockPoints) {
			membershipType = unlockPoints;
			updateAuthority(unlockPoints);
		} else {
			membershipType = unlockPoints;
		}
	}

	private void showEtymaPanel() {
		// Runs only when etyma data was set. The word collapses first, and after 250 ms the name
		// and input explanation are hidden and the etyma layout is shown, so the collapse
		// animation can finish.
		if (etymaView.isDataSet()) {
			SoundPlayer.getInstance().play(SoundPlayer.ETYMA);
			wordSplitView.animateCollapse();
			wordNameLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					wordNameLayout.setVisibility(GONE);
					inputWordExplainLayout.setAlpha(0);
					wordEtymaLayout.setVisibility(VISIBLE);
					etymaView.revealPendingParts();
				}
			}, 250);
		}
	}

	private void hideEtymaPanel() {
		// Reverses showEtymaPanel. Connections are hidden first and the layouts are swapped 300 ms
		// later, after which the word expands again.
		if (wordEtymaLayout.getVisibility() == VISIBLE) {
			etymaView.hideConnections();
			wordEtymaLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					wordEtymaLayout.setVisibility(GONE);
					wordNameLayout.setVisibility(VISIBLE);
					inputWordExplainLayout.setAlpha(1f);
					wordSplitView.animateExpand();
				}
			}, 300);
		}
	}

	private void showFloatingHint(String answer, final TextView targetView, boolean immediate) {
		// Slides a new hint up 30 dp into the place of targetView while targetView moves up by the
		// same distance, over 200 ms. prepareHintView refuses a non-immediate hint while an
		// earlier one is still animating.
		if (!prepareHintView(immediate)) {
			return;
		}
		final int distance = DensityUtil.dp2px(activity, 30f);
		final TextView hintView = createHintView(answer);
		hintView.setTranslationY(distance);
		((ViewGroup) targetView.getParent()).addView(hintView);
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hintView, "translationY", distance, 0f);
		ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(targetView, "translationY", 0f, -distance);
		AnimatorSet set = new AnimatorSet();
		set.setDuration(200);
		set.playTogether(objectAnimator, objectAnimator1);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
                // The old view is removed from its parent and the new hint becomes learnTypeText,
                // so the next hint animates out from it.
                if (targetView.getParent() != null) {
                    ((ViewGroup) targetView.getParent()).removeView(targetView);
                }
                learnTypeText = hintView;
			}
		});
		set.start();
	}

	public void showSpellResult(String word) {
		// The 180 dp minimum keeps the container from collapsing while the text changes; loadWord
		// passes listener.getProgress() as the text.
		learnTypeContainer.setMinimumWidth(DensityUtil.dp2px(activity, 180));
		prepareHintView(true);
		learnTypeText.setText(word + " 拼写出完整单词");
		learnTypeContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 500 ms the minimum width is fixed at the measured width, so later shorter
				// text does not shrink the container.
				learnTypeContainer.setMinimumWidth(learnTypeContainer.getWidth());
			}
		}, 500);
		practiceTypeText.setText(word);
	}

	private boolean prepareHintView(boolean immediate) {
		boolean canDisplay = true;
        // Returns true when there is nothing to clean up. When more than one child shows a hint is
        // mid-animation, an immediate request clears the parent down to learnTypeText and
        // proceeds, while a non-immediate one returns false and is dropped.
        if (learnTypeText == null || learnTypeText.getParent() == null) {
            return canDisplay;
		}
		ViewGroup parent = (ViewGroup) learnTypeText.getParent();
		if (parent.getChildCount() > 1) {
			if (immediate) {
				parent.removeAllViews();
                parent.addView(learnTypeText);
			} else {
				canDisplay = false;
			}
		}
		return canDisplay;
	}

	private void showInputExplain() {
		// Cross-fades over 200 ms from the explanation to the word name; the alpha check keeps a
		// second call from restarting the fade.
		if (inputWordNameLayout.getAlpha() == 0) {
			showWordButton.setText("收起");
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(inputWordNameLayout, "alpha", 0f, 1f);
			objectAnimator.setDuration(200L);
			objectAnimator.start();
			ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(inputWordExplainLayout, "alpha", 1f, 0f);
			objectAnimator1.setDuration(200L);
			objectAnimator1.start();
		}
	}

	private void hideWordExplain() {
		// Reverses showInputExplain and releases the word video. It acts only while the
		// explanation is fully hidden, and the button text goes back to "瞄一眼".
		if (inputWordExplainLayout.getAlpha() == 0) {
			pauseWordVideo();
			inputWordSplitView.resetSplits();
			showWordButton.setText("瞄一眼");
			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(inputWordNameLayout, "alpha", 1f, 0f);
			objectAnimator.setDuration(200L);
			objectAnimator.start();
			ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(inputWordExplainLayout, "alpha", 0f, 1f);
			objectAnimator1.setDuration(200L);
			objectAnimator1.start();
		}
	}

	private void loadWord(WordTable wordTable) {
		// Order matters: the audio cue and progress text come first, then the reading grant and
		// result view are cleared, and leaving explain mode rebuilds the typing or reading layout
		// before the new word is bound. Input stays disabled until translationEndListener fires
		// after the slide-in.
		if (isActivityGone()) {
			return;
		}
		if (listener != null) {
			listener.playAudio("i");
			showSpellResult(listener.getProgress());
		}
		// Clearing the id here makes the speak-mode setup triggered by setExplainMode below
		// consume a reading use for the new word unless membership is -1.
		lastAuthorizedWordId = "";
		hideCheckResult();
		setExplainMode(null, false);
		if (wordTable != null) {
			canTypeLetters = true;
			wordExplainLoaded = false;
			needsCheck = true;
			checkButton.setText("检查");
			// Disabled until letterCheckListener reports the input is full. The true tag makes a
			// later submitAnswer report the answer as visible unless a wrong answer sets it to
			// false.
			checkButton.setEnabled(false);
			checkButton.setTag(true);
			bindWordData(wordTable);
			bindVideos(wordTable);
			// The explanation starts one screen width to the right and overshoots back into place
			// after 150 ms. translationEndListener enables input and the keyboard when the 250 ms
			// animation ends.
			inputWordExplainLayout.setTranslationX(screenWidth);
			inputWordExplainLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
					ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(inputWordExplainLayout, "translationX", screenWidth, 0f);
					moveAnimator.setInterpolator(new OvershootInterpolator(0.6f));
					moveAnimator.setDuration(250);
					moveAnimator.addListener(translationEndListener);
					moveAnimator.start();
				}
			}, 150);
		}
		sentenceVideoProgress.setProgress(0);
		// Shows the word panel with the soft variant. After bindVideoViews both panels are GONE
		// rather than INVISIBLE, so the first call switches visibility directly instead of
		// animating.
		setVideoPanelState(true, false, true);
	}

	private void bindWordData(WordTable wordTable) {
		resetInputState();
		int wordColor = Color.parseColor("#360354");
		wordSplitView.setWordColor(wordColor);
		wordSplitView.setShowSplits(true);
		// The split count is the larger of the two translation lists, with null counted as 0; for
		// 3 English and 2 American entries it is 3.
		wordSplitView.setWord(wordTable.name, Math.max(wordTable.en_trans != null ? wordTable.en_trans.size() : 0,
				wordTable.am_trans != null ? wordTable.am_trans.size() : 0));
		inputWordSplitView.setWordColor(wordColor);
		inputWordSplitView.setWord(wordTable.name, Math.max(wordTable.en_trans != null ? wordTable.en_trans.size() : 0,
				wordTable.am_trans != null ? wordTable.am_trans.size() : 0));
		etymaView.setEtymaData(wordTable.etyma);
		etymaView.setEnglishColor(wordColor);
		wordNameLayout.setVisibility(VISIBLE);
		wordEtymaLayout.setVisibility(GONE);
		List<Translation> translations = wordTable.getGradeTranslation();
		// Only the first two graded translations go to the input explanation; lists of two or
		// fewer, or null, pass through unchanged.
		if (translations != null && translations.size() > 2) {
			translations = translations.subList(0, 2);
		}
		inputWordExplainView.renderItems(true, translations, wordTable.getGradeTranslationStrLength());
		letterInputView.setInputContent(wordTable.name);
		keyboardView.resetKeys();
	}

	private void bindExplain(WordTable bean) {
		// Fills the explanation and more-info views from the graded translations, tagging the
		// source as "拼写"; the flag makes every later call for the same word return at once.
		if (wordExplainLoaded){
			return;
		}
		wordExplainLoaded = true;
		List<Translation> translations = bean.getGradeTranslation();
		explainView.renderItems(false, translations, bean.getGradeTranslationStrLength());
		moreInfoView.setmSource("拼写");
		moreInfoView.setWordData(bean);
	}

	private void bindVideos(WordTable bean) {
		wordSplitView.setTag(bean);
		if (listener != null) {
			applyPronounceType(listener.getCurrentIndex());
		}
		// Only the first sentence is used, and its video is set only when had_video is true;
		// otherwise the player gets empty URLs, which setVideoPanelState treats as no sentence
		// video.
		if (bean.sentences != null && bean.sentences.size() > 0) {
			Sentence sentenceVideoData = bean.sentences.get(0);
			if (!sentenceVideoData.had_video) {
				sentenceVideo.setVideo("", "");
			} else {
				sentenceVideo.setPlayPosition(40);
				sentenceVideo.setLooping(true);
				sentenceVideo.setVideo(sentenceVideoData.getSentenceVideo(), sentenceVideoData.getSentenceVideoThumb());
			}
		} else {
			sentenceVideo.setVideo("", "");
		}
	}

	private void applyPronounceType(int pronounceType) {
		if (word == null) {
			return;
		}
		// Type 0 uses the American phonetic, translation and video. Any other type uses the
		// English phonetic and translation, with the English video only when the type is 1 and
		// MembershipManager.isAdFree() is true; for example type 1 without that, or type 2, loads
		// the ENDisc video and thumbnail.
		if (pronounceType == 0) {
			MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "美音");
			inputWordSplitView.setPhonetic(" / " + word.phonetic_am + " / ");
			inputWordSplitView.setTransData(word.am_trans);
			if (wordVideoPlayer != null) {
				wordVideoPlayer.setUpUrl(word.getAMVideo(), true);
				ImageLoader.loadImageWithCache(activity, word.getAMVideoThumb(), wordVideoCover);
			}
		} else {
			MobclickAgent.onEvent(ForeignersApp.appContext, "E17_A04", "英音");
			inputWordSplitView.setPhonetic(" / " + word.phonetic_en + " / ");
			inputWordSplitView.setTransData(word.en_trans);
			if (wordVideoPlayer != null) {
				if (pronounceType == 1 && MembershipManager.getInstance().isAdFree()) {
					wordVideoPlayer.setUpUrl(word.getENVideo(), true);
					ImageLoader.loadImageWithCache(activity, word.getENVideoThumb(), wordVideoCover);
				} else {
					wordVideoPlayer.setUpUrl(word.getENDiscVideo(), true);
					ImageLoader.loadImageWithCache(activity, word.getENDiscThumb(), wordVideoCover);
				}
			}
		}
	}

	public void playWordVideo() {
		// Pronunciation audio is stopped first so it does not overlap the video. Each play
		// increments replayCount, so the first play after showWord passes 1 to
		// PhonicsTips.randomTip and the next passes 2.
		if (!isVisibleLoaded()) {
			return;
		}
		stopPronunciation();
		if (wordVideoPlayer != null) {
			wordVideoPlayer.setLooping(false);
			wordVideoPlayer.startPlayFromUrl();
			replayCount += 1;
			wordVideoDesc.setText(PhonicsTips.randomTip(replayCount));
			wordVideoDesc.setVisibility(VISIBLE);
		}
	}

	private void setSpeakMode(boolean enabled) {
		// Reading mode hides the keyboard, letter input, peek button and check button, shows the
		// score view for the word, and then checks reading authority. Typing mode restores those
		// views. Both branches reset the peek state.
		if (enabled) {
			checkButton.setTag(true);
			spellTypeButton.setBackgroundResource(R.drawable.learn_write_selector);
			resetInputState();
			if (wordEtymaLayout.getVisibility() == VISIBLE) {
				inputWordExplainLayout.setAlpha(0f);
			}
			wordInfoLayout.setVisibility(VISIBLE);
			talkScoreView.restart();
			talkScoreView.setVisibility(VISIBLE);
			practiceTypeText.setVisibility(VISIBLE);
			keyboardView.setVisibility(GONE);
			showWordButton.setVisibility(GONE);
			learnTypeContainer.setVisibility(GONE);
			letterInputView.setVisibility(GONE);
			inputWordLayout.setVisibility(VISIBLE);
			checkButton.setVisibility(GONE);
			talkScoreView.setFragment(TypeLearnSpellFragment.this);
			// The score view is always given the American phonetic, whatever pronunciation type is
			// selected.
			talkScoreView.setDictionary(word.phonetic_am,false);
			talkScoreView.setHardMode(false);
			talkScoreView.setReferenceText(word.name, talkScoreListener);
			// Called every time reading mode is entered, but repeat calls for the same word reuse
			// lastAuthorizedWordId instead of consuming another use.
			updateAuthority(membershipType);
		} else {
			spellTypeButton.setBackgroundResource(R.drawable.learn_talk_selector);
			resetInputState();
			wordInfoLayout.setVisibility(GONE);
			talkScoreView.setVisibility(GONE);
			practiceTypeText.setVisibility(GONE);
			keyboardView.setVisibility(VISIBLE);
			showWordButton.setVisibility(VISIBLE);
			learnTypeContainer.setVisibility(VISIBLE);
			letterInputView.setVisibility(VISIBLE);
			inputWordLayout.setVisibility(VISIBLE);
			checkButton.setVisibility(VISIBLE);
		}
	}

	private void hideCheckResult() {
		checkResultView.setVisibility(GONE);
		onWordReset();
	}

	private void onWordReset() {
	}

	private void updateCheckButton(boolean isCorrect) {
		// Stops listener playback and pronunciation first. A correct result turns the check button
		// into "下一题" and slides in the result view, whose animation end re-enables input.
		if (listener != null) {
			listener.stop();
		}
		stopPronunciation();
		if (isCorrect) {
			checkButton.setVisibility(VISIBLE);
			checkButton.setEnabled(true);
			checkButton.setText("下一题");
			slideInView(checkResultView);
		} else {
			if (checkButton.getVisibility() == VISIBLE) {
				checkButton.setEnabled(false);
			}
			// A false tag makes the next submitAnswer pass false to setAnswerVisible. Input is
			// re-enabled at once so the learner can retry, and the listener shows its result.
			checkButton.setTag(false);
			inputEnabled = true;
			if (listener != null) {
				listener.showResult();
			}
		}
	}

	public void submitAnswer() {
		// Reads the check button's tag as a Boolean, so it relies on loadWord, setSpeakMode or
		// updateCheckButton having set it.
		boolean shouldShowResult = (boolean) checkButton.getTag();
		if (listener != null) {
			listener.setAnswerVisible(shouldShowResult);
		}
	}

	private void switchToWordPanelOnce(boolean ready) {
		// Switches to the word panel only once per word, and only when ready and input is enabled;
		// needsCheck is cleared first so repeated calls do nothing.
		if (needsCheck && ready && inputEnabled) {
			needsCheck = false;
			switchWordPanel(true);
		}
	}

	private void setVideoPanelState(boolean isWord, boolean isWordCurrent, boolean softExit) {
		// Requesting the sentence panel without a sentence URL either keeps the visible word panel
		// untouched or falls back to showing the word panel.
		if (TextUtils.isEmpty(sentenceVideo.getUrl()) && !isWord) {
			if (wordVideoLayout.getVisibility() == VISIBLE) {
				return;
			}
			isWord = true;
		}
		if (isWord) {
			sentenceVideoProgress.setProgress(0);
			// Only a panel left INVISIBLE by an earlier swap is animated in, fading when softExit
			// is true and sliding otherwise. A VISIBLE or GONE panel is switched directly. Either
			// way the sentence video stops and the word video plays.
			if (wordVideoLayout.getVisibility() == INVISIBLE) {
				if (softExit) {
					fadeVideoPanels(true);
				} else {
					slideVideoPanels(true);
				}
			} else {
				sentenceVideoLayout.setVisibility(INVISIBLE);
				wordVideoLayout.setVisibility(VISIBLE);
			}
			stopSentenceVideo();
			playWordVideo();
		} else {
		// For the sentence panel, the word progress bar is cleared and both videos are paused, so
		// the sentence video does not start on its own here.
		wordVideoProgress.setProgress(0);
			if (sentenceVideoLayout.getVisibility() == INVISIBLE) {
				if (softExit) {
					fadeVideoPanels(false);
				} else {
					slideVideoPanels(false);
				}
			} else {
				sentenceVideoLayout.setVisibility(VISIBLE);
				wordVideoLayout.setVisibility(INVISIBLE);
			}
			pauseWordVideo();
			pauseSentenceVideo();
		}
	}

	private void setVideoViewsVisible(boolean visible) {
		if (visible) {
			wordVideoLayout.setVisibility(VISIBLE);
			sentenceVideoLayout.setVisibility(VISIBLE);
			wordVideoProgress.setVisibility(VISIBLE);
			sentenceVideoProgress.setVisibility(VISIBLE);
			videoLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollToOffset(videoLayout.getHeight() * 4 / 3);
				}
			}, 100);
		} else {
			pauseWordVideo();
			wordVideoLayout.setVisibility(GONE);
			sentenceVideoLayout.setVisibility(GONE);
			wordVideoProgress.setVisibility(GONE);
			sentenceVideoProgress.setVisibility(GONE);
		}
	}

	private void fadeVideoPanels(boolean showWordFirst) {
		// A 50 ms cross-fade. The incoming panel's translation is reset to 0 because an earlier
		// slide may have left it off screen.
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator wordAnimator = null;
		ObjectAnimator sentenceAnimator = null;
		if (showWordFirst) {
			wordVideoLayout.setAlpha(0f);
			wordVideoLayout.setTranslationX(0);
			wordVideoLayout.setVisibility(VISIBLE);
			wordAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 0f, 1f);
			sentenceAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 1f, 0f);
		} else {
			sentenceVideoLayout.setAlpha(0f);
			sentenceVideoLayout.setTranslationX(0);
			sentenceVideoLayout.setVisibility(VISIBLE);
			wordAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "alpha", 1f, 0f);
			sentenceAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "alpha", 0f, 1f);
		}
		animatorSet.setDuration(50);
		final boolean showWordFirstFinal = showWordFirst;
		animatorSet.playTogether(wordAnimator, sentenceAnimator);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animator) { }
			@Override
			public void onAnimationEnd(Animator animator) {
				// When the fade ends, the outgoing panel becomes INVISIBLE at alpha 0; the next
				// fade or slide resets the alpha of whichever panel comes in.
				if (showWordFirstFinal) {
					sentenceVideoLayout.setVisibility(INVISIBLE);
				} else {
					wordVideoLayout.setVisibility(INVISIBLE);
				}
			}
			@Override public void onAnimationCancel(Animator animator) { }
			@Override public void onAnimationRepeat(Animator animator) { }
		});
		animatorSet.start();
	}

	private void slideVideoPanels(boolean showWordFirst) {
		// A 200 ms slide in which the word panel always sits to the left and the sentence panel to
		// the right, each moving by one screen width.
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator wordAnimator = null;
		ObjectAnimator sentenceAnimator = null;
		if (showWordFirst) {
			// Alpha is reset to 1 because a previous fade may have left the incoming panel
			// transparent.
			wordVideoLayout.setAlpha(1f);
			wordVideoLayout.setTranslationX(-screenWidth);
			wordVideoLayout.setVisibility(VISIBLE);
			wordAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", -screenWidth, 0f);
			sentenceAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", 0f, screenWidth);
		} else {
			sentenceVideoLayout.setAlpha(1f);
			sentenceVideoLayout.setTranslationX(screenWidth);
			sentenceVideoLayout.setVisibility(VISIBLE);
			wordAnimator = ObjectAnimator.ofFloat(wordVideoLayout, "translationX", 0f, -screenWidth);
			sentenceAnimator = ObjectAnimator.ofFloat(sentenceVideoLayout, "translationX", screenWidth, 0f);
		}
		animatorSet.setDuration(200);
		final boolean showWordFirstFinal = showWordFirst;
		animatorSet.playTogether(wordAnimator, sentenceAnimator);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animator) { }
			@Override
			public void onAnimationEnd(Animator animator) {
				if (showWordFirstFinal) {
					sentenceVideoLayout.setVisibility(INVISIBLE);
				} else {
					wordVideoLayout.setVisibility(INVISIBLE);
				}
			}
			@Override public void onAnimationCancel(Animator animator) { }
			@Override public void onAnimationRepeat(Animator animator) { }
		});
		animatorSet.start();
	}

	/**
	 * Passes its flag to switchPanel as the panel choice, so true shows the word panel and false
	 * the sentence panel, always with the slide.
	 */
	private void switchWordPanel(boolean animate) {
		switchPanel(animate, false);
	}

	/**
	 * The second flag lands in setVideoPanelState's isWordCurrent parameter, and softExit is
	 * always false, so panels animated from here slide rather than fade.
	 */
	private void switchPanel(boolean showWordPanel, boolean needAnimation) {
		setVideoPanelState(showWordPanel, needAnimation, false);
	}

	/**
	 * Releases the word player; it is used wherever audio, recording or the sentence panel must
	 * not overlap the word video.
	 */
	public void pauseWordVideo() {
		if (wordVideoPlayer != null) {
			wordVideoPlayer.releasePlayer();
		}
	}

	public void suspendWordVideo() {
		if (wordVideoPlayer != null) {
			wordVideoPlayer.resumePlay();
		}
	}

	public void pauseSentenceVideo() {
		if (sentenceVideo != null) {
			sentenceVideo.pausePlay();
		}
	}

	public void stopSentenceVideo() {
		if (sentenceVideo != null) {
			sentenceVideo.stopPlay();
		}
	}

	public void releaseSentenceVideo() {
		if (sentenceVideo != null) {
			sentenceVideo.releasePlay();
		}
	}

	private void resetVideoProgress() {
		// A visible word panel has its bar zeroed and the video replayed, which counts as a
		// replay. A visible sentence panel has its bar zeroed and the video paused.
		if (wordVideoLayout.getVisibility() == View.VISIBLE) {
			wordVideoProgress.setProgress(0);
			playWordVideo();
		}
		if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
			sentenceVideoProgress.setProgress(0);
			pauseSentenceVideo();
		}
	}

	private void slideInView(View view) {
		// Raises the view 154 dp from below into place over 200 ms; input is enabled only when the
		// animation ends, so the "next" click cannot fire mid-slide.
		float distance = DensityUtil.dp2px(activity, 154f);
		view.setTranslationY(distance);
		view.setVisibility(VISIBLE);
		ObjectAnimator offsetAnimator = ObjectAnimator.ofFloat(view, "translationY", distance, 0f);
		offsetAnimator.setDuration(200);
		offsetAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				inputEnabled = true;
			}
		});
		offsetAnimator.start();
	}

	private void adjustVideoHeights() {
		ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
		// Both heights are the screen height minus the status bar, 40 dp and a fixed block. At
		// density 3 on a 2400 px screen with an 80 px status bar, the top spacer is 2400 - 80 -
		// 120 - 1407 = 793 px and the video area 2400 - 80 - 120 - 1425 = 775 px.
		topParams.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity) - DensityUtil.dp2px(activity, 40f) - DensityUtil.dp2px(activity, 469f);
		topPlace.setLayoutParams(topParams);
		final ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
		videoParams.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity) - DensityUtil.dp2px(activity, 40f) - DensityUtil.dp2px(activity, 475f);
		videoLayout.setLayoutParams(videoParams);
		// Scrolling waits 100 ms for the new height to be laid out. The offset is 4/3 of the video
		// height, for example 775 * 4 / 3 = 1033.
		videoLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollToOffset(videoParams.height * 4 / 3);
			}
		}, 100);
		if (DeviceUtil.isLargeScreen()) {
			adjustContentHeight();
		}
	}

	private void adjustContentHeight() {
		// Polls every 100 ms until the answer layout has a top above 0, which means it has been
		// laid out, and then caps the spacer at that top minus 220 dp.
		topPlace.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (selectAnswerLayout.getTop() > 0) {
					// The video area is capped at the answer layout's top minus 226 dp, but only
					// when its bottom passes the 220 dp limit; the scroll offset is then
					// recomputed from the new height.
					int totalOffset = selectAnswerLayout.getTop() - DensityUtil.dp2px(activity, 220f);
					if (topPlace.getBottom() > totalOffset) {
						ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) topPlace.getLayoutParams();
						topParams.height = totalOffset;
						topPlace.setLayoutParams(topParams);
					}
					int videoOffset = selectAnswerLayout.getTop() - DensityUtil.dp2px(activity, 226f);
					if (videoLayout.getBottom() > totalOffset) {
						ConstraintLayout.LayoutParams videoParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
						videoParams.height = videoOffset;
						videoLayout.setLayoutParams(videoParams);
						scrollToOffset(videoParams.height * 4 / 3);
					}
				} else {
					// Not laid out yet, so the same check is posted again another 100 ms later
					// with no retry limit.
					adjustContentHeight();
				}
			}
		}, 100);
	}

	private void scrollToOffset(int offset) {
		// Subtracts 74 dp and scales by 16/9/7 with integer division. For an offset of 1033 px at
		// density 3: 1033 - 222 = 811, 811 * 16 = 12976, / 9 = 1441, / 7 = 205 px scrolled.
		int frameOffset = offset - DensityUtil.dp2px(activity, 74f);
		int scrollOffset = frameOffset * 16 / 9 / 7;
		wordVideoScroll.scrollTo(0, scrollOffset);
	}

	private void showSkipDialog() {
		// Only one skip dialog is shown at a time.
		if (skipDialog != null && skipDialog.isShowing()) {
			return;
		}
		// The dialog gets 1 in reading mode and 3 in typing mode. Skipping the lesson reports
		// setScore(1, 2) and skipping the question reports setScore(1, 1).
		skipDialog = SkipDialog2.createAndShow(activity, takeModeEnabled ? 1 : 3, new SkipDialog2.SkipDialog2Listener() {
			@Override
			public void onSkipLesson() {
				if (listener != null) {
					listener.setScore(1, 2);
				}
			}

			@Override
			public void onSkipQuestion() {
				if (listener != null) {
					listener.setScore(1, 1);
				}
			}
		});
	}

	private void stopPronunciation() {
		// Stops the shared AudioPlayer obtained with a null argument, the same instance playAudio
		// prepares sources on.
		AudioPlayer.obtain(null).stop();
	}

	private void openPronounceTypeSwitch() {
		showQuestion();
		Intent intent = new Intent(activity, SwitchPronounceTypeActivity.class);
		intent.putExtra("WORD_KEY", word);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
	}

	private void bindContentViews(View root) {
		topPlace = root.findViewById(R.id.top_place);
		scrollView = root.findViewById(R.id.scroll_view);
		// Any scroll pauses more-info videos that are off screen; top and bottom events are
		// ignored.
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
				moreInfoView.pauseOffscreenVideos();
			}
			@Override public void onScrollTop() { }
			@Override public void onScrollBottom() { }
		});
		wordInfoBg = root.findViewById(R.id.word_info_bg);
		wordInfoLayout = root.findViewById(R.id.word_info_layout);
		wordEtymaLayout = root.findViewById(R.id.word_etyma_layout);
		wordEtymaLayout.setOnClickListener(this);
		etymaView = root.findViewById(R.id.word_etyma);
		wordNameLayout = root.findViewById(R.id.word_name_layout);
		wordSplitView = root.findViewById(R.id.word_split_view);
		// Tapping the word opens the etyma panel, and tapping the phonetic switches the video area
		// to the word panel with the slide.
		wordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
			@Override public void onWordClick() {
				showEtymaPanel();
			}
			@Override public void onPhoneticClick() {
				switchWordPanel(true);
			}
		});
		wordDetailLayout = root.findViewById(R.id.word_detail_layout);
		explainView = root.findViewById(R.id.explain_view);
		moreInfoView = root.findViewById(R.id.more_info_layout);
		moreInfoView.setPlayAssistInterface(new WordMoreInfoViewNew.PlayAssistInterface() {
			@Override public void onAssistPlayed() {
				if (listener != null) {
					listener.restart();
				}
			}
		});
		learnContinueLayout = root.findViewById(R.id.learn_continue_layout);
		// Returning true consumes every touch on the continue layout, so views underneath get none
		// while it is shown.
		learnContinueLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		learnContinueButton = root.findViewById(R.id.learn_continue);
		learnContinueButton.setOnClickListener(this);
		learnContinueButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false lets the click listener still fire.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					AnimUtils.pressDown(view);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					AnimUtils.pressUp(view);
				}
				return false;
			}
		});
		learnTypeView = root.findViewById(R.id.learn_type_view);
		learnTypeContainer = root.findViewById(R.id.learn_type_container);
		learnTypeText = root.findViewById(R.id.learn_type);
		showWordButton = root.findViewById(R.id.show_word_layout);
		showWordButton.setOnClickListener(this);
		selectAnswerLayout = root.findViewById(R.id.select_answer_layout);
		keyboardView = root.findViewById(R.id.input_key_board_view);
		keyboardView.setmInputListener(keyboardInputListener);
		letterInputView = root.findViewById(R.id.input_letter_view);
		letterInputView.setmInputResultListener(letterResultListener);
		letterInputView.setCheckInputListener(letterCheckListener);
		inputWordLayout = root.findViewById(R.id.input_word_layout);
		inputWordExplainLayout = root.findViewById(R.id.input_word_explain_layout);
		inputWordExplainView = root.findViewById(R.id.input_word_explain);
		inputWordNameLayout = root.findViewById(R.id.input_word_name_layout);
		inputWordSplitView = root.findViewById(R.id.input_word_split_view);
		// The input split view starts with splits on and its phonetic hidden; tapping its phonetic
		// replays the word video once without counting a replay.
		inputWordSplitView.setMaxTextSize(35);
		inputWordSplitView.setShowSplits(true);
		inputWordSplitView.setPhoneticVisible(false);
		inputWordSplitView.setBtnClickListener(new WordSplitView.WordSplitClickListener() {
			@Override public void onWordClick() {

			}

			@Override public void onPhoneticClick() {
				if (wordVideoPlayer != null) {
					wordVideoPlayer.setLooping(false);
					wordVideoPlayer.startPlayFromUrl();
				}
			}
		});
		// Panels start hidden until loadWord and setSpeakMode choose which to show.
		wordInfoLayout.setVisibility(GONE);
		wordDetailLayout.setVisibility(GONE);
		learnContinueLayout.setVisibility(GONE);
		letterInputView.setVisibility(GONE);
		inputWordLayout.setVisibility(GONE);
		keyboardView.setVisibility(GONE);
	}

	private void bindCheckViews(View root) {
		talkScoreView = root.findViewById(R.id.talk_score_view);
		practiceTypeText = root.findViewById(R.id.practice_type);
		skipButton = root.findViewById(R.id.skip);
		skipButton.setOnClickListener(this);
		spellTypeButton = root.findViewById(R.id.spell_type);
		spellTypeButton.setOnClickListener(this);
		checkButton = root.findViewById(R.id.check);
		checkButton.setOnClickListener(this);
		// Stays disabled until the letter input reports that it is full.
		checkButton.setEnabled(false);
		checkResultView = root.findViewById(R.id.check_result_view);
		checkResultView.setVisibility(GONE);
		showAnswerButton = root.findViewById(R.id.show_answer);
		showAnswerButton.setOnClickListener(this);
		root.findViewById(R.id.show_answer_underline).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private void bindVideoViews(View root) {
		wordVideoProgress = root.findViewById(R.id.word_video_progress);
		sentenceVideoProgress = root.findViewById(R.id.sentence_video_progress);
		videoLayout = root.findViewById(R.id.video_layout);
		wordVideoLayout = root.findViewById(R.id.word_video_layout);
		wordVideoDesc = root.findViewById(R.id.word_video_desc);
		wordVideoDesc.setVisibility(GONE);
		wordVideoRound = root.findViewById(R.id.word_video_round);
		wordVideoRound.setCornerRadius(DensityUtil.dp2px(activity, 9f));
		wordVideoScroll = root.findViewById(R.id.word_video_scroll);
		wordVideoContainer = root.findViewById(R.id.word_video_container);
		wordVideoCover = root.findViewById(R.id.word_video_cover);
		wordVideoPlayer = root.findViewById(R.id.word_video);
		wordVideoPlayer.setHidePlayBtn(true);
		// When the word video finishes, both split views reset their highlights so the next play
		// starts clean.
		wordVideoPlayer.setVideoAllCallBack(new NoOpLogger(){
			@Override public void onAutoComplete(String url, Object... objects) {
				wordSplitView.resetSplits();
				inputWordSplitView.resetSplits();
			}

			@Override
			public void onPrepared(String url, Object... objects) {
				super.onPrepared(url, objects);
			}
		});
		wordVideoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
			@Override
			public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
				// Progress with zero duration is ignored, which also avoids dividing by zero
				// below.
				if (duration == 0) {
					return;
				}
				wordSplitView.updateProgress(currentPosition);
				inputWordSplitView.updateProgress(currentPosition);
				if (wordVideoLayout.getVisibility() == View.VISIBLE) {
					// Percentage of the video played, for example 1500 of 6000 ms gives 25. The
					// bar only moves forward, so looping or seeking back leaves it at its maximum
					// until something resets it to 0.
					int progressRate = currentPosition * 100 / duration;
					if (progressRate > wordVideoProgress.getProgress()) {
						wordVideoProgress.setProgress(progressRate);
					}
				}
			}
		});
		sentenceVideoLayout = root.findViewById(R.id.sentence_video_layout);
		sentenceVideoRound = root.findViewById(R.id.sentence_video_round);
		sentenceVideoRound.setCornerRadius(DensityUtil.dp2px(activity, 9f));
		sentenceVideoContainer = root.findViewById(R.id.sentence_video_container);
		sentenceVideo = root.findViewById(R.id.sentence_image);
		sentenceVideo.setGSYVideoProgressListener(new GSYVideoProgressListener() {
			@Override
			public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
				if (duration == 0) {
					return;
				}
				if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
					int progressRate = currentPosition * 100 / duration;
					if (progressRate > sentenceVideoProgress.getProgress()) {
						sentenceVideoProgress.setProgress(progressRate);
					}
				}
			}
		});
		videoPlayView = root.findViewById(R.id.video_play_view);
		// Gestures on the video area are ignored while input is disabled. A tap toggles the word
		// video when its panel shows and otherwise brings it back; a left swipe moves from word to
		// sentence and a right swipe back, both with the slide.
		new TouchGestureHandler(activity, videoPlayView) {
			@Override
			public void onSingleTap() {
				if (!inputEnabled){
					return;
				}
				if (wordVideoLayout.getVisibility() == View.VISIBLE) {
					toggleWordVideo();
				} else {
					switchWordPanel(true);
				}
			}

			@Override
			public void onSwipeLeft() {
				if (!inputEnabled){
					return;
				}
				if (wordVideoLayout.getVisibility() == View.VISIBLE) {
					switchPanel(false, true);
				}
			}

			@Override
			public void onSwipeRight() {
				if (!inputEnabled){
					return;
				}
				if (sentenceVideoLayout.getVisibility() == View.VISIBLE) {
					switchWordPanel(true);
				}
			}
		};
		wordVideoLayout.setVisibility(View.GONE);
		sentenceVideoLayout.setVisibility(View.GONE);
	}

	private void toggleWordVideo() {
		stopPronunciation();
		if (wordVideoPlayer != null) {
			// When nothing is playing, playback goes through playWordVideo, which counts a replay;
			// otherwise it is paused or resumed.
			if (!wordVideoPlayer.isInPlayingState()) {
				playWordVideo();
			} else {
				wordVideoPlayer.toggleStart();
			}
		}
	}

	private TextView createHintView(String answer) {
		// Built to match the prompt text: bold 13 sp in the same colour as the word, centred
		// vertically and horizontally.
		TextView hintView = new TextView(activity);
		hintView.setTextColor(Color.parseColor("#360354"));
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
		hintView.setTypeface(Typeface.DEFAULT_BOLD);
		hintView.setGravity(Gravity.CENTER);
		hintView.setText(answer);
		// RelativeLayout params, so the parent of learnTypeText is expected to be a RelativeLayout
		// when the hint is added there.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		hintView.setLayoutParams(lp);
		return hintView;
	}

	private void resetInputState() {
		// Puts the input area back in its hidden-word state: word name transparent, explanation
		// opaque and the peek button labelled "瞄一眼".
		inputWordNameLayout.setAlpha(0f);
		inputWordExplainLayout.setAlpha(1f);
		showWordButton.setText("瞄一眼");
	}

	private void explodeInputView() {
		ExplosionField explosionField = new ExplosionField(activity);
		explosionField.explode(letterInputView, null);
	}

	private void onInputComplete() {
		// Locks the keyboard so no more letters can be typed once the word is complete, then takes
		// the correct path.
		keyboardView.setClickAble(false);
		updateCheckButton(true);
	}

	private void onWrongAnswer(ArrayList<Integer> wrongPositions) {
		// After a wrong check, the word video is toggled (restarted if idle) and the correct word
		// is revealed above the input.
		updateCheckButton(false);
		toggleWordVideo();
		showInputExplain();
	}

	private void onHintLetter(String curInputStr) {
		// Empty input strings are ignored; otherwise the keyboard starts its hint loop from the
		// current input.
		if (!TextUtils.isEmpty(curInputStr)) {
			keyboardView.startHintLoop(curInputStr);
		}
	}

	private void delayEnableClick(View view, boolean clickable) {
		if (!clickable) {
			view.postDelayed(new Runnable() {
				@Override public void run() {
					keyboardView.setClickAble(true);
					onWordReset();
				}
			}, 600);
		}
	}

	/**
	 * Membership -1 always grants reading. Otherwise a word already granted is reused, and a new
	 * one consumes a use through PropertyManager.tryUseReading; failure disables scoring and
	 * offers the VIP dialog.
	 */
	private void updateAuthority(int membershipType) {
		if (talkScoreView == null) {
			return;
		}
		if (membershipType == -1) {
			talkScoreView.setHasAuthority(true);
		} else if (word != null && word.word_id.equals(lastAuthorizedWordId)) {
			talkScoreView.setHasAuthority(true);
		} else {
			// Remembering the word id on success is what lets the branch above skip this call next
			// time.
			boolean authorityGranted = PropertyManager.getInstance().tryUseReading(membershipType);
			if (authorityGranted) {
				lastAuthorizedWordId = word.word_id;
				talkScoreView.setHasAuthority(true);
			} else {
				talkScoreView.setHasAuthority(false);
				showVipDialog("剩余跟读次数不足");
			}
		}
	}

	private void showVipDialog(String type) {
		// Does nothing while a VIP dialog is already showing, so the authority check and
		// onNoAuthority cannot stack dialogs.
		if (buyVipDialog != null && buyVipDialog.isShowing()) {
			return;
		}
		buyVipDialog = BuyVipDialog2.show(activity, type, "AI口语评分", 3);
	}

	private KeyboardViewNew.KeyboardInputListener keyboardInputListener = new KeyboardViewNew.KeyboardInputListener() {
		@Override
		public void onKeyInput(String letterText) {
			// Only the first key press after loadWord plays the "e" cue; every press is still
			// passed to the letter input.
			if (canTypeLetters) {
				canTypeLetters = false;
				if (listener != null) {
					listener.playAudio("e");
				}
			}
			//输入字母
			letterInputView.inputLetter(letterText, false);
		}

		@Override
		public void onDelete() {
			//删除回退
			letterInputView.deleteLetter();
			// Deleting a letter means the input is no longer full, so checking is disabled until
			// onInputFull enables it again.
			checkButton.setEnabled(false);
        }
    };

	private void playAudio(WordTable wordTable) {
		if (listener == null) {
			return;
		}
        int index = listener.getCurrentIndex();
		if (index == 0) {
			AudioPlayer.obtain(null).prepareSource(wordTable.getAMAudio(), 1);
		} else {
			AudioPlayer.obtain(null).prepareSource(wordTable.getENAudio(), 1);
		}
    }

	// 监听单词划动结束动画结束，开启按键功能
	private Animator.AnimatorListener translationEndListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			super.onAnimationEnd(animation);
			// Runs when the word's slide-in ends and opens both the click gate and the keyboard
			// for the new word.
			inputEnabled = true;
			keyboardView.setClickAble(true);
		}
	};

    private InputLetterView.CheckListener letterCheckListener = new InputLetterView.CheckListener() {
        @Override public void onInputFull() {
            // The only place the check button is enabled for typed input; loadWord and onDelete
            // disable it.
            checkButton.setEnabled(true);
		}
	};

	private InputLetterView.ResultListener letterResultListener = new InputLetterView.ResultListener() {
		@Override public void onComplete(boolean isRight) {
			onInputComplete();
		}
		@Override public void onWrongLetters(ArrayList<Integer> wrongPositions) {
			onWrongAnswer(wrongPositions);
		}
		@Override
		public void onHintLetter(String curInputStr) {
			TypeLearnSpellFragment.this.onHintLetter(curInputStr);
		}
		@Override public void onReset() {

		}
	};

	private TalkScoreView.ReadingCallback talkScoreListener = new TalkScoreView.ReadingCallback() {
		@Override
		public void onResult(String str, int score) {
			// Scores of 40 and above count as correct: 40 takes the "next" path, while 39 takes
			// the retry path and sets the check tag to false.
			boolean correct = score >= 40;
			updateCheckButton(correct);
		}

		@Override
		public void onScoring() {
		}

		@Override
		public void onNoAuthority() {
			showVipDialog("剩余跟读次数不足");
		}

		@Override
		public void onRecordStart() {
			// Recording must not pick up playback, so the word video is released and pronunciation
			// audio stopped before it starts.
			pauseWordVideo();
			stopPronunciation();
		}
	};

}
