/*
 * Named group of badges whose toString embeds each badge's own JSON-style text.
 */
package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BadgeGroup implements Serializable {
    public String name;
    public ArrayList<Badge> badges;

    @Override
    public String toString() {
        // A null list prints as []. Otherwise ArrayList.toString joins each Badge's toString with
        // ", " inside brackets. A null name prints as the word null inside the quotes.
        return "{" +
                "\"name\":\"" + name + '\"' +
                ",\"badges\":" + (badges != null ? badges.toString() : "[]") +
                '}';
    }
}
