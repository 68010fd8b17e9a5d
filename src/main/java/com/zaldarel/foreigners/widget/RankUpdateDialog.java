/*
 * Shows a rank change in a dialog that fills the screen and closes only on a tap on its root view.
 * updateRank writes the old and new rank into a NumberRunningTextView, sets the increase text and
 * plays a sound. It returns this, so the call can be chained into show(). The back key is
 * swallowed, and show resizes the content to the screen after the platform has attached it.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.ScreenUtil;
import com.zaldarel.foreigners.util.SoundPlayer;

/**
 * desc : 排行榜更新提示窗
 */
public class RankUpdateDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private ViewGroup rootLayout;
    private View rootView;
    private NumberRunningTextView rankNumText;
    private TextView rankIncreaseText;

    public RankUpdateDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context){
        this.context = context;
        rootLayout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.dialog_rank_update, null);
        rootView = rootLayout.findViewById(R.id.root_view);
        rankNumText = rootLayout.findViewById(R.id.rank_num);
        rankIncreaseText = rootLayout.findViewById(R.id.rank_increase_num);
        rootView.setOnClickListener(this);
        setContentView(rootLayout);
    }

    public RankUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected RankUpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    /**
     * The new rank goes to setStaticText and the old one to setContent; e.g. oldRank 120 and
     * increase 5 are added to 125 before the string join, giving "125" and "120", with "5" as the
     * increase. The sound plays at once, even before show.
     */
    public RankUpdateDialog updateRank(int oldRank, int increase) {
        rankNumText.setStaticText(oldRank + increase + "");
        rankNumText.setContent(oldRank + "");
        rankIncreaseText.setText(increase+"");
        SoundPlayer.getInstance().play(SoundPlayer.UPDATE_RANK_NUM);
        return this;
    }

    @Override
    public void onClick(View view) {
      switch (view.getId()){
          case R.id.root_view:
              cancel();
              break;
      }
    }

    /**
     * Consuming KEYCODE_BACK keeps the dialog open when back is pressed; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 设定宽高为屏幕宽高
    @Override
    public void show() {
        // Layout params are read after super.show, once the content is attached; the cast assumes
        // a FrameLayout parent, and width and height are set to the screen size from ScreenUtil.
        super.show();
        FrameLayout.LayoutParams pl = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        pl.width = ScreenUtil.getScreenWidth(context);
        pl.height = ScreenUtil.getScreenHeight(context);
        rootLayout.setLayoutParams(pl);
    }


}
