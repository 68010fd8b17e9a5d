/*
 * A group content label with its list of Section entries.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;
import java.util.List;

public class SectionGroup implements Serializable {

    public String group_content;
    public List<Section> sections;
}
