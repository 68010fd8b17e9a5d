package com.zaldarel.foreigners.data.bean;

/**
 * States of a word batch in the download list (WordCacheTable.downloadStatus). 0 is not started.
 */
public class DownloadStatus {
    public static final int DOWNLOADING = 1;
    public static final int PAUSE = 2;
    public static final int COMPLETE = 3;
}
