/*
 * Base for a course card that shows a round cover image, a circular progress ring and a percentage
 * label. Subclasses choose the layout through getLayoutResId, and that layout must contain the
 * course_cover, course_progress and progress_content views.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;

public abstract class BaseCourseProgressView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView coverView;
    private CircularProgressView progressView;
    private TextView progressText;
    private View rootView;

    public BaseCourseProgressView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseCourseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseCourseProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        coverView = (ImageView) rootView.findViewById(R.id.course_cover);
        progressView = (CircularProgressView) rootView.findViewById(R.id.course_progress);
        progressText = (TextView) rootView.findViewById(R.id.progress_content);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * Called from the constructor before a subclass's own fields are set, so it must return a
     * value that doesn't depend on those fields.
     */
    protected abstract int getLayoutResId();

    /**
     * Loads the cover as a circle through ImageLoader, using the context kept at construction.
     */
    public void setCover(String cover) {
        ImageLoader.loadCircleImage(context, cover, coverView, 0, 4);
    }

    /**
     * The same value goes to the ring and to the label, so 42 shows as "42%". No range check is
     * made here.
     */
    public void setProgress(int progress) {
        progressView.setProgress(progress);
        progressText.setText(progress + "%");
    }

    @Override
    public void onClick(View view) {

    }
}
