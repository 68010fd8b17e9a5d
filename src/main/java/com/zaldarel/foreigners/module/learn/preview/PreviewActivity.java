/*
 * Plays a pager of preview video pages for the comma-separated word ids passed in the intent. Each
 * word gets one to three fragments: a first video page, plus an assist page and an explanation
 * page when those videos exist. fragmentToWordIndex maps each page index to its word so the
 * horizontal word indicator follows the pager. On a page change the old page is paused, the new
 * one is reset and its word is highlighted; the first time the last page is selected, today's
 * preview task is marked complete and the course's preview count grows by the number of words.
 * Words load on an I/O thread and are rendered on the main thread.
 */
package com.zaldarel.foreigners.module.learn.preview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.WordRepository;
import com.zaldarel.foreigners.data.source.local.CourseDao;
import com.zaldarel.foreigners.module.task.StudyPlanManager;
import com.zaldarel.foreigners.util.DensityUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.ElevatePageTransformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预习页面（纯视频，滑动播放）
 */
public class PreviewActivity extends NewBaseFragmentActivity {

    public static final String WORD_IDS = "word_ids";

    private ViewPager2 viewPager;
    private List<Fragment> fragments;
    private String wordIds = "";
    private List<WordTable> words;
    private ImageView closeButton;
    private RecyclerView indicatorRecycler;
    private IndicatorAdapter indicatorAdapter;

