/*
 * Hosts one SynonymLearnFragment built from the word id and title passed in the intent.
 * onPreCreate reads both extras before afterInit calls switchFragment, so createFragment sees
 * them; an extra that was not passed reaches the fragment as null.
 */
package com.zaldarel.foreigners.module.learn;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;

public class SynonymLearnActivity extends NewBaseFragmentActivity {

    /**
     * Extra keys callers use to pass the word id and the title on to the fragment.
     */
    public static final String WORD_ID_KEY = "SYNONYM_WORD_ID_KEY";
    public static final String TITLE_KEY = "SYNONYM_TITLE_KEY";

    private String wordId;
    private String title;

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        // Uses the fields filled in onPreCreate; it builds a new fragment instance on each call.
        return SynonymLearnFragment.newInstance(wordId, title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_synonym_learn;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        wordId = getIntent().getStringExtra(WORD_ID_KEY);
        title = getIntent().getStringExtra(TITLE_KEY);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Shows the fragment once init is done. The empty tag is fine because createFragment does
        // not use it.
        switchFragment("");
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected void widgetClick(View v) {

    }
}
