/*
 * Shows the user's gem count from PropertyManager. The count is re-read on every onResume, so
 * changes made on other screens show on return, and refreshGold also makes the "get more" link
 * visible.
 */
package com.zaldarel.foreigners.module.more;

import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.widget.TitleView;

/**
 * 宝石
 *
 */

public class GoldActivity extends NewBaseActivity {

    private TitleView titleView;
    private TextView goldNumView;
    private TextView getMoreGoldView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gold;
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshGold();
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitleCenterContent("宝石");
        titleView.setDivideShow(false);

        goldNumView = findViewById(R.id.gold_num);
        getMoreGoldView = findViewById(R.id.get_more_gold);
        getMoreGoldView.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
    }

    /**
     * Takes the count from the shared PropertyManager singleton rather than the Intent, so it
     * always reflects the latest value.
     */
    private void refreshGold(){
        int gemCount = PropertyManager.getInstance().getGemCount();
        goldNumView.setText("" + gemCount);
        getMoreGoldView.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){

        }
    }
}
