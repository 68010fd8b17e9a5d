/*
 * One page of units: the lowest and highest unit ids on the page and that page's section rows.
 */
package com.zaldarel.foreigners.data.bean;

import com.zaldarel.foreigners.data.bean.table.SectionTable;

import java.io.Serializable;
import java.util.List;

public class UnitSection implements Serializable {
    public String minUnitId; //当页的最小单元id
    public String maxUnitId; //当页最大的单元id
    public List<SectionTable> sections;//当页的所有单元数据
}
