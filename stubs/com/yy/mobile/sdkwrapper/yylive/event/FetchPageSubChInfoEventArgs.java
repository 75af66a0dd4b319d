// Stands in for the signalling SDK's event: one page of the channel tree
package com.yy.mobile.sdkwrapper.yylive.event;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import java.util.List;
import java.util.Map;

public class FetchPageSubChInfoEventArgs {
    private final long topSid;
    private final long aSid;
    private final String context;
    private final int page;
    private final int isLast;
    private final Map<String, String> extend;
    private final List<ChannelStructInfo> channelStructList;

    public FetchPageSubChInfoEventArgs(long topSid, long aSid, String context, int page, int isLast, Map<String, String> extend, List<ChannelStructInfo> channelStructList) {
        this.topSid = topSid;
        this.aSid = aSid;
        this.context = context;
        this.page = page;
        this.isLast = isLast;
        this.extend = extend;
        this.channelStructList = channelStructList;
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

    public int getPage() {
        return page;
    }

    public int getIsLast() {
        return isLast;
    }

    public Map<String, String> getExtend() {
        return extend;
    }

    public List<ChannelStructInfo> getChannelStructList() {
        return channelStructList;
    }
}
