// Stands in for the Hiido statistics SDK: the fields of a report.
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    private final Map<String, String> mFields = new LinkedHashMap<>();

    public void put(String key, String value) {
        mFields.put(key, value);
    }

    public void put(String key, int value) {
        mFields.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        mFields.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return mFields.get(key);
    }

    public String getContent() {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : mFields.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(field.getKey()).append('=').append(field.getValue());
        }
        return content.toString();
    }

    @Override
    public String toString() {
        return getContent();
    }
}
