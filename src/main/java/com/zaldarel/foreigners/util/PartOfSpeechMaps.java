/*
 * Maps English part-of-speech abbreviations, written with their trailing dot, to Chinese labels.
 * PART_OF_SPEECH_FULL gives the full term and PART_OF_SPEECH_SHORT a one-character form, and both
 * hold the same 24 keys.
 */
package com.zaldarel.foreigners.util;

import java.util.HashMap;
import java.util.Map;

public class PartOfSpeechMaps {
  /**
   * Filled by an instance initializer inside an anonymous HashMap subclass. The field is public,
   * static and not final, so any code can reassign it or change its entries.
   */
  public static Map<String,String> PART_OF_SPEECH_FULL = new HashMap<String, String>() {
    {
      put("n.", "名词");
      put("u.", "不可数名词");
      put("c.", "可数名词");
      put("pron.", "代词");
      put("adj.", "形容词");
      put("adv.", "副词");
      put("v.", "动词");
      put("vi.", "不及物动词");
      put("vt.", "及物动词");
      put("auxv.", "助动词");
      put("num.", "数词");
      put("art.", "冠词");
      put("prep.", "介词");
      put("conj.", "连词");
      put("interj.", "感叹词");
      put("int.", "感叹词");
      put("s.", "主词");
      put("sc.", "主词补语");
      put("o.", "受词");
      put("oc.", "受词补语");
      put("abbr.", "缩写词");
      put("phr.", "词组");
      put("phrase.", "词组");
      put("det.", "限定词");
    }
  };

  /**
   * Several keys share one label here, e.g. n., u. and c., so a short label cannot be mapped back
   * to a single abbreviation.
   */
  public static Map<String,String> PART_OF_SPEECH_SHORT = new HashMap<String, String>() {
    {
      put("n.", "名");
      put("u.", "名");
      put("c.", "名");
      put("pron.", "代");
      put("adj.", "形");
      put("adv.", "副");
      put("v.", "动");
      put("vi.", "动");
      put("vt.", "动");
      put("auxv.", "助");
      put("num.", "数");
      put("art.", "冠");
      put("prep.", "介");
      put("conj.", "连");
      put("interj.", "叹");
      put("int.", "叹");
      put("s.", "主");
      put("sc.", "主");
      put("o.", "受");
      put("oc.", "受");
      put("abbr.", "缩");
      put("phr.", "组");
      put("phrase.", "组");
      put("det.", "限");
    }
  };
}
