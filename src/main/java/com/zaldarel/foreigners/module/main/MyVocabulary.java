/*
 * Shows the user's word lists as five VocabularyFragment pages under a tab indicator whose titles
 * later gain counts. onPreCreate finishes the screen when there is no current user or course, and
 * otherwise reads the starting page. initView builds the pages and plain titles, then selects that
 * page. Every onResume schedules a handler message that, 300 ms later, reads counts from local
 * stores and rewrites the titles as "count,label". Page changes are reported to analytics, and
 * audio playback stops on pause.
 */
package com.zaldarel.foreigners.module.main;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.audio.AudioPlayer;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.data.source.local.ErrorWordDao;
import com.zaldarel.foreigners.data.source.local.StudyRecordLocalSource;
import com.zaldarel.foreigners.data.source.local.VocabDao;
import com.zaldarel.foreigners.widget.SimpleViewpagerIndicator;
import com.zaldarel.foreigners.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyVocabulary extends NewBaseActivity {
    /**
     * Index of the page shown first, defaulting to 0; the positions follow the order in which
     * initView adds the fragments.
     */
    public static final String EXTRA_INIT_INDEX = "INIT_INDEX";

    private TitleView titleView;
    private SimpleViewpagerIndicator indicator;
    private ViewPager viewPager;

    private FragmentAdapter adapter;

    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private int initIndex;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_my_vocabulary;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // The count refresh reads currentUser.last_course.master_num, so the screen needs both a
        // user and a course.
        if (ForeignersApp.currentUser == null || ForeignersApp.currentUser.last_course == null) {
            finish();
        } else {
            initIndex = getIntent().getIntExtra(EXTRA_INIT_INDEX, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (AudioPlayer.getInstance() != null) {
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCounts();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitleBackground(getResources().getColor(R.color.translucent));
        titleView.setTitleCenterContent("我的单词");
        titleView.setDivideColor(getResources().getColor(R.color.divider_dark_new));
        titleView.setDivideShow(true);

        indicator = (SimpleViewpagerIndicator) findViewById(R.id.indicator);
        indicator.setExpand(true)
                .setIndicatorColor(Color.parseColor("#E7BC7B"))
                .setIndicatorHeight(2)
                .setIndicatorWidth(0)
                .setTextSize(15)
                .setDivider(true, getResources().getColor(R.color.window_bg_new), 1)
                .setTabPadding(6)
                .setTextColor(Color.parseColor("#66ffffff"))
                .setSelectedTextSize(15)
                .setSelectedTextColor(Color.parseColor("#E7BC7B"));


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 4 with five pages keeps every page alive while the user swipes.
        viewPager.setOffscreenPageLimit(4);
        // This order must match the title lists in setupTabs and the handler, as well as the
        // position labels in onPageSelected.
        fragments.add(VocabularyFragment.newInstance(VocabularyFragment.TYPE_STUDIED));
        fragments.add(VocabularyFragment.newInstance(VocabularyFragment.TYPE_MASTERED));
        fragments.add(VocabularyFragment.newInstance(VocabularyFragment.TYPE_LEARNING));
        fragments.add(VocabularyFragment.newInstance(VocabularyFragment.TYPE_WORD_NOTEBOOK));
        fragments.add(VocabularyFragment.newInstance(VocabularyFragment.TYPE_WRONG_NOTEBOOK));

        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String vocabStatus = "";
                if (position == 0) {
                    vocabStatus = "已学";
                } else if (position == 1) {
                    vocabStatus = "已掌握";
                } else if (position == 2) {
                    vocabStatus = "未学习";
                } else if (position == 3) {
                    vocabStatus = "生词本";
                } else if (position == 4) {
                    vocabStatus = "错词本";
                }
                // Sends the chosen list's label as the event value; a position past 4 would send
                // an empty label.
                MobclickAgent.onEvent(ForeignersApp.appContext, "E13_A14", vocabStatus);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Titles are set and the indicator is bound to the pager before the starting page is
        // selected.
        setupTabs();
        viewPager.setCurrentItem(initIndex);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }

    /**
     * Edit mode of a hosted word list. This activity's own pages (VocabularyFragment) keep no
     * select-all state, so there is nothing to mirror here.
     */
    public void setSelectAll(boolean selectMode) {
    }

    /**
     * Plain labels without counts, replaced once the delayed count refresh runs.
     */
    public void setupTabs() {
        tabTitles.clear();
        tabTitles.add("已学习");
        tabTitles.add("已掌握");
        tabTitles.add("未学习");
        tabTitles.add("生词本");
        tabTitles.add("错词本");

        adapter.setTitles(tabTitles);
        indicator.setViewPager(viewPager);
    }

    /**
     * Created on the main thread when the activity is built, so the counts are read on the main
     * thread. Only messages with what 1 are handled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                long numUnlearn, numMastered, numLearned, numGeneral, numError;
                numUnlearn = StudyRecordLocalSource.countUnlearned();
                numMastered = ForeignersApp.currentUser.last_course.master_num;
                numLearned = StudyRecordLocalSource.countLearnedRecords();
                numGeneral = VocabDao.countVocab();
                numError = ErrorWordDao.countErrorWords();
                tabTitles.clear();
                // Each title becomes "count,label"; for example, 12 words in the word notebook
                // gives "12,生词本".
                tabTitles.add(numUnlearn +",已学习");
                tabTitles.add(numMastered+",已掌握");
                tabTitles.add(numLearned + ",未学习");
                tabTitles.add(numGeneral + ",生词本");
                tabTitles.add(numError + ",错词本");
                adapter.setTitles(tabTitles);
                indicator.refreshTitles(viewPager);
            }
        }
    };

    public void refreshCounts() {
        // Every resume queues a new message, and each one rebuilds all five titles 300 ms later.
        handler.sendEmptyMessageDelayed(1, 300);
    }

}
