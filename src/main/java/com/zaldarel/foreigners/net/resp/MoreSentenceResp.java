/*
 * A response that carries more_list, a list of NewSentence items, on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.NewSentence;

import java.io.Serializable;
import java.util.List;

public class MoreSentenceResp extends RespData implements Serializable {
    public List<NewSentence> more_list;
}
