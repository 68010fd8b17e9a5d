/*
 * Promotion data: image URL and size, comment, home-page display flag, end times, purchase count,
 * and gift days with gift content.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class Promote implements Serializable {

    public String imageurl;
    public String comment;
    public int home_page_display;
    public String end_datetime;
    public String limit_endtime;
    public int buy_times;
    public int gift_days;
    public String gift_content;
    public int width;
    public int height;
}
