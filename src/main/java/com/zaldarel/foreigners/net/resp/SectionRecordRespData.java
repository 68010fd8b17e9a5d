/*
 * Response carrying two Integer-to-Integer maps, one for reading section data and one for spelling
 * section data.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;
import java.util.Map;

public class SectionRecordRespData extends RespData implements Serializable {
    public Map<Integer, Integer> section_read_data;//听读、趣读数据
    public Map<Integer, Integer> section_spell_data;//拼读数据
}
