/*
 * Shows a summary screen after a learning session ends. It counts the distinct words and the
 * minutes spent, then offers up to four words with a cartoon assist video and up to four with an
 * explain video. onPreCreate reads the static sWordList and the elapsed-time extra, then sorts the
 * words into the two lists. initView sizes and binds fixed slots from those lists. Each slot
 * carries its word as a view tag, which the click listeners read to start the matching video
 * screen.
 */
package com.zaldarel.foreigners.module.learn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.bean.WordVideoExplain;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.widget.RoundRectLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LearnInterruptActivity extends NewBaseActivity {

    /**
     * The extra holds a long read as milliseconds: onPreCreate divides it by 60 000 to get whole
     * minutes.
     */
    public static final String EXTRA_LEARN_TIME = "LEARN_TIME_KEY";

    /**
     * Read once in onPreCreate, so it has to be assigned before this activity is created. Null
     * leaves both counters and both video sections empty.
     */
    public static ArrayList<WordTable> sWordList;

    private TextView closeButton;
    private TextView learnNumView;
    private TextView learnTimeView;

    /**
     * Keyed by word_id, so repeated entries in sWordList count once. Its size is the learned-word
     * count shown on screen.
     */
    private HashMap<String, WordTable> wordById = new HashMap<>();

    private int learnMinutes;

    private RelativeLayout videoTitleLayout;
    private TextView videoEndView;

    // 助记影片
    private LinearLayout assistVideoView;
    /**
     * Holds at most four words, each with a non-empty cartoon assist video, in the order they
     * first appear in sWordList.
     */
    private ArrayList<WordTable> assistWords = new ArrayList<>();
    /**
     * Width-to-height ratio of a thumbnail slot, so itemHeight = itemWidth / (4/3), which makes
     * the slot three quarters as tall as it is wide.
     */
    private float aspectRatio = 4 / 3f;

    /**
     * These four lists run in parallel: index i of each holds one part of slot i. They are filled
     * in initView in slot order 1 to 4, and the bind methods index all of them by the same i.
     */
    private List<LinearLayout> assistVideoItems = new ArrayList<>();
    private List<RoundRectLayout> assistContainers = new ArrayList<>();
    private List<ImageView> assistThumbs = new ArrayList<>();
    private List<TextView> assistWordViews = new ArrayList<>();

    // 精讲影片
    private LinearLayout explainVideoView;
    private ArrayList<WordTable> explainWords = new ArrayList<>();

    /**
     * Same parallel slot layout as the assist lists, for the explain-video section.
     */
    private List<LinearLayout> explainVideoItems = new ArrayList<>();
    private List<RoundRectLayout> explainContainers = new ArrayList<>();
    private List<ImageView> explainThumbs = new ArrayList<>();
    private List<TextView> explainWordViews = new ArrayList<>();

    private int itemWidth;
    private int itemHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_interrupt;
    }

    @Override
    protected void onPreCreate() {
        long time = getIntent().getLongExtra(EXTRA_LEARN_TIME, 0);
        // Integer division truncates, so 150 000 ms gives 2 minutes and 59 000 ms gives 0. A
        // missing extra also gives 0. Any of these zero results is raised to 1 below.
        learnMinutes = (int)(time / (1000 * 60));
        if (learnMinutes <= 0) {
            learnMinutes = 1;
        }

        if (sWordList != null) {
            for (WordTable wordTable : sWordList) {
                // Only the first entry for a word_id is used, so a duplicate neither adds to the
                // count nor fills a second video slot.
                if (!wordById.containsKey(wordTable.word_id)) {
                    wordById.put(wordTable.word_id, wordTable);

                    // The cap of four matches the four assist slots looked up in initView.
                    if (assistWords.size() < 4) {
                        if (!TextUtils.isEmpty(wordTable.getCartoonAssistVideo())) {
                            assistWords.add(wordTable);
                        }
                    }

                    // Checked independently of the assist filter, so one word can show in both
                    // sections. Requiring a non-null videoExplain here is what lets
                    // bindExplainVideos read it without a check.
                    if (explainWords.size() < 4) {
                        WordVideoExplain videoExplain = wordTable.videoExplain;
                        if (videoExplain != null && !TextUtils.isEmpty(videoExplain.explain_videouri)) {
                            explainWords.add(wordTable);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        // Analytics event logged each time the screen's views are set up.
        MobclickAgent.onEvent(activity, "E15_A15");

        // Two slots per row: screen width minus 38 dp of spacing, halved. For example, a 1080 px
        // wide screen at density 3 gives (1080 − 114) / 2 = 483 px wide, and 483 / (4/3) truncates
        // to 362 px high.
        itemWidth = (ScreenUtil.getScreenWidth(ForeignersApp.appContext) - DensityUtil.dp(ForeignersApp.appContext, 38)) / 2;
        itemHeight = (int)(itemWidth / aspectRatio);

        learnNumView = findViewById(R.id.learn_num);
        learnTimeView = findViewById(R.id.learn_time);
        closeButton = findViewById(R.id.close_btn);

        videoTitleLayout = findViewById(R.id.video_title_layout);
        videoEndView = findViewById(R.id.video_end);

        // 助记视频
        assistVideoView = findViewById(R.id.assist_video_view);
        assistVideoItems.add((LinearLayout)findViewById(R.id.assist_video_1));
        assistVideoItems.add((LinearLayout)findViewById(R.id.assist_video_2));
        assistVideoItems.add((LinearLayout)findViewById(R.id.assist_video_3));
        assistVideoItems.add((LinearLayout)findViewById(R.id.assist_video_4));
        assistContainers.add((RoundRectLayout)findViewById(R.id.assist_video_container_1));
        assistContainers.add((RoundRectLayout)findViewById(R.id.assist_video_container_2));
        assistContainers.add((RoundRectLayout)findViewById(R.id.assist_video_container_3));
        assistContainers.add((RoundRectLayout)findViewById(R.id.assist_video_container_4));
        assistThumbs.add((ImageView)findViewById(R.id.assist_video_thumb_1));
        assistThumbs.add((ImageView)findViewById(R.id.assist_video_thumb_2));
        assistThumbs.add((ImageView)findViewById(R.id.assist_video_thumb_3));
        assistThumbs.add((ImageView)findViewById(R.id.assist_video_thumb_4));
        assistWordViews.add((TextView)findViewById(R.id.assist_word_1));
        assistWordViews.add((TextView)findViewById(R.id.assist_word_2));
        assistWordViews.add((TextView)findViewById(R.id.assist_word_3));
        assistWordViews.add((TextView)findViewById(R.id.assist_word_4));

        // 精讲视频
        explainVideoView = findViewById(R.id.explain_video_view);
        explainVideoItems.add((LinearLayout)findViewById(R.id.explain_video_1));
        explainVideoItems.add((LinearLayout)findViewById(R.id.explain_video_2));
        explainVideoItems.add((LinearLayout)findViewById(R.id.explain_video_3));
        explainVideoItems.add((LinearLayout)findViewById(R.id.explain_video_4));
        explainContainers.add((RoundRectLayout)findViewById(R.id.explain_video_container_1));
        explainContainers.add((RoundRectLayout)findViewById(R.id.explain_video_container_2));
        explainContainers.add((RoundRectLayout)findViewById(R.id.explain_video_container_3));
        explainContainers.add((RoundRectLayout)findViewById(R.id.explain_video_container_4));
        explainThumbs.add((ImageView) findViewById(R.id.explain_video_thumb_1));
        explainThumbs.add((ImageView) findViewById(R.id.explain_video_thumb_2));
        explainThumbs.add((ImageView) findViewById(R.id.explain_video_thumb_3));
        explainThumbs.add((ImageView) findViewById(R.id.explain_video_thumb_4));
        explainWordViews.add((TextView) findViewById(R.id.explain_word_1));
        explainWordViews.add((TextView) findViewById(R.id.explain_word_2));
        explainWordViews.add((TextView) findViewById(R.id.explain_word_3));
        explainWordViews.add((TextView) findViewById(R.id.explain_word_4));

        // Both update calls write into the views looked up above, so they must stay after every
        // findViewById.
        closeButton.setOnClickListener(this);
        updateCounters();
        updateVideoSections();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                // Logs the analytics event before closing, because finish ends the screen.
                MobclickAgent.onEvent(activity, "E15_A16", "返回首页");
                activity.finish();
                break;
            default:
                break;
        }
    }

    private void updateCounters() {
        // The count is concatenated into a String so that TextView.setText(CharSequence) is
        // called. Passing a bare int would select the overload that treats it as a string-resource
        // id.
        learnNumView.setText(wordById.size() + "");
        learnTimeView.setText(learnMinutes + "");
    }

    private void updateVideoSections() {
        // The title and end views are shared by both sections. They show when either list has a
        // word, and each section is then shown or hidden on its own.
        if (assistWords.size() > 0 || explainWords.size() > 0) {
            videoTitleLayout.setVisibility(View.VISIBLE);
            videoEndView.setVisibility(View.VISIBLE);

            if (assistWords.size() > 0) {
                assistVideoView.setVisibility(View.VISIBLE);
                bindAssistVideos();
            } else {
                assistVideoView.setVisibility(View.GONE);
            }

            if (explainWords.size() > 0) {
                explainVideoView.setVisibility(View.VISIBLE);
                bindExplainVideos();
            } else {
                explainVideoView.setVisibility(View.GONE);
            }
        } else {
            videoTitleLayout.setVisibility(View.GONE);
            videoEndView.setVisibility(View.GONE);
            assistVideoView.setVisibility(View.GONE);
            explainVideoView.setVisibility(View.GONE);
        }
    }

    private void bindAssistVideos() {
        // Always walks all four slots. Slots past the list size are set to GONE, so a list of 2
        // fills slots 0–1 and hides slots 2–3.
        for (int i = 0; i < 4; i++) {
            if (i < assistWords.size()) {
                WordTable wordTable = assistWords.get(i);
                assistVideoItems.get(i).setVisibility(View.VISIBLE);
                // The tag is how assistClickListener learns which word a tapped slot holds.
                assistVideoItems.get(i).setTag(wordTable);
                assistVideoItems.get(i).setOnClickListener(assistClickListener);

                // The cast assumes each container sits inside a LinearLayout. The computed size is
                // written back so every slot matches itemWidth × itemHeight.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)assistContainers.get(i).getLayoutParams();
                params.height = itemHeight;
                params.width = itemWidth;
                assistContainers.get(i).setLayoutParams(params);
                assistContainers.get(i).setCornerRadius(DensityUtil.dp(activity, 6));

                ImageLoader.loadImageWithCache(activity, wordTable.getCartoonAssistHorizontalThumb(), assistThumbs.get(i));

                assistWordViews.get(i).setText(wordTable.name);
            } else {
                assistVideoItems.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void bindExplainVideos() {
        for (int i = 0; i < 4; i++) {
            if (i < explainWords.size()) {
                WordTable wordTable = explainWords.get(i);
                explainVideoItems.get(i).setVisibility(View.VISIBLE);
                explainVideoItems.get(i).setTag(wordTable);
                explainVideoItems.get(i).setOnClickListener(explainClickListener);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)explainContainers.get(i).getLayoutParams();
                params.height = itemHeight;
                params.width = itemWidth;
                explainContainers.get(i).setLayoutParams(params);
                explainContainers.get(i).setCornerRadius(DensityUtil.dp(activity, 6));

                // videoExplain cannot be null here, because onPreCreate only adds words whose
                // videoExplain is non-null with a non-empty explain_videouri.
                ImageLoader.loadImageWithCache(activity, wordTable.videoExplain.explain_h_thumbnailuri, explainThumbs.get(i));

                explainWordViews.get(i).setText(wordTable.name);
            } else {
                explainVideoItems.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by all assist slots. It reads the word from the tapped view's tag, ignores views
     * without one, and opens WordVideoActivity in short_assist mode with the word passed as an
     * extra.
     */
    private View.OnClickListener assistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable wordTable = (WordTable)v.getTag();
            if (wordTable == null) {
                return;
            }
            MobclickAgent.onEvent(activity, "E15_A16", "助记视频点击");
            Intent intent = new Intent(activity, WordVideoActivity.class);
            intent.putExtra("word_key", wordTable);
            intent.putExtra("word_video_type_key", WordVideoType.short_assist);
            activity.startActivity(intent);
        }
    };

    /**
     * Shared by all explain slots. Like the assist listener, it ignores untagged views, then opens
     * WordExplainVideoActivity with the tagged word and no video-type extra.
     */
    private View.OnClickListener explainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WordTable wordTable = (WordTable)v.getTag();
            if (wordTable == null) {
                return;
            }
            MobclickAgent.onEvent(activity, "E15_A16", "讲解视频点击");
            Intent intent = new Intent(activity, WordExplainVideoActivity.class);
            intent.putExtra("word_key", wordTable);
            activity.startActivity(intent);
        }
    };
}
