/*
 * Serializable record for one line of a chapter dialogue: its speaker, English and Chinese text,
 * audio timing, scoring fields, and a read status.
 */
package com.zaldarel.foreigners.data.bean;

import com.zaldarel.foreigners.module.recommendcourse.DialogueReadStatus;

import java.io.Serializable;

public class ChapterDialogue implements Serializable {
    public int id;
    public Talker talker;
    public String content_en;
    public String content_zh;
    public String audiourl;
    public double begin;
    public double end;
    public double duration;
    public boolean aside;
    public boolean loop;
    public int score;
    public boolean need_speak;
    public DialogueReadStatus readStatus;

    /**
     * An inner, non-static class, so every Talker holds a reference to an enclosing
     * ChapterDialogue.
     */
    public class Talker implements Serializable {
        public int id;
        public String name;
        public String headerurl;
        public int l_r;
    }
}
