/*
 * A response that carries a list of RankUser entries, on top of RespData.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.RankUser;

import java.io.Serializable;
import java.util.List;

public class PowerRankData extends RespData implements Serializable {
    public List<RankUser> list;
}
