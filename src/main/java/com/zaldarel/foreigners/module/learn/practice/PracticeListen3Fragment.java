/*
 * Runs a listening exercise in which the learner hears a sentence and taps the words from it that
 * were heard. buildWordList picks a random sentence, stores its audio URL on the audio view, and
 * mixes the chosen correct words with distractor words. showWords lays out the options once the
 * container has a width, then starts the audio. Each tap adds or removes an answer view. When
 * enough answers are chosen, showResult grades them, animates them and either reports completion
 * or resets the answers and spends HP.
 */
package com.zaldarel.foreigners.module.learn.practice;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.data.bean.NewSentence;
import com.zaldarel.foreigners.data.bean.SimilarWord;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.video.MyJZVideoPlayer;
import com.zaldarel.foreigners.widget.PracticeContainerView;
import com.zaldarel.foreigners.widget.TrumpetImageView;
import com.zaldarel.foreigners.widget.WaveProgressBar;
import com.zaldarel.foreigners.widget.WidgetFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

public class PracticeListen3Fragment extends BasePracticeFragment {

	private ImageView wordImage;
	private MyJZVideoPlayer videoPlayer;
	private TextView practiceTypeText;
	private LinearLayout audioView;
	private TrumpetImageView trumpetView;
	private WaveProgressBar progressBar;
	private LinearLayout skipButton;
	private PracticeContainerView resultContainer;
	private PracticeContainerView actionContainer;

	private boolean isPerfect = true;
	private ArrayList<String> selectedWords = new ArrayList<>();

