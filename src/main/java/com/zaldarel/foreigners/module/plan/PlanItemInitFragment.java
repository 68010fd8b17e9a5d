/*
 * Intro page of the plan flow: it shows the current user's profession avatar and a sentence built
 * from that profession's name. Its start button only forwards to the listener's onNext. The
 * listener is set directly in newInstance rather than through arguments, so a fragment the system
 * recreates has none. In that case the null check makes the start button do nothing.
 */
package com.zaldarel.foreigners.module.plan;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;

public class PlanItemInitFragment extends PlanItemFragment {
    private ImageView professionIcon;
    private TextView initContent;
    private TextView startButton;

    private void bindProfession() {
        // Falls back to profession 0 when no user is logged in, so the icon and name lookups
        // always get a value.
        int profession = 0;
        UserTable user = ForeignersApp.currentUser;
        if (user != null) {
            profession = user.profession;
        }
        professionIcon.setBackgroundResource(ProfessionConfig.getCircleAvatarIcon(profession));
        String name = ProfessionConfig.getAvatarName(profession);
        // The profession's display name is spliced into the greeting before the second line break.
        initContent.setText("今天" + name + "和你一起\n定制一份专属学习计划");
    }

    public static PlanItemInitFragment newInstance(OnPlanActionListener listener) {
        PlanItemInitFragment fragment = new PlanItemInitFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plan_item_init;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        super.initArguments(bundle);
    }


    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                // Guards against a fragment created without newInstance or restored by the system,
                // where no listener is set.
                if (listener != null) {
                    listener.onNext();
                }
                break;
        }
    }

    @Override
    protected void initView(View rootView) {
        professionIcon = (ImageView) rootView.findViewById(R.id.profession);
        initContent = (TextView) rootView.findViewById(R.id.init_content);
        startButton = (TextView) rootView.findViewById(R.id.start);
        startButton.setOnClickListener(this);

        // Runs after the views are looked up, since bindProfession writes into professionIcon and
        // initContent.
        bindProfession();
    }
}
