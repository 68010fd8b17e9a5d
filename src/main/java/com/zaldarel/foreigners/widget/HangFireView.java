/*
 * Shows a fire icon with a count label. setFireCount stores the count, shows it padded with
 * spaces, and switches the label colour and icon at a threshold of 7.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

public class HangFireView extends RelativeLayout{

    private Context context;
    private View itemView;
    private ImageView fireIcon;
    private StrokeGradientTextView fireCountView;
    /**
     * Starts at 0, but the label is not set until setFireCount is called.
     */
    private int fireCount = 0;
    
    public HangFireView(Context context) {
        super(context);
        initView(context);
    }

    public HangFireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HangFireView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.view_hang_fire, null);
        fireIcon = itemView.findViewById(R.id.fire_icon);
        fireCountView = itemView.findViewById(R.id.fire_count);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    public int getFireCount() {
        return this.fireCount;
    }

    public void setFireCount(int fireCount) {
        this.fireCount = fireCount;
        // The spaces pad the number on both sides inside the stroked label.
        fireCountView.setContent(" " + fireCount + " ");
        // A count of 7 or more uses #7B4FC6 with hang_fire_2. A count of 6 or less, including zero
        // and negatives, uses #DA4821 with hang_fire_1.
        if(fireCount >= 7){
            fireCountView.setContentColor(Color.parseColor("#7B4FC6"));
            fireIcon.setImageResource(R.mipmap.hang_fire_2);
        }else {
            fireCountView.setContentColor(Color.parseColor("#DA4821"));
            fireIcon.setImageResource(R.mipmap.hang_fire_1);
        }
    }
}
