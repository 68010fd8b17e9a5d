/*
 * Shows a full-screen reward dialog in two stages. The first stage (bg_1 and btn_1) sits over the
 * price and name text. Tapping either view shows the second stage (bg_2, btn_2, close) and fades
 * the first stage out over 200 ms. After 200 ms it plays a sound and confetti and removes the
 * first-stage views from layout. btn_2 opens BadgeShareActivity with TYPE_KEY 1 and leaves the
 * dialog open. close opens ReturnCashCertificateDialog and then cancels this dialog. Callers
 * normally go through the static show(), which fills in the text, sets up the window and shows the
 * dialog.
 */
package com.zaldarel.foreigners.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.zaldarel.foreigners.module.more.BadgeShareActivity;
import com.zaldarel.foreigners.util.SoundPlayer;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Size;

public class ReturnCashAwardDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so onClick can start an activity and open the follow-up dialog with the same context
     * the dialog was built with.
     */
    private Context context;
    private ViewGroup rootView;
    private View bg1View;
    private TextView priceView;
    private TextView nameView;
    private ImageView btn1View;
    private View bg2View;
    private TextView btn2View;
    private ImageView closeView;

    public ReturnCashAwardDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ReturnCashAwardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected ReturnCashAwardDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // The layout is inflated with no parent, so the root's layout_ attributes are not applied
        // here; the on-screen size comes from the window attributes that show() sets.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_return_cash_award, null);

        bg1View = rootView.findViewById(R.id.bg_1);
        priceView = rootView.findViewById(R.id.price);
        nameView = rootView.findViewById(R.id.name);
        btn1View = rootView.findViewById(R.id.btn_1);
        // Both start fully opaque, which matches the 1-to-0 range that fadeOutBackground animates.
        bg1View.setAlpha(1.0f);
        btn1View.setAlpha(1.0f);

        bg2View = rootView.findViewById(R.id.bg_2);
        btn2View = rootView.findViewById(R.id.btn_2);
        closeView = rootView.findViewById(R.id.close);

        // Only the first stage is visible at start; the second stage and the close button stay out
        // of layout until the first tap.
        bg1View.setVisibility(View.VISIBLE);
        btn1View.setVisibility(View.VISIBLE);
        bg2View.setVisibility(View.GONE);
        btn2View.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);

        // All four clickable views share this dialog as their listener, and onClick tells them
        // apart by view id.
        bg1View.setOnClickListener(this);
        btn1View.setOnClickListener(this);
        btn2View.setOnClickListener(this);
        closeView.setOnClickListener(this);
        setContentView(rootView);
    }

    /**
     * The text is set and the window is changed before show(), so the dim, centre gravity and
     * full-screen size apply on first display. The price gets a currency suffix: passing "20"
     * displays "20元".
     */
    public static ReturnCashAwardDialog show(Context context, final String price, final String name) {
        ReturnCashAwardDialog dlg = new ReturnCashAwardDialog(context, R.style.transparent_dialog_style);
        dlg.setPrice(price);
        dlg.setName(name);
        // If the window is null, the dialog is still shown, using only the theme's defaults.
        Window window = dlg.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        // Back or an outside tap cancels the dialog directly; only the close button opens the
        // certificate dialog.
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        return dlg;
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * 设置弹窗页奖金额度
     *
     * @param price 价格
     */
    public void setPrice(String price) {
        // String concatenation means a null price displays as "null元".
        this.priceView.setText(price + "元");
    }

    /**
     * 背景变成透明
     */
    private void fadeOutBackground() {
        // The two fades run in parallel for 200 ms, the same delay onClick waits before removing
        // these views, so they leave layout as they finish fading.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bg1View, "alpha", 1f, 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(btn1View, "alpha", 1f, 0f);
        animator1.setDuration(200);
        animator2.setDuration(200);
        animator1.start();
        animator2.start();
    }

    private void playKonfetti() {
        SoundPlayer.getInstance().play(SoundPlayer.FLOAT_RIBBON);
        // The view is found through the dialog's content view. The emitter spans from 50 px left
        // of the view to 50 px past its right edge, at 50 px above the top. It emits 50 particles
        // per second for 3000 ms, and each particle lives 2000 ms and fades. The width is read at
        // call time; if it were 0, the span would shrink to -50..50.
        KonfettiView konfettiView = findViewById(R.id.konfettiView);
        konfettiView.build()
                .addColors(Color.RED, Color.YELLOW, Color.BLUE, Color.MAGENTA)
                .setRotationEnabled(true)
                .setFadeOutEnabled(true)
                .setDirection(0.0D, 359.0D)
                .setSpeed(1.0F, 5F)
                .setTimeToLive(2000L)
                .addShapes(nl.dionsegijn.konfetti.models.Shape.Square.INSTANCE, nl.dionsegijn.konfetti.models.Shape.Circle.INSTANCE)
                .addSizes(new Size(15, 6.0F), new Size(12, 6.0F), new Size(10, 6.0F), new Size(8, 6.0F), new Size(5, 6.0F))
                .setPosition(-50.0F, konfettiView.getWidth() + 50.0F, -50.0F, -50.0F)
                .streamFor(50, 3000L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_1:
            case R.id.btn_1: {
                // The second stage becomes visible at once, while the first stage is still fading
                // over it.
                bg2View.setVisibility(View.VISIBLE);
                btn2View.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.VISIBLE);
                fadeOutBackground();
                // The 200 ms delay matches the fade length. Setting the first-stage views to GONE
                // afterwards stops them from taking further taps.
                bg1View.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playKonfetti();
                        bg1View.setVisibility(View.GONE);
                        btn1View.setVisibility(View.GONE);
                    }
                }, 200);
                break;
            }
            case R.id.btn_2: {
                // The value 1 marks a share started from this dialog; the certificate dialog sends
                // 2.
                Intent intent = new Intent(context, BadgeShareActivity.class);
                intent.putExtra("TYPE_KEY", 1);
                context.startActivity(intent);
                break;
            }
            case R.id.close: {
                // The certificate dialog is opened before this one is cancelled, so one of the two
                // overlays is on screen the whole time.
                ReturnCashCertificateDialog.show(context);
                cancel();
                break;
            }
        }
    }
}
