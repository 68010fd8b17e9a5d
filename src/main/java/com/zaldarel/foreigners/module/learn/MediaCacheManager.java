/*
 * Downloads media for a course chapter, a word, a word list or a list of study records into the
 * external cache directory, naming each file by the MD5 hash of its URL. It reports the percent
 * done of the latest batch to a single listener. Each cache method builds a FileDownloadQueueSet
 * around the shared downloadListener and adds a task for each URL it selects. It then sets the
 * counters to the new batch size and starts the queue, either one task at a time or all together.
 * The listener's completed, warn and error callbacks all feed updateProgress, which counts
 * finished tasks against totalCount. The counters are single fields on one shared instance, so
 * starting a batch while another runs restarts the count for the new one.
 */
package com.zaldarel.foreigners.module.learn;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.ChapterDialogue;
import com.zaldarel.foreigners.data.bean.CourseChapter;
import com.zaldarel.foreigners.data.bean.Sentence;
import com.zaldarel.foreigners.data.bean.table.BookStudyRecord;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import com.zaldarel.foreigners.memebership.MembershipManager;
import com.zaldarel.foreigners.util.HashUtils;
import com.zaldarel.foreigners.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒资文件(声音视频图像)缓存管理
 *  文件本地下载缓存地址：AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/") + 文件地址的md5值
 */
public class MediaCacheManager {
    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static MediaCacheManager instance;
    /**
     * Number of tasks in the latest batch. 0 means no batch is being counted, and updateProgress
     * then does nothing.
     */
    private int totalCount;
    /**
     * Tasks of the current batch that have reached completed, warn or error, including ones that
     * failed after retries.
     */
    private int completedCount;
    /**
     * Last percent sent to the listener. It is used so that only rising values, or 100, are sent.
     */
    private int lastProgress = 0;
    /**
     * May be null. In that case finished tasks are still counted but nothing is reported.
     */
    private ProgressListener listener;

