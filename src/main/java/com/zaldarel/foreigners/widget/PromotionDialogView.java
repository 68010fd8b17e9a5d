/*
 * Builds the content of a promotion pop-up: a background image, a buy button and a close button,
 * with both images loaded from URLs. A tap records an analytics event and closes the host Dialog.
 * The host must call setDialog before either button can be tapped, since both paths cancel it;
 * setJumpType picks the target screen and the event id. Each jumpType is paired with one event id,
 * sent with the confirm label on buy and the close label on close. Values other than 2–6,
 * including the default 0, lead to the VIP purchase screen.
 */
package com.zaldarel.foreigners.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.module.main.MemberActivityListActivity;
import com.zaldarel.foreigners.module.more.InviteFriendActivity;
import com.zaldarel.foreigners.module.pay.VipLevelActivity;
import com.zaldarel.foreigners.module.recommendcourse.GrammarActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述：续费，分享送VIP推广弹框view
 */

public class PromotionDialogView extends RelativeLayout implements View.OnClickListener{

    /**
     * Used for inflating, loading images and starting screens; startVipActivity needs it to be an
     * Activity.
     */
    private Context context;
    /**
     * 当前View
     */
    private View contentView;
    /**
     * 背景图
     */
    private ImageView bgImage;
    /**
     * x按钮
     */
    private ImageView closeButton;
    /**
     * 立即购买按钮
     */
    private ImageView buyButton;

    /**
     * 图片Url
     */
    private String imageUrl;
    private String buyImageUrl;
    /**
     * 产品ID
     */
    private int productId = 0;

    /**
     * Set through setDialog; each button tap cancels it.
     */
    private Dialog dialog;

    /**
     * Stays 0 until setJumpType; 2–6 choose specific screens, any other value the VIP screen.
     */
    private int jumpType = 0;

    public PromotionDialogView(Context context) {
        super(context);
        initView(context);
    }

    public PromotionDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromotionDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with no parent, then adds the result as the only child, filling this view's width.
     */
    public void initView(Context context) {
        this.context = context;
        // 初始化
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_promotion, null);
        bgImage = contentView.findViewById(R.id.bg);
        buyButton = contentView.findViewById(R.id.buy);
        closeButton = contentView.findViewById(R.id.close);
        buyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    /**
     * Both images go through the app's cached loader into the views found in initView.
     */
    public void setImages(String imageUrl, String buyImageUrl){
        this.imageUrl = imageUrl;
        this.buyImageUrl = buyImageUrl;
        ImageLoader.loadImageWithCache(context, imageUrl, bgImage);
        ImageLoader.loadImageWithCache(context, this.buyImageUrl, buyButton);
    }

    /**
     * The cast requires the context to be an Activity, which runs the slide-up transition after
     * the VIP screen is started.
     */
    public void startVipActivity(){
        Intent intent = new Intent(context, VipLevelActivity.class);
        intent.putExtra("BUY_VIP_ACTIVITY_FROM_KEY", "促销弹框");
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.bottom_to_up_in, R.anim.translate_no_anim);
    }

    /**
     * Buy and close share the same jumpType-to-event pairing, so a new jumpType has to be added to
     * both chains to keep confirm and close events matched.
     */
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.buy:
                if (jumpType == 2){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A05", "确认");
                    Intent intent = new Intent(context, InviteFriendActivity.class);
                    context.startActivity(intent);
                }else if(jumpType == 3){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A06", "确认");
                    LifelongVipDialog.show(context, "");
                }else if(jumpType == 4){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A13", "确认");
                    Intent intent = new Intent(context, MemberActivityListActivity.class);
                    context.startActivity(intent);
                }else if(jumpType == 5){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A11", "确认");
                    Intent intent = new Intent(context, GrammarActivity.class);
                    context.startActivity(intent);
                }else if(jumpType == 6){
                    // Opens the same screen as type 5, but with INIT_TAG_KEY set to 1.
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A12", "确认");
                    Intent intent = new Intent(context, GrammarActivity.class);
                    intent.putExtra("INIT_TAG_KEY", 1);
                    context.startActivity(intent);
                } else {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A04", "确认");
                    startVipActivity();
                }
                // Cancelled after the new screen has been requested; dialog must be non-null here.
                dialog.cancel();
                break;
            case R.id.close:
                if (jumpType == 2){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A05", "关闭");
                }else if(jumpType == 3){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A06", "关闭");
                }else if(jumpType == 4){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A13", "关闭");
                }else if(jumpType == 5){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A11", "关闭");
                }else if(jumpType == 6){
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E20_A12", "关闭");
                } else {
                    MobclickAgent.onEvent(ForeignersApp.appContext, "E19_A04", "关闭");
                }
                dialog.cancel();
                break;
            default:break;
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
