/*
 * A modal retake offer that costs 500 gems. It shows the user's profession icon, the current gem
 * balance and the final score, and highlights in red how many points are missing from 100. The
 * static show method builds it with the common style, attaches the listener, sets the score and
 * centres a dimmed, non-cancellable window. The confirm button spends gems through PropertyManager
 * when the cached balance is high enough; otherwise it opens the gem shop and leaves the dialog
 * open, and refreshGemCount can re-read the balance afterwards.
 */
package com.zaldarel.foreigners.module.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.UserTable;
import com.zaldarel.foreigners.memebership.PropertyManager;
import com.zaldarel.foreigners.module.pay.GemListActivity;
import com.zaldarel.foreigners.module.profile.ProfessionConfig;
import com.zaldarel.foreigners.util.SoundPlayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 补考弹窗
 */
public class TestAppendDialog extends Dialog implements View.OnClickListener{
    private ViewGroup rootView;
    private ImageView gemIcon;
    private ImageView professionImage;
    private ImageView closeButton;
    private TextView gemNum;
    private TextView contentText;
    private TextView scoreText;
    private LinearLayout sureButton;
    /**
     * Balance cached at the last refreshGemCount call; the confirm check in onClick tests this
     * cached value rather than reading PropertyManager again.
     */
    private int gemCount = 0;
    private Context context;
    private int score;

    private ResultListener listener;

    public TestAppendDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TestAppendDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected TestAppendDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Views must be looked up before refreshGemCount, which writes into gemNum. Profession 0 is
     * used when there is no current user, and the layout is inflated without a parent and then set
     * as the dialog content.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_test_append, null);
        gemIcon = rootView.findViewById(R.id.gem_icon);
        gemNum = rootView.findViewById(R.id.gem_num);
        gemIcon.setOnClickListener(this);
        gemNum.setOnClickListener(this);
        professionImage = rootView.findViewById(R.id.profession_img);
        contentText = rootView.findViewById(R.id.content);
        UserTable user = ForeignersApp.currentUser;
        int profession = 0;
        if (user != null) {
            profession = user.profession;
        }
        professionImage.setImageResource(ProfessionConfig.getIconRes(profession));
        scoreText = rootView.findViewById(R.id.score_tv);
        closeButton = rootView.findViewById(R.id.close);
        sureButton = rootView.findViewById(R.id.sure);
        sureButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        refreshGemCount();
        setContentView(rootView);
    }

    /**
     * setScore can only run after construction, because scoreText exists only once initView has
     * finished. Window attributes are changed before show() so the dialog first appears centred,
     * wrap-sized and with the given animation.
     */
    public static TestAppendDialog show(Context context, int score, ResultListener listener) {
        TestAppendDialog testAppendDialog = new TestAppendDialog(context, R.style.common_dialog_style);
        testAppendDialog.setListener(listener);
        testAppendDialog.setScore(score);
        Window window = testAppendDialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams p = window.getAttributes();
            p.gravity = Gravity.CENTER;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.windowAnimations = R.style.PopUpBottomAnimation;
            window.setAttributes(p);
        }
        // With both flags false, the back key and outside taps do nothing, so the dialog closes
        // through the close button, a successful confirm, or the caller's own call.
        testAppendDialog.setCancelable(false);
        testAppendDialog.setCanceledOnTouchOutside(false);
        testAppendDialog.show();
        return testAppendDialog;
    }

    private void openGemList() {
        Intent intent = new Intent(context, GemListActivity.class);
        context.startActivity(intent);
    }

    public void refreshGemCount() {
        gemCount = PropertyManager.getInstance().getGemCount();
        gemNum.setText("" + gemCount);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Example: score 85 sets "最终得分：85/100", resultScore becomes 15, and the first match of "15" in
     * the message is coloured. The prefix before the number contains no digits, so the first match
     * is always the inserted number, even when the same digits appear later in the text.
     */
    public void setScore(int score) {
        this.score = score;
        scoreText.setText("最终得分：" + score + "/100");

        int resultScore = 100 - score;
        String result = "仅差 " + resultScore + " 分，再加5题冲满分！";
        String search = "" + resultScore;
        Pattern p = Pattern.compile(search, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(result);
        SpannableStringBuilder style = new SpannableStringBuilder(result);
        if (m.find()) {
            int startIndex = m.start();
            int endIndex = m.end();
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#E30000")), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentText.setText(style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gem_icon:
            case R.id.gem_num:
                openGemList();
                break;
            case R.id.close:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                if (listener != null) {
                    listener.onCancelled();
                }
                cancel();
                break;
            case R.id.sure:
                SoundPlayer.getInstance().play(SoundPlayer.BOTTOM_TAB_CLICK);
                // Confirm deducts 500 through addGemCount and notifies the listener before
                // closing. When the cached balance is below 500, only the gem shop opens and the
                // dialog stays visible.
                if (gemCount >= 500) {
                    PropertyManager.getInstance().addGemCount(-500, 13);
                    if (listener != null) {
                        listener.onConfirmed();
                    }
                    cancel();
                } else {
                    openGemList();
                }
                break;
        }
    }

    /**
     * Callback for the caller. onCancelled runs when the close button is pressed, and onConfirmed
     * runs after the gems have been deducted.
     */
    public interface ResultListener {

        void onCancelled();

        void onConfirmed();

    }

}
