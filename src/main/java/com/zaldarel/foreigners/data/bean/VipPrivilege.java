/*
 * VIP privilege display entry whose title, content and icon id are all set through its one
 * constructor.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;

/**
 * vip特权
 */
public class VipPrivilege implements Serializable {
    public String title;
    public String content;
    public int iconId;

    public VipPrivilege(String title, String content, int iconId) {
        this.title = title;
        this.content = content;
        this.iconId = iconId;
    }
}
