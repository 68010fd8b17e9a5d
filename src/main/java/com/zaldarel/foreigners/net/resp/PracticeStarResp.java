/*
 * A response that carries a list of PracticeStar items, on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.PracticeStar;

import java.io.Serializable;
import java.util.List;

public class PracticeStarResp extends RespData implements Serializable {
    public List<PracticeStar> list;
}
