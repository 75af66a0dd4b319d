// Stands in for the Hiido statistics SDK: the properties of an event.
package com.yy.hiidostatis.defs.obj;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Property implements Serializable {
    private final Map<String, String> mValues = new LinkedHashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putDouble(String key, double value) {
        mValues.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return mValues.get(key);
    }

    public int size() {
        return mValues.size();
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
