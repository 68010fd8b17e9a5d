package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 同义词组
 *
 * */
public class SynonymGroup implements Serializable{
    /**
     * 每组单词数
     * */
    public int group_word_cnt;
    /**
     * 同义词组的各节
     * */
    public List<SynonymSection> sections;
}
