/*
 * Shows a second VIP product card that shows the product name, days and prices, plus an optional
 * countdown, and opens the pay screen from its buy button. initViews inflates the layout and wires
 * the button. bindProduct fills the texts and then starts or stops a one-second CountDownTimer
 * depending on the remaining time passed in. Unlike the other product card, its styling does not
 * change with the countdown; only the countdown text is shown or hidden. The timer runs until it
 * finishes or cancelCountDown is called.
 */
package com.zaldarel.foreigners.widget;

import android.content.Context;
import android.content.Intent;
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

public class VipProductView3 extends RelativeLayout {
    private Context context;
    private View rootView;
    private RelativeLayout productLayout;
    private StrokeGradientTextView productName;
    private StrokeGradientTextView productDays;
    private StrokeGradientTextView productPrice;
    private StrokeGradientTextView productPriceEnd;

    private TextView countDownText;
    private TextView originalPrice;
    /**
     * The buy button is a StrokeGradientTextView here, and it gets the same click and press
     * handling as a plain TextView would.
     */
    private StrokeGradientTextView buyButton;
    protected CountDownTimer countDownTimer;
    protected long remainingMillis;

    public VipProductView3(Context context) {
        super(context);
        initViews(context);
    }

    public VipProductView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VipProductView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Assigned in bindProduct and handed to openPayPage on click; before any bind the click sends
     * null.
     */
    private VipProduct product;

    private void initViews(Context context) {
        this.context = context;
        // The layout is inflated without a parent, so its root params are replaced by the ones
        // given to addView below.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.view_vip_product_3, null);
        productLayout = rootView.findViewById(R.id.vip_product_layout);
        productName = rootView.findViewById(R.id.product_name);
        productDays = rootView.findViewById(R.id.product_days);
        productPrice = rootView.findViewById(R.id.product_price);
        productPriceEnd = rootView.findViewById(R.id.product_price_end);
        countDownText = rootView.findViewById(R.id.product_count_down);
        originalPrice = rootView.findViewById(R.id.product_original_price);
        buyButton = rootView.findViewById(R.id.product_buy);

        // Login is forced only when AppInitializer.isFlagW() is true and the current user is
        // missing or has an empty name; otherwise the pay page is tried.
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
        // Returning false keeps the event flowing to the view, so the click listener still
        // receives the tap after the press animation.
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
        addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Requires a current user; without one the click has no effect. The source extra identifies
     * this card's placement to the pay screen.
     */
    private void openPayPage(VipProduct product) {
        if (ForeignersApp.currentUser != null) {
            Intent i = new Intent(context, VipPayActivity.class);
            i.putExtra("PAY_PRODUCT_KEY", product);
            i.putExtra("PAY_SOURCE_KEY", "专属计划底部");
            context.startActivity(i);
        }
    }

    /**
     * Each field is zero-padded to two digits, for example 0, 9 and 3 give "00:09:03".
     */
    protected void updateCountDownText(int hours, int minutes, int seconds) {
        String timeText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        countDownText.setText(timeText);
    }

    /**
     * Texts are filled first and the countdown is decided last, so a zero or negative time hides
     * the time text and cancels any timer from an earlier bind.
     */
    public void bindProduct(VipProduct product, long remainingMillis) {
        this.product = product;
        this.remainingMillis = remainingMillis;
        productName.setContent(product.name);
        productDays.setContent("-" + product.vip_days + "天学霸计划");

        productPrice.setContent("" + DecimalFormatUtil.formatDecimal(product.price));
        // OR adds strike-through while keeping other paint flags; repeating it on rebind has no
        // further effect.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.setText(DecimalFormatUtil.formatDecimal(product.cut_down) + "元");

        if (remainingMillis > 0) {
            countDownText.setVisibility(View.VISIBLE);
            startCountDown(remainingMillis);
        } else {
            countDownText.setVisibility(View.GONE);
            cancelCountDown();
        }
    }

    /**
     * Any earlier timer is cancelled before the millis check, so passing zero also stops a running
     * countdown.
     */
    protected void startCountDown(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (millis > 0) {
            // Ticks every 1000 ms, with each tick reporting the time still left.
            countDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Calculate remaining hours, minutes, and seconds
                    long hours = millisUntilFinished / (1000 * 60 * 60);
                    // Example: 7,265,000 ms gives 2 hours (7,200,000), 65,000 ms left gives 1
                    // minute, and the remaining 5,000 ms gives 5 seconds.
                    long minutes = (millisUntilFinished - (hours * 60 * 60 * 1000)) / (1000 * 60);
                    long seconds = ((millisUntilFinished - (hours * 60 * 60 * 1000))
                            - (minutes * 1000 * 60)) / 1000;

                    updateCountDownText((int) hours, (int) minutes, (int) seconds);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the time text is hidden until the next bind with a
                    // positive time.
                    countDownText.setVisibility(View.GONE);
                    // Handle countdown completion
                    cancelCountDown();
                }
            }.start();
        }
    }

    /**
     * Cancels the stored timer if there is one, without clearing the field.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
