/*
 * A callback that is handed each incoming channel text message as a SessOnText.
 */
package com.duowan.mobile.basemedia.api.channel;

import com.yymobile.core.basechannel.SessOnText;

public interface IChannelMessageReceiver {
    void onReceiveMessage(SessOnText message);
}
