/*
 * Share sheet that inflates dialog_share, routes its platform and operation buttons to one click
 * handler, and lives inside a Dialog owned by the caller. Callers must call setDialog and
 * setParams before any click, because every click path reads params for its analytics step and
 * most paths cancel the dialog. setProgramParams can optionally supply a different Wechat payload.
 * applyShareType and refreshButtons decide which buttons show, based on a share type and on the
 * link and video URLs in params. The storage permission flow counts grants over two permission
 * results before it starts the video download.
 */
package com.zaldarel.foreigners.share;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.download.VideoDownloader;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.module.main.BuyVipDialog2;
import com.zaldarel.foreigners.module.web.WebViewActivity;
import com.zaldarel.foreigners.util.PermissionUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.permissions.PermissionChecker;
import com.zaldarel.permissions.PermissionResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public class DialogShareView extends RelativeLayout implements View.OnClickListener {
    /**
     * Share type value for which applyShareType hides every platform button except Wechat.
     */
    public static int wechatOnlyType = 2;
    public static int lastShareType = 0;

    //views
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout wechatLayout;
    private LinearLayout momentsLayout;
    private View shareDivider;
    private LinearLayout operationContainer;
    private LinearLayout downloadVideoLayout;
    private LinearLayout linkLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout copySentenceLayout;
    private TextView cancelButton;

    /**
     * Click handling casts this to Activity, and the permission request casts it to
     * FragmentActivity, so the view has to be built from such a context.
     */
    private Context context;
    private View contentView;

    /**
     * Dialog that hosts this view; it is supplied through setDialog and cancelled after most
     * actions.
     */
    private Dialog dialog;
    /**
     * Shared with the caller by reference: platform clicks write their platform into this same
     * object before sharing it.
     */
    private ShareParams params;
    /**
     * Optional alternate payload; when it is set, the Wechat button shares it in place of params,
     * while the other buttons keep using params.
     */
    private ShareParams programParams;
    private ShareCallback shareCallback;

    /**
     * All three constructors route to initView, so the layout and click listeners exist however
     * the view is created.
     */
    public DialogShareView(Context context) {
        super(context);
        initView(context);
    }

    public DialogShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates without a parent and then adds the result as a wrap_content child, so the root
     * layout parameters from the XML are replaced by the ones built here. Nine views are wired to
     * this view's onClick.
     */
    public void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

        qqLayout = (LinearLayout) contentView.findViewById(R.id.share_qq_layout);
        qzoneLayout = (LinearLayout) contentView.findViewById(R.id.share_qzone_layout);
        wechatLayout = (LinearLayout) contentView.findViewById(R.id.share_wechat_layout);
        momentsLayout = (LinearLayout) contentView.findViewById(R.id.share_moments_layout);
        shareDivider = contentView.findViewById(R.id.share_divider);
        operationContainer = (LinearLayout) contentView.findViewById(R.id.container_operation);
        downloadVideoLayout = (LinearLayout) contentView.findViewById(R.id.download_video);
        linkLayout = (LinearLayout) contentView.findViewById(R.id.share_link);
        feedbackLayout = (LinearLayout) contentView.findViewById(R.id.share_feedback);
        copySentenceLayout = (LinearLayout) contentView.findViewById(R.id.share_copy_sentence);
        cancelButton = (TextView) contentView.findViewById(R.id.share_cancel);

        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        momentsLayout.setOnClickListener(this);
        downloadVideoLayout.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        copySentenceLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        LinearLayout.LayoutParams virtualParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, virtualParams);
    }

    /**
     * Dispatches on the clicked view id, then logs an analytics event by share type. Platform
     * buttons notify the callback, stamp the platform on the payload, start the share and close
     * the sheet.
     */
    @Override
    public void onClick(View view) {
        // Stays empty for the operation buttons, so only platform shares pass a platform name to
        // the analytics event at the end.
        String platform = "";
        switch (view.getId()) {
            case R.id.share_qq_layout:
                // The callback hears the choice before the platform is stamped on params and the
                // share starts.
                if (shareCallback != null) {
                    shareCallback.onPlatformSelected("QQ");
                }
                params.platform = ShareHelper.getPlatform("QQ");
                ShareHelper.shareWithDefaultListener((Activity) context, params);
                dialog.cancel();
                platform = "QQ";
                break;
            case R.id.share_qzone_layout:
                if (shareCallback != null) {
                    shareCallback.onPlatformSelected("QZone");
                }
                params.platform = ShareHelper.getPlatform("QZone");
                ShareHelper.shareWithDefaultListener((Activity) context, params);
                dialog.cancel();
                platform = "QZone";
                break;


            case R.id.share_wechat_layout:
                // When a separate program payload was supplied, it is the one shared to Wechat;
                // otherwise the regular params go out, with the same callback and cancel steps.
                if (programParams != null) {
                    if (shareCallback != null) {
                        shareCallback.onPlatformSelected("Wechat");
                    }
                    programParams.platform = ShareHelper.getPlatform("Wechat");
                    ShareHelper.shareWithDefaultListener((Activity) context, programParams);
                    dialog.cancel();
                    platform = "Wechat";
                } else {
                    if (shareCallback != null) {
                        shareCallback.onPlatformSelected("Wechat");
                    }
                    params.platform = ShareHelper.getPlatform("Wechat");
                    ShareHelper.shareWithDefaultListener((Activity) context, params);
                    dialog.cancel();
                    platform = "Wechat";
                }
                break;


            case R.id.share_moments_layout:
                if (shareCallback != null) {
                    shareCallback.onPlatformSelected("WechatMoments");
                }
                params.platform = ShareHelper.getPlatform("WechatMoments");
                ShareHelper.shareWithDefaultListener((Activity) context, params);
                dialog.cancel();
                platform = "WechatMoments";
                break;
            case R.id.download_video:
                try {
                    // Below API 29, without storage permission, an explanatory dialog appears, and
                    // its right button starts the permission request. The return skips the
                    // analytics step, and the share sheet stays open.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionUtil.hasStoragePermission((Activity) context)) {
                        new CommonDialog(context, R.style.common_dialog_style)
                                .setContent("下载视频需要使用您的存储权限")
                                .setRightButton("", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestStoragePermission();
                                    }
                                })
                                .show();
                        return;
                    } else {
                        // downloadVideo cancels the dialog itself, and only once the word data is
                        // confirmed present.
                        downloadVideo(params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.share_link:
                copyLink(params);
                dialog.cancel();
                break;
            case R.id.share_feedback:
                // Opens the help page in WebViewActivity, then closes the sheet.
                context.startActivity(WebViewActivity.newIntent(context,
                        "https://app.example/user/help.html", "", true));
                dialog.cancel();
                break;
            case R.id.share_copy_sentence:
                copySentence(params);
                dialog.cancel();
                break;
            case R.id.share_cancel:
                dialog.cancel();
                break;
        }

        // Runs after every branch except the permission prompt, including cancel, so params must
        // already be set. Share types 1, 2 and 3 each log one event with the chosen platform name;
        // any other type logs nothing.
        if (params.shareType == 1) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "", platform);
        } else if (params.shareType == 2) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "", platform);
        } else if (params.shareType == 3) {
            MobclickAgent.onEvent(ForeignersApp.appContext, "", platform);
        }
    }

    /**
     * Receives QQ, QZone, Wechat or WechatMoments just before that share starts; the operation
     * buttons never call it.
     */
    public interface ShareCallback {
        void onPlatformSelected(String clickFlag);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Must be called before refreshButtons and before any click, since both read this object.
     */
    public void setParams(ShareParams params) {
        this.params = params;
    }

    public void setProgramParams(ShareParams params) {
        this.programParams = params;
    }

    public void setShareInterface(ShareCallback callback) {
        this.shareCallback = callback;
    }

    /**
     * When the type equals wechatOnlyType (2 unless reassigned), only the Wechat button shows; for
     * any other value all four platform buttons show. Operation buttons are left as they are.
     */
    public void applyShareType(int shareType) {
        if (DialogShareView.wechatOnlyType == shareType) {
            qqLayout.setVisibility(View.GONE);
            qzoneLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.VISIBLE);
            momentsLayout.setVisibility(View.GONE);
        } else {
            qqLayout.setVisibility(View.VISIBLE);
            qzoneLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            momentsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires params to be set. It reveals the divider and the operation row, then shows the link
     * and download buttons only when linkUrl and videoUrl are non-empty. For example, a null
     * videoUrl with a non-empty linkUrl hides download but keeps the copy link button visible.
     */
    public void refreshButtons() {
        shareDivider.setVisibility(View.VISIBLE);
        operationContainer.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(params.linkUrl)) {
            linkLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(params.videoUrl)) {
            downloadVideoLayout.setVisibility(View.GONE);
        } else {
            downloadVideoLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Number of granted results in the current permission request; requestStoragePermission resets
     * it to zero each time.
     */
    private int grantedCount;

    public void requestStoragePermission() {
        grantedCount = 0;
        new PermissionChecker((FragmentActivity) context)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<PermissionResult>() {

                    @Override
                    public void accept(PermissionResult permission) {
                        // Each granted result raises the count, so the download starts only when
                        // it reaches 2, matching the two permissions requested; a single denial
                        // keeps it below 2.
                        if (permission.granted) {
                            grantedCount++;
                        }
                        // 两项存储权限都已授予后再下载
                        if (grantedCount == 2) {
                            downloadVideo(params);
                        }
                    }
                });
    }

    /**
     * Returns silently when params or its wordTable is missing. Otherwise it closes the sheet,
     * then either downloads videoUrl when MembershipManager reports isVipOnly, or opens
     * BuyVipDialog2 with display_flag.
     */
    private void downloadVideo(ShareParams params) {
        if (params == null) {
            return;
        }
        WordTable word = params.wordTable;
        if (word == null) {
            return;
        }
        dialog.cancel();
        if (MembershipManager.getInstance().isVipOnly()) {
            // The third argument joins name and display_flag directly; for example, name apple
            // with flag 3 gives apple3.
            VideoDownloader.download(context, params.videoUrl, word.name + "" + word.display_flag);
        } else {
            BuyVipDialog2.show(context, word.display_flag + "", "", 1);
        }
    }

    /**
     * 保存例句文本到剪贴板
     */
    private void copySentence(ShareParams params) {
        // Only the word's first sentence is copied, as body and interpretation on two lines. With
        // no sentences nothing is copied and no toast appears.
        if (params == null) {
            return;
        }
        WordTable word = params.wordTable;
        if (word == null) {
            return;
        }
        ArrayList<Sentence> sentences = word.sentences;
        if (sentences != null && sentences.size() > 0) {
            Sentence sentence = sentences.get(0);
            copyToClipboard(sentence.getBody() + "\n" + sentence.getInterpret());
        }
    }

    /**
     * Hands linkUrl to copyToClipboard, which ignores it when empty.
     */
    private void copyLink(ShareParams params) {
        if (params == null) {
            return;
        }
        copyToClipboard(params.linkUrl);
    }

    /**
     * Null or empty text returns before the clipboard is touched, so no toast appears in that
     * case.
     */
    private void copyToClipboard(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Builds a plain-text clip with a null label holding the given content.
        ClipData clip = ClipData.newPlainText(null, content);
        clipboard.setPrimaryClip(clip);
        if (clipboard.hasPrimaryClip()) {
            clipboard.getPrimaryClip().getItemAt(0).getText();
        }
        // The toast follows every copy that reached setPrimaryClip.
        ToastUtils.showShort("");
    }
}
