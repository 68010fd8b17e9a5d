/*
 * Pages through a list of words with one WordDetailFragmentNew per page. The initial list comes
 * from ExerciseCache.wordTableList and the start position from the launching intent. Reaching a
 * page near the end posts a LoadMoreEvent with LOAD_START over EventBus. A LOAD_FINISH event that
 * carries words appends them to the pager. WordSwitchAction events move one page back or forward,
 * and leaving through back returns the current position to the caller. The activity registers with
 * EventBus in initView and unregisters in onDestroy.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.busevent.LoadMoreEvent;
import com.zaldarel.foreigners.busevent.WordSwitchAction;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.learn.exercise.ExerciseCache;
import com.zaldarel.foreigners.video.VideoUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WordViewPagerActivity extends NewBaseFragmentActivity {

    private static final int REQUEST_CODE_DETAIL = 9;
    private static final int REQUEST_CODE_LIST = 10;

    /**
     * Intent extra key used both to read the starting page and to return the last viewed page in
     * finishWithResult.
     */
    public static final String EXTRA_CURRENT_WORD_POSITION = "current_word_position";
    private ViewPager viewPager;

    /**
     * Backing list for the adapter. It grows as load-more results arrive and is never cleared in
     * this class.
     */
    private List<WordTable> words = new ArrayList<>();

    /**
     * Index of the last selected page, kept current by onPageSelected; used for the navigation
     * bounds and for the returned result.
     */
    private int currentPosition;
    private WordPagerAdapter pagerAdapter;
    /**
     * True from posting LOAD_START until a LOAD_FINISH with words arrives, and blocks repeat
     * requests meanwhile. An empty LOAD_FINISH leaves it true, so no further request is posted
     * after that.
     */
    private boolean loadingMore;
    private int exerciseFromType;
    private boolean pendingReload = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_view_pager;
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    protected Fragment createFragment(String arg) {
        return null;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        //通过内存获取该页面需要显示的单词列表,如果不存在则直接关闭当前页面
        if (ExerciseCache.wordTableList != null) {
            this.words.addAll(ExerciseCache.wordTableList);
        }

        // words is never null here, so this finishes the activity only when the cache was null or
        // empty.
        if (this.words == null || this.words.size() <= 0) {
            this.activity.finish();
        } else {
            currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_WORD_POSITION, 0);
            // Forwarded unchanged in every LOAD_START event.
            exerciseFromType = getIntent().getIntExtra("EXERCISE_FROM_TYPE", 0);
            // Clearing the cache once it has been consumed stops a later launch from picking up
            // this same list.
            ExerciseCache.wordTableList = null;
        }
    }

    /**
     * 带上当前单词位置返回并关闭页面
     */
    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CURRENT_WORD_POSITION, currentPosition);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it, EventBus would keep a reference to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载更多结束后追加新单词，没有更多且位于最后一页时提示
     */
    public void onEventMainThread(LoadMoreEvent event) {
        // Events can still arrive while the activity is finishing or destroyed; they are ignored
        // then.
        if (isActivityGone(this)) {
            return;
        }
        if (LoadMoreEvent.LoadMoreAction.LOAD_FINISH == event.getAction()) {
            List<WordTable> result = event.getWords();
            if (result != null && result.size() > 0) {
                loadingMore = false;
                words.addAll(result);
                // This refreshes existing pages because getItemPosition returns POSITION_NONE,
                // which makes the pager rebuild its fragments.
                pagerAdapter.notifyDataSetChanged();
            } else {
                // With no new words, the message appears only when the user is already on the last
                // page.
                if (currentPosition == viewPager.getAdapter().getCount() - 1) {
                    Toast.makeText(activity, "没有更多单词啦！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void onEventMainThread(WordSwitchAction action) {
        if (isActivityGone(this)) {
            return;
        }
        if (WordSwitchAction.PREVIOUS == action) {
            if (currentPosition > 0) {
                viewPager.setCurrentItem(currentPosition - 1, false);
            } else {
                Toast.makeText(activity, "没有上一个啦", Toast.LENGTH_SHORT).show();
            }
        } else if (WordSwitchAction.NEXT == action) {
            // The upper bound uses words.size(), the same count the adapter reports.
            if (currentPosition < words.size() - 1) {
                viewPager.setCurrentItem(currentPosition + 1, false);
            } else {
                Toast.makeText(activity, "没有下一个啦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released whenever the activity leaves the foreground, not only when it
        // is destroyed.
        VideoUtils.releaseAllPlayers();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        // Registers with priority 0; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this, 0);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new WordPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // While a request is pending, page changes only update currentPosition.
                if (loadingMore) return;
                // A request is posted on reaching the third-from-last or the last page. Example:
                // with 20 words, pages 17 and 19 trigger it, page 18 does not.
                if (position == viewPager.getAdapter().getCount() - 3 ||
                        position == viewPager.getAdapter().getCount() - 1) {
                    loadingMore = true;
                    EventBus.getDefault().post(new LoadMoreEvent(LoadMoreEvent.LoadMoreAction.LOAD_START, exerciseFromType));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Jumps to the start page without animation. The listener is already attached, so a
        // non-zero start can go through onPageSelected and post a load request.
        viewPager.setCurrentItem(currentPosition, false);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    private class WordPagerAdapter extends FragmentStatePagerAdapter {

        public WordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return words == null ? 0 : words.size();
        }

        @Override
        public Fragment getItem(int position) {
            WordTable wordTable = words.get(position);
            // Each page gets a new fragment built from the word's id only, with a right-side back
            // title and previous/next bottom buttons; the third argument is a fixed label.
            return WordDetailFragmentNew.newInstance(new WordDetailStyle().buildTitleViewStyle(WordDetailStyle.TitleViewStyle.SHOW_RIGHT_BACK).buildBottomViewStyle(WordDetailStyle.BottomViewStyle.PREVIOUS_NEXT), wordTable.word_id, "生词本");
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE for every object marks all pages as stale, so notifyDataSetChanged
            // recreates each attached fragment.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no saved fragment state when the pager's
            // state is saved.
            return null;
        }
    }
}
