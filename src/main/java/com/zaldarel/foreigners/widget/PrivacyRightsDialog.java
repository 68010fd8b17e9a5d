/*
 * Builds a full-screen consent dialog. initView inflates the layout, puts a fixed consent text
 * with two clickable document titles into the content view, and routes both buttons to onClick.
 * Each title span opens WebViewActivity on its document page. Each button runs its optional
 * listener, set through the chainable setters, and then cancels the dialog. Back presses are
 * swallowed, and show() sizes the content to the screen width and the screen height minus the
 * status bar.
 */
package com.zaldarel.foreigners.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.module.web.WebViewActivity;
import com.zaldarel.foreigners.util.ScreenUtil;

public class PrivacyRightsDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ViewGroup contentView;
    private TextView contentText;
    private TextView firstButton;
    private TextView secondButton;

    private View.OnClickListener firstClickListener;
    private View.OnClickListener secondClickListener;

    public PrivacyRightsDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PrivacyRightsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected PrivacyRightsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;

        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_privacy_rights_layout, null);

        contentText = contentView.findViewById(R.id.content);

        firstButton = contentView.findViewById(R.id.btn_one);
        secondButton = contentView.findViewById(R.id.btn_two);

        String content = "为了给您提供更优质的服务，傻瓜英语将会使用您的个人信息，" +
                "《傻瓜英语会员服务协议》" +
                "与" +
                "《隐私政策》" +
                "，如您同意以上协议内容，请点击“同意并继续”，若选择不同意,将无法使用我们的产品与服务。\n" +
                "我们将自行或通过第三方收集您在使用本服务时的手机设备信息和个人行为信息，" +
                "进行必要的业务运营与评估，客户支持。您可在《傻瓜英语会员服务协议与隐私政策》中全面了解个人信息收集、使用和共享等情况。为了提供分享功能，我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/Android ID/iIDFA/OPENUDID/GUID、SIM卡 SMSI信息 ）以提供统计分析服务，提供基础反作弊能力。";

        SpannableString spannableString = new SpannableString(content);

        // 12 and 6 are the character lengths of the two bracketed titles, so each span covers
        // exactly its title, 《》 included. indexOf takes the first match, which comes before the
        // later combined title. If a title is missing from the text, the -1 start makes setSpan
        // throw IndexOutOfBoundsException.
        int start1 = content.indexOf("《傻瓜英语会员服务协议》");
        int end1 = content.indexOf("《傻瓜英语会员服务协议》") + 12;
        int start2 = content.indexOf("《隐私政策》");
        int end2 = content.indexOf("《隐私政策》") + 6;

        NoUnderlineClickableSpan clickableSpan1 = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Starts the activity from the context given to the constructor, not from the
                // dialog's own context.
                getHostContext().startActivity(WebViewActivity.newIntent(getHostContext(), "http://cdn.wordbook.example/wordbook/website/clause/service.html", "会员服务协议", true));
            }
        };

        NoUnderlineClickableSpan clickableSpan2 = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                getHostContext().startActivity(WebViewActivity.newIntent(getHostContext(), "http://cdn.wordbook.example/wordbook/website/clause/privacy.html", "隐私政策", true));
            }
        };

        spannableString.setSpan(clickableSpan1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分文本点击事件
        spannableString.setSpan(clickableSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置部分文本点击事件


        contentText.setText(spannableString);

        // LinkMovementMethod routes taps on the text to the clickable spans. Without it the spans
        // would show but would not respond.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        setContentView(contentView);
    }


    public PrivacyRightsDialog setFirstClickListener(View.OnClickListener firstClickListener) {
        this.firstClickListener = firstClickListener;
        return this;
    }

    public PrivacyRightsDialog setSecondClickListener(View.OnClickListener secondClickListener) {
        this.secondClickListener = secondClickListener;
        return this;
    }

    private Context getHostContext() {
        return context;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The listener runs before cancel, so it sees the dialog still showing. cancel also fires
        // any cancel listener passed to the constructor.
        if (i == R.id.btn_one) {
            if (firstClickListener != null) {
                firstClickListener.onClick(v);
            }
            cancel();
        } else if (i == R.id.btn_two) {
            if (secondClickListener != null) {
                secondClickListener.onClick(v);
            }
            cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back so the dialog cannot be closed that way; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();

        // Cast to FrameLayout.LayoutParams, the type the window's content container gave the view
        // when setContentView added it.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

        layoutParams.width = ScreenUtil.getScreenWidth(context);
        // The status bar height is subtracted so the body fills the area below it. Example: a 2340
        // px screen with a 90 px status bar gives 2250.
        layoutParams.height = ScreenUtil.getScreenHeight(context) - ScreenUtil.getStatusBarHeight(context);

        contentView.setLayoutParams(layoutParams);
    }
}
