// Stands in for the signalling SDK's description of one channel of the channel tree, by key.
package com.yy.mobile.bizmodel.live;

import android.util.SparseArray;

public class ChannelStructInfo {
    private final SparseArray<byte[]> mDescriptions = new SparseArray<>();

    public ChannelStructInfo put(int key, String value) {
        mDescriptions.put(key, value.getBytes());
        return this;
    }

    /** The value under the key, or an empty array. */
    public byte[] getDescriptionByKey(int key) {
        return mDescriptions.get(key, new byte[0]);
    }
}
