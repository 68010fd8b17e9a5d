/*
 * Row model pairing a word id with its count of right answers, saved through BaseModel.
 */
package com.zaldarel.foreigners.data.bean.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class WordRightTable extends BaseModel implements Serializable {
    public  String word_id;

    //答对
    public int right;

}
