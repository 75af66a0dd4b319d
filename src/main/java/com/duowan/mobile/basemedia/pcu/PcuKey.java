/*
 * Identifies a stream by stream id and uid, matching on uid alone when either stream id is not
 * positive.
 */
package com.duowan.mobile.basemedia.pcu;

public class PcuKey {

    public final long streamId;

    public final long uid;

    public PcuKey(long streamId, long uid) {
        this.streamId = streamId;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PcuKey pcuKey = (PcuKey) o;

        // For example, (0, 7) equals (5, 7), but (6, 7) does not equal (5, 7).
        if (streamId > 0 && pcuKey.streamId > 0) {// flv拉流场景streamId为0的情况，针对这个情况用uid做区分
            if (streamId != pcuKey.streamId) {
                return false;
            }
        }

        return uid == pcuKey.uid;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Hashing only uid keeps keys that are equal under the zero-streamId rule in one bucket.
        result = 31 * result + (int) (uid ^ (uid >>> 32));
        return result;
    }
}
