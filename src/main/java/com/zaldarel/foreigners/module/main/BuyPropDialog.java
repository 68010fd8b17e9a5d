/*
 * Centered dialog that sells a prop pack for gems: a timer (propType 1) or an eraser (any other
 * value). The gem balance is cached by refreshGemCount, which initView calls. The confirm button
 * compares that cached value with the price of 900. With enough gems it deducts 900, reports and
 * sets five units of the prop, and closes. Otherwise it sends the user to the gem store and stays
 * open. Tapping the gem icon or count also opens the store.
 */
package com.zaldarel.foreigners.module.main;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.pay.GemListActivity;
import com.zaldarel.foreigners.util.SoundPlayer;

public class BuyPropDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup contentView;
    private ImageView closeButton;
    private ImageView gemIcon;
    private TextView gemNumText;
    private ImageView titleImage;
    private ImageView bgImage;
    private TextView propTypeText;
    private LinearLayout sureButton;
    /**
     * 1 selects the timer prop; any other value selects the eraser. The value also feeds the
     * second argument of addGemCount.
     */
    private int propType;
    /**
     * Cached balance. Only refreshGemCount updates it, so the 900 check uses whatever was last
     * read.
     */
    private int gemCount = 0;

    /**
     * Opens the gem store without closing this dialog, so the user comes back to it afterward.
     */
    private void goToGemList(){
        Intent intent=new Intent(context, GemListActivity.class);
        context.startActivity(intent);
    }


    /**
     * setPropType runs before show(), so the title and background match the prop on first draw.
     * The dialog is centered and sized to its content, and cannot be dismissed by back or an
     * outside tap.
     */
    public static BuyPropDialog show(Context context, int propType) {
        BuyPropDialog dialog = new BuyPropDialog(context, R.style.common_dialog_style);
        dialog.setPropType(propType);
        Window window = dialog.getWindow();
        if (window != null) {
            //dialog外区域变暗
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(params);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public BuyPropDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BuyPropDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected BuyPropDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_buy_prop, null);
        gemIcon = (ImageView)contentView.findViewById(R.id.gem_icon);
        gemNumText = (TextView) contentView.findViewById(R.id.gem_num);
        gemIcon.setOnClickListener(this);
        gemNumText.setOnClickListener(this);
        titleImage=(ImageView)contentView.findViewById(R.id.title_iv);
        propTypeText=(TextView)contentView.findViewById(R.id.prop_type);
        bgImage=(ImageView)contentView.findViewById(R.id.bg);
        closeButton=(ImageView)contentView.findViewById(R.id.close);
        sureButton=(LinearLayout)contentView.findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        refreshGemCount();
        setContentView(contentView);
    }


    /**
     * Reads the balance from PropertyManager and updates both the cache and the label. Call it
     * after the balance changes, for example on return from the gem store, or the purchase check
     * still sees the old amount.
     */
    public void refreshGemCount(){
        gemCount=PropertyManager.getInstance().getGemCount();
        gemNumText.setText(""+gemCount);
    }

    public void setPropType(int propType) {
        this.propType = propType;
        // A value of 1 shows the timer art and the add-30-seconds text; every other value shows
        // the eraser art and the redo text.
        if(propType==1){
            //计时器
            titleImage.setBackgroundResource(R.mipmap.buy_prop_chronograph_title);
            propTypeText.setText("可为本题加时30秒");
            bgImage.setBackgroundResource(R.mipmap.buy_prop_chronograph_bg);
        }else{
            //橡皮擦
            titleImage.setBackgroundResource(R.mipmap.buy_prop_eraser_title);
            propTypeText.setText("重做本道题");
            bgImage.setBackgroundResource(R.mipmap.buy_prop_eraser_bg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gem_icon:
            case R.id.gem_num:
                goToGemList();
                break;
            case R.id.sure:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // A pack costs 900 gems for 5 units. The second argument to addGemCount is
                // propType + 14: 15 for the timer, 16 for an eraser value of 2. Example: with 899
                // gems the user is sent to the store and the dialog stays open.
                if(gemCount>=900){
                    PropertyManager.getInstance().addGemCount(-900, propType + 14);
                    // The count is reported first and then passed to the matching setter, both
                    // with 5.
                    if(propType==1){
                        PropertyManager.getInstance().reportPropDelay(5);
                        PropertyManager.getInstance().setChronographCount(5);
                    }else{
                        PropertyManager.getInstance().reportPropRedo(5);
                        PropertyManager.getInstance().setEraserCount(5);
                    }
                    // Closes only after a purchase; the short-balance branch leaves the dialog
                    // showing.
                    cancel();
                }else{
                   goToGemList();
                }
                break;
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
        }
    }
}
