package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The etymology block of the audition pattern: a {@link LearnEtymaView} that is hidden while the
 * word is being guessed and shown, with its connectors, once the answer is known. A word without
 * etymology data stays hidden.
 */
public class SimpleEtymaView extends LearnEtymaView {

    public SimpleEtymaView(Context context) {
        super(context);
    }

    public SimpleEtymaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleEtymaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideEtyma() {
        setVisibility(GONE);
    }

    public void showEtyma() {
        if (!isDataSet()) {
            return;
        }
        setVisibility(VISIBLE);
        revealPendingParts();
    }
}
