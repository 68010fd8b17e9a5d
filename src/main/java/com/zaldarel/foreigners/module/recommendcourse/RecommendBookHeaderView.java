/*
 * A header view for a recommended book: it inflates view_recommend_book_header, keeps references
 * to the name, description and start button, and adds the content full-width. setBookInfo fills
 * the text and setStartClickListener hooks the button. Both depend on initView, which every
 * constructor calls.
 */
package com.zaldarel.foreigners.module.recommendcourse;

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

public class RecommendBookHeaderView extends RelativeLayout {

    private Context context;
    private View contentView;
    private TextView bookNameView;
    private TextView describeView;
    private ImageView startButton;

    public RecommendBookHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the params added below set its width and height.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_recommend_book_header, null);
        bookNameView = (TextView) contentView.findViewById(R.id.book_name);
        describeView = (TextView) contentView.findViewById(R.id.descirbe);
        startButton = (ImageView) contentView.findViewById(R.id.start);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    public void setBookInfo(String bookName, String describe) {
        // Wraps the name in Chinese book-title marks, so "X" becomes "《X》"; a null name shows as
        // "《null》".
        bookNameView.setText("《" + bookName + "》");
        describeView.setText(describe);
    }

    public void setStartClickListener(View.OnClickListener listener) {
        startButton.setOnClickListener(listener);
    }

    public RecommendBookHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendBookHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


}
