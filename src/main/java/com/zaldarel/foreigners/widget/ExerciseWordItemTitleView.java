/*
 * A title row that inflates its layout into itself at full size and shows a given number inside a
 * fixed sentence through setTitleWordNum.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.R;

public class ExerciseWordItemTitleView extends RelativeLayout {
    private Context context;
    private View itemView;
    private TextView titleWordNum;

    public ExerciseWordItemTitleView(Context context) {
        super(context);
        initView(context);
    }

    public ExerciseWordItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExerciseWordItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor, so titleWordNum exists before setTitleWordNum can run; the
     * layout is inflated without a parent and added filling both directions.
     */
    private void initView(Context context) {
        this.context = context;

        itemView = LayoutInflater.from(context).inflate(R.layout.item_exercise_word_title, null);

        titleWordNum = (TextView)itemView.findViewById(R.id.title_word_num);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addView(itemView, params);
    }

    /**
     * The number is concatenated into fixed text, so 5 gives 今日还有5个单词需要复习; zero and negative
     * values are printed as they are.
     */
    public void setTitleWordNum(int num) {
        titleWordNum.setText("今日还有" + num + "个单词需要复习");
    }
}
