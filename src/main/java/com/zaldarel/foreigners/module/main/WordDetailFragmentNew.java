/*
 * Shows one word's detail page: a pronunciation video at the top, a scrolling content view for the
 * word, and a bottom bar whose buttons, like the title bar, are set by a WordDetailStyle passed in
 * the arguments. Loading starts in initView through initData, which reads the local store, the
 * network, or both, depending on the style's data source type. Every successful load goes through
 * updateWordInfo, which stores the word, sets up the video cover, binds the content view and, if
 * the page is visible, calls resumeDisplay. Visibility and lifecycle callbacks register and
 * unregister the fragment on EventBus and stop audio and video, so only the page the user sees
 * reacts to search and etyma events.
 */
package com.zaldarel.foreigners.module.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.busevent.SentenceAudioEvent;
import com.zaldarel.foreigners.busevent.ShowEtymaListEvent;
import com.zaldarel.foreigners.busevent.WordSwitchAction;
import com.zaldarel.foreigners.data.bean.ExerciseWord;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.LearnRecordDao;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.learn.WordVideoActivity;
import com.zaldarel.foreigners.module.learn.WordVideoType;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseActivity;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseParam;
import com.zaldarel.foreigners.module.learn.read.ReadingActivity;
import com.zaldarel.foreigners.module.learn.read.ReadingExtras;
import com.zaldarel.foreigners.module.learn.read.ReadingType;
import com.zaldarel.foreigners.share.ShareDialogHelper;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.util.AppLogger;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.DeviceUtil;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.video.VideoUtils;
import com.zaldarel.foreigners.widget.DisabledScrollView;
import com.zaldarel.foreigners.widget.EtymaBottomSheetDialogFragment;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WordDetailFragmentNew extends NewBaseFragment<WordPresenterImpl> implements WordContract.WordView {

	/**
	 * Argument key for the word id; showWordAndScroll also uses it as an intent extra when it
	 * opens WordDetailActivity.
	 */
	public static final String wordIdKey = "DETAIL_WORD_ID_KEY";
	public static final String sourceKey = "source_key";
	public static final String STYLE_KEY = "WORD_DETAIL_STYLE_KEY";

	private RelativeLayout titleLayout;
	private ImageView titleBackButton;
	private ImageView titleRightBackButton;

	private RelativeLayout wordVideoLayout;
	private RoundRectLayout videoRoundLayout;
	private ConstraintLayout videoLayout;
	private ConstraintLayout videoContainer;
	private ImageView videoCover;
	private MyJZVideoPlayer videoPlayer;
	private DisabledScrollView videoScrollView;
	private WordDialogViewNew wordDialogView;
	private TextView readingButton;
	private TextView spellButton;
	private TextView mouthButton;
	private TextView addVocabView;
	private TextView shareView;
	private TextView continueView;
	private LinearLayout switchLayout;
	private TextView switchPreviousView;
	private TextView switchNextView;

	/**
	 * Decides the data source, the title and bottom bar layout, and whether resumeDisplay scrolls
	 * the content or plays the video.
	 */
	private WordDetailStyle style;
	/**
	 * Chooses the analytics event id in trackWordEvent, and whether the continue button reports
	 * completion.
	 */
	private String sourceTag;
	private String wordId;
	private WordTable word;
	/**
	 * Read from preferences in initArguments. 0 selects the AM video; 1 selects the EN video only
	 * for ad-free members; any other case uses the EN disc video.
	 */
	private int pronounceType = 0;
	/**
	 * Set in adjustVideoLayout and used by handler message 1 to scroll the content view.
	 */
	private int scrollPosition;
	private boolean pendingLoading; // 加载开始时页面不可见，可见后再显示加载框
	/**
	 * Created in initArguments, before initView runs initData, because the load methods add their
	 * subscriptions to it. Cleared in onDestroy.
	 */
	protected CompositeDisposable disposables;

	/**
	 * Packs style, word id and source tag into the arguments bundle, where initArguments reads
	 * them back.
	 */
	public static WordDetailFragmentNew newInstance(WordDetailStyle style, String wordId, String sourceTag) {
		Bundle args = new Bundle();
		args.putSerializable(STYLE_KEY, style);
		args.putString(wordIdKey, wordId);
		args.putString(sourceKey, sourceTag);
		WordDetailFragmentNew fragment = new WordDetailFragmentNew();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_word_detail_new;
	}

	@Override
	protected void initArguments(Bundle arguments) {
		// An empty wordId finishes the host activity, but this method still returns normally and
		// initView may still run with that id.
		super.initArguments(arguments);
		AppLogger.verbose("wordDetail", "handlerIntent");
		disposables = new CompositeDisposable();
		style = (WordDetailStyle) arguments.getSerializable(STYLE_KEY);
		wordId = arguments.getString(wordIdKey);
		sourceTag = arguments.getString(sourceKey);
		pronounceType = (Integer) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
		if (TextUtils.isEmpty(wordId)) {
			AppLogger.verbose("wordDetail", "mActivity.finish();");
			activity.finish();
		}
	}

	/**
	 * Clears the current word so the word-dependent buttons ignore clicks until the new load binds
	 * it. Hides the cover and content view, then reruns initData, so the same data-source rules
	 * apply to the new id.
	 */
	public void reloadWord(String wordId) {
		word = null;
		if (videoCover != null) {
			videoCover.setVisibility(View.GONE);
		}
		if (wordDialogView != null) {
			wordDialogView.setVisibility(View.GONE);
		}
		this.wordId = wordId;
		initData();
	}

	@Override
	protected void widgetClick(View v) {
		// The continue case has no break, so after reporting it finishes the activity just like
		// the back buttons. Its sound plays only when the label is "下一词", which applyBottomStyle
		// sets for the NEXT style.
		switch (v.getId()) {
			case R.id.word_detail_continue:
				trackWordEvent("继续学习");
				if ("学习".equals(sourceTag)) {
					presenter.reportTestComplete("10");
				}
				boolean isNextText = "下一词".equals(((TextView)v).getText().toString());
				if (isNextText) {
					SoundPlayer.getInstance().play(SoundPlayer.REMEMBER);
				}
				// 继续执行下方的关闭页面
			case R.id.title_back:
			case R.id.title_right_back:
				activity.finish();
				break;
			case R.id.word_add_vocab:
				if (word != null) {
					toggleVocab(v);
				}
				break;
			case R.id.word_detail_bottom_reading:
				if (word != null) {
					trackWordEvent("跟读_底部");
					Intent intent = new Intent(activity, ReadingActivity.class);
					intent.putExtra("READING_TYPE", ReadingType.WORD);
					List<WordTable> wordTables = new ArrayList<>();
					wordTables.add(word);
					// The word list goes to ReadingActivity through the static
					// ReadingExtras.sharedWordList, not as an intent extra.
					ReadingExtras.sharedWordList = wordTables;
					activity.startActivity(intent);
				}
				break;
			case R.id.word_detail_bottom_spell:
				if (word != null) {
					trackWordEvent("拼写_底部");
					Intent detailIntent = new Intent(activity, ExerciseActivity.class);
					List<ExerciseWord> exerciseWords = new ArrayList<>();
					ExerciseWord articleWord = new ExerciseWord();
					articleWord.word_id = word.word_id;
					exerciseWords.add(articleWord);
					// A one-word exercise holding only the word id, set to the listen-and-spell
					// pattern, with no completion page and with the detail button enabled.
					detailIntent.putExtra("EXERCISE_PARAM_KEY",
							new ExerciseParam().buildExerciseWordList(exerciseWords)
									.buildCompletePageType(ExerciseParam.CompletePageType.NONE)
									.buildDetailBtn(true)
									.buildExercisePatternType(ExerciseParam.ExercisePatternType.AUDITION_SPELL_WORD)
					);
					activity.startActivity(detailIntent);
				}
				break;
			case R.id.word_detail_bottom_mouth:
				// Needs both a loaded word and a non-empty mouth-video URL; otherwise the toast
				// shows, including when no word has loaded yet.
				if (word != null && !TextUtils.isEmpty(word.head_videourl)) {
					trackWordEvent("看口型_底部");
					Intent videoIntent = new Intent(activity, WordVideoActivity.class);
					videoIntent.putExtra("word_key", word);
					videoIntent.putExtra("word_video_type_key", WordVideoType.mouth);
					activity.startActivity(videoIntent);
				} else {
					Toast.makeText(activity, "当前单词无口型视频", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.word_detail_share:
				if (word != null) {
					trackWordEvent("分享_底部");
					// The count of distinct learned word ids is passed into the share content.
					int learnCount = LearnRecordDao.countDistinctIds();
					ShareDialogHelper.showWithRewardFlag(activity, ShareHelper.buildWordWebShare(activity, word, learnCount, false), true);
				}
				break;
			case R.id.word_detail_switch_previous:
				trackWordEvent("上一词");
				// Previous and next are only posted on EventBus; the host that listens for
				// WordSwitchAction does the switching.
				EventBus.getDefault().post(WordSwitchAction.PREVIOUS);
				break;
			case R.id.word_detail_switch_next:
				trackWordEvent("下一词");
				EventBus.getDefault().post(WordSwitchAction.NEXT);
				break;
		}
	}

	@Override
	protected void initView(View rootView) {
		AppLogger.verbose("wordDetail", "initView");
		titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
		titleBackButton = (ImageView) rootView.findViewById(R.id.title_back);
		titleRightBackButton = (ImageView) rootView.findViewById(R.id.title_right_back);
		videoLayout = (ConstraintLayout) rootView.findViewById(R.id.video_layout);
		wordVideoLayout = (RelativeLayout) rootView.findViewById(R.id.word_video_layout);
		videoRoundLayout = (RoundRectLayout) rootView.findViewById(R.id.word_video_round);
		videoRoundLayout.setCornerRadius(DensityUtil.dp2px(activity, 9));
		videoScrollView = (DisabledScrollView) rootView.findViewById(R.id.word_video_scroll);
		videoContainer = (ConstraintLayout) rootView.findViewById(R.id.word_video_container);
		videoCover = (ImageView) rootView.findViewById(R.id.word_video_cover);
		videoPlayer = (MyJZVideoPlayer) rootView.findViewById(R.id.word_video);
		videoPlayer.setHidePlayBtn(true);
		wordDialogView = (WordDialogViewNew) rootView.findViewById(R.id.word_detail_view);
		wordDialogView.setVisibility(View.GONE);
		wordDialogView.setmViewScrollListener(scrollListener);
		wordDialogView.setmVocabListener(vocabListener);
		wordDialogView.setmVideoPlayListener(videoPlayListener);
		readingButton = (TextView) rootView.findViewById(R.id.word_detail_bottom_reading);
		spellButton = (TextView) rootView.findViewById(R.id.word_detail_bottom_spell);
		mouthButton = (TextView) rootView.findViewById(R.id.word_detail_bottom_mouth);
		addVocabView = (TextView) rootView.findViewById(R.id.word_add_vocab);
		shareView = (TextView) rootView.findViewById(R.id.word_detail_share);
		continueView = (TextView) rootView.findViewById(R.id.word_detail_continue);
		switchLayout = (LinearLayout) rootView.findViewById(R.id.word_detail_switch_layout);
		switchPreviousView = (TextView) rootView.findViewById(R.id.word_detail_switch_previous);
		switchNextView = (TextView) rootView.findViewById(R.id.word_detail_switch_next);
		// All ten buttons share one listener, which widgetClick routes by view id.
		titleBackButton.setOnClickListener(this);
		titleRightBackButton.setOnClickListener(this);
		readingButton.setOnClickListener(this);
		spellButton.setOnClickListener(this);
		mouthButton.setOnClickListener(this);
		addVocabView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		continueView.setOnClickListener(this);
		switchPreviousView.setOnClickListener(this);
		switchNextView.setOnClickListener(this);
		// 根据style设置
		applyTitleStyle();
		applyBottomStyle();
		// 初始化数据
		initData();
	}

	/**
	 * NET goes straight to the network with a visible loader; FULL checks the local copy first;
	 * CACHE and every other type start from loadWordFromCache.
	 */
	private void initData() {
		AppLogger.verbose("wordDetail", "initData wordId=" + wordId);
		if (style.mDataSourceType == WordDetailStyle.DataSourceType.NET) {
			loadWordDetailFromRemote(wordId, true);
			return;
		}
		if (style.mDataSourceType == WordDetailStyle.DataSourceType.FULL) {
			// 先取本地缓存，完整则直接显示并从网络静默更新，否则从网络加载
			loadFullWord(wordId);
			return;
		}
		loadWordFromCache(wordId);
	}

	/**
	 * A local word counts as complete when it has an id and an mtime that is neither empty nor the
	 * literal "null". A complete word is shown at once, followed by a silent remote call
	 * (loading=false), whose result is not bound here. A missing or incomplete word falls back to
	 * a remote load with the loader shown.
	 */
	private void loadFullWord(final String wordId) {
		WordRepository.getInstance().getLocalWord(wordId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<WordTable>() {
					@Override
					public void onNext(WordTable wordTable) {
						if (!TextUtils.isEmpty(wordTable.word_id)) {
							if (TextUtils.isEmpty(wordTable.mtime) || "null".equals(wordTable.mtime)) {
								// 异常数据
								loadWordDetailFromRemote(wordId, true);
							} else {
								updateWordInfo(wordTable);
								loadWordDetailFromRemote(wordId, false);
							}
						} else {
							loadWordDetailFromRemote(wordId, true);
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable d) {

					}
				});
	}

	@Override
	protected void lazyLoad() {
		super.lazyLoad();
		AppLogger.verbose("wordDetail", "loadData");
	}

	@Override
	protected void onUserVisibleChanged(boolean isVisible) {
		super.onUserVisibleChanged(isVisible);
		AppLogger.verbose("wordDetail", "onFragmentVisibleChange=" + isVisible + "," + wordId);
		if (isVisible) {
			if (pendingLoading) {
				showLoading(true);
			} else {
				resumeDisplay();
			}
		} else {
			handler.removeMessages(2);
			VideoUtils.releaseAllPlayers();
			EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		}
	}

	/**
	 * Public hook for the host: stops sentence audio and pauses the video without releasing the
	 * players.
	 */
	public void stopAudioAndVideo() {
		EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
		pauseVideo();
	}

	/**
	 * If the local copy exists it is bound; under CACHE a silent remote refresh follows. If it is
	 * missing, CACHE loads from the network with the loader shown, while other styles reach this
	 * only after a failed remote load and just show the network toast. Example: NET fails,
	 * handleLoadFailure calls this, nothing is stored, so the toast shows and the chain stops
	 * there.
	 */
	private void loadWordFromCache(final String wordId) {
		WordRepository.getInstance().getLocalWord(wordId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<WordTable>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(WordTable wordTable) {
						if (!TextUtils.isEmpty(wordTable.word_id)) {
							updateWordInfo(wordTable);
							if (style.mDataSourceType == WordDetailStyle.DataSourceType.CACHE) {
								// 本地查看，网络更新一下单词
								loadWordDetailFromRemote(wordId, false);
							}
						} else {
							if (style.mDataSourceType == WordDetailStyle.DataSourceType.CACHE) {
								loadWordDetailFromRemote(wordId, true);
							} else {
								ToastUtils.showCenteredLong("网络不给力，请检查后重试");
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Only a call with loading=true shows the loader and binds the result; a silent call only
	 * refreshes in the background. An empty word_id in the response is handled like an error. Both
	 * paths clear pendingLoading and hide the loader.
	 */
	private void loadWordDetailFromRemote(final String wordId, final boolean loading) {
		AppLogger.verbose("wordDetail", "loadWordDetailFromRemote wordId=" + wordId);
		WordRepository.getInstance().fetchWordDetail(wordId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<WordTable>() {
					@Override
					public void onNext(WordTable wordTable) {
						AppLogger.verbose("wordDetail", "onNext word=" + wordTable.word_id + "," + wordTable.name);
						pendingLoading = false;
						AppLogger.verbose("wordDetail", "showOrHideLoading(false)");
						showLoading(false);
						if (!TextUtils.isEmpty(wordTable.word_id)) {
							if (loading) {
								updateWordInfo(wordTable);
							}
						} else {
							handleLoadFailure(loading);
						}
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						pendingLoading = false;
						AppLogger.verbose("wordDetail", "showOrHideLoading(false)");
						showLoading(false);
						handleLoadFailure(loading);
					}

					@Override
					public void onComplete() {

					}

					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
						if (loading) {
							// If the page is not yet visible the loader is not shown now;
							// pendingLoading makes onUserVisibleChanged show it later.
							if (isVisibleLoaded()) {
								AppLogger.verbose("wordDetail", "showOrHideLoading(true)");
								showLoading(true);
							} else {
								pendingLoading = true;
							}
						}
					}
				});
	}

	/**
	 * Under CACHE the local copy has already been tried, so only a foreground load shows the
	 * toast. Other styles fall back to the local copy. Under CACHE this never returns to the
	 * network, so a failed load cannot loop.
	 */
	private void handleLoadFailure(boolean loading) {
		if (style.mDataSourceType == WordDetailStyle.DataSourceType.CACHE) {
			if (loading) {
				ToastUtils.showCenteredLong("网络不给力，请检查后重试");
			}
		} else {
			loadWordFromCache(wordId);
		}
	}

	private void applyBottomStyle() {
		// CONTINUE and NEXT differ only in the label, which widgetClick reads to decide whether to
		// play the sound. A weight of 0 stops reading and spell from sharing the spare width; the
		// default style gives both weight 1, so they share it equally.
		switch (style.mBottomViewStyle) {
			case CONTINUE:
				continueView.setVisibility(View.VISIBLE);
				continueView.setText("继续学习");
				switchLayout.setVisibility(View.GONE);
				mouthButton.setVisibility(View.GONE);
				addVocabView.setVisibility(View.GONE);
				shareView.setVisibility(View.GONE);
				setReadingWeight(0);
				setSpellWeight(0);
				break;
			case NEXT:
				continueView.setVisibility(View.VISIBLE);
				continueView.setText("下一词");
				switchLayout.setVisibility(View.GONE);
				mouthButton.setVisibility(View.GONE);
				addVocabView.setVisibility(View.GONE);
				shareView.setVisibility(View.GONE);
				setReadingWeight(0);
				setSpellWeight(0);
				break;
			case PREVIOUS_NEXT:
				switchLayout.setVisibility(View.VISIBLE);
				continueView.setVisibility(View.GONE);
				mouthButton.setVisibility(View.GONE);
				addVocabView.setVisibility(View.GONE);
				shareView.setVisibility(View.GONE);
				setReadingWeight(0);
				setSpellWeight(0);
				break;
			default:
				switchLayout.setVisibility(View.GONE);
				continueView.setVisibility(View.GONE);
				mouthButton.setVisibility(View.VISIBLE);
				addVocabView.setVisibility(View.VISIBLE);
				shareView.setVisibility(View.VISIBLE);
				setReadingWeight(1);
				setSpellWeight(1);
				break;
		}
	}

	/**
	 * The cast assumes the reading button sits directly inside a LinearLayout; setLayoutParams is
	 * called again so the new weight takes effect.
	 */
	private void setReadingWeight(float weight) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readingButton.getLayoutParams();
		layoutParams.weight = weight;
		readingButton.setLayoutParams(layoutParams);
	}

	private void setSpellWeight(float weight) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spellButton.getLayoutParams();
		layoutParams.weight = weight;
		spellButton.setLayoutParams(layoutParams);
	}

	private void applyTitleStyle() {
		// Although default comes first, it still matches only the values without their own case.
		// BLANK and BLANK_SHOW_BG both hide the whole title bar.
		switch (style.mTitleViewStyle) {
			default:
				titleLayout.setVisibility(View.VISIBLE);
				titleRightBackButton.setVisibility(View.GONE);
				break;
			case SHOW_RIGHT_BACK:
				titleLayout.setVisibility(View.VISIBLE);
				titleRightBackButton.setVisibility(View.VISIBLE);
				break;
			case BLANK:
			case BLANK_SHOW_BG:
				titleLayout.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void showWord(WordTable wordTable) {
		if (wordTable == null) {
			return;
		}
		if (!isVisibleLoaded()) {
			return;
		}
		SearchResultDialogFactory.createSearchResultDialog(activity, wordTable, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showNotFound();
			}
		});
	}

	@Override
	public void showEmptyState() {
	}

	@Override
	public void showNotFound() {
		SearchWordEvent event = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_CANCEL);
		EventBus.getDefault().post(event);
	}

	@Override
	public void showWordAndScroll(WordTable table) {
		if (table != null) {
			Intent intent = new Intent(activity, WordDetailActivity.class);
			intent.putExtra(wordIdKey, table.word_id);
			intent.putExtra(sourceKey, "错误选项");
			startActivity(intent);
		}
	}

	/**
	 * Order matters here: the field is assigned before refreshVideoCover, because showVideoCover
	 * reads the word's video URLs. The vocab button's selected state is taken from the word's
	 * isVocab flag. Autoplay or scrolling starts only if the page is currently visible.
	 */
	private void updateWordInfo(WordTable word) {
		AppLogger.verbose("wordDetail", "updateWordInfo");
		if (word == null) {
			return;
		}
		showLoading(false);
		this.word = word;
		refreshVideoCover();
		wordDialogView.bindWord(this.word, this.sourceTag, style);
		wordDialogView.setVisibility(View.VISIBLE);
		if (this.word.isVocab) {
			addVocabView.setSelected(true);
		} else {
			addVocabView.setSelected(false);
		}
		if (isVisibleLoaded()) {
			resumeDisplay();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!isVisibleLoaded()) {
			return;
		}
		if (DeviceUtil.isPad()) {
			adjustVideoLayout();
		}
	}

	private void adjustVideoLayout() {
		// Example with 1 px per dp, a 1280 px screen and a 24 px status bar: the content top is
		// 1280-24-40-469 = 747 and the video height is 1280-24-40-475 = 741. After the delay the
		// video scrolls to scrollVideoTo(741*4/3 = 988).
		scrollPosition = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity) - DensityUtil.dp2px(activity, 40) - DensityUtil.dp2px(activity, 469);
		wordDialogView.setTopViewHeight(scrollPosition);
		final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoLayout.getLayoutParams();
		layoutParams.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusBarHeight(activity) - DensityUtil.dp2px(activity, 40) - DensityUtil.dp2px(activity, 475);
		videoLayout.setLayoutParams(layoutParams);
		// The scroll runs 100 ms later, not right away, after setLayoutParams has requested the
		// new height.
		videoLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollVideoTo(layoutParams.height * 4 / 3);
			}
		}, 100);
	}

	/**
	 * Pauses the video once the content is scrolled past the maxY reported by the content view.
	 */
	private WordDialogViewNew.OnScrollChangedListener scrollListener = new WordDialogViewNew.OnScrollChangedListener() {
		@Override
		public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY, int maxY) {
			if (y > maxY) {
				pauseVideo();
			}
		}
	};

	/**
	 * Handles the vocab button inside the content view; toggleVocab uses the clicked view's id to
	 * pick the analytics label.
	 */
	private WordDialogViewNew.VocabListener vocabListener = new WordDialogViewNew.VocabListener() {
		@Override
		public void onVocabClick(View v) {
			if (word != null) {
				toggleVocab(v);
			}
		}
	};

	private void pauseVideo() {
		videoPlayer.pauseIfPlaying();
	}

	/**
	 * Flips the word's flag and the view's selected state right away, then asks the presenter to
	 * persist the change with "1" to add or "2" to remove. Callers check that word is non-null.
	 * Only adding is tracked in analytics.
	 */
	private void toggleVocab(View v) {
		if (word.isVocab) {
			word.isVocab = false;
			v.setSelected(false);
			presenter.markVocab("2", word);
			Toast.makeText(activity, "移除生词本成功", Toast.LENGTH_SHORT).show();
		} else {
			if (R.id.word_add_vocab == v.getId()) {
				trackWordEvent("收藏_底部");
			} else {
				trackWordEvent("收藏_单词右侧");
			}
			word.isVocab = true;
			v.setSelected(true);
			presenter.markVocab("1", word);
			Toast.makeText(activity, "添加生词本成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Message 1 scrolls the content to scrollPosition, message 2 plays the video in the preferred
	 * pronunciation, and message 3 binds the current word again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					wordDialogView.setScrollViewPosition(scrollPosition);
					break;
				case 2:
					// 按当前发音类型播放视频
					playVideo(pronounceType);
					break;
				case 3:
					updateWordInfo(word);
					break;
			}
		}
	};

	/**
	 * playPhonetic maps the flag onto playVideo's type argument: true gives 1, false gives 0.
	 * onPlay restarts whatever URL is already set up.
	 */
	private WordDialogViewNew.VideoPlayListener videoPlayListener = new WordDialogViewNew.VideoPlayListener() {
		@Override
		public void playPhonetic(boolean isAm) {
			if (isAm) {
				playVideo(1);
			} else {
				playVideo(0);
			}
		}

		@Override
		public void onPlay() {
			if (videoPlayer != null) {
				videoPlayer.startPlayFromUrl();
			}
		}
	};

	/**
	 * The event id comes from sourceTag: "搜索" gives E18_A02, "学习" or "复习" gives E18_A01, and
	 * anything else, null included, gives E18_A03. The eventName becomes the label. Comparing
	 * against the literal keeps a null tag safe.
	 */
	private void trackWordEvent(String eventName) {
		if ("搜索".equals(sourceTag)) {
			MobclickAgent.onEvent(ForeignersApp.appContext,"E18_A02", eventName);
		} else if ("学习".equals(sourceTag) || "复习".equals(sourceTag)) {
			MobclickAgent.onEvent(ForeignersApp.appContext,"E18_A01", eventName);
		} else {
			MobclickAgent.onEvent(ForeignersApp.appContext,"E18_A03", eventName);
		}
	}

	/**
	 * Sentence audio is stopped first so it does not overlap the video. Type 0 loads the AM video;
	 * type 1 loads the EN video only for ad-free members; otherwise the EN disc video is used, so
	 * a type 1 user without ad-free gets the disc video. The content is scrolled to the top even
	 * when no word or player is present.
	 */
	private void playVideo(final int pronounceType) {
		EventBus.getDefault().post(new SentenceAudioEvent(SentenceAudioEvent.SentenceAudioAction.STOP));
		if (videoPlayer != null && word != null) {
			if (pronounceType == 0) {
				videoPlayer.setUpUrl(word.getAMVideo(), true);
				ImageLoader.loadImageWithCache(activity, word.getAMVideoThumb(), videoCover);
			} else {
				if (pronounceType == 1 && MembershipManager.getInstance().isAdFree()) {
					videoPlayer.setUpUrl(word.getENVideo(), true);
					ImageLoader.loadImageWithCache(activity, word.getENVideoThumb(), videoCover);
				} else {
					videoPlayer.setUpUrl(word.getENDiscVideo(), true);
					ImageLoader.loadImageWithCache(activity, word.getENDiscThumb(), videoCover);
				}
			}
			videoPlayer.startPlayFromUrl();
		}
		if (wordDialogView != null) {
			wordDialogView.setScrollViewPosition(0);
		}
	}

	/**
	 * Called from resumeDisplay when the style sets mPlayTranslation; it delegates to the content
	 * view's playTranslationAudio.
	 */
	private void stopTranslationPlay() {
		if (wordDialogView != null) {
			wordDialogView.playTranslationAudio();
		}
	}

	/**
	 * Does nothing until a word is bound, so an early visibility change is picked up again by
	 * updateWordInfo. Registers with priority 0. Scroll-to-top styles queue message 1 after 10 ms;
	 * the others queue video autoplay (message 2) after 100 ms. Either way the content's sentence
	 * video is paused.
	 */
	private void resumeDisplay() {
		AppLogger.verbose("wordDetail", "resumeFragmentVisible");
		if (word == null) {
			return;
		}
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this, 0);
		}
		if (wordDialogView != null) {
			if (style.mContentScrollToTop) {
				handler.sendEmptyMessageDelayed(1, 10);
				if (style.mPlayTranslation) {
					stopTranslationPlay();
				}
			} else {
				handler.sendEmptyMessageDelayed(2, 100);
			}
			wordDialogView.pauseSentenceVideo();
		}
	}

	/**
	 * Under EventBus naming this runs off the main thread. The presenter looks the word up and shows
	 * it on the main thread. Only the page the user can see reacts.
	 */
	public void onEventBackgroundThread(SearchWordEvent searchWordEvent) {
		if (!getUserVisibleHint()) {
			return;
		}
		String searchWord = searchWordEvent.getSearchWord();
		// Only SEARCH_START with a non-empty word starts a lookup, passing 1 as the second
		// argument.
		if (SearchWordEvent.SearchWordAction.SEARCH_START == searchWordEvent.getAction()) {
			if (!TextUtils.isEmpty(searchWord)) {
				presenter.loadWord(searchWord, 1);
			}
		}
	}

	/**
	 * Opens the etyma bottom sheet on the visible page only, passing the event's title under the
	 * key for the word to leave out.
	 */
	public void onEventMainThread(ShowEtymaListEvent event) {
		if (!getUserVisibleHint()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("ETYMA_DETAIL_KEY", event.getDetail());
		bundle.putString("ETYMA_EXCEPT_WORDID", event.getTitle());
		EtymaBottomSheetDialogFragment etymaBottomSheetDialogFragment = new EtymaBottomSheetDialogFragment();
		etymaBottomSheetDialogFragment.setArguments(bundle);
		etymaBottomSheetDialogFragment.show(getChildFragmentManager(), "");
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLogger.verbose("wordDetail", "onPause");
		VideoUtils.releaseAllPlayers();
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
		AppLogger.verbose("wordDetail", "onResume");
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this, 0);
		}
		adjustVideoLayout();
		if (isVisibleLoaded()) {
			if (wordDialogView != null) {
				wordDialogView.pauseSentenceVideo();
				wordDialogView.releaseMoreInfo();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (disposables != null) {
			disposables.clear();
		}
	}

	private void scrollVideoTo(int y) {
		// Integer division runs left to right. Example at 1 px per dp with y = 988: (988-74)*16 =
		// 14624, /9 = 1624, /7 = 232, so the video view scrolls to 232.
		int v = (y - DensityUtil.dp2px(activity, 74)) * 16 / 9 / 7;
		videoScrollView.scrollTo(0, v);
	}

	/**
	 * Uses the same URL choice as playVideo but only prepares the player and shows the cover
	 * without starting playback. It reads word's URLs, so word must already be set, as
	 * updateWordInfo ensures.
	 */
	private void showVideoCover() {
		if (videoPlayer != null) {
			if (pronounceType == 0) {
				videoPlayer.setUpUrl(word.getAMVideo(), true);
				ImageLoader.loadImageWithCache(activity, word.getAMVideoThumb(), videoCover);
			} else if (pronounceType == 1 && MembershipManager.getInstance().isAdFree()) {
				videoPlayer.setUpUrl(word.getENVideo(), true);
				ImageLoader.loadImageWithCache(activity, word.getENVideoThumb(), videoCover);
			} else {
				videoPlayer.setUpUrl(word.getENDiscVideo(), true);
				ImageLoader.loadImageWithCache(activity, word.getENDiscThumb(), videoCover);
			}
			videoCover.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The only step is to prepare the cover for the current word; updateWordInfo calls it on every
	 * bind.
	 */
	private void refreshVideoCover() {
		showVideoCover();
	}
}
