/*
 * Serializable record of a gender, a name and a list of name styles.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;
import java.util.List;

public class GiveNameInfo implements Serializable {
    public int gender;
    public String name;
    public List<NameStyle> styles;
}
