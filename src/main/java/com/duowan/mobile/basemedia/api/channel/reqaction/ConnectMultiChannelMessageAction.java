/*
 * An immutable StateAction carrying an open-or-close flag and the sub-channel sids it applies to.
 */
package com.duowan.mobile.basemedia.api.channel.reqaction;

import com.yy.mobile.model.StateAction;

import java.util.List;

/**
 * Subscribes (isOpen) or unsubscribes the text of other sub-channels; an empty list on closing
 * means all of them.
 */
public class ConnectMultiChannelMessageAction implements StateAction {
    private final boolean mIsOpen;
    /**
     * Stored exactly as passed, neither copied nor null-checked, so later changes to the caller's
     * list show through getSsidList.
     */
    private final List<Long> mSsidList;

    public ConnectMultiChannelMessageAction(boolean isOpen, List<Long> ssidList) {
        mIsOpen = isOpen;
        mSsidList = ssidList;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public List<Long> getSsidList() {
        return mSsidList;
    }
}
