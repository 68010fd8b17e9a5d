/*
 * Serializable record for a titled entry with a list of text lines.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;
import java.util.List;

public class CommonProblem implements Serializable {
    public int id;
    public String title;
    public List<String> content_list;
}
