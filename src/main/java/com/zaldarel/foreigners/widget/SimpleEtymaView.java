package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The etymology block of the audition pattern: a {@link LearnEtymaView}, hidden (hideEtyma)
 * while the word is being guessed and shown (showEtyma) once the answer is known.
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
}
