/*
 * Fetches an image address from the server, shows the image, and lets the user save it to the
 * DCIM/Camera folder and then open another app to scan it. afterInit requests the address, deletes
 * an old cached file and loads the image into qrImageView. Saving later reads the bitmap back out
 * of that view, so nothing can be saved until the load has put a BitmapDrawable there. On Android
 * 10 and above the save needs no permission. Below that, it asks for storage permission after an
 * explanation dialog, and once both permissions are granted it runs the save again through the
 * save button.
 */
package com.zaldarel.foreigners.module.more;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.image.ImageLoader;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.ContactImageRespData;
import com.zaldarel.foreigners.util.BitmapUtils;
import com.zaldarel.foreigners.util.FileUtils;
import com.zaldarel.foreigners.util.PermissionUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.foreigners.widget.TitleView;
import com.zaldarel.permissions.PermissionChecker;
import com.zaldarel.permissions.PermissionResult;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import io.reactivex.functions.Consumer;

public class ContactUsActivity extends NewBaseActivity {
    private TitleView titleView;
    private ImageView qrImageView;
    private TextView saveButton;
    /**
     * Holds the image request subscription; it is created in afterInit and cleared in onDestroy.
     */
    protected CompositeDisposable disposables;
    private String imageUrl;
    /**
     * Counts the granted results in the current permission request and is reset to 0 at the start
     * of each request.
     */
    private int permissionCount;

    public void initTitle() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitleCenterContent(getString(R.string.profile_contact_us));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void initView() {
        initTitle();
        qrImageView = findViewById(R.id.contact_us_image);
        saveButton = findViewById(R.id.contact_us_save);
        saveButton.setOnClickListener(this);

    }

    @Override
    public void afterInit() {
        disposables = new CompositeDisposable();
        ForeignersApiService.INSTANCE.contactImage()
                .subscribe(new Observer<ContactImageRespData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ContactImageRespData contactImageRespData) {
                        // Only a response with code 1 is used; a null response, any other code or
                        // an error leaves the view as it was.
                        if (contactImageRespData != null && contactImageRespData.code == 1) {
                            imageUrl = contactImageRespData.image;
                            // 清理掉以前的缓存
                            File cache = new File(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/image/") + "weichat_public.jpg");
                            // Removes an earlier file from the app's external image cache before
                            // the image is loaded from the new address.
                            if (cache.exists()) {
                                cache.delete();
                            }

                            ImageLoader.loadImageWithCache(activity, imageUrl, qrImageView);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // From Android 10 (API 29) the save goes ahead straight away; on older versions it
            // first checks storage permission and, if that is missing, explains why in a dialog
            // before asking.
            case R.id.contact_us_save:
                // Android 10 及以上无需存储权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveQrImage();
                } else {
                    if (PermissionUtil.hasStoragePermission(activity)) {
                        saveQrImage();
                    } else {
                        CommonDialog dialog = new CommonDialog(activity, R.style.common_dialog_style)
                                .setContent("保存图片需要使用您的存储权限")
                                .setRightButton("我知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The system permission request only starts after the user
                                        // confirms the explanation dialog.
                                        requestStoragePermissions();
                                    }
                                });
                        dialog.show();
                    }

                }
                break;
        }
    }

    public void requestStoragePermissions() {
        permissionCount = 0;
        PermissionChecker checker = new PermissionChecker(this);
        checker.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<PermissionResult>() {
                    @Override
                    public void accept(PermissionResult permissionResult) {
                        // Each granted result adds one to the count. When both requested
                        // permissions are granted the count reaches 2, and a simulated click on
                        // the save button runs widgetClick again, which now finds the permission
                        // held and saves. A denied permission keeps the count below 2, so nothing
                        // is saved.
                        if (permissionResult.granted) {
                            permissionCount++;
                        }
                        if (permissionCount == 2) {
                            saveButton.performClick();
                        }
                    }
                });
    }

    public void saveQrImage() {
        // If the load has not yet set a bitmap drawable, for example when the view is empty, this
        // returns without saying anything.
        if (!(qrImageView.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) qrImageView.getDrawable()).getBitmap();
        if (bitmap != null) {
            boolean suc;

            //  保存图片
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Before Android 10 the file is written straight to the public DCIM/Camera path
                // and then scanned so the gallery lists it.
                String filename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/weichat_public.jpg";
                suc = BitmapUtils.saveBitmap(bitmap, filename, Bitmap.CompressFormat.JPEG);
                // 通知系统相册刷新
                if (suc) {
                    scanImageFile(filename);
                }
            } else {
                // On Android 10 and above FileUtils gets the relative folder DCIM/Camera and the
                // file name instead of an absolute path.
                suc = FileUtils.saveBitmapToGallery(activity, bitmap, Environment.DIRECTORY_DCIM + File.separator + "Camera", "weichat_public.jpg");
            }

            loadingDialog.cancel();

            String message;
            // A successful save shows a dialog that can open the other app; a failed save only
            // shows a toast.
            if (suc) {
                message = "保存成功！打开微信—>点击右上角\"+\"->扫一扫，选择相册中二维码，即可添加成功！";
                CommonDialog dialog = new CommonDialog(activity, R.style.common_dialog_style)
                        .setTitleText("提示")
                        .setContent(message)
                        .setLeftButton("取消", null)
                        .setRightButton("打开微信", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                launchWeChat();
                            }
                        });
                dialog.show();
            } else {
                message = "保存失败，请重试";
                ToastUtils.showShort(message);
            }


        }

    }


    private void launchWeChat() {
        // Starts the launcher activity of the named package in a new task. If that package is not
        // installed, startActivity throws ActivityNotFoundException, and the catch turns it into a
        // toast.
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("本机未安装微信应用");
        }
    }

    /**
     * 通知系统相册刷新
     */
    private void scanImageFile(String path) {
        // With null MIME types the scanner works out the type from the file extension, and the
        // null callback means no result is reported back.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
    }
}
