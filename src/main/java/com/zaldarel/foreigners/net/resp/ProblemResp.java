/*
 * Response payload that adds a list of CommonProblem items to the inherited RespData fields.
 */
package com.zaldarel.foreigners.net.resp;

import com.zaldarel.foreigners.data.bean.CommonProblem;

import java.io.Serializable;
import java.util.List;

public class ProblemResp extends RespData implements Serializable {
    public List<CommonProblem> question_list;
}
