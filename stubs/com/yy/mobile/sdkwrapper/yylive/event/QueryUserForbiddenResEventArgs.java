// Stands in for the signalling SDK's event: a user's text and voice bans
package com.yy.mobile.sdkwrapper.yylive.event;

public class QueryUserForbiddenResEventArgs {
    private final long sid;
    private final long subSid;
    private final long uid;
    private final boolean forbiddenToText;
    private final boolean forbiddenToVoice;
    private final boolean inSpeakWhiteList;
    private final boolean forbitAllTexts;
    private final boolean forbitVisitorTexts;

    public QueryUserForbiddenResEventArgs(long sid, long subSid, long uid, boolean forbiddenToText, boolean forbiddenToVoice, boolean inSpeakWhiteList, boolean forbitAllTexts, boolean forbitVisitorTexts) {
        this.sid = sid;
        this.subSid = subSid;
        this.uid = uid;
        this.forbiddenToText = forbiddenToText;
        this.forbiddenToVoice = forbiddenToVoice;
        this.inSpeakWhiteList = inSpeakWhiteList;
        this.forbitAllTexts = forbitAllTexts;
        this.forbitVisitorTexts = forbitVisitorTexts;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getUid() {
        return uid;
    }

    public boolean isForbiddenToText() {
        return forbiddenToText;
    }

    public boolean isForbiddenToVoice() {
        return forbiddenToVoice;
    }

    public boolean isInSpeakWhiteList() {
        return inSpeakWhiteList;
    }

    public boolean isForbitAllTexts() {
        return forbitAllTexts;
    }

    public boolean isForbitVisitorTexts() {
        return forbitVisitorTexts;
    }
}
