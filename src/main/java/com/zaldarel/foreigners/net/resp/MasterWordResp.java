/*
 * Response carrying word_ids as a list of strings, not bean objects.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;
import java.util.List;

public class MasterWordResp extends RespData implements Serializable {
    public List<String> word_ids;
}
