/*
 * A mutable record whose identity is uid alone. equals and hashCode ignore every other field, so
 * updating a name, level or speak state never changes which entries match or where one sits in a
 * hash set.
 */
package com.duowan.mobile.basemedia.api.micinfo;

/**
 * A user of the mic queue. Two entries are equal when their uid is, so a list is searched with an
 * entry that holds only the uid.
 */
public class MicTopInfo {
    public long uid;
    public String name;
    public boolean isActualTimeName;
    public boolean isSpeaking;
    public int nobleLevel;
    public int guardianLevel;
    public int portraitIndex;
    public String portraitUrl;
    public int isAnchor;

    @Override
    public boolean equals(Object o) {
        // The instanceof check also lets a subclass instance with the same uid compare equal.
        return o instanceof MicTopInfo && ((MicTopInfo) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(uid);
    }

    @Override
    public String toString() {
        return "MicTopInfo{uid=" + uid + ", name='" + name + '\'' + ", isActualTimeName=" + isActualTimeName
                + ", isSpeaking=" + isSpeaking + ", nobleLevel=" + nobleLevel + ", guardianLevel=" + guardianLevel
                + ", portraitIndex=" + portraitIndex + ", portraitUrl='" + portraitUrl + '\'' + ", isAnchor=" + isAnchor + '}';
    }
}
