/*
 * Downloads a batch of video URLs into the app's external cache folder ahead of playback, one file
 * per URL. Each non-empty URL becomes a download task whose file name is the MD5 of the URL, so a
 * given URL always maps to the same file. All tasks from one call go into a single queue that
 * downloads them together, retries a failed task once and does not wait for Wi-Fi. The shared
 * listener does not act on any result, so callers get no completion or error signal.
 */
package com.zaldarel.foreigners.video;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.util.HashUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoPreloader {

  private static VideoPreloader instance;

  private VideoPreloader() {

  }

  /**
   * Creates the instance lazily on the first call; the instance keeps no per-call state, because
   * each preload builds its own queue.
   */
  public static VideoPreloader getInstance() {
    if (instance == null) {
      instance = new VideoPreloader();
    }
    return instance;
  }

  public void preload(ArrayList<String> url) {
    final String path = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/");

    final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

    // Allows one automatic retry per failed task, and because Wi-Fi is not required, downloads
    // also run on mobile data.
    queueSet.setAutoRetryTimes(1);
    queueSet.setWifiRequired(false);

    final List<BaseDownloadTask> tasks = new ArrayList<>();
    for (int i = 0; i < url.size(); i++) {

      String currentUrl = url.get(i);
      // Hashing the URL gives a stable name for the cached file, so a later call for the same URL
      // targets the same path.
      String filename = HashUtils.md5(currentUrl);

      if (!TextUtils.isEmpty(currentUrl)) {
        final BaseDownloadTask task = FileDownloader.getImpl().create(currentUrl).setPath(path + filename);
        tasks.add(task);
      }
    }

    // downloadTogether queues the tasks to run in parallel, and nothing downloads until start is
    // called.
    queueSet.downloadTogether(tasks);
    queueSet.start();
  }

  /**
   * Does the same as preload but takes the URLs as varargs, and also builds a fresh queue on each
   * call.
   */
  public void preloadUrls(String... url) {
    final String path = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/");

    final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

    queueSet.setAutoRetryTimes(1);
    queueSet.setWifiRequired(false);

    final List<BaseDownloadTask> tasks = new ArrayList<>();
    for (int i = 0; i < url.length; i++) {

      String currentUrl = url[i];
      String filename = HashUtils.md5(currentUrl);

      if (!TextUtils.isEmpty(currentUrl)) {
        final BaseDownloadTask task = FileDownloader.getImpl().create(currentUrl).setPath(path + filename);
        tasks.add(task);
      }
    }

    queueSet.downloadTogether(tasks);
    queueSet.start();
  }

  /**
   * Shared by every queue this class starts. Completion, error and progress are ignored, and
   * connected and started only call the base class.
   */
  private FileDownloadListener downloadListener = new FileDownloadListener() {
    @Override
    protected void completed(BaseDownloadTask task) {

    }

    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {
      super.connected(task, etag, fromBreakpoint, soFarBytes, totalBytes);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void started(BaseDownloadTask task) {
      super.started(task);
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
  };
}
