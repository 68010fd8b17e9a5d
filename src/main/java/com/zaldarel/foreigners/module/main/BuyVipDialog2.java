/*
 * Bottom-sheet prompt telling the user the free uses of a feature are used up and offering VIP.
 * updateContent chooses "upgrade" or "activate" wording from the current membership, fixes the
 * offered level at 4 and appends the reason to the description. The confirm button opens
 * VipLevelActivity with the stored fromKey and a zero-based level index, then closes; the close
 * button only closes. show() must call setFromKey before anything reads fromKey, and it does so
 * first.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;

public class BuyVipDialog2 extends Dialog implements View.OnClickListener {

    /**
     * Callbacks for the confirm and cancel choices.
     */
    public interface VipActionListener{
        void onConfirm();
        void onCancel();
    }

    private Context context;
    private ViewGroup contentView;
    private ImageView closeButton;
    private TextView sureText;
    private TextView titleText;
    private TextView descText;
    private TextView levelText;
    /**
     * Offered VIP level, one-based; goToVip converts it to the zero-based INIT_INDEX.
     */
    private int vipLevel;
    /**
     * Label passed on to VipLevelActivity as BUY_VIP_ACTIVITY_FROM_KEY.
     */
    private String fromKey;
    private String reason;

    /**
     * Sets the source key and the text before show(), at the bottom, full width, with back and
     * outside taps disabled so only the buttons close it.
     */
    public static BuyVipDialog2 show(Context context, String fromKey, String reason, int goodsId) {
        BuyVipDialog2 dialog = new BuyVipDialog2(context, R.style.common_dialog_style);
        dialog.setFromKey(fromKey);
        dialog.updateContent(reason,goodsId);
        Window window = dialog.getWindow();
        if (window != null) {
            //dialog外区域变暗
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(params);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public BuyVipDialog2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BuyVipDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected BuyVipDialog2(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_buy_vip_2, null);
        closeButton = (ImageView)contentView.findViewById(R.id.close);
        titleText=(TextView)contentView.findViewById(R.id.title);
        descText=(TextView)contentView.findViewById(R.id.desc);
        levelText=(TextView)contentView.findViewById(R.id.level);
        sureText=(TextView)contentView.findViewById(R.id.sure);
        closeButton.setOnClickListener(this);
        sureText.setOnClickListener(this);
        setContentView(contentView);
    }

    /**
     * context must be an Activity for the transition cast. With vipLevel 4 the screen opens at
     * INIT_INDEX 3.
     */
    private void goToVip(){
        Intent intent=new Intent(context, VipLevelActivity.class);
        intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY",fromKey);
        intent.putExtra("INIT_INDEX",vipLevel-1);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }

    public void updateContent(String reason,int goodsId){
        String actionStr;
        // Membership is read at call time: members see "upgrade" (升级), others "activate" (激活), in
        // the title, level and button text.
        boolean isMember= MembershipManager.getInstance().isMember();
        if(isMember){
            actionStr="升级";
        }else{
            actionStr="激活";
        }

        this.reason=reason;
        // vipLevel is set to 4 on every call, so the level text reads VIP4 and goToVip opens index
        // 3.
        vipLevel=4;
        titleText.setText(actionStr+" VIP，享受无限特权");
        // The reason is appended to a fixed sentence saying today's free uses are spent.
        descText.setText("您的免费权益已用完，今日无法继续使用"+reason);
        levelText.setText(actionStr+"VIP"+vipLevel);
        sureText.setText("立即"+actionStr);
    }

    public void setFromKey(String fromKey){
        this.fromKey=fromKey;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                cancel();
                break;
            // Opens the VIP screen first, then dismisses this dialog.
            case R.id.sure:
                goToVip();
                cancel();
                break;
        }
    }
}
