/*
 * Runs one chapter's grammar quiz of three-choice questions, one question at a time, either
 * fetched from the network or replayed from a list that ExerciseCache hands over. Questions are
 * shown in order through showNextExercise, showExercise and bindExercise, which advance
 * currentIndex and fill the question, translation and choice views. A choice click goes to
 * showResult, which records the letter on the exercise and slides up the analysis panel; the next
 * button then advances or finishes. On finishing a live quiz, the answered list is put back into
 * ExerciseCache for the completion screen. Word-search events arrive through EventBus only while
 * the fragment is resumed, and the lookup result opens a dialog.
 */
package com.zaldarel.foreigners.module.recommendcourse;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.busevent.SearchWordEvent;
import com.zaldarel.foreigners.data.bean.ChapterGrammarExercise;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.module.main.SearchResultDialogFactory;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ChapterGrammarExerciseRespData;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ProgressBarAnimation;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.foreigners.widget.selectabletextview.SelectableTextView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class ChapterGrammarExerciseFragment extends NewBaseFragment {
  private static final String CHAPTER_ID_KEY = "CHAPTER_ID_KEY";
  public static final String CHAPTER_NAME_KEY = "CHAPTER_NAME_KEY";

  private String chapterId;
  private String chapterName;

  /**
   * Either the network list or the list taken from ExerciseCache; showResult writes each chosen
   * letter into these objects.
   */
  private List<ChapterGrammarExercise> exercises;
  private ChapterGrammarExercise currentExercise;
  /**
   * Index of the exercise on screen; -1 means none yet, so the first showNextExercise call lands
   * on 0.
   */
  private int currentIndex = -1;

  /**
   * Set once the last exercise is shown, so the next button finishes the quiz instead of
   * advancing.
   */
  private boolean isLast;
  /**
   * When true, answers are already recorded: choices are locked, and results are shown without
   * sound or slide animation.
   */
  private boolean isCached;//是否显示缓存中的习题

  /**
   * Blocks onExerciseFinished once the user is leaving; set by the back button and isFullScreen,
   * cleared in onResume.
   */
  private boolean exiting;  //退出中

  private TitleView titleView;
  private ProgressBar progressBar;
  private ProgressBarAnimation progressAnimation;
  private SelectableTextView questionTitle;
  private TextView translateText;
  private TextView translateBtn;

  private LinearLayout choiceView;
  private LinearLayout choiceA;
  private LinearLayout choiceB;
  private LinearLayout choiceC;

  private View choiceATop;
  private View choiceBTop;
  private View choiceCTop;

  private TextView choiceAText;
  private TextView choiceBText;
  private TextView choiceCText;

  private LinearLayout analysisView;
  private View analysisMask;
  private ImageView resultIcon;
  private TextView resultContent;
  private TextView analysisContent;

  private TextView nextQuestion;

  /**
   * Latest requested word; a lookup result whose name differs from it is dropped.
   */
  private String currentSearchWord;

  /**
   * Holds the network and search subscriptions so onDestroyView can dispose them together.
   */
  protected CompositeDisposable compositeDisposable;

  /**
   * Stores the chapter id and name as arguments, which initArguments reads back.
   */
  public static ChapterGrammarExerciseFragment newInstance(String chapterId, String chapterName) {
    Bundle args = new Bundle();
    ChapterGrammarExerciseFragment fragment = new ChapterGrammarExerciseFragment();
    args.putString(CHAPTER_ID_KEY, chapterId);
    args.putString(CHAPTER_NAME_KEY, chapterName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_chapter_grammar_exercise;
  }

  @Override
  protected void initArguments(Bundle args) {
    super.initArguments(args);
    chapterId = args.getString(CHAPTER_ID_KEY);
    chapterName = args.getString(CHAPTER_NAME_KEY);
    // A non-empty cached list switches the fragment into replay mode instead of loading from the
    // network.
    if (ExerciseCache.grammarExerciseList != null && ExerciseCache.grammarExerciseList.size() > 0) {
      //从缓存中获取
      isCached = true;
      exercises = ExerciseCache.grammarExerciseList;
      // The stored index is moved back by one because showNextExercise increments before reading;
      // for example, a cached index of 3 gives 2, and the first call shows item 3. An out-of-range
      // index leaves -1, so replay starts at item 0.
      if (ExerciseCache.currentIndex >= 0
          && ExerciseCache.currentIndex < exercises.size()) {
        currentIndex = ExerciseCache.currentIndex - 1;
      }
      // Clearing the cache means only this instance replays it; a later instance fetches again.
      ExerciseCache.grammarExerciseList = null;
      ExerciseCache.currentIndex = 0;
    }
  }

  @Override
  protected void initView(View view) {
    compositeDisposable = new CompositeDisposable();
    titleView = (TitleView) view.findViewById(R.id.title_view);
    titleView.setDivideShow(false);
    titleView.setTitleLeft(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Set before closing so no completion screen is opened during the exit.
        exiting = true;
        ChapterExerciseActivity activity = (ChapterExerciseActivity) ChapterGrammarExerciseFragment.this.activity;
        activity.close();
      }
    });
    progressBar = (ProgressBar) view.findViewById(R.id.study_progress);
    progressAnimation = new ProgressBarAnimation(progressBar);
    questionTitle = (SelectableTextView) view.findViewById(R.id.question_title);
    questionTitle.setSelectTextBackColorRes(R.color.select_word_bg);
    questionTitle.initSelection();
    translateText = (TextView) view.findViewById(R.id.question_translate);
    translateBtn = (TextView) view.findViewById(R.id.question_translate_btn);

    choiceView = (LinearLayout) view.findViewById(R.id.choice_view);
    // Choices stay hidden until bindExercise shows the first question.
    choiceView.setVisibility(View.GONE);
    choiceA = (LinearLayout) view.findViewById(R.id.choice_a_view);
    choiceB = (LinearLayout) view.findViewById(R.id.choice_b_view);
    choiceC = (LinearLayout) view.findViewById(R.id.choice_c_view);

    choiceATop = view.findViewById(R.id.choice_a_top);
    choiceBTop = view.findViewById(R.id.choice_b_top);
    choiceCTop = view.findViewById(R.id.choice_c_top);

    choiceAText = (TextView) view.findViewById(R.id.choice_a);
    choiceBText = (TextView) view.findViewById(R.id.choice_b);
    choiceCText = (TextView) view.findViewById(R.id.choice_c);

    // These go to widgetClick through the base fragment's click handling.
    translateBtn.setOnClickListener(this);
    choiceA.setOnClickListener(this);
    choiceB.setOnClickListener(this);
    choiceC.setOnClickListener(this);

    choiceA.setOnTouchListener(touchListener);
    choiceB.setOnTouchListener(touchListener);
    choiceC.setOnTouchListener(touchListener);

    analysisView = (LinearLayout) view.findViewById(R.id.analysis_view);
    analysisMask = view.findViewById(R.id.analysis_view_mask);
    analysisView.setVisibility(View.GONE);
    analysisMask.setVisibility(View.GONE);
    resultIcon = (ImageView) view.findViewById(R.id.result_icon);
    resultContent = (TextView) view.findViewById(R.id.result_content);
    analysisContent = (TextView) view.findViewById(R.id.analysis_content);
    nextQuestion = (TextView) view.findViewById(R.id.next_question);
    // Finishes on the last question, or otherwise advances to the next one.
    nextQuestion.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isLast) {
          onExerciseFinished();
        } else {
          showNextExercise();
        }
      }
    });
  }

  private View.OnTouchListener touchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // After an answer, choices are made non-clickable, so this stops the press effect on locked
      // choices.
      if (!v.isClickable()) {
        return false;
      }
      View choiceTop = null;
      switch (v.getId()) {
        case R.id.choice_a_view:
          choiceTop = choiceATop;
          break;
        case R.id.choice_b_view:
          choiceTop = choiceBTop;
          break;
        case R.id.choice_c_view:
          choiceTop = choiceCTop;
          break;
        default:
          break;
      }
      if (choiceTop == null) {
        return false;
      }
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        animateChoiceTouch(v, choiceTop, true);
      } else if (event.getAction() == MotionEvent.ACTION_UP
          || event.getAction() == MotionEvent.ACTION_CANCEL) {
        animateChoiceTouch(v, choiceTop, false);
      }
      return false;
    }
  };

  private void animateChoiceTouch(View topParent, View choiceTop, boolean isTouch) {
    // Down swaps in the pressed background and shows the choice's top view; up or cancel restores
    // the selector and hides it again.
    if (isTouch) {
      topParent.setBackgroundResource(R.mipmap.question_choice_bg_press);
      choiceTop.setVisibility(View.VISIBLE);
    } else {
      topParent.setBackgroundResource(R.drawable.question_choice_bg_selector);
      choiceTop.setVisibility(View.GONE);
    }
  }

  @Override
  protected void widgetClick(View v) {
    switch (v.getId()) {
      case R.id.question_translate_btn:
        translateBtn.setVisibility(View.GONE);
        translateText.setVisibility(View.VISIBLE);
        break;
      case R.id.choice_a_view:
      case R.id.choice_b_view:
      case R.id.choice_c_view:
        // All three choices are locked so each question takes one answer only.
        choiceA.setClickable(false);
        choiceB.setClickable(false);
        choiceC.setClickable(false);
        v.setSelected(true);
        // The tag holds the letter A, B or C that bindExercise set for live questions.
        String result = (String) v.getTag();
        showResult(result);
        break;
      default:
        break;
    }
  }

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // A message with what equal to 5 advances to the next exercise.
      if (msg.what == 5) {
        showNextExercise();
      }
    }
  };

  private void loadExercises() {
    // Results are delivered on the main thread, so the callbacks can touch views directly.
    Observer<ChapterGrammarExerciseRespData> observer
        = new Observer<ChapterGrammarExerciseRespData>() {

      @Override
      public void onSubscribe(Disposable d) {
        showLoading(true);
        // Registered here so onDestroyView can cancel a request still in flight.
        compositeDisposable.add(d);
      }

      @Override
      public void onNext(ChapterGrammarExerciseRespData respData) {
        showLoading(false);
        // A null response shows no question; the loading state is cleared either way.
        if (respData != null) {
          exercises = respData.exercise_list;
          // currentIndex is still -1 here, so this shows the first exercise.
          showNextExercise();
        }
      }

      @Override
      public void onError(Throwable e) {
        showLoading(false);
        ToastUtils.showShort("加载数据失败");
      }

      @Override
      public void onComplete() {
        showLoading(false);
      }
    };
    ForeignersApiService.INSTANCE.getChapterGrammarExercise(chapterId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The fragment receives EventBus events only between onResume and onPause.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Returning to the screen lifts the exit flag that the back button or isFullScreen set.
    exiting = false;
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this, 0);
    }
  }

  /**
   * EventBus calls this on a background thread; the lookup in searchWord then delivers its result
   * on the main thread.
   */
  public void onEventBackgroundThread(SearchWordEvent event) {
    // Only the visible fragment reacts, and only to a start action with a non-empty word.
    if (!getUserVisibleHint()) {
      return;
    }
    String searchWord = event.getSearchWord();
    SearchWordEvent.SearchWordAction searchAction = event.getAction();
    if (SearchWordEvent.SearchWordAction.SEARCH_START == searchAction &&
        !TextUtils.isEmpty(searchWord)) {
      searchWord(searchWord);
    }
  }

  private void searchWord(String word) {
    // Each new search overwrites this field, so an older lookup that finishes late fails the name
    // check in onNext.
    this.currentSearchWord = word;
    Observer<WordTable> observer = new Observer<WordTable>() {
      @Override
      public void onSubscribe(Disposable d) {
        compositeDisposable.add(d);
      }

      @Override
      public void onNext(WordTable value) {
        // For example, after searches for "run" and then "ran", a result named "run" no longer
        // matches "ran", so a cancel event is posted and no dialog opens.
        if (!currentSearchWord.equalsIgnoreCase(value.name)) {
          postSearchCancel();
          return;
        }
        if (getView() != null) {
          showSearchResult(value);
        }
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        postSearchCancel();
      }

      @Override
      public void onComplete() {
      }
    };
    WordRepository.getInstance().searchWords(word)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer);
  }

  private void postSearchCancel() {
    // Announces on the shared bus that the current word search has ended without a dialog being
    // left open.
    SearchWordEvent cancelEvent = new SearchWordEvent(SearchWordEvent.SearchWordAction.SEARCH_CANCEL);
    EventBus.getDefault().post(cancelEvent);
  }

  private void showSearchResult(WordTable word) {
    if (word == null) {
      return;
    }
    // No dialog is shown unless the fragment is visible and loaded.
    if (!isVisibleLoaded()) {
      return;
    }
    SearchResultDialogFactory
        .createSearchResultDialog(
            activity,
            word,
            new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                // Closing the dialog also ends the search, the same way a failed or stale lookup
                // does.
                postSearchCancel();
              }
            });
  }

  private void bindExercise(ChapterGrammarExercise question) {
    // Turns two-character backslash-n sequences in the text into real line breaks.
    questionTitle.setText(question.title.replace("\\n", "\n"));
    translateBtn.setVisibility(View.VISIBLE);
    translateText.setText(question.trans.replace("\\n", "\n"));
    translateText.setVisibility(View.GONE);

    choiceView.setVisibility(View.VISIBLE);
    // Choice text gets its letter prefix, and the "丨" separator of multi-part answers is shown as
    // a comma.
    choiceAText.setText("A  " + question.choice_a.replaceAll("丨", ","));
    choiceBText.setText("B  " + question.choice_b.replaceAll("丨", ","));
    choiceCText.setText("C  " + question.choice_c.replaceAll("丨", ","));

    analysisContent.setText(question.analysis);

    // Replay mode marks the stored letter as selected and reuses showResult; a stored value that
    // is not A, B or C leaves every choice unselected.
    if (isCached) {
      choiceA.setClickable(false);
      choiceB.setClickable(false);
      choiceC.setClickable(false);
      if ("A".equals(question.result)) {
        choiceA.setSelected(true);
        choiceB.setSelected(false);
        choiceC.setSelected(false);
      } else if ("B".equals(question.result)) {
        choiceA.setSelected(false);
        choiceB.setSelected(true);
        choiceC.setSelected(false);
      } else if ("C".equals(question.result)) {
        choiceA.setSelected(false);
        choiceB.setSelected(false);
        choiceC.setSelected(true);
      }
      showResult(question.result);
    } else {
      // Live mode: tags give widgetClick the letter, selection and locks are reset, and the
      // analysis panel is pushed 200dp down and hidden, ready for the slide in showResult.
      choiceA.setTag("A");
      choiceB.setTag("B");
      choiceC.setTag("C");
      choiceA.setSelected(false);
      choiceB.setSelected(false);
      choiceC.setSelected(false);
      choiceA.setClickable(true);
      choiceB.setClickable(true);
      choiceC.setClickable(true);
      analysisView.setTranslationY(DensityUtil.dipToPx(activity, 200.0F));
      analysisView.setVisibility(View.GONE);
      analysisMask.setVisibility(View.GONE);
    }
    // Every question enters with the same fade and slide, in both modes.
    animateViews(questionTitle, translateBtn, choiceA, choiceB, choiceC);
  }

  private void showResult(String result) {
    // The letter is stored on the exercise object itself, so it travels with the list into
    // ExerciseCache.
    currentExercise.result = result;
    // The answer is upper-cased before comparing, because choice letters are always upper case.
    if (currentExercise.answer.toUpperCase(Locale.ROOT).equals(currentExercise.result)) {
      if (!isCached) {
        SoundPlayer.getInstance().play(SoundPlayer.ANSWER_CORRECT);
      }
      resultIcon.setImageResource(R.mipmap.analysis_right);
      resultContent.setText("正确");
      resultContent.setTextColor(Color.parseColor("#3FBA39"));
      nextQuestion.setBackground(getResources().getDrawable(R.drawable.review_select_item_right_bg_new));
      // Only a correct answer fills the blanks in the question text; after a wrong one the blanks
      // stay empty.
      showAnswerAnalysis();
    } else {
      if (!isCached) {
        SoundPlayer.getInstance().play(SoundPlayer.ANSWER_WRONG);
      }
      resultIcon.setImageResource(R.mipmap.analysis_error);
      resultContent.setText("不正确");
      resultContent.setTextColor(Color.parseColor("#de2413"));
      nextQuestion.setBackground(getResources().getDrawable(R.drawable.review_select_item_error_bg_new));
    }
    analysisView.setVisibility(View.VISIBLE);
    analysisMask.setVisibility(View.VISIBLE);
    // In replay the panel is already in place, so only live answers animate it up from 200dp over
    // 300 ms.
    if (!isCached) {
      ObjectAnimator animator = ObjectAnimator.ofFloat(analysisView, "translationY",
          DensityUtil.dipToPx(activity, 200.0F), 0);
      animator.setDuration(300);
      animator.start();
    }
  }

  private void animateViews(View... views) {
    List<Animator> animators = new ArrayList<>();
    for (View v : views) {
      // Each view starts transparent and 800 pixels to the right, then all fade and slide in
      // together over 300 ms with deceleration.
      v.setAlpha(0);
      v.setTranslationX(800);
      animators.add(ObjectAnimator.ofFloat(v, "alpha", 0, 1));
      animators.add(ObjectAnimator.ofFloat(v, "translationX", 800, 0));
    }

    AnimatorSet set = new AnimatorSet();
    set.playTogether(animators);
    set.setInterpolator(new DecelerateInterpolator());
    set.setDuration(300);
    set.start();
  }

  private void animateProgress(int oldProgress, int newProgress) {
    if (progressAnimation != null) {
      // A running animation is stopped first so the new range starts from the progress passed in.
      progressAnimation.cancel();
    }
    progressAnimation.setProgressRange(oldProgress, newProgress);
    progressBar.startAnimation(progressAnimation);
  }

  private void showNextExercise() {
    currentIndex++;
    // For example, with 5 exercises, index 4 sets isLast. With an empty list, size - 1 is -1, the
    // index never matches, and no exercise is shown.
    if (currentIndex == exercises.size() - 1) {
      isLast = true;
    }
    // Past the end, currentExercise keeps its previous value.
    if (currentIndex < exercises.size()) {
      currentExercise = exercises.get(currentIndex);
    }
    if (currentExercise != null) {
      showExercise(currentExercise, currentIndex, exercises.size());
    }
  }

  public void showExercise(ChapterGrammarExercise question, int index, int count) {
    if (question == null) {
      // A null question closes the host activity.
      ChapterExerciseActivity activity = (ChapterExerciseActivity) this.activity;
      activity.close();
    }
    // The title shows a 1-based position and the bar a percentage; for example, index 2 of 5 gives
    // "课后题 3/5" and (3 × 100) / 5 = 60. A single exercise hides the bar instead.
    if (count > 1) {
      titleView.setTitleCenterContent("课后题 " + (index + 1) + "/" + count);
      animateProgress(progressBar.getProgress(), ((index + 1) * 100) / count);
    } else {
      progressBar.setVisibility(View.GONE);
    }
    bindExercise(question);
  }

  public void onExerciseFinished() {
    // Once exiting is set, finishing opens nothing and does not call close again.
    if (exiting) {
      return;
    }
    // Only a live quiz opens the completion screen, passing the chapter and the answered list
    // through ExerciseCache; a replay just closes.
    if (!isCached) {
      Intent intent = new Intent(activity, GrammarCompleteActivity.class);
      intent.putExtra("chapter_id_key", chapterId);
      intent.putExtra("chapter_name_key", chapterName);
      ExerciseCache.grammarExerciseList = exercises;
      activity.startActivity(intent);
    }
    ChapterExerciseActivity activity = (ChapterExerciseActivity) this.activity;
    activity.close();
  }

  @Override
  protected void onLazyLoad() {
    super.onLazyLoad();
    // Replay shows the restored position right away; otherwise the chapter is fetched first.
    if (isCached) {
      showNextExercise();
    } else {
      loadExercises();
    }
  }

  public void showAnswerAnalysis() {
    String title = currentExercise.title;
    String answer = "";
    // Picks the text of the correct choice for a case-insensitive A, B or C; any other letter
    // leaves an empty answer.
    if ("A".equals(currentExercise.answer.toUpperCase(Locale.ROOT))) {
      answer = currentExercise.choice_a;
    } else if ("B".equals(currentExercise.answer.toUpperCase(Locale.ROOT))) {
      answer = currentExercise.choice_b;
    } else if ("C".equals(currentExercise.answer.toUpperCase(Locale.ROOT))) {
      answer = currentExercise.choice_c;
    }
    // The title is rendered as HTML below, so escaped line breaks become <br> tags instead.
    title = title.replace("\\n", "<br>");
    // A multi-part answer fills one blank per part, in order; for example, "is丨are" puts "is" in
    // the first blank and "are" in the second.
    if (answer.contains("丨")) {
      String[] answers = answer.split("丨");
      for (int i = 0; i < answers.length; i++) {
        title = buildBlankText(answers[i], title);
      }
    } else {
      title = buildBlankText(answer, title);
    }
    questionTitle.setText(Html.fromHtml(title));
  }

  // Replaces the first blank with the underlined answer, padded so short answers keep the blank's width.
  private String buildBlankText(String answer, String title) {
    String start = "_";
    String end;
    // Short answers get 8 - length underscores, shared out with the even-numbered ones going after
    // the answer; for example, "was" gives 5, so it becomes "__<u>was</u>___". An empty answer
    // gets four underscores on each side, and answers of six or more characters get one on each
    // side.
    if (answer.length() < 6) {
      int count = 8 - answer.length();
      start = "";
      end = "";
      for (int i = 0; i < count; i++) {
        if (i % 2 == 0) {
          end += "_";
        } else {
          start += "_";
        }
      }
    } else {
      end = "_";
    }
    answer = start + "<u>" + answer + "</u>" + end;
    // Only the first eight-underscore blank is filled, so repeated calls fill blanks left to
    // right. The answer is quoted, so "$" or "\" in it is inserted literally.
    title = title.replaceFirst("________", Matcher.quoteReplacement(answer));
    return title;
  }

  @Override
  public void onDestroyView() {
    if (compositeDisposable != null) {
      // Disposing before the views go away stops pending load and search callbacks from reaching
      // them.
      compositeDisposable.dispose();
    }
    super.onDestroyView();
  }

  @Override
  public boolean isFullScreen() {
    // Side effect: asking this sets the exit flag, so onExerciseFinished does nothing until
    // onResume clears it.
    exiting = true;
    return super.isFullScreen();
  }
}
