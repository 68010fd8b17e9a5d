/*
 * Lists the words from the study session just finished and lets the user open any of them or
 * choose where to go next. onPreCreate copies StudyConstants.studyWords into wordListData and then
 * clears the shared list. The last copied word is kept for the pronunciation-type screen. A
 * RecyclerView shows each word with its 1-based number, name and first translation. Tapping a row
 * plays a short press animation and then opens WordDetailActivity. The continue and home buttons
 * finish with RESULT_CONTINUE or RESULT_HOME so the caller can tell them apart.
 */
package com.zaldarel.foreigners.module.learn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.main.WordDetailStyle;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.zaldarel.foreigners.widget.ExerciseTypeDialog;
import com.zaldarel.foreigners.widget.StrokeGradientTextView;

import java.util.ArrayList;

public class LearnWordListActivity extends NewBaseActivity {

    public static final String EXTRA_SHOW_EXERCISE_TYPE = "SHOW_EXERCISE_TYPE_KEY";

    /**
     * Result codes handed back to the activity that started this one. widgetClick sets each one
     * just before finishing.
     */
    public static final int RESULT_HOME = 4;
    public static final int RESULT_CONTINUE = 5;

    private boolean showExerciseType;

    private RecyclerView wordList;

    private RelativeLayout continueButton;

    private ImageView homeButton;
    private ImageView videoTypeButton;
    private ImageView exerciseTypeButton;

    private StrokeGradientTextView tipView;
    private ObjectAnimator tipAnimator;
    private long lastTipTime;

    private RelativeLayout emptyLayout;

    private WordListAdapter adapter;
    private ArrayList<WordTable> wordListData;

    private WordTable lastWord;

    /**
     * Every way out of this screen uses the same fade-out transition, because the override wraps
     * super.finish().
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_word_list;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        wordListData = new ArrayList<>();

        showExerciseType = getIntent().getBooleanExtra(EXTRA_SHOW_EXERCISE_TYPE, false);

        // The words are copied before the shared list is cleared. Clearing empties the shared
        // list, so any later creation of this activity starts with no words.
        ArrayList<WordTable> momoryWords = StudyConstants.studyWords;
        if (momoryWords != null) {
            wordListData.addAll(momoryWords);
            if (wordListData != null && wordListData.size() > 0) {
                // The final word is used as the sample for the pronunciation switch. It stays null
                // on an empty list, which makes that button do nothing.
                lastWord = wordListData.get(wordListData.size() - 1);
            }

            StudyConstants.studyWords.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of 1 closes this screen as well. The only launch for a result here is
        // SwitchPronounceTypeActivity with request code 1.
        if (resultCode == 1) {
            finish();
        }
    }

    @Override
    public void initView() {
        initTopButtons();

        wordList = findViewById(R.id.learn_recycler_view_list);
        wordList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WordListAdapter(activity);
        wordList.setAdapter(adapter);

        emptyLayout = findViewById(R.id.empty_layout);

        // The entry sound plays only when there is at least one word to show; otherwise the empty
        // layout is shown instead.
        if (wordListData != null && wordListData.size() > 0) {
            SoundPlayer.getInstance().play(SoundPlayer.LEARN_WORD_IN);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // The icon is set from the stored preference once, when the views are set up.
        updatePronounceIcon();
    }

    @Override
    public void afterInit() {

    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    private void initTopButtons() {
        continueButton = findViewById(R.id.learn_continue);
        tipView = findViewById(R.id.setting_btn_tip);
        homeButton = findViewById(R.id.setting_home);
        videoTypeButton = findViewById(R.id.setting_video_type);
        exerciseTypeButton = findViewById(R.id.exercise_type);

        continueButton.setOnClickListener(this);
        // Returning false lets the click still reach the click listener, so the press-down and
        // press-up animations run alongside the normal click.
        continueButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });

        homeButton.setOnClickListener(this);
        videoTypeButton.setOnClickListener(this);

        // The exercise-type button only gets a click listener when the caller passes
        // EXTRA_SHOW_EXERCISE_TYPE as true; otherwise it stays hidden.
        if (showExerciseType) {
            exerciseTypeButton.setVisibility(View.VISIBLE);
            exerciseTypeButton.setOnClickListener(this);
        } else {
            exerciseTypeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.learn_continue:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                setResult(RESULT_CONTINUE);
                finish();
                break;
            case R.id.setting_home:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                setResult(RESULT_HOME);
                finish();
                break;
            case R.id.setting_video_type:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                openPronounceTypeSettings();
                break;
            case R.id.exercise_type:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                ExerciseTypeDialog.showDialog(activity);
                break;
            default:
                break;
        }
    }

    private void updatePronounceIcon() {
        // Reads the stored pronunciation type, which defaults to 0 when unset. A value of 0
        // selects setting_video_am_selector and any other value selects setting_video_en_selector.
        int pronounceType = (int) PreferenceUtil.get(activity, "WORD_PRONOUNCE_TYPE", 0);
        videoTypeButton.setBackground(getResources().getDrawable(pronounceType == 0 ? R.drawable.setting_video_am_selector: R.drawable.setting_video_en_selector));
    }

    private void showTip(String content) {
        lastTipTime = System.currentTimeMillis();
        if (tipAnimator == null) {
            tipAnimator = ObjectAnimator.ofFloat(tipView, "alpha", 1f, 0f);
            tipAnimator.setDuration(1500);
        }
        if (tipAnimator.isRunning()) {
            tipAnimator.cancel();
        }
        tipView.setAlpha(1);
        tipView.setContent(content);

        // fade the tip out only if no newer tip was shown in the meantime
        tipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!tipAnimator.isRunning()) {
                    if (System.currentTimeMillis() - lastTipTime >= 3000) {
                        tipAnimator.start();
                    }
                }
            }
        }, 3000);
    }

    private void openPronounceTypeSettings() {
        // With no words there is no sample word to pass, so the switch screen is not opened.
        if (lastWord == null) {
            return;
        }
        Intent intent = new Intent(activity, SwitchPronounceTypeActivity.class);
        intent.putExtra("WORD_KEY", lastWord);
        // Request code 1 pairs with onActivityResult, where a result code of 1 finishes this list
        // screen too.
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_no);
    }

    /**
     * Reads the outer wordListData directly, so the adapter has no copy of its own. A null list
     * reports zero rows.
     */
    private class WordListAdapter extends RecyclerView.Adapter<WordViewHolder> {

