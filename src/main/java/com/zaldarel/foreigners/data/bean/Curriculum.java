/*
 * Serializable curriculum entry with a name, id, charge flag and completion value.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class Curriculum implements Serializable {
    public boolean charge;
    public String name;
    public int complete;
    public String curriculum_id;
}
