// Stands in for the signalling SDK's event: a private chat message
package com.yy.mobile.sdkwrapper.yylive.event;

public class PrivateChatTextEventArgs {
    private final long topSid;
    private final long aSid;
    private final String context;
    private final long fromUid;
    private final String nick;
    private final String text;

    public PrivateChatTextEventArgs(long topSid, long aSid, String context, long fromUid, String nick, String text) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.fromUid = fromUid;
        this.nick = nick;
        this.text = text;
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

    public long getFromUid() {
        return fromUid;
    }

    public String getNick() {
        return nick;
    }

    public String getText() {
        return text;
    }
}
