// Stands in for the signalling SDK's event: a channel text message
package com.yy.mobile.sdkwrapper.yylive.event;

import android.util.SparseArray;

public class ReceiveChannelMsgEventArgs {
    private final long topSid;
    private final long aSid;
    private final String context;
    private final long subSid;
    private final long uid;
    private final String nickname;
    private final String text;
    private final SparseArray<byte[]> extInfos;

    public ReceiveChannelMsgEventArgs(long topSid, long aSid, String context, long subSid, long uid, String nickname, String text, SparseArray<byte[]> extInfos) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.subSid = subSid;
        this.uid = uid;
        this.nickname = nickname;
        this.text = text;
        this.extInfos = extInfos;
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

    public long getSubSid() {
        return subSid;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }

    public SparseArray<byte[]> getExtInfos() {
        return extInfos;
    }
}