    /**
     * Receives whole percents from 0 to 100 for the current batch. Integer division means it can
     * only reach 100 when every task has finished.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * One listener serves every queue built below. Only completed, warn and error advance progress; the other
     * overrides do nothing beyond the parent behaviour.
     */
    private FileDownloadListener downloadListener = new FileDownloadSampleListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            updateProgress(task);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
        }

        // Completed, warn and error (after the retries) count the task toward completedCount, so each task reaches one
        // of them for the total to hit 100.
        @Override
        protected void completed(BaseDownloadTask task) {
            updateProgress(task);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            updateProgress(task);
        }
    };

    private MediaCacheManager() {

    }


    /**
     * Creates the shared instance on first call, so every caller shares the same counters and
     * listener.
     */
    public static MediaCacheManager getInstance() {
        if (instance == null) {
            instance = new MediaCacheManager();
        }
        return instance;
    }

    /**
     * The percent rounds down. With 3 tasks, finishes give 33, then 66, then 100. A finish that
     * leaves the percent unchanged sends nothing unless the value is 100.
     */
    private void updateProgress(BaseDownloadTask task) {
        // Drops callbacks when no batch is counted, such as after cancelAll, after a reported
        // batch has ended, or when a batch had no tasks.
        if (totalCount == 0) return;
        completedCount++;
        int progress = completedCount * 100 / totalCount;
        if (listener != null && (progress > lastProgress || progress == 100)) {
            lastProgress = progress;
            listener.onProgress(progress);
            // Counters also reset after the last task of the batch has been reported to a
            // listener, so late callbacks hit the totalCount == 0 guard.
            if (completedCount == totalCount) {
                lastProgress = 0;
                totalCount = 0;
                completedCount = 0;
            }
        }
    }

    /**
     * Queues the chapter video, the chapter audio and the audio of each dialogue whose talker.l_r
     * is 2. The tasks run one after another, with up to three automatic retries each.
     */
    public void cacheChapter(CourseChapter courseChapter) {
        if (courseChapter == null) return;
        if (courseChapter.dialogueList == null) return;
        // Local path is cache dir plus md5(url), so the same URL always maps to the same file.
        // With setForceReDownload(false), a file already at that path can be reused rather than
        // fetched again.
        String videoDir = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/");
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

        // Periodic byte-progress callbacks are turned off; progress comes only from counting
        // finished tasks.
        queueSet.disableCallbackProgressTimes();
        // Chapter batches retry three times; the word and study-record batches below retry once.
        queueSet.setAutoRetryTimes(3);
        queueSet.setForceReDownload(false);

        List<BaseDownloadTask> tasks = new ArrayList<>();
        String temPath;
        String videoName;
        //章节音频和视频
        if (!TextUtils.isEmpty(courseChapter.videourl)) {
            videoName = HashUtils.md5(courseChapter.videourl);
            temPath = videoDir + videoName;
            BaseDownloadTask task = FileDownloader.getImpl().create(courseChapter.videourl)
                    .setPath(temPath);
            tasks.add(task);
        }

        if (!TextUtils.isEmpty(courseChapter.audiourl)) {
            videoName = HashUtils.md5(courseChapter.audiourl);
            temPath = videoDir + videoName;
            BaseDownloadTask task = FileDownloader.getImpl().create(courseChapter.audiourl)
                    .setPath(temPath);
            tasks.add(task);
        }

        // Dialogues on any other talker side, or with an empty audiourl, add no task.
        for (ChapterDialogue chapterDialogue : courseChapter.dialogueList) {
            if (chapterDialogue.talker.l_r == 2 && !TextUtils.isEmpty(chapterDialogue.audiourl)) {
                videoName = HashUtils.md5(chapterDialogue.audiourl);
                temPath = videoDir + videoName;
                BaseDownloadTask task = FileDownloader.getImpl().create(chapterDialogue.audiourl).setPath(temPath);
                tasks.add(task);
            }
        }


        // totalCount is set and the other counters zeroed before the tasks are handed to the queue, so
        // callbacks count this batch from 0 and divide by its size.
        totalCount = tasks.size();
        completedCount = 0;
        lastProgress = 0;
        // If no URL was present, totalCount stays 0 and this call never reports progress.
        queueSet.downloadSequentially(tasks);
        queueSet.start();

    }


    /**
     * @param isPrior   是否是优先级任务
     */
    public void cacheWord(WordTable wordTable, boolean isPrior, int videoType) {
        // Builds up to five tasks for one word: thumbnail, video and audio chosen by videoType,
        // plus the first sentence's video and thumbnail.
        String videoThumb;
        String videoUrl;
        String audioUrl;
        if (wordTable == null) return;
        String videoDir = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/");
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(1);
        queueSet.setForceReDownload(false);

        List<BaseDownloadTask> tasks = new ArrayList<>();
        // videoType 0 takes the AM getters. 1 takes EN getters chosen by isAdFree. Any other value
        // takes the same getters as the non-ad-free branch of 1.
        if (videoType==0) {
            videoThumb = wordTable.getAMVideoThumb();
            videoUrl = wordTable.getAMVideo();
            audioUrl = wordTable.getAMAudio();
        }else if (videoType==1) {
            if (MembershipManager.getInstance().isAdFree()) {
                videoThumb = wordTable.getENVideoThumb();
                videoUrl = wordTable.getENVideo();
                audioUrl = wordTable.getENAudio();
            } else {
                videoThumb = wordTable.getENDiscVideo();
                videoUrl = wordTable.getENDiscThumb();
                audioUrl = wordTable.getENAudio();
            }
        }else{
            videoThumb = wordTable.getENDiscVideo();
            videoUrl = wordTable.getENDiscThumb();
            audioUrl = wordTable.getENAudio();
        }


        // Each of the three selected URLs is queued only when non-empty. A word with no media and
        // no sentence video leaves totalCount at 0.
        if (!TextUtils.isEmpty(videoThumb)) {
            String videoName = HashUtils.md5(videoThumb);
            String temPath = videoDir + videoName;
            BaseDownloadTask videoThumbTask = FileDownloader.getImpl().create(videoThumb)
                    .setPath(temPath);
            tasks.add(videoThumbTask);
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            String videoName = HashUtils.md5(videoUrl);
            String temPath = videoDir + videoName;
            BaseDownloadTask videoTask = FileDownloader.getImpl().create(videoUrl)
                    .setPath(temPath);
            tasks.add(videoTask);
        }

        if (!TextUtils.isEmpty(audioUrl)) {
            String audioName = HashUtils.md5(audioUrl);
            String temPath = videoDir + audioName;
            BaseDownloadTask contentAudioTask = FileDownloader.getImpl().create(audioUrl)
                    .setPath(temPath);
            tasks.add(contentAudioTask);
        }

        //例句视频
        if (wordTable.sentences != null && wordTable.sentences.size() > 0) {
            // Only the first sentence is considered, and only when had_video is set.
            Sentence sentence = wordTable.sentences.get(0);
            if (sentence.had_video) {
                String sentenceUrl = sentence.getSentenceVideo();
                String videoName = HashUtils.md5(sentenceUrl);
                String temPath = videoDir + videoName;
                BaseDownloadTask videoTask = FileDownloader.getImpl().create(sentenceUrl)
                        .setPath(temPath);
                tasks.add(videoTask);

                //例句视频缩略图
                String videoUrlPic = sentence.getSentenceVideoThumb();
                String videoNamePic = HashUtils.md5(videoUrlPic);
                String temPathPic = videoDir + videoNamePic;
                BaseDownloadTask videoTaskPic = FileDownloader.getImpl().create(videoUrlPic)
                        .setPath(temPathPic);
                tasks.add(videoTaskPic);
            }
        }

        totalCount = tasks.size();
        completedCount = 0;
        lastProgress = 0;
        // isPrior decides between downloadTogether and downloadSequentially when handing over the tasks; everything else is the
        // same.
        if (isPrior) {
            // downloadTogether starts the tasks in parallel; downloadSequentially runs them one at
            // a time in list order.
            queueSet.downloadTogether(tasks);
        } else {
            queueSet.downloadSequentially(tasks);
        }
        queueSet.start();

    }




    /**
     * 词语
     *
     * @param isPrior    是否是优先级任务
     * @param type       0：美音，1：英音
     */
    public void cacheWords(ArrayList<WordTable> wordTables, boolean isPrior, int type) {
        // Applies the same per-word selection as cacheWord to every word and also adds each word's
        // getAIImage URL, all in one batch. For example, two words each with thumbnail, video,
        // audio and image give 8 tasks, so progress goes 12, 25, 37 and so on up to 100. A null or
        // empty list returns before the counters change, so a running batch keeps its count.
        if (wordTables == null || wordTables.size() <= 0) return;
        String videoDir = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/");
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(1);
        queueSet.setForceReDownload(false);
        List<BaseDownloadTask> tasks = new ArrayList<>();

        for (int i =0;i<wordTables.size();i++){

            String videoThumb;
            String videoUrl;
            String audioUrl;
            WordTable wordTable=wordTables.get(i);
            // type follows the same three-way split as videoType in cacheWord.
            if (type== 0) {
                videoThumb = wordTable.getAMVideoThumb();
                videoUrl = wordTable.getAMVideo();
                audioUrl = wordTable.getAMAudio();
            } else if (type== 1) {
                if (MembershipManager.getInstance().isAdFree()) {
                    videoThumb = wordTable.getENVideoThumb();
                    videoUrl = wordTable.getENVideo();
                    audioUrl = wordTable.getENAudio();
                } else {
                    videoThumb = wordTable.getENDiscVideo();
                    videoUrl = wordTable.getENDiscThumb();
                    audioUrl = wordTable.getENAudio();
                }
            } else {
                videoThumb = wordTable.getENDiscVideo();
                videoUrl = wordTable.getENDiscThumb();
                audioUrl = wordTable.getENAudio();
            }


            if (!TextUtils.isEmpty(videoThumb)) {
                String videoName = HashUtils.md5(videoThumb);
                String temPath = videoDir + videoName;
                BaseDownloadTask videoThumbTask = FileDownloader.getImpl().create(videoThumb)
                        .setPath(temPath);
                tasks.add(videoThumbTask);
            }

            if (!TextUtils.isEmpty(videoUrl)) {
                String videoName = HashUtils.md5(videoUrl);
                String temPath = videoDir + videoName;
                BaseDownloadTask videoTask = FileDownloader.getImpl().create(videoUrl)
                        .setPath(temPath);
                tasks.add(videoTask);
            }

            if (!TextUtils.isEmpty(audioUrl)) {
                String audioName = HashUtils.md5(audioUrl);
                String temPath = videoDir + audioName;
                BaseDownloadTask contentAudioTask = FileDownloader.getImpl().create(audioUrl)
                        .setPath(temPath);
                tasks.add(contentAudioTask);
            }

            //例句视频
            if (wordTable.sentences != null && wordTable.sentences.size() > 0) {
                Sentence sentence = wordTable.sentences.get(0);
                if (sentence.had_video) {
                    String sentenceUrl = sentence.getSentenceVideo();
                    String videoName = HashUtils.md5(sentenceUrl);
                    String temPath = videoDir + videoName;
                    BaseDownloadTask videoTask = FileDownloader.getImpl().create(sentenceUrl)
                            .setPath(temPath);
                    tasks.add(videoTask);

                    //例句视频缩略图
                    String videoUrlPic = sentence.getSentenceVideoThumb();
                    String videoNamePic = HashUtils.md5(videoUrlPic);
                    String temPathPic = videoDir + videoNamePic;
                    BaseDownloadTask videoTaskPic = FileDownloader.getImpl().create(videoUrlPic)
                            .setPath(temPathPic);
                    tasks.add(videoTaskPic);
                }
            }


            // The image task is added once per word, after the sentence tasks.
            String imageUrl = wordTable.getAIImage();
            String imageName = HashUtils.md5(imageUrl);
            String temPath = videoDir + imageName;
            BaseDownloadTask wordImageTask = FileDownloader.getImpl().create(imageUrl)
                    .setPath(temPath);
            tasks.add(wordImageTask);
        }
        // Counters are set only after the whole list has been turned into tasks, so progress
        // covers every word as one batch.
        totalCount = tasks.size();
        completedCount = 0;
        lastProgress = 0;
        if (isPrior) {
            queueSet.downloadTogether(tasks);
        } else {
            queueSet.downloadSequentially(tasks);
        }
        queueSet.start();

    }

    /**
     * 缓存学习记录中单词的图片、视频和音频
     */
    public void cacheStudyRecords(ArrayList<BookStudyRecord> recordList) {
        // For each record, builds image, video and audio URLs from word_id with the StringUtils
        // American URL helpers, and downloads them all in parallel with one retry. A null or empty
        // list returns before the counters change.
        if (recordList == null || recordList.size() <= 0) return;
        String videoDir = AppInitializer.getExternalCachePath(ForeignersApp.appContext, "/cache/");
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);

        queueSet.disableCallbackProgressTimes();
        queueSet.setAutoRetryTimes(1);
        queueSet.setForceReDownload(false);
        List<BaseDownloadTask> tasks = new ArrayList<>();

        for (int i = 0; i < recordList.size(); i++) {
            BookStudyRecord wordTable = recordList.get(i);
            String imageUrl = StringUtils.getAmericanImageUrl(wordTable.word_id);
            String videoUrl = StringUtils.getAmericanVideoUrl(wordTable.word_id);
            String audioUrl = StringUtils.getAmericanAudioUrl(wordTable.word_id);

            if (!TextUtils.isEmpty(imageUrl)) {
                String videoName = HashUtils.md5(imageUrl);
                String temPath = videoDir + videoName;
                BaseDownloadTask videoThumbTask = FileDownloader.getImpl().create(imageUrl)
                        .setPath(temPath);
                tasks.add(videoThumbTask);
            }

            if (!TextUtils.isEmpty(videoUrl)) {
                String videoName = HashUtils.md5(videoUrl);
                String temPath = videoDir + videoName;
                BaseDownloadTask videoTask = FileDownloader.getImpl().create(videoUrl)
                        .setPath(temPath);
                tasks.add(videoTask);
            }

            if (!TextUtils.isEmpty(audioUrl)) {
                String videoName = HashUtils.md5(audioUrl);
                String temPath = videoDir + videoName;
                BaseDownloadTask videoTask = FileDownloader.getImpl().create(audioUrl)
                        .setPath(temPath);
                tasks.add(videoTask);
            }
        }

        totalCount = tasks.size();
        completedCount = 0;
        lastProgress = 0;
        // This batch always runs in parallel; there is no sequential option here.
        queueSet.downloadTogether(tasks);
        queueSet.start();

    }

    /**
     * pauseAll pauses every FileDownloader task, not only those queued here. Zeroing the counters
     * makes any later callbacks fall on the totalCount guard.
     */
    public void cancelAll() {
        FileDownloader.getImpl().pauseAll();
        lastProgress = 0;
        totalCount = 0;
        completedCount = 0;
    }

    /**
     * Replacing the listener mid-batch keeps the counters, so the new listener continues from the
     * current percent.
     */
    public void setProgressListener(ProgressListener listener) {
        this.listener = listener;
    }
}
