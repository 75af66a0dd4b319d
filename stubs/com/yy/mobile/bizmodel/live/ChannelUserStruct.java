// Stands in for the signalling SDK's description of a user in a channel: numbers and texts by key.
package com.yy.mobile.bizmodel.live;

import java.util.HashMap;
import java.util.Map;

public class ChannelUserStruct {
    private final Map<Integer, Integer> mIntArray = new HashMap<>();
    private final Map<Integer, byte[]> mStringArray = new HashMap<>();
    private final Map<Long, Integer> mRoles = new HashMap<>();

    public ChannelUserStruct putInt(int key, int value) {
        mIntArray.put(key, value);
        return this;
    }

    public ChannelUserStruct putString(int key, String value) {
        mStringArray.put(key, value.getBytes());
        return this;
    }

    /** The user's role in a sub-channel (see ChannelRoleList). */
    public ChannelUserStruct putRole(long subSid, int role) {
        mRoles.put(subSid, role);
        return this;
    }

    /** Key 1 holds the uid. */
    public long getUid() {
        return getIntVal(1) & 0xffffffffL;
    }

    /** The number under the key, or -1. */
    public int getIntVal(int key) {
        Integer value = mIntArray.get(key);
        return value == null ? -1 : value;
    }

    /** The text under the key, or an empty array. */
    public byte[] getStrVal(int key) {
        byte[] value = mStringArray.get(key);
        return value == null ? new byte[0] : value;
    }

    public Map<Integer, Integer> getIntArray() {
        return mIntArray;
    }

    public Map<Integer, byte[]> getStringArray() {
        return mStringArray;
    }

    public Map<Long, Integer> getRoles() {
        return mRoles;
    }
}
