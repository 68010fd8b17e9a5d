/*
 * Header row for the completion list, showing the current user's avatar and name plus the
 * session's word count and listening time. User details are read once from
 * ForeignersApp.currentUser when the view is built, and setStats fills in the counts later.
 */
package com.zaldarel.foreigners.module.listenerspell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.image.ImageLoader;

public class ListenerSpellCompleteHeaderView extends RelativeLayout {
    private Context context;
    private View rootView;

    private ImageView headerImage;
    private TextView nameText;
    private TextView wordCountText;
    private TextView timeText;

    public ListenerSpellCompleteHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public ListenerSpellCompleteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenerSpellCompleteHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_listener_spell_complete_header, null);

        headerImage = (ImageView) rootView.findViewById(R.id.header);
        nameText = (TextView) rootView.findViewById(R.id.name);
        wordCountText = (TextView) rootView.findViewById(R.id.word_count);
        timeText = (TextView) rootView.findViewById(R.id.listener_time);

        UserTable userTable = ForeignersApp.currentUser;
        // With no current user, the avatar and name views keep their layout defaults; a user with
        // an empty name gets a fixed guest label instead.
        if(userTable != null){
            ImageLoader.loadCircleImage(context, userTable.header, headerImage, R.mipmap.mine_user_header_default, 5);
            if(!TextUtils.isEmpty(ForeignersApp.currentUser.name)){
                nameText.setText(ForeignersApp.currentUser.name);
            }else {
                nameText.setText("游客");
            }
        }

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, lparams);
    }

    /**
     * Formats seconds as minutes and seconds, so 125 gives "02 : 05". Minutes are not capped at
     * 59, so 3725 gives "62 : 05".
     */
    public void setStats(int wordCount, long listenerSeconds){
        wordCountText.setText(wordCount + "");

        timeText.setText(String.format("%02d : %02d", listenerSeconds / 60, listenerSeconds % 60));
    }
}
