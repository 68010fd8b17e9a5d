/*
 * Shows four levels as a single-choice list and reports the pick to the listener supplied by the
 * activity. A click highlights only that option and shows the praise text for its 0-based index.
 * It then reports index plus one, so levels run 1 to 4 and 0 means none chosen. setLevel sets the
 * header image from the value it receives, as on the reasons page.
 */
package com.zaldarel.foreigners.module.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalFragment3 extends NewBaseFragment {
    private List<View> levelViews;
    private ImageView headerImage;
    private TextView contentText;
    private LevelSelectListener listener;
    private int level;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_professional_3;
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void initView(View v) {
        headerImage = (ImageView) v.findViewById(R.id.profession_header);
        contentText = (TextView) v.findViewById(R.id.profession_content);

        levelViews = new ArrayList<>();
        // The layout reuses the reason_1 to reason_4 ids for the four level options.
        levelViews.add(v.findViewById(R.id.reason_1));
        levelViews.add(v.findViewById(R.id.reason_2));
        levelViews.add(v.findViewById(R.id.reason_3));
        levelViews.add(v.findViewById(R.id.reason_4));

        initLevelViews();
    }

    private void initLevelViews() {
        for (int i = 0; i < levelViews.size(); i++) {
            levelViews.get(i).setSelected(false);
            // The tag is the option's 0-based index, 0 to 3.
            levelViews.get(i).setTag(i);
            levelViews.get(i).setOnClickListener(levelClickListener);
        }
    }

    private View.OnClickListener levelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            int index = (Integer) v.getTag();
            highlightLevel(index);
            // The praise text uses the 0-based index while the listener gets the 1-based level;
            // for example, the third option shows text 2 and reports 3.
            contentText.setText(ProfessionConfig.getPraiseText(index));
            if (listener != null) {
                listener.onLevelSelected((Integer) v.getTag() + 1);
            }
        }
    };

    public static Fragment newInstance(LevelSelectListener listener) {
        Bundle args = new Bundle();

        ProfessionalFragment3 fragment = new ProfessionalFragment3();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener(LevelSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects only the option at the given index and clears the others, which enforces a single
     * choice.
     */
    private void highlightLevel(int level) {
        for (int i = 0; i < levelViews.size(); i++) {
            if (i == level) {
                levelViews.get(i).setSelected(true);
            } else {
                levelViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * Needs initView to have run, since headerImage is assigned there; the value received is the
     * profession passed by the activity.
     */
    public void setLevel(int level) {
        this.level = level;
        headerImage.setBackgroundResource(ProfessionConfig.getHalfHeaderIcon(level));
    }

    interface LevelSelectListener {
        void onLevelSelected(int level);
    }
}
