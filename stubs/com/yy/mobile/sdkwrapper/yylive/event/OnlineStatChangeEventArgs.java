// Stands in for the signalling SDK's event: the online counts of a top channel
package com.yy.mobile.sdkwrapper.yylive.event;

import java.util.TreeMap;

public class OnlineStatChangeEventArgs {
    private final boolean success;
    private final int totalCnt;
    private final TreeMap<Long, Integer> sidAndOnLineCntArray;

    public OnlineStatChangeEventArgs(boolean success, int totalCnt, TreeMap<Long, Integer> sidAndOnLineCntArray) {
        this.success = success;
        this.totalCnt = totalCnt;
        this.sidAndOnLineCntArray = sidAndOnLineCntArray;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public TreeMap<Long, Integer> getSidAndOnLineCntArray() {
        return sidAndOnLineCntArray;
    }
}
