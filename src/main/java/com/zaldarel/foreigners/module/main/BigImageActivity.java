/*
 * Shows one remote image full screen and lets the user copy it into the DCIM/Camera folder.
 * onPreCreate reads the URL and a size hint, initView wires the buttons and the image view, and
 * afterInit has Glide download the file. The downloaded path kept in localImagePath is what
 * saveImage copies, so saving does nothing until that download has finished. Below Android Q the
 * save needs storage permission, writes the file directly and then asks the media scanner to index
 * it. From Q on, FileUtils.copyImageToGallery is given the Context instead.
 */
package com.zaldarel.foreigners.module.main;

import android.Manifest;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.base.NewBaseActivity;
import com.zaldarel.foreigners.util.FileUtils;
import com.zaldarel.foreigners.util.PermissionUtil;
import com.zaldarel.foreigners.util.ToastUtils;
import com.zaldarel.foreigners.widget.CommonDialog;
import com.zaldarel.permissions.PermissionChecker;
import com.zaldarel.permissions.PermissionResult;

import java.io.File;

import io.reactivex.functions.Consumer;

public class BigImageActivity extends NewBaseActivity {
    public static final String IMAGE_URL_KEY="IMAGE_URL_KEY";
    public static final String IMAGE_SIZE_KEY="IMAGE_SIZE_KEY";
    private ImageView closeButton;
    private ImageView downloadButton;
    private SubsamplingScaleImageView imageView;
    private String imageUrl="";
    /**
     * Stays null until Glide delivers the downloaded file.
     */
    private String localImagePath;
    /**
     * Size hint from the Intent. Values above 2 select a different minimum scale type in initView;
     * a missing extra gives 0.
     */
    private int imageSize;
    /**
     * Counts granted results in the current permission request and is reset to 0 each time a
     * request starts, so earlier taps never add to it.
     */
    private int permissionCount;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        imageUrl=getIntent().getStringExtra(IMAGE_URL_KEY);
        imageSize=getIntent().getIntExtra(IMAGE_SIZE_KEY,0);

        // Without a URL there is nothing to load, so the screen closes.
        if(TextUtils.isEmpty(imageUrl)){
            finish();
        }
    }

    @Override
    protected void initView() {
        closeButton=(ImageView)findViewById(R.id.close);
        downloadButton=(ImageView)findViewById(R.id.download);
        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        imageView=(SubsamplingScaleImageView)findViewById(R.id.image_view);
        imageView.setOnClickListener(this);
        // Zoom is turned off, and a tap on the image closes the screen (see widgetClick).
        imageView.setZoomEnabled(false);
        if(imageSize>2){
            imageView.setMinimumScaleType(4);
        }else{
            imageView.setMinimumScaleType(1);
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Glide downloads to a File rather than decoding a bitmap, so the same file can later be
        // copied. Only onResourceReady is overridden, so after a failed download localImagePath
        // stays null and saveImage returns without a toast.
        Glide.with(activity).download(imageUrl).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                localImagePath=resource.getPath();
                Uri uri=Uri.fromFile(resource);
                imageView.setImage(ImageSource.uri(uri));
            }
        });
    }

    @Override
    protected void widgetClick(View view) {
        switch (view.getId()){
            // A tap anywhere on the image closes the screen, the same as the close button.
            case R.id.image_view:
            case R.id.close:
                finish();
                break;
            case R.id.download:
                // Below Q without permission, a dialog explains that storage permission is needed,
                // and its button starts the request. From Q on, or once permission is held, the
                // save runs at once.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q&&!PermissionUtil.hasStoragePermission(activity)){
                    CommonDialog commonDialog=new CommonDialog(activity,R.style.common_dialog_style);
                    commonDialog.setContent("下载视频需要使用您的存储权限").setRightButton("我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestStoragePermission();
                        }
                    }).show();
                }else{
                    saveImage();
                }
                break;
        }
    }


    public void requestStoragePermission(){
        permissionCount=0;
        PermissionChecker permissionChecker=new PermissionChecker(this);
        permissionChecker.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<PermissionResult>() {
                    @Override
                    public void accept(PermissionResult permissionResult) {
                        if(permissionResult.granted){
                            permissionCount++;
                        }

                        // Saving happens only when the counter reaches 2. If one permission is
                        // granted and one denied, the counter stops at 1 and nothing is saved.
                        if(permissionCount==2){
                            saveImage();
                        }
                    }
                });
    }


    public void saveImage(){
        if(!TextUtils.isEmpty(localImagePath)){
            String localPath="";
            // The file name is the current time in milliseconds plus .jpg, so saves made in
            // different milliseconds get different names.
            String fileName=System.currentTimeMillis()+".jpg";
            boolean flag;
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q){
                //DCIM/Camera
                String dirPath=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+"/Camera";
                // If the folder can neither be found nor created, flag becomes false and the
                // failure toast is shown.
                if(FileUtils.createOrExistsDirPath(dirPath)){
                    localPath=dirPath+"/"+fileName;
                    flag=FileUtils.copyFile(localImagePath,localPath);
                    if(flag){
                        // The scan runs only after a successful copy, so gallery apps can find the
                        // new file.
                        scanMediaFile(localPath);
                    }
                }else{
                    flag=false;
                }
            }else{
                flag=FileUtils.copyImageToGallery(activity,localImagePath,Environment.DIRECTORY_DCIM+File.separator+"Camera",fileName);
            }

            // A single toast reports the outcome for both the pre-Q and the Q+ path.
            if(flag){
                ToastUtils.showShort("已保存至DCIM/Camera文件夹");
            }else{
                ToastUtils.showShort("保存失败，请重试");
            }
        }
    }


    private void scanMediaFile(String filePath){
        MediaScannerConnection.scanFile(activity,new String[]{filePath},null,null);
    }
}
