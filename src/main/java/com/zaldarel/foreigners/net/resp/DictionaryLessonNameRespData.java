/*
 * Response whose list holds plain strings rather than bean objects.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;
import java.util.List;

public class DictionaryLessonNameRespData extends RespData implements Serializable {
    public List<String> list;
}
