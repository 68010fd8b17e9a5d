/*
 * Progress view placed inside a dialog for downloading a video and saving it to the gallery.
 * downloadVideo fetches an mp4 into the app's external cache /video/ folder with FileDownloader
 * and updates the bar and percentage text as bytes arrive. On completion it hands the file to
 * saveToAlbum, which copies it into DCIM/Camera and shows a toast. The success and failure paths
 * both cancel the dialog field, so setDialog must be called before any download finishes.
 */
package com.zaldarel.foreigners.download;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.util.FileUtils;
import com.zaldarel.foreigners.util.ToastUtils;

import java.io.File;

public class DownloadFileDialogView extends RelativeLayout {
    private Dialog dialog;
    private Context context;
    private View contentView;
    private ProgressBar progressBar;
    private TextView progressText;

    public DownloadFileDialogView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Asks the media scanner to index the copied file so gallery apps list it; no MIME type or
     * completion callback is given.
     */
    private void scanMediaFile(String newFilePath) {
        MediaScannerConnection.scanFile(context, new String[]{newFilePath}, null, null);
    }

    /**
     * The layout is inflated without a parent, so the sizes on its XML root are not used; it is
     * added with wrap-content params instead.
     */
    public void initView(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_download_file, null);
        progressBar = contentView.findViewById(R.id.download_progress);
        progressText = contentView.findViewById(R.id.download_progress_text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
    }

    /**
     * An empty path returns before any toast or dialog cancel. Otherwise the dialog is cancelled
     * whether or not the copy succeeded.
     */
    public void saveToAlbum(String path, String fileName) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        boolean copySuccess = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Android Q the file is copied straight into the public DCIM/Camera path. If
            // that directory cannot be created, copySuccess stays false and the failure toast
            // shows.
            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
            if (FileUtils.createOrExistsDirPath(targetPath)) {
                targetPath = targetPath + "/" + fileName;
                copySuccess = FileUtils.copyFile(path, targetPath);
                if (copySuccess) {
                    scanMediaFile(targetPath);
                }
            }
        } else {
            // From Android Q on, the copy goes through FileUtils.copyVideoToGallery with the
            // relative folder DCIM/Camera and no direct path.
            copySuccess = FileUtils.copyVideoToGallery(context,path,Environment.DIRECTORY_DCIM + File.separator + "Camera",fileName);
        }
        if (copySuccess) {
            ToastUtils.showShort("已保存至DCIM/Camera文件夹");
        } else {
            ToastUtils.showShort("保存失败，请重试");
        }
        dialog.cancel();
    }

    public void downloadVideo(final String d_url, final String videoName) {
        // The target is the cache path plus videoName.mp4, so a retry with a changed URL writes to
        // the same file name.
        FileDownloader.getImpl().create(d_url)
                .setPath(AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/video/")+videoName + ".mp4")
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {

                        saveToAlbum(task.getTargetFilePath(), videoName+".mp4");
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {

                        //如果以"d.mp4"结尾的video url 下载失败，则尝试以".mp4"结尾来下载
                        if (!TextUtils.isEmpty(d_url)
                                && d_url.endsWith("d.mp4")) {
                            // Example: .../clip_hd.mp4 is retried as .../clip_h.mp4. replace also
                            // changes any earlier "d.mp4" in the URL. Each retry drops at least
                            // one "d", so the recursion stops once the URL no longer ends in
                            // d.mp4. Other failures show a toast and close the dialog.
                            String url = d_url.replace("d.mp4", ".mp4");
                            downloadVideo(url, videoName);
                        } else {
                            ToastUtils.showShort("下载失败，请重试");
                            dialog.cancel();
                        }
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        if (totalBytes <= 0) {
                            return;
                        }
                        // soFarBytes is widened to long before multiplying so large files don't
                        // overflow int. For example, 30,000,000 × 100 exceeds Integer.MAX_VALUE,
                        // while 30,000,000 × 100 / 60,000,000 gives 50 as a long. Updates with an
                        // unknown total (0 or less) are skipped.
                        int progress = (int) ((long) soFarBytes * 100 / totalBytes);
                        progressBar.setProgress(progress);
                        progressText.setText(progress + "%");

                    }



                })
                .start();
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
