/*
 * Shows the completion screen after a learning or review session and lets the user share a
 * screenshot of it. initData fills the title from the current user's statistics and resets the
 * review counters in the review case. Once the window has focus, saveShareImage draws rootLayout
 * into a bitmap, writes it as a JPEG in the external cache and keeps the path in sharePath. A
 * share click reuses that path, saves again if it is empty, and hands the file to ShareHelper with
 * the platform matching the tapped button.
 */
package com.zaldarel.foreigners.module.learn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.BaseActivity;
import com.zaldarel.foreigners.util.BitmapUtils;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.local.UserDao;
import com.zaldarel.foreigners.share.ShareHelper;
import com.zaldarel.foreigners.share.ShareParams;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;

public class CompleteTargetActivity extends BaseActivity{

    private RelativeLayout rootLayout;
    private TextView titleText;
    private ImageView tipImage;
    private ImageView qqShareButton;
    private ImageView qzoneShareButton;
    private ImageView wechatShareButton;
    private ImageView momentsShareButton;
    private ImageView closeButton;


    private Bitmap screenshot = null;
    private String sharePath;
    private String imageFileName;// 截图的图片的名称

    /**学习类型，2，复习达成*/
    private int completeType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);
        // The millisecond timestamp gives each screen instance its own file name, and
        // saveShareImage reuses a file that already exists under it.
        imageFileName = System.currentTimeMillis() + ".jpg";
    }


    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.ll_complete_root);
        titleText = (TextView)findViewById(R.id.tv_complete_title);
        tipImage = (ImageView)findViewById(R.id.common_image_tip);

        qqShareButton = (ImageView)findViewById(R.id.complete_share_qq);
        qzoneShareButton = (ImageView)findViewById(R.id.complete_share_qzone);
        wechatShareButton = (ImageView)findViewById(R.id.complete_share_wechat);
        momentsShareButton = (ImageView)findViewById(R.id.complete_share_moments);
        closeButton = (ImageView)findViewById(R.id.iv_complete_close);

        qqShareButton.setOnClickListener(this);
        qzoneShareButton.setOnClickListener(this);
        wechatShareButton.setOnClickListener(this);
        momentsShareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        completeType = getIntent().getIntExtra("complete_type_key", 0);
        // Type 2 is the review summary; any other value, including the default 0 when the extra is
        // absent, shows the learning summary.
        if (completeType == 2) {
            tipImage.setBackgroundResource(R.mipmap.review_complete_image_tip);
            // The third argument is the correct rate: 7 correct and 3 wrong give formatPercent(7,
            // 10) = "70", shown as "70%".
            titleText.setText(getString(R.string.complete_title_review, "" + ForeignersApp.currentUser.review_correct, "" + ForeignersApp.currentUser.review_wrong,
                    formatPercent(ForeignersApp.currentUser.review_correct, ForeignersApp.currentUser.review_correct + ForeignersApp.currentUser.review_wrong) + "%"));
            //重置复习目标
            ForeignersApp.currentUser.review_correct = 0;
            ForeignersApp.currentUser.review_wrong = 0;
            // Saving the user persists the zeroed counters, which are cleared only after the title
            // above has been built from them.
            UserDao.updateUser(ForeignersApp.currentUser);
        } else {
            CourseTable courseTable = ForeignersApp.currentUser.last_course;
            tipImage.setBackgroundResource(R.mipmap.complete_image_tip);
            titleText.setText(getString(R.string.complete_title_learn, "" + courseTable.learn_today, "" + ForeignersApp.currentUser.stat_detail.total_study_days));
        }

    }

    /**
     * Returns v1 as a whole-number percentage of v2, rounded by NumberFormat: 2 of 3 gives 66.67
     * and then "67". A zero v2 gives an empty string, so the caller shows just "%".
     */
    public String formatPercent(int v1, int v2) {
        if (v2 == 0) {
            return "";
        } else {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(0);
            return numberFormat.format((float) v1 / (float) v2 * 100);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // By the time the window gains focus the layout has been measured, so rootLayout has its
        // laid-out size to capture.
        if(hasFocus){
            sharePath = saveShareImage();
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.iv_complete_close) {
            activity.finish();
            return;
        }

        // An empty sharePath means the focus-time save has not run or has failed, so the image is
        // saved here before sharing.
        if(TextUtils.isEmpty(sharePath)){
            loadingDialog.show();
            sharePath = saveShareImage();
            loadingDialog.cancel();
        }

        SHARE_MEDIA sharePlatform;
        switch (v.getId()){
            case R.id.complete_share_qq:
                sharePlatform = SHARE_MEDIA.QQ;
                break;
            case R.id.complete_share_qzone:
                sharePlatform = SHARE_MEDIA.QZONE;
                break;
            case R.id.complete_share_wechat:
                sharePlatform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.complete_share_moments:
                sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            // Clicks from any other view end here without sharing.
            default:
                return;
        }
        // An image that could not be saved gives no share.
        ShareParams shareParams = ShareHelper.buildImageShare(activity, new File(sharePath));
        if (shareParams == null) {
            return;
        }
        shareParams.platform = sharePlatform;
        ShareHelper.share(activity, shareParams, platformActionListener);
    }

    private String saveShareImage(){
        // The bitmap is captured on every call, even when the file below already exists and is
        // returned unchanged.
        screenshot = captureView(rootLayout);
        File dir = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/image/"));
        // mkdir creates only the last directory level, so the cache path's parent must already
        // exist.
        if (!dir.exists())
            dir.mkdir();

        File targetFile = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/image/"), imageFileName);
        if (targetFile.exists()) {
            return targetFile.getAbsolutePath();
        }
        boolean saved = BitmapUtils.saveBitmap(screenshot, targetFile, Bitmap.CompressFormat.JPEG);

        // A failed write returns an empty string, which widgetClick treats as not yet saved.
        return saved ? targetFile.getAbsolutePath() : "";
    }

    public Bitmap captureView(View view) {
        Bitmap screenshot;
        // The bitmap matches the view's current size in ARGB_8888, so the view must already be
        // laid out; draw renders the view and its children into it.
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        view.draw(c);
        return screenshot;
    }

    private UMShareListener platformActionListener = new UMShareListener(){

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    } ;

}
