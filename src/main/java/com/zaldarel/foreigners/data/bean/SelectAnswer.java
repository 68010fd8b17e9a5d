/*
 * One answer choice with a video string and a flag for whether it is right.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

public class SelectAnswer implements Serializable {
    public String answer;
    public String video;
    public boolean isRight;
}
