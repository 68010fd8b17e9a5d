/*
 * Shows six profession options as a single-choice list and reports the pick to the listener
 * supplied by the activity. Each option's tag holds its index 0 to 5. A click highlights only that
 * option and reports index plus one, so profession values run 1 to 6 and 0 can stand for no
 * choice. A link for users with an account opens the login screen.
 */
package com.zaldarel.foreigners.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseFragment;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class ProfessionalFragment1 extends NewBaseFragment {
    private List<View> professionViews;
    private TextView hasAccountLink;
    /**
     * Set only through newInstance and not kept in the arguments, so it can be null; the click
     * handler checks for that.
     */
    private ProfessionSelectListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_professional_1;
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.has_account:
                // The hosting activity is stored in ProfessionConfig before the login screen
                // starts.
                ProfessionConfig.currentActivity = activity;
                startActivity(new Intent(activity, LoginActivity.class));
                break;
        }
    }

    @Override
    protected void initView(View v) {
        hasAccountLink = (TextView) v.findViewById(R.id.has_account);
        hasAccountLink.setOnClickListener(this);

        professionViews = new ArrayList<>();
        professionViews.add(v.findViewById(R.id.profession_1));
        professionViews.add(v.findViewById(R.id.profession_2));
        professionViews.add(v.findViewById(R.id.profession_3));
        professionViews.add(v.findViewById(R.id.profession_4));
        professionViews.add(v.findViewById(R.id.profession_5));
        professionViews.add(v.findViewById(R.id.profession_6));

        initProfessionViews();
    }

    private void initProfessionViews() {
        for (int i = 0; i < professionViews.size(); i++) {
            professionViews.get(i).setSelected(false);
            // The tag is the option's 0-based index, which the click listener reads back.
            professionViews.get(i).setTag(i);
            professionViews.get(i).setOnClickListener(professionClickListener);
        }
    }

    private View.OnClickListener professionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            highlightProfession((Integer)v.getTag());
            if(listener != null) {
                // Reported as 1-based: the first option gives 1 and the sixth gives 6.
                listener.onProfessionSelected((Integer)v.getTag() + 1);
            }
        }
    };

    /**
     * The arguments bundle is empty; the listener is attached directly to the new instance.
     */
    public static Fragment newInstance(ProfessionSelectListener listener) {
        Bundle args = new Bundle();

        ProfessionalFragment1 fragment = new ProfessionalFragment1();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener(ProfessionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects only the option at professionIndex and clears all others, which enforces a single
     * choice.
     */
    private void highlightProfession(int professionIndex) {
        for(int i=0;i<professionViews.size();i++) {
            if(i == professionIndex) {
                professionViews.get(i).setSelected(true);
            } else {
                professionViews.get(i).setSelected(false);
            }
        }
    }

    interface ProfessionSelectListener {
        void onProfessionSelected(int profession);
    }
}
