package com.zaldarel.foreigners.download;

import android.app.Dialog;
import android.content.Context;

import com.zaldarel.foreigners.R;

/**
 * Downloads a word video and saves it to the album, showing the progress in a DownloadFileDialogView.
 */
public class VideoDownloader {

    public static void download(Context context, String videoUrl, String videoName) {
        Dialog dialog = new Dialog(context, R.style.common_dialog_style);
        DownloadFileDialogView downloadView = new DownloadFileDialogView(context);
        downloadView.setDialog(dialog);
        dialog.setContentView(downloadView);
        dialog.setCancelable(false);
        dialog.show();
        downloadView.downloadVideo(videoUrl, videoName);
    }
}
