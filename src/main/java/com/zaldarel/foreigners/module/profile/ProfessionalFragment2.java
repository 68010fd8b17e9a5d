/*
 * Shows seven reasons as a multiple-choice list and reports each toggle to the listener supplied
 * by the activity. Each option's tag holds its 0-based index. That index is passed unchanged on
 * both select and deselect, so the activity can keep the choices as a combined set. Selecting
 * shows an encouragement text for the index, and deselecting clears the text. setLevel, called
 * when the page is shown, sets the header image from the value it receives.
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

public class ProfessionalFragment2 extends NewBaseFragment {
    private List<View> reasonViews;
    private ImageView headerImage;
    private TextView contentText;
    private ReasonSelectListener listener;
    private int level;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_professional_2;
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void initView(View v) {
        headerImage = (ImageView) v.findViewById(R.id.profession_header);
        contentText = (TextView) v.findViewById(R.id.profession_content);

        reasonViews = new ArrayList<>();
        reasonViews.add(v.findViewById(R.id.reason_1));
        reasonViews.add(v.findViewById(R.id.reason_2));
        reasonViews.add(v.findViewById(R.id.reason_3));
        reasonViews.add(v.findViewById(R.id.reason_4));
        reasonViews.add(v.findViewById(R.id.reason_5));
        reasonViews.add(v.findViewById(R.id.reason_6));
        reasonViews.add(v.findViewById(R.id.reason_7));

        initReasonViews();
    }

    private void initReasonViews() {
        for (int i = 0; i < reasonViews.size(); i++) {
            reasonViews.get(i).setSelected(false);
            // The tag is the option's 0-based index, 0 to 6, passed as is to the listener.
            reasonViews.get(i).setTag(i);
            reasonViews.get(i).setOnClickListener(reasonClickListener);
        }
    }

    private View.OnClickListener reasonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
            int index = (Integer) v.getTag();
            // The view's own selected state decides the toggle, so a second click on the same
            // option deselects it.
            if (v.isSelected()) {
                v.setSelected(false);
                if (listener != null) {
                    listener.onReasonDeselected(index);
                }
                // The text is cleared even if other reasons are still selected.
                contentText.setText("");
            } else {
                v.setSelected(true);
                // The encouragement text is chosen by the 0-based index of the option just
                // selected.
                contentText.setText(ProfessionConfig.getEncouragementText(index));
                if (listener != null) {
                    listener.onReasonSelected(index);
                }
            }
        }
    };

    public static Fragment newInstance(ReasonSelectListener listener) {
        Bundle args = new Bundle();

        ProfessionalFragment2 fragment = new ProfessionalFragment2();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener(ReasonSelectListener listener) {
        this.listener = listener;
    }

    private void highlightReason(int reason) {
        for (int i = 0; i < reasonViews.size(); i++) {
            if (i == reason) {
                reasonViews.get(i).setSelected(true);
            } else {
                reasonViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * Needs initView to have run, since headerImage is assigned there; the activity's offscreen
     * page limit keeps this view created before the page is shown.
     */
    public void setLevel(int level) {
        this.level = level;
        headerImage.setBackgroundResource(ProfessionConfig.getHalfHeaderIcon(level));
    }

    interface ReasonSelectListener {
        void onReasonSelected(int reason);

        void onReasonDeselected(int reason);
    }
}
