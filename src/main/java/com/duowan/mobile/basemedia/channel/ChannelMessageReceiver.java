/*
 * Throttles incoming channel text messages before reposting them on RxBus as
 * update-current-channel-message events. Messages sent by the logged-in user always pass; every
 * other message draws from a shared quota of 5 per second when BasicConfig phoneType is below 2,
 * otherwise 10. The constructor sets the quota, and onPhoneTypeChange must be called again
 * whenever phoneType changes, or the old limit stays in force.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.api.channel.IChannelMessageReceiver;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelMessage_EventArgs;
import com.yymobile.core.basechannel.SessOnText;

public class ChannelMessageReceiver implements IChannelMessageReceiver {
    //每秒最大接收消息数
    private static final int MAX_COUNT_PHONELOW = 5;
    private static final int MAX_COUNT_PHONEHIGH = 10;
    /**
     * Start time in milliseconds of the current one-second window; 0 makes the first message
     * always open a new window.
     */
    private long mLastReceiveMessageTime = 0;
    private int mMaxSendCountInOneSecond;
    private int mCurSendCountInOneSecond = 0;

    public ChannelMessageReceiver() {
        onPhoneTypeChange();
    }

    public void onPhoneTypeChange() {
        mMaxSendCountInOneSecond = BasicConfig.getInstance().phoneType < 2 ? MAX_COUNT_PHONELOW : MAX_COUNT_PHONEHIGH;
    }

    @Override
    public void onReceiveMessage(SessOnText message) {
        if(null == message) {
            return;
        }
        // Messages rejected by the throttle are dropped here, not queued.
        if(canSendMessageNative(message.uid)) {
            RxBus.getDefault().post(new IChannelLinkClient_updateCurrentChannelMessage_EventArgs(message));
        }
    }

    public boolean canSendMessageNative(long messageUid) {
        if(LoginUtil.isLogined() && messageUid == LoginUtil.getUid()) {
            return true;
        }
        return canSendMessageNative();
    }

    /**
     * The window starts at the first message after a gap of at least 1000 ms, not on clock
     * seconds. With a limit of 5: the message at t=0 opens the window with count 1, messages at
     * t=100..400 bring the count to 5 and pass, and a sixth at t=500 makes it 6 and is refused. At
     * t=1000 a new window opens with count 1. The count keeps climbing while messages are refused,
     * which has no effect until the window resets.
     */
    private boolean canSendMessageNative() {
        long curTime =  System.currentTimeMillis();
        if(curTime - mLastReceiveMessageTime >= 1000) {
            mLastReceiveMessageTime = curTime;
            mCurSendCountInOneSecond = 1;
            return true;
        } else {
            ++mCurSendCountInOneSecond;
            if (mCurSendCountInOneSecond <= mMaxSendCountInOneSecond) {
                return true;
            }
            return false;
        }
    }
}
