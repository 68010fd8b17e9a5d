/*
 * A compound view of five dots from one inflated layout; their selected state can be switched all
 * at once or lit one after another.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.R;

import java.util.ArrayList;
import java.util.List;

public class FiveDotView extends RelativeLayout {
    private Context context;
    private List<View> dots;
    private View rootView;
    public FiveDotView(Context context) {
        super(context);
        init(context);
    }


    public FiveDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FiveDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context=context;
        dots=new ArrayList<>();
        // Inflated without a parent and then added with match-parent params, which replace the
        // layout root's own params.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_five_dot, null);
        dots.add(rootView.findViewById(R.id.dot_1));
        dots.add(rootView.findViewById(R.id.dot_2));
        dots.add(rootView.findViewById(R.id.dot_3));
        dots.add(rootView.findViewById(R.id.dot_4));
        dots.add(rootView.findViewById(R.id.dot_5));
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }


    /**
     * Each dot is selected 30 ms after the previous one, dot 1 at 0 ms and dot 5 at 120 ms. It
     * only turns dots on, so setSelectedData(false) is what resets them.
     */
    public void playAnimation(){
        for (int i=0;i<dots.size();i++){
            final int index = i;
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dots.get(index).setSelected(true);
                }
            },i*30);
        }
    }


    public boolean getSelectedData() {
        // Reads the inflated root's state, which playAnimation does not change.
        return rootView.isSelected();
    }

    public void setSelectedData(boolean selected) {
        rootView.setSelected(selected);
        for (int i=0;i<dots.size();i++){
            dots.get(i).setSelected(selected);
        }
    }
}
