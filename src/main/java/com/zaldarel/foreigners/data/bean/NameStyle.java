/*
 * A Serializable pair of an id and a name.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class NameStyle implements Serializable {

    public int id;
    public String name;

}
