package com.zaldarel.foreigners.data.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One translation entry as the server sends it: a JSON object from a key (such as a part of
 * speech) to its value.
 */
public class TransHashMap<K, V> extends HashMap<K, V> implements Serializable {
}
