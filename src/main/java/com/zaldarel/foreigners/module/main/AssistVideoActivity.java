/*
 * Opens a fragment-hosting screen for one cached word list, picked by a source-type extra, after
 * checking that the matching list in WordListCache holds any words. onPreCreate reads the source
 * type and word position from the launching Intent. createFragment passes both values to
 * AssistVideoFragment, so it depends on the fields onPreCreate sets. initView asks the base class
 * for the fragment under FRAGMENT_KEY.
 */
package com.zaldarel.foreigners.module.main;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;
import com.zaldarel.foreigners.data.bean.table.WordTable;

import java.util.List;

public class AssistVideoActivity extends NewBaseFragmentActivity {
    /**
     * Intent extra keys, and the six source-type values callers put under SOURCE_TYPE_KEY; each
     * value selects one static cache list in onPreCreate.
     */
    public static final String FRAGMENT_KEY = "fragment_key";
    public static final String CURRENT_WORD_POSITION_KEY = "current_word_position";
    public static final String SOURCE_TYPE_KEY = "SOURCE_TYPE_KEY";
    public static final String BROWSE = "BROWSE";
    public static final String SEEN = "SEEN";
    public static final String EXPLAIN_BROWSE = "EXPLAIN_BROWSE";
    public static final String EXPLAIN_SEEN = "EXPLAIN_SEEN";
    public static final String SYNONYM_BROWSE = "SYNONYM_BROWSE";
    public static final String SYNONYM_SEEN = "SYNONYM_SEEN";
    private int currentWordPosition;
    private String sourceType;

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        return AssistVideoFragment.newInstance(currentWordPosition,sourceType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assist_video;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        sourceType=getIntent().getStringExtra(SOURCE_TYPE_KEY);
        // A missing position extra falls back to 0, the first word of the list.
        currentWordPosition=getIntent().getIntExtra(CURRENT_WORD_POSITION_KEY,0);
        // Each named type maps to one static list. A null or empty list finishes the activity,
        // because there are no words for the fragment to show.
        if(BROWSE.equals(sourceType)){
            List<WordTable>list=WordListCache.firstCacheWords;
            if(list==null||list.size()<=0){
                activity.finish();
            }
        }else if(SEEN.equals(sourceType)){
            List<WordTable>list=WordListCache.secondCacheWords;
            if(list==null||list.size()<=0){
                activity.finish();
            }
        }else if(EXPLAIN_BROWSE.equals(sourceType)){
            List<WordTable>list=WordListCache.thirdCacheWords;
            if(list==null||list.size()<=0){
                activity.finish();
            }
        }else if(EXPLAIN_SEEN.equals(sourceType)){
            List<WordTable>list=WordListCache.fourthCacheWords;
            if(list==null||list.size()<=0){
                activity.finish();
            }
        }else if(SYNONYM_BROWSE.equals(sourceType)){
            List<WordTable>list=WordListCache.fifthCacheWords;
            if(list==null||list.size()<=0){
                activity.finish();
            }
        }else{
            List<WordTable>list=WordListCache.sixthCacheWords;
            if(list==null||list.size()<=0){
                activity.finish();
            }
        }
    }

    @Override
    public void initView() {
        switchFragment(FRAGMENT_KEY);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    public void widgetClick(View view) {

    }
}
