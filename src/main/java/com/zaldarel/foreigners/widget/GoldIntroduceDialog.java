/*
 * Builds a full-screen, non-cancellable dialog that tells the user how many gems an action costs
 * and, for two kinds of purchase, deducts the gems itself. The static show method constructs it
 * and lets applyType pick the title, picture and price for the given type. It then attaches the
 * confirm callback before showing it. The gem balance is read once when the dialog is built; for
 * bomb and plane purchases applyType marks the confirm button as selected when that balance is too
 * low. onClick reads that flag to either play a short warning animation or deduct the price, set
 * the item count and notify the listener, while other types only notify the listener and close.
 */
package com.zaldarel.foreigners.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.util.SoundPlayer;
import com.umeng.analytics.MobclickAgent;

public class GoldIntroduceDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ViewGroup contentView;
    //图片
    private ImageView backgroundImage;
    //确定按钮
    private RelativeLayout confirmButton;
    //金币数目
    private TextView goldNumView;
    //标题
    private StrokeGradientTextView titleView;
    private StrokeGradientTextView buttonContentView;
    private StrokeGradientTextView buttonNumView;
    private StrokeGradientTextView tipView;
    //关闭按钮
    private ImageView closeButton;

    private OnConfirmListener listener;

    /**
     * Gem balance captured when the dialog is built; changes made elsewhere while it is open are
     * not seen.
     */
    private int gold;

    //弹窗类型：1朗读，2折扣，3炸弹，4飞机，其余为视频
    private int type;

    /**
     * Number of warning animations still running, so overlapping taps hide the tip only when the
     * last one ends.
     */
    private int tipAnimCount = 0;


    public GoldIntroduceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public GoldIntroduceDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    protected GoldIntroduceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        // Read before the views are filled so the shown balance and the affordability checks in
        // applyType use the same value.
        gold = PropertyManager.getInstance().getGemCount();
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_gold_introduce, null);
        backgroundImage = (ImageView) contentView.findViewById(R.id.image);
        confirmButton = (RelativeLayout) contentView.findViewById(R.id.btn);
        goldNumView = (TextView) contentView.findViewById(R.id.gold_num);
        // The display is capped at five digits, so a balance of 120000 shows as 99999 while gold
        // keeps the full value.
        int goldNum = gold > 99999 ? 99999 : gold;
        goldNumView.setText(goldNum + "");
        titleView = (StrokeGradientTextView) contentView.findViewById(R.id.title);
        buttonContentView = (StrokeGradientTextView) contentView.findViewById(R.id.btn_content);
        buttonNumView = (StrokeGradientTextView) contentView.findViewById(R.id.btn_num);
        tipView = (StrokeGradientTextView) contentView.findViewById(R.id.tip);
        // Hidden until playTipAnimation shows it after a tap the user cannot afford.
        tipView.setVisibility(View.GONE);
        closeButton = (ImageView) contentView.findViewById(R.id.close);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(contentView);

    }

    /**
     * Fills in the title, picture and price text on the button. Only types 3 and 4 check the
     * balance, reusing the confirm button's selected state as an insufficient-gems flag: with 40
     * gems type 3 (price 45) is selected and a tap only plays the warning. Any unlisted type falls
     * to the last branch.
     */
    private void applyType(int goldType) {
        type = goldType;
        if (goldType == 1) {
            titleView.setContent("宝石消耗提醒");
            backgroundImage.setBackgroundResource(R.mipmap.consume_gold_reading);
            buttonNumView.setContent("5");
        } else if (goldType == 2) {
            titleView.setContent("宝石消耗提醒");
            backgroundImage.setBackgroundResource(R.mipmap.consume_gold_discount);
            buttonNumView.setContent("1");
        } else if (goldType == 3) {
            titleView.setContent("购买炸弹提示");
            backgroundImage.setBackgroundResource(R.mipmap.consume_gold_bomb);
            buttonNumView.setContent("45");
            if (gold >= 45) {
                confirmButton.setSelected(false);
            } else {
                confirmButton.setSelected(true);
            }
        } else if (goldType == 4) {
            titleView.setContent("购买飞机提示");
            backgroundImage.setBackgroundResource(R.mipmap.consume_gold_plane);
            buttonNumView.setContent("90");
            if (gold >= 90) {
                confirmButton.setSelected(false);
            } else {
                confirmButton.setSelected(true);
            }
        } else {
            titleView.setContent("宝石消耗提醒");
            backgroundImage.setBackgroundResource(R.mipmap.consume_gold_video);
            buttonNumView.setContent("10");
        }


    }

    /**
     * applyType runs before show so the content is set when the dialog appears. The window fills
     * the screen over a dimmed background, and with back presses and outside taps both disabled,
     * only the close button or a confirm closes it.
     */
    public static GoldIntroduceDialog show(Context context, int type,
                                           OnConfirmListener listener) {

        GoldIntroduceDialog dialog = new GoldIntroduceDialog(context, R.style.transparent_dialog_style);
        dialog.applyType(type);
        dialog.setOnConfirmListener(listener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Pops the tip from 30% to full size in 100 ms while it rises 60 pixels over 700 ms, all three
     * animations starting together. Each call restarts from the base scale and position and adds
     * one to tipAnimCount.
     */
    private void playTipAnimation() {
        tipAnimCount++;
        tipView.setVisibility(View.VISIBLE);
        tipView.setScaleX(0.3f);
        tipView.setScaleY(0.3f);
        tipView.setTranslationY(0f);
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{0.3f, 1f});
        animScaleX.setDuration(100);
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(tipView, "scaleY", new float[]{0.3f, 1f});
        animScaleY.setDuration(100);
        ObjectAnimator transY = ObjectAnimator.ofFloat(tipView, "translationY", new float[]{0f, -60f});
        transY.setDuration(700);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animScaleX, animScaleY, transY);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipAnimCount--;
                // Only the last running animation hides the tip; the isShowing check skips hiding
                // once the dialog has been closed.
                if (tipAnimCount == 0 && isShowing()) {
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // Types 3 and 4 are paid here: the gems are deducted and the matching item count
                // is set before the listener runs. The other types deduct nothing here and only
                // pass the confirm on.
                if (type == 3) {
                    if (confirmButton.isSelected()) {
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A07", "失败");
                        playTipAnimation();
                    } else {
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A07", "成功");
                        // Same five-digit cap as in initView, applied to the balance after the
                        // 45-gem price; with 200 gems the view shows 155 and 155 is stored.
                        int goldNum = gold - 45 <= 99999 ? gold - 45 : 99999;
                        goldNumView.setText(goldNum + "");
                        PropertyManager.getInstance().setGemCount(gold - 45);
                        // The count is set to a fixed 9, not increased by 9.
                        PropertyManager.getInstance().setBombCount(9);
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        // cancel is called directly, which closes the dialog even though the user
                        // cannot cancel it.
                        cancel();
                    }
                } else if (type == 4) {
                    if (confirmButton.isSelected()) {
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A09", "失败");
                        playTipAnimation();
                    } else {
                        MobclickAgent.onEvent(ForeignersApp.appContext, "E21_A09", "成功");
                        int goldNum = gold - 90 <= 99999 ? gold - 90 : 99999;
                        goldNumView.setText(goldNum + "");
                        PropertyManager.getInstance().setGemCount(gold - 90);
                        PropertyManager.getInstance().setPlaneCount(9);
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        cancel();
                    }
                } else {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    cancel();
                }
                break;
            case R.id.close:
                this.cancel();
                break;
            default:
                break;
        }
    }


    /**
     * Callback run after a confirm; for types 3 and 4 it runs only once the gems have been
     * deducted.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }


}