	/**
	 * Each option's tag is its index from showWords. The tag is copied to its answer view, so
	 * deselecting an option removes exactly its own answer.
	 */
	private View.OnClickListener wordClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			playRandomTone();
			if (v.isSelected()) {
				v.setSelected(false);
				int tag = (int) v.getTag();
				showResultAt(tag);
			} else {
				v.setSelected(true);
				int tag = (int) v.getTag();
				String word = (String) ((TextView) v).getText();
				showAnswer(word, tag);
				// selectedWords holds the correct words, so grading starts when the answer count
				// reaches 2 in normal mode or 3 in practice mode. The options are locked first so
				// no further taps change the answers while grading runs.
				if (selectedWords.size() == resultContainer.getItemCount()) {
					// 关闭状态, 播放结果
					setActionClickable(false);
					showResult();
				}
			}
		}
	};

	private AudioPlayer.PlayerCallback audioListener = new AudioPlayer.PlayerCallback() {
		@Override
		public void onProgress(long progress) {
			progressBar.setProgress((int) progress);
		}

		@Override
		public void onDuration(long duration) {
			trumpetView.startAnimation();
			// The total is 100 less than the duration, e.g. a 3000 ms clip gives a bar total of
			// 2900.
			progressBar.setTotal((int) duration - 100);
		}

		@Override
		public void onComplete() {
			trumpetView.stopAnimation();
		}

		@Override
		public void onStop() {
			trumpetView.stopAnimation();
		}

		@Override
		public void onError() {

		}

		@Override
		public void onRepeat(int times) {

		}
	};

	public static PracticeListen3Fragment newInstance(WordTable table, int currentIndex, int total,
													  boolean normalMode, PracticeCompletionListener listener) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("WORD_KEY", table);
		bundle.putBoolean("MODE_KEY", normalMode);
		bundle.putInt("CURRENT_KEY", currentIndex);
		bundle.putInt("TOTAL_KEY", total);
		PracticeListen3Fragment fragment = new PracticeListen3Fragment();
		fragment.setArguments(bundle);
		fragment.setCallback(listener);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_practice_listen;
	}

	@Override
	protected void widgetClick(View view) {
		// The audio view's tag is the sentence URL set in buildWordList. If the tag is null no
		// sentence was found, and the click does nothing.
		switch (view.getId()) {
			case R.id.audio_view:
				final AudioPlayer player = AudioPlayer.obtain(audioListener);
				final String playingUrl = player.getPath();
				final String sourceUrl = (String) view.getTag();
				if (sourceUrl == null) {
					break;
				}
				// Clicking the clip that is already loaded toggles it through resume. The returned
				// flag decides whether the trumpet animates.
				if (sourceUrl.equals(playingUrl)) {
					boolean isStart = AudioPlayer.obtain(audioListener).resume();
					if (isStart) {
						trumpetView.startAnimation();
					} else {
						trumpetView.stopAnimation();
					}
				} else {
					AudioPlayer.obtain(audioListener).prepareSource(sourceUrl, 1);
				}
				break;
			case R.id.skip:
				listener.onSkip();
				break;
		}
	}

	@Override
	protected void initView(View view) {
		wordImage = (ImageView) view.findViewById(R.id.image);
		videoPlayer = (MyJZVideoPlayer) view.findViewById(R.id.video_view);
		videoPlayer.setVisibility(View.VISIBLE);
		videoPlayer.setLooping(true);
		videoPlayer.setHidePlayBtn(true);
		practiceTypeText = (TextView) view.findViewById(R.id.practice_type);
		audioView = (LinearLayout) view.findViewById(R.id.audio_view);
		trumpetView = (TrumpetImageView) view.findViewById(R.id.audio_play);
		progressBar = (WaveProgressBar) view.findViewById(R.id.audio_progress_bar);
		skipButton = (LinearLayout) view.findViewById(R.id.skip);
		resultContainer = (PracticeContainerView) view.findViewById(R.id.result_container);
		actionContainer = (PracticeContainerView) view.findViewById(R.id.action_container);

		// The fragment itself is the click listener, and both views are handled in widgetClick.
		audioView.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	}

	@Override
	protected void showWords(final ArrayList<String> words) {
		// A width of zero means the container has not been laid out yet, so the words are retried
		// later.
		if (actionContainer.getWidth() > 0) {  // 没有宽度则延迟
			for (int i = 0; i < words.size(); i++) {
				TextView wordView = WidgetFactory.getInstance(activity).createNewTextView(words.get(i));
				wordView.setTag(i);
				wordView.setOnClickListener(wordClickListener);
				actionContainer.addItem(wordView);
			}
			// 自动播放音乐
			audioView.performClick();

			stopVideo();
		} else {
			deferShowWords(words);
		}
	}

	@Override
	protected void showAnswer(String word, int tag) {
		TextView answerView = WidgetFactory.getInstance(activity).createResultTextViewFont(word);
		answerView.setTag(tag);
		resultContainer.addItem(answerView);
	}

	@Override
	protected void showResult() {
		// Each answer starts its animation 50 ms after the previous one. For example, three
		// answers animate at 300, 350 and 400 ms, delay ends at 450, and the follow-up runs at 950
		// ms.
		long delay = 300;
		boolean correct = true;
		for (int i = 0; i < resultContainer.getItemCount(); i++) {
			TextView answerView = (TextView) resultContainer.getItemAt(i);
			String answer = answerView.getText().toString();
			boolean select = false;
			// An answer counts as right if its exact text appears anywhere in selectedWords; the
			// order of the answers is not checked.
			if (selectedWords.contains(answer)) {
				select = true;
			} else {
				correct = false;
			}
			final TextView view = answerView;
			final boolean isCorrect = select;
			animateResult(view, isCorrect, delay);
			delay += 50;
		}

		if (correct) {
			SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_RIGHT);
		} else {
			SoundPlayer.getInstance().play(SoundPlayer.PRACTICE_ERROR);
		}

		// Once any attempt fails, isPerfect stays false for the rest of this fragment, even if a
		// later retry is correct.
		if (!correct) {
			isPerfect = false;
		}

		final boolean myResult = correct;
		resultContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (myResult) {
					listener.onFinished(isPerfect);
				} else {
					// 还原状态
					resetResults();
					((PracticeActivity) activity).consumeHp();
				}
			}
		}, delay + 500);
	}

	@Override
	protected ArrayList<String> buildWordList(WordTable wordTable) {
		ArrayList<String> words = new ArrayList<>();

		// With no sentences the list stays empty and the audio tag stays unset.
		if (wordTable.newMoreSentences != null && wordTable.newMoreSentences.size() > 0) {
			int index = new Random().nextInt(wordTable.newMoreSentences.size());
			NewSentence sentence = wordTable.newMoreSentences.get(index);
			String content = sentence.getBody();
			audioView.setTag(TutorMediaUrls.sentenceAudioUrlSet1(sentence.sid));

			// Tokens are split on single spaces and keep their punctuation; only the picked words
			// are stripped of it.
			String[] rightWords = content.split(" ");
			int selectCount = practiceMode ? 3 : 2;
			selectedWords = pickRandomWords(rightWords, selectCount);
			for (int i = 0; i < selectedWords.size(); i++) {
				words.add(selectedWords.get(i));
			}

			// A distractor is added only when no raw token equals it, ignoring case. A null or
			// empty distractor is never added.
			if (!isWordInSentence(rightWords, wordTable.word_a)) {
				words.add(wordTable.word_a);
			}
			if (!isWordInSentence(rightWords, wordTable.word_b)) {
				words.add(wordTable.word_b);
			}
			if (!isWordInSentence(rightWords, wordTable.word_c)) {
				words.add(wordTable.word_c);
			}
			SimilarWord similarWord = wordTable.similarWord;
			if (similarWord != null && !isWordInSentence(rightWords, similarWord.name)) {
				words.add(wordTable.similarWord.name);
			}
		}
		Collections.shuffle(words);
		return words;
	}

	@Override
	protected void initPractice(WordTable wordTable) {
		// An index past the total means the exercise is reviewing wrong words. For example, index
		// 3 of 10 gives the title "3/10 " followed by the prompt.
		if (currentIndex <= totalCount) {
			String title = currentIndex + "/" + totalCount + " ";
			title += "选择听到的" + (practiceMode ? 3 : 2) + "个单词";
			practiceTypeText.setText(title);
		} else {
			practiceTypeText.setText("回顾错词");
		}

		// The same random index picks both the looping video and its matching still image.
		int videoIndex = TutorMediaUrls.randomAndyVideoIndex();
		videoPlayer.setUpUrl(TutorMediaUrls.andyVideoUrl(videoIndex), true);
		ImageLoader.loadImageWithCache(activity, TutorMediaUrls.andyImageUrl(videoIndex), wordImage);
	}

	public void pauseVideo() {
		if (videoPlayer != null) {
			videoPlayer.pauseIfPlaying();
		}
	}

	public void resumeVideo() {
		if (videoPlayer != null) {
			videoPlayer.resumePlay();
		}
	}

	public void stopVideo() {
		if (videoPlayer != null) {
			videoPlayer.clickStart();
		}
	}

	private void playRandomTone() {
		// nextInt(9) gives an index from 0 to 8.
		int index = new Random().nextInt(9);
		SoundPlayer.getInstance().playKeyboard(index);
	}

	private void showResultAt(int tag) {
		resultContainer.removeItemsByTag(tag);
	}

	private void resetResults() {
		resultContainer.clearItems();
		setActionClickable(true);
	}

	/**
	 * Unlocking also clears each option's selected state, while locking leaves the selection
	 * visible.
	 */
	private void setActionClickable(boolean clickable) {
		for (int i = 0; i < actionContainer.getItemCount(); i++) {
			TextView actionView = (TextView) actionContainer.getItemAt(i);
			actionView.setClickable(clickable);
			if (clickable) {
				actionView.setSelected(false);
			}
		}
	}

	/**
	 * Checks again every 100 ms, with no limit, until the container has a width.
	 */
	private void deferShowWords(final ArrayList<String> words) {
		actionContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (actionContainer.getWidth() > 0) {
					showWords(words);
				} else {
					deferShowWords(words);
				}
			}
		}, 100);
	}

	/**
	 * Picks at most as many words as there are distinct non-empty tokens, compared
	 * case-insensitively. Trailing non-alphanumerics are stripped,
	 * e.g. "time." becomes "time".
	 */
	private ArrayList<String> pickRandomWords(String[] originWords, int count) {
		Random random = new Random();
		final HashSet<String> selected = new HashSet<>();
		final ArrayList<String> result = new ArrayList<>();
		final HashSet<String> distinct = new HashSet<>();
		for (String word : originWords) {
			if (!TextUtils.isEmpty(word)) {
				distinct.add(word.toLowerCase());
			}
		}
		while (result.size() < Math.min(count, distinct.size())) {
			int index = random.nextInt(originWords.length);
			String origin = originWords[index];
			if (!TextUtils.isEmpty(origin) && selected.add(origin.toLowerCase())) {
				// Strips only a trailing run of symbols, e.g. "well?!" becomes "well"; leading
				// symbols are kept.
				String clear = originWords[index].replaceAll("[^a-zA-Z0-9]+$", "");
				result.add(clear);
			}
		}
		return result;
	}

	private void animateResult(final TextView view, final boolean correct, long delay) {
		// The view rises 5 dp and drops back over 200 ms, starting after the staggered delay.
		final int offset = - DensityUtil.dp2px(activity, 5.0F);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A right answer is marked selected and a wrong one is disabled, so the two states
				// can be styled differently.
				if (correct) {
					view.setSelected(true);
				} else {
					view.setEnabled(false);
				}
				ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
					0, offset, 0);
				animator.setDuration(200);
				animator.start();
			}
		}, delay);
	}

	/**
	 * Returns false for null or empty words. Otherwise it needs a whole token that matches
	 * ignoring case, so "time." does not match "time".
	 */
	private boolean isWordInSentence(String[] words, String word) {
		if (TextUtils.isEmpty(word)) {
			return false;
		}
		for (int i = 0; i < words.length; i++) {
			if (words[i].toLowerCase().equals(word.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The looping video pauses and resumes with the fragment's lifecycle.
		pauseVideo();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeVideo();
	}
}
