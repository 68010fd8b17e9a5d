/*
 * Hosts a single word-detail fragment and passes it the style, word id and source read from the
 * launching intent. onPreCreate reads these extras, afterInit then calls switchFragment, and
 * createFragment builds the fragment from the stored values. On finish the activity plays an exit
 * animation chosen by the style.
 */
package com.zaldarel.foreigners.module.main;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragmentActivity;

public class WordDetailActivity extends NewBaseFragmentActivity {
    public static final String STYLE_KEY = "WORD_DETAIL_STYLE_KEY";

    public static final String WORD_ID_KEY = "DETAIL_WORD_ID_KEY";

    public static final String SOURCE_KEY = "source_key";

    public static final String FRAGMENT_KEY = "fragment_key";

    private WordDetailStyle style;
    private String wordId;
    private String source;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_detail;
    }

    @Override
    protected void onPreCreate() {
        // A missing style extra is replaced by a default WordDetailStyle, so style is not null
        // after this point.
        style = (WordDetailStyle) getIntent().getSerializableExtra(STYLE_KEY);
        if (null == style) {
            style = new WordDetailStyle();
        }
        wordId = getIntent().getStringExtra(WORD_ID_KEY);
        source = getIntent().getStringExtra(SOURCE_KEY);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void afterInit() {
        // FRAGMENT_KEY is only used as a tag. createFragment ignores it.
        switchFragment(FRAGMENT_KEY);
    }

    @Override
    protected void initStatusBar() {
        setLightStatusBar();
    }

    @Override
    protected int getContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected Fragment createFragment(String tag) {
        return WordDetailFragmentNew.newInstance(style,wordId,source);
    }

    /**
     * The exit transition follows mAnimType. NONE matches no branch, so no override is applied.
     */
    @Override
    public void finish() {
        super.finish();
        if (style != null) {
            if (style.mAnimType == WordDetailStyle.AnimType.LEFT_RIGHT) {
                overridePendingTransition(R.anim.translate_no_anim, R.anim.right_to_left_out);
            }else if (style.mAnimType == WordDetailStyle.AnimType.TOP_BOTTOM){
                overridePendingTransition(R.anim.translate_no_anim, R.anim.up_to_bottom_out);
            }else if (style.mAnimType == WordDetailStyle.AnimType.ALPHA){
                overridePendingTransition(R.anim.alpha_no, R.anim.alpha_out);
            }
        }
    }
}
