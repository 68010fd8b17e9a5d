/*
 * Keeps at most one running WordCacheTable in downloading. download sets it and hands the batch's
 * words to MediaCacheManager, whose progress callbacks are re-posted to the main thread and
 * applied by onProgress. Reaching 100, or a call to pause, clears downloading and writes the batch
 * through WordCacheDao. delete runs separately on a new thread: it removes each media file, named
 * by the MD5 of its URL under the cache folder, and posts the result back to the main thread.
 * Listeners are always notified from a copy of the list.
 */
package com.zaldarel.foreigners.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.WordCacheTable;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.data.source.local.WordCacheDao;
import com.zaldarel.foreigners.data.source.local.WordTableDao;
import com.zaldarel.foreigners.module.learn.MediaCacheManager;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Offline download of a course's word batches (WordCacheTable): the media of the batch's words go
 * through MediaCacheManager into the "/cache/" folder. One batch downloads at a time; listeners
 * hear its progress in percent and the result of deletes.
 */
public class DownloadManager {

    public interface DownloadListener {
        void updateProgress(long cacheId, int progress);

        void onDeleteResult(long cacheId, boolean success);
    }

    /**
     * A single process-wide instance, created lazily under the class lock in getInstance.
     */
    private static DownloadManager instance;
    /**
     * Registration ignores duplicates, and notifications walk a copy, so a listener may add or
     * remove itself inside a callback.
     */
    private final List<DownloadListener> listeners = new ArrayList<>();
    /**
     * Progress callbacks and delete results are posted through this handler, so onProgress and
     * every listener call run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The batch now downloading, or null. Stale callbacks are recognised by comparing against it
     * by identity.
     */
    private WordCacheTable downloading;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void addDownloadListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * -1 while nothing downloads.
     */
    public long getDownloadingId() {
        return downloading == null ? -1 : downloading.id;
    }

    public boolean isDownloading() {
        return downloading != null;
    }

    public void download(final WordCacheTable cacheTable) {
        // A second call while a batch runs is ignored and gets no callback, so the caller must
        // pause first or wait for 100.
        if (downloading != null) {
            return;
        }
        downloading = cacheTable;
        ArrayList<WordTable> words = new ArrayList<>(WordTableDao.getWordsPage(cacheTable));
        // A batch with no words finishes at once: onProgress(100) clears downloading, saves the
        // batch and notifies listeners.
        if (words.isEmpty()) {
            onProgress(cacheTable, 100);
            return;
        }
        // Each callback is re-posted to the main thread, so downloading is read and written there.
        MediaCacheManager.getInstance().setProgressListener(new MediaCacheManager.ProgressListener() {
            @Override
            public void onProgress(final int progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadManager.this.onProgress(cacheTable, progress);
                    }
                });
            }
        });
        MediaCacheManager.getInstance().cacheWords(words, true, pronounceType());
    }

    private void onProgress(WordCacheTable cacheTable, int progress) {
        // Drops callbacks for a batch that is no longer current, such as ones still arriving after
        // pause cleared downloading.
        if (downloading != cacheTable) {
            return;
        }
        // The stored progress only rises. With 40 stored, a callback of 30 keeps 40, though
        // listeners still hear 30.
        if (progress > cacheTable.progress) {
            cacheTable.progress = progress;
        }
        if (progress >= 100) {
            // Cleared before the listeners run, so one of them can start the next batch from
            // updateProgress.
            downloading = null;
            WordCacheDao.updateWordCache(cacheTable);
        }
        for (DownloadListener listener : new ArrayList<>(listeners)) {
            listener.updateProgress(cacheTable.id, progress);
        }
    }

    /**
     * Stops the running batch and keeps the progress it reached.
     */
    public void pause() {
        if (downloading == null) {
            return;
        }
        WordCacheTable paused = downloading;
        // Cleared before cancelAll, so any callback from the cancelled work is dropped by
        // onProgress. Listeners hear nothing about a pause.
        downloading = null;
        MediaCacheManager.getInstance().cancelAll();
        WordCacheDao.updateWordCache(paused);
    }

    public void cancelAll() {
        pause();
    }

    /**
     * Deletes the cached media of the batch's words on a worker thread and resets its progress.
     */
    public void delete(final WordCacheTable cacheTable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                // Each cached file sits in this folder under the MD5 of its URL.
                String dir = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/");
                for (WordTable word : WordTableDao.getWordsPage(cacheTable)) {
                    for (String url : mediaUrls(word)) {
                        File file = new File(dir + HashUtils.md5(url));
                        // A missing file counts as deleted; only an existing file that fails to
                        // delete makes the result false.
                        if (file.exists() && !file.delete()) {
                            success = false;
                        }
                    }
                }
                // On any failure the stored progress is left unchanged.
                if (success) {
                    cacheTable.progress = 0;
                    WordCacheDao.updateWordCache(cacheTable);
                }
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadListener listener : new ArrayList<>(listeners)) {
                            listener.onDeleteResult(cacheTable.id, result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Every URL MediaCacheManager.cacheWords may have stored for the word, for either accent.
     */
    private static List<String> mediaUrls(WordTable word) {
        List<String> urls = new ArrayList<>();
        String[] candidates = {word.getAMVideoThumb(), word.getAMVideo(), word.getAMAudio(), word.getENVideoThumb(),
                word.getENVideo(), word.getENAudio(), word.getENDiscVideo(), word.getENDiscThumb(), word.getAIImage()};
        for (String url : candidates) {
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
        // Only the first sentence's video and thumbnail are included.
        if (word.sentences != null && word.sentences.size() > 0) {
            Sentence sentence = word.sentences.get(0);
            if (!TextUtils.isEmpty(sentence.getSentenceVideo())) {
                urls.add(sentence.getSentenceVideo());
            }
            if (!TextUtils.isEmpty(sentence.getSentenceVideoThumb())) {
                urls.add(sentence.getSentenceVideoThumb());
            }
        }
        return urls;
    }

    /**
     * 0 American, 1 British, as MediaCacheManager.cacheWords takes it.
     */
    private static int pronounceType() {
        // Any stored value above 0 maps to 1, so 2 gives 1, while 0 or a negative value gives 0.
        return (Integer) PreferenceUtil.get(ForeignersApp.appContext, "WORD_PRONOUNCE_TYPE", 0) > 0 ? 1 : 0;
    }
}
