// Stands in for the signalling SDK's event: the result of sending a channel text message.
package com.yy.mobile.sdkwrapper.yylive.event;

import android.util.SparseArray;

public class SendMsgResEventArgs {
    private final long topSid;
    private final long aSid;
    private final String context;
    private final long sid;
    private final long uid;
    private final int reason;
    private final Props props;

    public SendMsgResEventArgs(long topSid, long aSid, String context, long sid, long uid, int reason, SparseArray<byte[]> props) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.sid = sid;
        this.uid = uid;
        this.reason = reason;
        this.props = new Props(props);
    }

    public long getTopSid() {
        return topSid;
    }

    public long getASid() {
        return aSid;
    }

    public String getContext() {
        return context;
    }

    public long getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public int getReason() {
        return reason;
    }

    public Props getProps() {
        return props;
    }

    /** The properties of the sent message, by key. */
    public static class Props {
        private final SparseArray<byte[]> props;

        Props(SparseArray<byte[]> props) {
            this.props = props;
        }

        public SparseArray<byte[]> getProps() {
            return props;
        }

        public byte[] getPropByKey(int key) {
            return props.get(key);
        }
    }
}