        LayoutInflater inflater;
        Context context;

        public WordListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new WordViewHolder(inflater.inflate(R.layout.item_learn_word_list, parent, false));
        }

        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {
            WordTable wordTable = wordListData.get(position);

            // A null entry is not bound.
            if (wordTable != null) {
                holder.itemView.setTag(wordTable);
                // Positions start at 0, so adding 1 numbers the rows from 1.
                holder.numberView.setText((position + 1) + "");
                holder.wordNameView.setText(wordTable.name);
                holder.wordExplainView.setText(wordTable.getFirstTranslations(true, false));
            }
        }

        @Override
        public int getItemCount() {
            return wordListData == null ? 0 : wordListData.size();
        }
    }

    private class WordViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field hides RecyclerView.ViewHolder.itemView and points to the inner item_view
         * layout. onBindViewHolder sets the tag on that same inner view, which is the one that
         * receives clicks, so the listener finds the word.
         */
        LinearLayout itemView;
        TextView numberView;
        TextView wordNameView;
        TextView wordExplainView;

        public WordViewHolder(View itemView) {
            super(itemView);
            this.itemView = (LinearLayout)itemView.findViewById(R.id.item_view);
            // One listener is shared by every row; the row's word comes from the tag set during
            // binding.
            this.itemView.setOnClickListener(wordItemClickListener);
            this.numberView = (TextView) itemView.findViewById(R.id.number);
            this.wordNameView = (TextView) itemView.findViewById(R.id.word_name);
            this.wordExplainView = (TextView) itemView.findViewById(R.id.word_explain);
        }
    }

    /**
     * Shrinks the row to 94% and back over 200 ms together on both axes. The click sound plays at
     * the start. WordDetailActivity opens only when the animation ends, so navigation waits for
     * the press effect.
     */
    private View.OnClickListener wordItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.94f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.94f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
            animatorSet.setDuration(200);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The tag is read when the animation ends, not at tap time.
                    WordTable wordTable = (WordTable)v.getTag();
                    if (wordTable != null) {
                        Intent intent = new Intent(activity, WordDetailActivity.class);
                        // The detail screen gets a style with a right-side back button and
                        // top-to-bottom animation. The word is passed by word_id rather than as
                        // the object, along with a source label.
                        intent.putExtra("WORD_DETAIL_STYLE_KEY", new WordDetailStyle()
                                .buildTitleViewStyle(WordDetailStyle.TitleViewStyle.SHOW_RIGHT_BACK)
                                .buildAnimType(WordDetailStyle.AnimType.TOP_BOTTOM));

                        intent.putExtra("DETAIL_WORD_ID_KEY", wordTable.word_id);
                        intent.putExtra("source_key", "学习列表");
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }
    };
}
