package com.zaldarel.foreigners.module.learn;

import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.module.main.WordDetailActivity;
import com.zaldarel.foreigners.module.main.WordDetailStyle;

/**
 * The learning content of the word in WORD_KEY, opened from the review's hint button. It is the
 * word detail screen for that word, fading out as it faded in.
 */
public class LearnContentActivity extends WordDetailActivity {

    @Override
    protected void onPreCreate() {
        WordTable word = (WordTable) getIntent().getSerializableExtra("WORD_KEY");
        if (word != null) {
            getIntent().putExtra(WORD_ID_KEY, word.word_id);
        }
        getIntent().putExtra(STYLE_KEY, new WordDetailStyle().buildAnimType(WordDetailStyle.AnimType.ALPHA));
        super.onPreCreate();
    }
}
