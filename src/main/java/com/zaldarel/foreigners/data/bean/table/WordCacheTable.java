package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One download batch of a course's words: total words from the 1-based position first, with the
 * download progress in percent. id is assigned by the database on insert.
 */
public class WordCacheTable extends BaseModel {

    public long id;

    public String course_id;

    public int first;

    public int total;

    public int progress;

    /**
     * The batch's state in the download list (DownloadStatus); not stored.
     */
    public int downloadStatus;
}
