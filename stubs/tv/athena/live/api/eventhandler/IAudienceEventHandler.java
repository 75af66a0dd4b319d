// Stands in for the athena live SDK's handler of the audience's media events.
package tv.athena.live.api.eventhandler;

import java.util.Map;

import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj;
import tv.athena.live.streamaudience.model.BuzInfo;
import tv.athena.live.streamaudience.model.BuzInfoKey;
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo;

public interface IAudienceEventHandler {
    void onUpdateMetaData(Map<Long, Map<Short, Long>> metaData);

    void onUpdateBuzInfoMap(Map<BuzInfoKey, BuzInfo> buzInfoMap);

    void onNoLiveInfoNotify();

    void onAudioRenderVolume(PlayerMessageObj.AudioRenderVolumeInfo audioRenderVolumeInfo);

    void onFlvHttpStatusNotify(PlayerMessageObj.FlvHttpStatusInfo flvHttpStatusInfo);

    void onNetLinkInfoNotify(PlayerMessageObj.NetLinkInfo netLinkInfo);

    void onAudioStreamStatusInfo(PlayerMessageObj.LiveAudioStreamStatusInfo info);

    void onVideoViewerLossNotifyInfo(PlayerMessageObj.VideoViewLossNotifyInfo videoViewLossNotifyInfo);

    void onChannelAudioStateNotify(PlayerMessageObj.ChannelAudioStateInfo info);

    void shouldSwitchSystem(PlayerMessageObj.SwitchModeInfo switchModeInfo);

    void onGlobalChannelAudioBroadcast(GlobalAudioControlInfo controlInfo);
}
