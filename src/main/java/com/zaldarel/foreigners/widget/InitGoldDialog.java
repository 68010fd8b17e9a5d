/*
 * Shows a full-screen dialog from an inflated layout with a stroked label showing a fixed gem
 * count, which the confirm view or the close image cancels. Every constructor runs initView, so
 * the views are found and the click listener is set before a caller can use the dialog.
 * createAndShow adds the transparent style, a dimmed backdrop, a centred match-parent window and
 * cancel-on-outside-tap, then shows it.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;

public class InitGoldDialog extends Dialog implements View.OnClickListener {

    public InitGoldDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public InitGoldDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected InitGoldDialog(@NonNull Context context, boolean cancelable,
                             @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private Context mContext;
    private ViewGroup mRootView;
    private StrokeTextView goldCountText;
    private TextView confirmButton;
    private ImageView closeButton;

    private void initView(Context context) {
        mContext = context;
        // Inflated with no parent, so the root's layout_ attributes are not applied; the window
        // attributes set in createAndShow decide the dialog's size.
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_init_gold,null);
        goldCountText = (StrokeTextView) mRootView.findViewById(R.id.init_gold_count);
        goldCountText.setStrokeWidth(10);
        goldCountText.setContentWithSize(" 宝石 x15 ", 18.0F);
        confirmButton = (TextView) mRootView.findViewById(R.id.btn_2);
        closeButton = (ImageView)mRootView.findViewById(R.id.close);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(mRootView);
    }


    public static InitGoldDialog createAndShow(Context context) {
        InitGoldDialog dialog = new InitGoldDialog(context,R.style.transparent_dialog_style);
        Window window = dialog.getWindow();
        // getWindow can return null; the dialog is then still shown, but with the style's default
        // window attributes.
        if (window != null) {
            //背景变暗
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wlp = window.getAttributes();
            //设置窗口位置
            wlp.gravity = Gravity.CENTER;
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            // The changed attributes only take effect once they are passed back through
            // setAttributes.
            window.setAttributes(wlp);
        }
        //点击外部区域关闭
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A failure in show is only printed, and the dialog is still returned, so a caller cannot
        // assume it is on screen.
        try{
            //最后显示弹窗
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Both ids go through cancel, so any cancel listener given to the protected constructor
        // runs for either view.
        int id = view.getId();
        if (id == R.id.btn_2){
            cancel();
        }else if (id == R.id.close){
            cancel();
        }
    }
}