    // 存储每个Fragment索引对应的单词索引
    private Map<Integer, Integer> fragmentToWordIndex;

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected Fragment createFragment(String key) {
        return null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    /**
     * A missing or empty id list shows a toast and finishes; otherwise one trailing comma is
     * removed, so "12,34," becomes "12,34".
     */
    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        fragments = new ArrayList<>();

        wordIds = getIntent().getStringExtra(WORD_IDS);
        if (TextUtils.isEmpty(wordIds)) {
            ToastUtils.showShort("数据异常");
            finish();
        } else {
            if (wordIds.endsWith(",")) {
                wordIds = wordIds.substring(0, wordIds.length() - 1);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseCurrentVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCurrentVideo();
    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void initView() {
        setupIndicator();
        viewPager = findViewById(R.id.viewPager);
        closeButton = findViewById(R.id.close);

        RecyclerView childAt;
        // The adapter reads from the shared fragments list, which is empty until showWords fills
        // it and calls notifyDataSetChanged.
        pagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // The first child of ViewPager2 is taken as its inner RecyclerView and given 30 dp of
        // padding on each side with clipping off, so the neighbouring pages show at the edges.
        int offset = DensityUtil.dp2px(activity, 30);
        childAt = (RecyclerView) viewPager.getChildAt(0);
        childAt.setPadding(offset, 0, offset, 0);
        childAt.setClipToPadding(false);
        childAt.setClipChildren(false);

        // Two pages on each side of the current one are kept alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setPageTransformer(new ElevatePageTransformer(0));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            // Every page change goes through selectPage.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectPage(position);
            }

        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs first in initView, so indicatorAdapter exists before any words arrive.
     */
    private void setupIndicator() {
        indicatorRecycler = findViewById(R.id.word_indicator_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        indicatorRecycler.setLayoutManager(layoutManager);

        indicatorAdapter = new IndicatorAdapter();
        indicatorRecycler.setAdapter(indicatorAdapter);
    }

    FragmentStateAdapter pagerAdapter;
    private Disposable loadDisposable;
    /**
     * Set when the last page is first reached, so the completion block in selectPage runs at most
     * once for this activity instance.
     */
    private boolean previewCompleted = false;

    /**
     * Disposing the load subscription keeps its callbacks from touching the views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        loadWords(wordIds);
    }

    /**
     * Loading shows on subscribe and hides on next, error or complete; a failure shows a toast and
     * leaves the pager empty.
     */
    private void loadWords(String wordIds) {
        WordRepository.getInstance()
                .loadWordsByIds(wordIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WordTable>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                        showLoading(true);
                    }

                    @Override
                    public void onNext(List<WordTable> wordTables) {
                        showLoading(false);
                        words = wordTables;
                        showWords(words);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("加载数据失败");
                        showLoading(false);
                    }

                    @Override
                    public void onComplete() {
                        showLoading(false);
                    }
                });
    }

    /**
     * Example: word A with no extra videos and word B with both give pages 0:A1, 1:B1, 2:B2, 3:B3
     * and the map {0:0, 1:1, 2:1, 3:1}. The assist page needs either short_assist_video or
     * assistVideo to be non-empty; the explanation page needs a non-null videoExplain with a
     * non-empty explain_videouri.
     */
    private void showWords(List<WordTable> words) {
        fragmentToWordIndex = new HashMap<>();

        // 填充fragments和映射关系
        for (int i = 0; i < words.size(); i++) {
            WordTable word = words.get(i);

            // 第一个视频
            PreviewFragment1 fragment1 = PreviewFragment1.newInstance(word);
            fragments.add(fragment1);
            fragmentToWordIndex.put(fragments.size() - 1, i);

            if (!TextUtils.isEmpty(word.short_assist_video) || !TextUtils.isEmpty(word.assistVideo)) {
                // 第二个视频
                PreviewFragment2 fragment2 = PreviewFragment2.newInstance(word);
                fragments.add(fragment2);
                fragmentToWordIndex.put(fragments.size() - 1, i);
            }

            if (word.videoExplain != null && !TextUtils.isEmpty(word.videoExplain.explain_videouri)) {
                // 第三个视频
                PreviewFragment3 fragment3 = PreviewFragment3.newInstance(word);
                fragments.add(fragment3);
                fragmentToWordIndex.put(fragments.size() - 1, i);
            }

        }
        pagerAdapter.notifyDataSetChanged();

        // 更新指示器
        if (indicatorAdapter != null) {
            indicatorAdapter.setWords(words);
        }

        // When there are pages, after 300 ms the indicator is synced to currentIndex and the
        // current page's player is reset; with no pages, nothing is posted.
        if (!fragments.isEmpty()) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollIndicatorToSelected();
                    resumeCurrentVideo();
                }
            }, 300);
        }
    }

    /**
     * An index into the pager's pages, not into the words; it starts at 0 and only selectPage
     * changes it.
     */
    private int currentIndex = 0;

    // 内部类：指示器适配器
    private class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder> {
        private List<WordTable> words = new ArrayList<>();
        /**
         * Word index to highlight; it starts at 0 to match the first page.
         */
        private int selectedIndex = 0;

        @NonNull
        @Override
        public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_word_indicator, parent, false);
            return new IndicatorViewHolder(view);
        }

        /**
         * The word index is stored as the tag that the click listener reads, and the row is marked
         * selected when it is the current page's word.
         */
        @Override
        public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int position) {
            if (position < words.size()) {
                WordTable word = words.get(position);
                holder.wordText.setTag(position);
                holder.wordText.setText(word.name);

                if (position == selectedIndex) {
                    holder.wordText.setSelected(true);
                } else {
                    holder.wordText.setSelected(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        /**
         * Only the old and new rows are rebound instead of the whole list, and negative indexes
         * are skipped. For example, a move from 2 to 5 rebinds rows 2 and 5.
         */
        public void setSelectedIndex(int index) {
            if (selectedIndex == index) {
                return; // 避免重复刷新
            }
            int oldIndex = selectedIndex;
            selectedIndex = index;
            if (oldIndex >= 0) {
                notifyItemChanged(oldIndex);
            }
            if (selectedIndex >= 0) {
                notifyItemChanged(selectedIndex);
            }
        }

        public void setWords(List<WordTable> words) {
            this.words = words;
            notifyDataSetChanged();
        }

        class IndicatorViewHolder extends RecyclerView.ViewHolder {
            TextView wordText;

            public IndicatorViewHolder(@NonNull View itemView) {
                super(itemView);
                wordText = itemView.findViewById(R.id.word_indicator_text);
                // A tap jumps with animation to the word's first page and resets that page's
                // player 150 ms later; an index outside the page list, including the
                // Integer.MAX_VALUE no-match result, does nothing.
                wordText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int clickWordIndex = (int) v.getTag();
                        // 找到该单词对应的第一个Fragment
                        int firstFragmentIndex = findFirstFragmentIndex(clickWordIndex);
                        if (firstFragmentIndex >= 0 && firstFragmentIndex < fragments.size()) {
                            viewPager.setCurrentItem(firstFragmentIndex, true);
                            wordText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    resumeCurrentVideo();
                                }
                            }, 150);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null when the list is missing or currentIndex is out of range.
     */
    private Fragment getCurrentFragment2() {
        if (fragments != null && currentIndex >= 0 && currentIndex < fragments.size()) {
            return fragments.get(currentIndex);
        }
        return null;
    }

    /**
     * 找到指定索引单词的第一个Fragment
     */
    private int findFirstFragmentIndex(int wordIndex) {
        // Scans the whole map for the word's smallest page index. With the map from showWords,
        // word 1 gives min(1, 2, 3) = 1, and a word with no pages leaves Integer.MAX_VALUE.
        int firstFragmentIndex = Integer.MAX_VALUE;
        for (int fragmentIndex : fragmentToWordIndex.keySet()) {
            if (fragmentToWordIndex.get(fragmentIndex) == wordIndex) {
                firstFragmentIndex = Math.min(firstFragmentIndex, fragmentIndex);
            }
        }
        return firstFragmentIndex;
    }

    /**
     * The order matters: the old page is paused while currentIndex still points to it, and only
     * then does the index move and the new page's player get reset.
     */
    private void selectPage(int currentPage) {
        pauseCurrentVideo();
        currentIndex = currentPage;
        scrollIndicatorToSelected();
        resumeCurrentVideo();
        // Reaching the last page completes today's task, and this happens only the first time that
        // page is selected.
        if (currentIndex == fragments.size() - 1 && !previewCompleted) {
            previewCompleted = true;
            // 完成当前的预习任务
            StudyPlanManager.getInstance().completeTodayTask(307);
            // Adds the number of words, not pages, to today's preview progress and saves the
            // course; 2 words shown on 4 pages add 2.
            ForeignersApp.currentUser.last_course.preview_today += words.size();
            CourseDao.updateTodayProgress(ForeignersApp.currentUser.last_course);
        }
    }

    /**
     * Only fragments that implement PreviewPlayerControl are paused; any other page is left alone.
     */
    private void pauseCurrentVideo() {
        Fragment fragment = getCurrentFragment2();
        if (fragment != null && fragment instanceof PreviewPlayerControl) {
            ((PreviewPlayerControl) fragment).pauseVideo();
        }
    }

    /**
     * Calls resetPlayer on the current page when it implements PreviewPlayerControl.
     */
    private void resumeCurrentVideo() {
        Fragment fragment = getCurrentFragment2();
        if (fragment != null && fragment instanceof PreviewPlayerControl) {
            ((PreviewPlayerControl) fragment).resetPlayer();
        }
    }

    /**
     * Maps the current page to its word, then highlights that word and scrolls the indicator to
     * it; in the showWords example, page 2 gives word 1.
     */
    private void scrollIndicatorToSelected() {
        if (indicatorAdapter != null) {
            int wordIndex = fragmentToWordIndex.get(currentIndex);
            if (wordIndex >= 0) {
                indicatorAdapter.setSelectedIndex(wordIndex);
                indicatorRecycler.scrollToPosition(wordIndex);
            }
        }
    }

}
