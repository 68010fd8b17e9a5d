/*
 * Response carrying notice settings: the int flags local_notice, wechat_notice and
 * wechat_notice_bind, plus the strings clock_time, week_list_str and wechat_notice_scode.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class UserNoticeResp extends RespData implements Serializable {
    public int local_notice;
    public String clock_time;
    public String week_list_str;
    public int wechat_notice;
    public String wechat_notice_scode;
    public int wechat_notice_bind;
}
