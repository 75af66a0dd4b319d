/*
 * When channel info moves from the empty state (NULL_TYPE type in MicQueue_Mode) to a real channel
 * type, sends the new channel's top sid and name to the IM side through an intent. Then, if plugin
 * C is loaded, it asks plugin A's core to add to its channel list. Any other transition does
 * nothing.
 */
package com.duowan.mobile.basemedia.channel;

import android.content.Intent;
import android.text.TextUtils;

import com.duowan.mobile.basemedia.api.plugininterface.IPluginACore;
import com.yy.mobile.init.HpInitManager;
import com.yy.mobile.small.SmallProxy;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.channel.ChannelInfo;

/**
 * @ClassName: ChannelUpdateImInfo
 * @Description: channel模块更新im模块频道信息
 */
public enum ChannelUpdateImInfo {
    /**
     * The single enum constant is the only instance.
     */
    INSTANCE;

    private static final String TAG = "ChannelUpdateImInfo";

    public void upDateImIfoEvent(ChannelInfo oldChannelInfo, ChannelInfo currentChannelInfo) {
        ChannelInfo.ChannelMode oldChannelMode = oldChannelInfo.channelMode;
        ChannelInfo.ChannelType oldChannelType = oldChannelInfo.channelType;

        //没频道进入乐房
        if (oldChannelType == ChannelInfo.ChannelType.NULL_TYPE && oldChannelMode == ChannelInfo.ChannelMode.MicQueue_Mode &&
                currentChannelInfo.channelType != ChannelInfo.ChannelType.NULL_TYPE) {
            // The intent is sent only after HpInitManager reports it has finished; the plugin A
            // step below runs either way.
            if(HpInitManager.INSTANCE.isFinishRan()){

                try {
                    Intent intent = new Intent("IM_TO_UPDATE_CHANNEL_INFO");
                    intent.putExtra("channel_info_topsid", currentChannelInfo.topSid);
                    // data2 and data3 are always sent empty, and data1 carries the channel name,
                    // or "" when the name is null or empty.
                    intent.putExtra("channel_info_data2", "");
                    intent.putExtra("channel_info_data3", "");

                    if (!TextUtils.isEmpty(currentChannelInfo.channelName)) {
                        intent.putExtra("channel_info_data1", currentChannelInfo.channelName);
                    } else {
                        intent.putExtra("channel_info_data1", "");
                    }

                    SmallProxy.startAction(intent,null);
                } catch (Throwable throwable) {
                    // Errors while building or sending the intent are logged and not rethrown, so
                    // the plugin step still runs.
                    MLog.error(TAG, throwable);
                }
            }
            boolean pluginCLoaded = ChannelProcessor.INSTANCE.isPluginCLoaded();
            if (pluginCLoaded && CoreFactory.getCore(IPluginACore.class) != null) {
                CoreFactory.getCore(IPluginACore.class).addChannelList();
            }

            MLog.info(TAG, "upDateImIfoEvent  is this one  pluginC load = " + pluginCLoaded);
        }
    }
}
