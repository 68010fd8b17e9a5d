/*
 * Bottom-sheet dialog with two ways past the current step: sharing, which unlocks only after a
 * countdown, or paying 50 gems from the balance held by PropertyManager. createAndShow stores the
 * deadline and listener, styles the window and shows the dialog. show() then compares the deadline
 * with the clock and either starts a CountDownTimer that writes mm:ss into the share button or
 * enables sharing at once. Both paths report through SkipDialogListener and then cancel the
 * dialog, and dismiss() stops any running timer. The gem balance is read when the views are built
 * and again whenever refreshGemCount is called.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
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
import com.zaldarel.foreigners.util.ToastUtils;

public class SkipDialog extends Dialog implements  View.OnClickListener{

    private Context context;
    private LinearLayout shareButtonLayout;
    private LinearLayout buyButtonLayout;
    private TextView shareDisableText;
    private TextView shareContentText;
    private ImageView shareImage;

    private TextView gemNumText;
    private ImageView gemIcon;

    private ImageView closeButton;

    /**
     * Absolute time in epoch milliseconds, compared with System.currentTimeMillis() in show().
     * While it stays 0, the share button starts enabled.
     */
    private long deadline = 0;

    private ViewGroup contentView;
    /**
     * Balance cached by refreshGemCount. buyWithGems tests this copy rather than rereading
     * PropertyManager.
     */
    private int gemCount;
    private SkipDialogListener listener;

    /**
     * Kept so that a new countdown, dismiss() or cancelCountdown() can stop the previous timer.
     */
    private CountDownTimer countdownTimer;

    protected SkipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    public SkipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    public SkipDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates the layout with no parent and wires every tappable view to this dialog's onClick.
     * The gem label and buy button state are filled in from the freshly inflated views before
     * setContentView.
     */
    private void initViews(Context context){
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_skip,null);
        gemIcon  = contentView.findViewById(R.id.gem_icon);
        gemNumText = contentView.findViewById(R.id.gem_num);

        closeButton = contentView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        shareButtonLayout = contentView.findViewById(R.id.share_btn_layout);
        shareImage = contentView.findViewById(R.id.share_image);
        shareContentText = contentView.findViewById(R.id.share_content);
        shareDisableText = contentView.findViewById(R.id.share_disable);

        buyButtonLayout = contentView.findViewById(R.id.buy_btn_layout);

        shareButtonLayout.setOnClickListener(this);
        buyButtonLayout.setOnClickListener(this);
        gemIcon.setOnClickListener(this);
        gemNumText.setOnClickListener(this);
        refreshGemCount();

        setContentView(contentView);
    }

    /**
     * setDeadline must run before show(), because show() reads the deadline to choose between the
     * countdown and enabled sharing. The window sits at the bottom, spans the full width and dims
     * what is behind it.
     */
    public static SkipDialog createAndShow(Context context,long deadline,SkipDialogListener listener){
        SkipDialog dialog = new SkipDialog(context, R.style.common_dialog_style) ;
        dialog.setDeadline(deadline);
        dialog.setListener(listener);

        Window window = dialog.getWindow();
        if (window != null ) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            lp.windowAnimations = R.style.PopUpBottomAnimation;

            window.setAttributes(lp);
        }

        // With both flags off, the back key and outside taps do nothing, so only the close, share
        // and buy buttons end the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        return dialog;
    }

    /**
     * Costs 50 gems. With a cached balance of 120, the label becomes 70 and onBuy fires before the
     * dialog closes. With 30, only the toast appears and the dialog stays open.
     */
    private void buyWithGems(){
        if(gemCount >= 50){
            PropertyManager.getInstance().addGemCount(-50,9);
            gemNumText.setText(""+(gemCount - 50));
            if(listener != null){
                listener.onBuy();
            }
            cancel();
        }else{
            ToastUtils.showShort("宝石余额不足");
        }
    }

    /**
     * The remaining time is the deadline minus the given clock reading. A zero or negative
     * remainder creates no timer.
     */
    private void startCountdown(long currentTime){
        if(countdownTimer != null){
            countdownTimer.cancel();
        }

        long remain = deadline - currentTime;
        if(remain > 0){
            countdownTimer = new CountDownTimer(remain,1000){

                @Override
                public void onTick(long millisUntilFinished) {
                    long min = millisUntilFinished / 60000;
                    long sec = (millisUntilFinished - 60000 * min) / 1000;
                    setCountdownText((int)min,(int)sec);
                }

                @Override
                public void onFinish() {
                    cancelCountdown();
                    setShareEnabled(true);
                }
            }.start();
        }

    }

    private void setCountdownText(int min,int second){
        shareContentText.setText(String.format("%02d:%02d",min,second));
    }

    private void confirmShare(){
        if(listener != null){
            listener.onShare();
        }
    }

    /**
     * The share label doubles as the countdown display. Disabled mode clears it for the timer,
     * stacks it vertically with the disabled note and hides the icon. Enabled mode restores the
     * icon, the label and the horizontal layout. While disabled, the layout does not deliver taps
     * to onClick.
     */
    private void setShareEnabled(boolean enabled){
        if(enabled){
            shareButtonLayout.setEnabled(true);
            shareButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
            shareContentText.setText("分享");
            shareImage.setVisibility(View.VISIBLE);
            shareDisableText.setVisibility(View.GONE);
        }else{
            shareButtonLayout.setEnabled(false);
            shareButtonLayout.setOrientation(LinearLayout.VERTICAL);
            shareContentText.setText("");
            shareImage.setVisibility(View.GONE);
            shareDisableText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dialog.cancel() also ends in dismiss(), so every close path here stops the timer.
     */
    @Override
    public void dismiss(){
        super.dismiss();
        cancelCountdown();
    }

    // Sharing becomes available two minutes after the given time.
    public void setDeadline(long current){
        this.deadline = current + 120 * 1000;
    }

    public void setListener(SkipDialogListener listener){
        this.listener = listener;
    }

    public void cancelCountdown(){
        if(countdownTimer != null){
            countdownTimer.cancel();
        }
    }

    /**
     * Public so that the label and buy button can be resynced after the stored balance changes.
     * Opening the gem list neither closes nor refreshes this dialog. The buy button is enabled
     * only at 50 gems or more.
     */
    public void refreshGemCount(){
        this.gemCount = PropertyManager.getInstance().getGemCount();
        gemNumText.setText("" + gemCount);
        if(gemCount < 50){
            buyButtonLayout.setEnabled(false);
        }else{
            buyButtonLayout.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                cancel();
                break;
            case R.id.gem_icon:
            // Tapping the gem icon or the count opens the gem list screen and leaves this dialog
            // open.
            case R.id.gem_num:{
                Intent intent = new Intent(context, GemListActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.buy_btn_layout:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                buyWithGems();
                break;
            // onShare fires before the dialog closes.
            case R.id.share_btn_layout:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                confirmShare();
                cancel();
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        super.show();
        long currentTime = System.currentTimeMillis();
        // A countdown starts only when more than one second remains; otherwise sharing is enabled
        // directly. For example, setDeadline(t) followed by show at t leaves 120000 ms, so the
        // button starts disabled and counts down from about 02:00.
        if((deadline - currentTime) > 1000L){
            setShareEnabled(false);
            startCountdown(currentTime);
        }else{
            setShareEnabled(true);
        }
    }

    /**
     * Callbacks for the two ways out. Neither runs when the close button is used.
     */
    public interface SkipDialogListener {
        void onShare();
        void onBuy();
    }

}
