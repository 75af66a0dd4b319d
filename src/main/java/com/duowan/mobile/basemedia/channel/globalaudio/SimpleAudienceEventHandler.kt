/*
 * Gives every IAudienceEventHandler callback an empty body, so a subclass overrides only the
 * events it cares about and ignores the rest. GlobalAudioProcessor subclasses it anonymously and
 * reacts to the global-audio broadcast alone. Being open with no state, it can be instantiated
 * directly as a handler that ignores every event.
 */
package com.duowan.mobile.basemedia.channel.globalaudio

import tv.athena.live.api.eventhandler.IAudienceEventHandler
import tv.athena.live.streamaudience.audience.play.playermessage.PlayerMessageObj
import tv.athena.live.streamaudience.model.BuzInfo
import tv.athena.live.streamaudience.model.BuzInfoKey
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo

open class SimpleAudienceEventHandler : IAudienceEventHandler {
    override fun onUpdateMetaData(metaData: MutableMap<Long, MutableMap<Short, Long>>?) {}

    override fun onUpdateBuzInfoMap(buzInfoMap: MutableMap<BuzInfoKey, BuzInfo>?) {}

    override fun onNoLiveInfoNotify() {}

    override fun onAudioRenderVolume(audioRenderVolumeInfo: PlayerMessageObj.AudioRenderVolumeInfo?) {}

    override fun onFlvHttpStatusNotify(flvHttpStatusInfo: PlayerMessageObj.FlvHttpStatusInfo?) {}

    override fun onNetLinkInfoNotify(netLinkInfo: PlayerMessageObj.NetLinkInfo?) {}

    override fun onAudioStreamStatusInfo(info: PlayerMessageObj.LiveAudioStreamStatusInfo?) {}

    override fun onVideoViewerLossNotifyInfo(videoViewLossNotifyInfo: PlayerMessageObj.VideoViewLossNotifyInfo?) {}

    override fun onChannelAudioStateNotify(info: PlayerMessageObj.ChannelAudioStateInfo?) {}


    override fun shouldSwitchSystem(switchModeInfo: PlayerMessageObj.SwitchModeInfo?) {}

    /**
     * Empty by design, so a subclass's super call here, as GlobalAudioProcessor makes before its
     * own processing, has no effect.
     */
    override fun onGlobalChannelAudioBroadcast(controlInfo: GlobalAudioControlInfo?) {}
}
