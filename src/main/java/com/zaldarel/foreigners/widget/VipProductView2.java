/*
 * Shows one VIP product card that counts down a limited-time offer and opens the pay screen when
 * its buy button is pressed. The constructors inflate the card layout and wire the button.
 * bindProduct then fills the texts and picks the styling: a positive remaining time gives the
 * highlighted card and starts a one-second CountDownTimer, and zero or less gives the plain card
 * and stops any timer. The buy click may send the user to login first; otherwise openPayPage
 * starts VipPayActivity with the bound product. Callers should call cancelCountDown when the card
 * is no longer shown, because the timer keeps ticking on its own.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.VipProduct;
import com.zaldarel.foreigners.module.login.LoginActivity;
import com.zaldarel.foreigners.module.pay.VipPayActivity;
import com.zaldarel.foreigners.util.AnimUtils;
import com.zaldarel.foreigners.util.DecimalFormatUtil;

public class VipProductView2 extends RelativeLayout {
    private Context context;
    private View rootView;
    private RelativeLayout productLayout;
    private StrokeGradientTextView productName;
    private StrokeGradientTextView productDays;
    private StrokeGradientTextView productPrice;
    private StrokeGradientTextView productPriceEnd;
    private TextView privilege1;
    private TextView privilege2;
    private TextView countDownText;
    private TextView originalPrice;
    private TextView buyButton;
    /**
     * Holds at most one live timer; startCountDown cancels the previous one before replacing it,
     * so two timers never write to countDownText at once.
     */
    protected CountDownTimer countDownTimer;
    protected long remainingMillis;
    private StrokeGradientTextView tipText;

    public VipProductView2(Context context) {
        super(context);
        initViews(context);
    }

    public VipProductView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VipProductView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Set only by bindProduct and read by the buy-button click, so a click before the first bind
     * passes null to openPayPage.
     */
    private VipProduct product;

    private void initViews(Context context) {
        this.context = context;
        // Inflating with a null parent drops the layout's root layout params, which is why addView
        // at the end of this method supplies its own.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.view_vip_product_2, null);
        productLayout = rootView.findViewById(R.id.vip_product_layout);
        productName = rootView.findViewById(R.id.product_name);
        productDays = rootView.findViewById(R.id.product_days);
        productPrice = rootView.findViewById(R.id.product_price);
        productPriceEnd = rootView.findViewById(R.id.product_price_end);
        privilege1 = rootView.findViewById(R.id.privilege_1);
        privilege2 = rootView.findViewById(R.id.privilege_2);
        countDownText = rootView.findViewById(R.id.product_count_down);
        originalPrice = rootView.findViewById(R.id.product_original_price);
        buyButton = rootView.findViewById(R.id.product_buy);
        tipText = rootView.findViewById(R.id.vip_product_tip);
        // When AppInitializer.isFlagW() is true, a user who is missing or has an empty name is
        // sent to LoginActivity and the pay page is skipped.
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInitializer.isFlagW()) {
                    if (ForeignersApp.currentUser == null || (ForeignersApp.currentUser != null && TextUtils.isEmpty(ForeignersApp.currentUser.name))) {
                        Intent i = new Intent(context, LoginActivity.class);
                        context.startActivity(i);
                        return;
                    }
                }
                openPayPage(product);
            }
        });
        // Returning false leaves the event unconsumed, so the press animation runs and the click
        // listener above still fires.
        buyButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimUtils.pressDown(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AnimUtils.pressUp(v);
                }
                return false;
            }
        });
        // The inflated card fills the parent's width and wraps its content's height.
        addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Nothing happens when there is no current user, so with the flag off a logged-out click is
     * silently ignored. The source extra tags this card as the entry point.
     */
    private void openPayPage(VipProduct product) {
        if (ForeignersApp.currentUser != null) {
            Intent i = new Intent(context, VipPayActivity.class);
            i.putExtra("PAY_PRODUCT_KEY", product);
            i.putExtra("PAY_SOURCE_KEY", "宝石商城");
            context.startActivity(i);
        }
    }

    /**
     * %02d pads each field to at least two digits, for example 1, 2 and 5 become "01:02:05"; hours
     * above 99 print in full.
     */
    protected void updateCountDownText(int hours, int minutes, int seconds) {
        String timeText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        countDownText.setText(timeText);
    }

    /**
     * Stores the product for the buy button, then applies the styling for the countdown or plain
     * state before filling the shared texts.
     */
    public void bindProduct(VipProduct product, long remainingMillis) {
        this.product = product;
        this.remainingMillis = remainingMillis;
        int textColor = Color.parseColor("#2E2859");
        if (remainingMillis > 0) {
            textColor = Color.parseColor("#804604");
            // Selected state and the first background mark the time-limited offer; the else branch
            // restores the unselected plain look, so rebinding a recycled card resets it
            // correctly.
            productLayout.setSelected(true);
            productLayout.setBackgroundResource(R.mipmap.vip_product_bg_1);
            tipText.setContent("限时特惠！终身只能买一次");
            countDownText.setVisibility(View.VISIBLE);
            startCountDown(remainingMillis);
        } else {
            productLayout.setSelected(false);
            productLayout.setBackgroundResource(R.mipmap.vip_product_bg_2);
            tipText.setContent("超值学霸计划！");
            countDownText.setVisibility(View.GONE);
            cancelCountDown();
        }
        // The colour is chosen above: the default in the plain state, the warm colour when a
        // countdown runs. productPriceEnd gets only the colour, not new text.
        productName.setContentColor(textColor);
        productDays.setContentColor(textColor);
        productPrice.setContentColor(textColor);
        productPriceEnd.setContentColor(textColor);
        productName.setContent(product.name);
        productDays.setContent("-" + product.vip_days + "天畅学");

        privilege1.setText(product.vip_days + "天体力无限");
        privilege2.setText(product.vip_days + "天免广告");

        productPrice.setContent("" + DecimalFormatUtil.formatDecimal(product.price));
        // OR-ing the flag keeps the existing paint flags, and binding again leaves them unchanged.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.setText(DecimalFormatUtil.formatDecimal(product.cut_down) + "元");
    }

    /**
     * Starts nothing when millis is zero or less, but the old timer is still cancelled first.
     */
    protected void startCountDown(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (millis > 0) {
            countDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Calculate remaining hours, minutes, and seconds
                    long hours = millisUntilFinished / (1000 * 60 * 60);
                    // Worked example: 3,725,400 ms gives 1 hour (3,600,000), then 125,400 ms left
                    // gives 2 minutes, then 5,400 ms gives 5 seconds.
                    long minutes = (millisUntilFinished - (hours * 60 * 60 * 1000)) / (1000 * 60);
                    long seconds = ((millisUntilFinished - (hours * 60 * 60 * 1000))
                            - (minutes * 1000 * 60)) / 1000;

                    updateCountDownText((int) hours, (int) minutes, (int) seconds);
                }

                @Override
                public void onFinish() {
                    // Hides the time once the count reaches zero; the card keeps its highlighted
                    // style until the next bindProduct.
                    countDownText.setVisibility(View.GONE);
                    // Handle countdown completion
                    cancelCountDown();
                }
            }.start();
        }
    }

    /**
     * Stops the current timer if one exists. The reference is kept, so calling this again only
     * cancels again.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
