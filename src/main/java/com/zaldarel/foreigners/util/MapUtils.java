/*
 * Removes map entries in place when their key or value is null, an empty string, or an empty
 * collection, map or array. Both passes walk the key-set iterator and delete through it. That
 * removes the mapping from the backing map without a ConcurrentModificationException.
 */
package com.zaldarel.foreigners.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MapUtils {
    /**
     * Values of any other type are kept whatever their content, for example the number 0 or a
     * blank-but-non-empty string.
     */
    private static void removeIfEmpty(Object value, Iterator iterator) {
        if (value instanceof String) {
            String str = (String) value;
            if (TextUtils.isEmpty(str)) {
                iterator.remove();
            }
        } else if (value instanceof Collection) {
            Collection collection = (Collection) value;
            if (collection == null || collection.isEmpty()) {
                iterator.remove();
            }
        } else if (value instanceof Map) {
            Map map = (Map) value;
            if (map == null || map.isEmpty()) {
                iterator.remove();
            }
        } else if (value instanceof Object[]) {
            Object[] objects = (Object[]) value;
            if (objects == null || objects.length <= 0) {
                iterator.remove();
            }
        } else if (value == null) {
            iterator.remove();
        }

    }

    public static void removeEmptyEntries(Map source) {
        removeEmptyKeys(source);
        // Keys are handled first, so the value pass only visits entries that survived.
        removeEmptyValues(source);
    }

    public static void removeEmptyKeys(Map source) {
        Iterator iterator = source.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            removeIfEmpty(key, iterator);
        }
    }

    public static void removeEmptyValues(Map source) {
        Iterator it = source.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            // A key mapped to null reads back as null here and falls into the null branch, so it
            // is removed.
            Object value = source.get(key);
            removeIfEmpty(value, it);
        }
    }
}
