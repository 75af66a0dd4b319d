// Stands in for the host's A/B test of dummy messages: whether the user is in an entertainment channel.
package com.yy.mobile.abtest.dummymsg;

public class DummyMsgAbTest {
    private volatile boolean mJoinChannel;

    public void isJoinChannel(boolean joinChannel) {
        mJoinChannel = joinChannel;
    }

    public boolean joinedChannel() {
        return mJoinChannel;
    }
}
