/*
 * Loads the system build.prop file into a Properties object once and exposes lookups on it.
 * getInstance creates the single instance lazily and without locking. If loading throws
 * IOException, instance stays null, the exception reaches the caller, and the next call tries the
 * file again.
 */
package com.zaldarel.foreigners.util.statusbar;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildPropReader {

    private Properties props = new Properties();
    private static BuildPropReader instance;

    private BuildPropReader() throws IOException {
        // The file lies directly under Environment.getRootDirectory(); the finally block closes
        // the stream even when load throws.
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            props.load(in);
        } finally {
            in.close();
        }
    }

    public static BuildPropReader getInstance() throws IOException {
        if (instance == null) {
            instance = new BuildPropReader();
        }
        return instance;
    }

    public boolean hasKey(Object obj) {
        return props.containsKey(obj);
    }

    public boolean hasValue(Object obj) {
        return props.containsValue(obj);
    }

    public Set<Map.Entry<Object, Object>> getEntries() {
        // entrySet, keySet and values are Hashtable views backed by props, so changes made through
        // them alter what later lookups return.
        return props.entrySet();
    }

    public String getProperty(String name) {
        return props.getProperty(name);
    }

    public String getPropertyOrDefault(String name, String def) {
        // def is returned only when name is absent from the loaded file.
        return props.getProperty(name, def);
    }

    public boolean isEmpty() {
        return props.isEmpty();
    }

    public Set getKeys() {
        return props.keySet();
    }

    public Enumeration getKeyEnumeration() {
        return props.keys();
    }

    public int size() {
        return props.size();
    }

    public Collection getValues() {
        return props.values();
    }

}
