/*
 * Decides whether the current user should take part in a channel-wide audio broadcast, and passes
 * the decision to the audio API as a subscribe or unsubscribe. Constructing it registers it as a
 * join-channel listener. A successful join stores the channel and attaches an audience event
 * handler. If the channel's template counts as the basic module, the join also queries the current
 * global audio info. Broadcasts arrive through that handler and are passed on only when a channel
 * is stored, the info is usable, the module is basic and the user's role fits the broadcast's
 * mask. Leaving clears the channel and detaches the handler.
 */
package com.duowan.mobile.basemedia.channel.globalaudio

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.AthRoomManager
import com.yy.mobile.sdkwrapper.flowmanagement.internal.common.RoleManager
import com.yy.mobile.util.log.MLog
import com.yyproto.utils.FP
import tv.athena.live.api.callback.JoinChannelListener
import tv.athena.live.streamaudience.model.GlobalAudioControlInfo
import tv.athena.live.streambase.log.YLKLog
import tv.athena.live.streambase.model.Channel

class GlobalAudioProcessor : EventCompat, JoinChannelListener {

    companion object {
        const val TAG = "GlobalAudioProcessor"

        /**
         * Bit flags that are OR-ed together into a broadcast's roleMask and tested one at a time
         * with `and`; for example, mask 0x12 admits roles up to 25 (guest bit) and roles of 150
         * and above (manager bit).
         */
        const val BROADCAST_TO_ALL = 0x01 // 通知全员
        const val BROADCAST_TO_MANAGER = 0x02 // 通知房管
        const val BROADCAST_TO_MEMBER = 0x04 // 通知群成员
        const val BROADCAST_TO_VIP = 0x08 // 通知vip成员
        const val BROADCAST_TO_GUEST = 0x10 // 通知访客

    }

    /**
     * Set on join success and cleared on leave; while it is null, processGlobalAudioInfo drops
     * every broadcast.
     */
    private var channel: Channel? = null

    /**
     * Forwards only the global-audio broadcast callback; the other callbacks keep the base class's
     * empty bodies.
     */
    private val audienceEventHandler = object : SimpleAudienceEventHandler() {

        override fun onGlobalChannelAudioBroadcast(controlInfo: GlobalAudioControlInfo?) {
            super.onGlobalChannelAudioBroadcast(controlInfo)
            YLKLog.i(TAG, "onGlobalChannelAudioBroadcast: ")
            processGlobalAudioInfo(controlInfo)
        }
    }


    override fun onEventBind() {
    }

    override fun onEventUnBind() {
    }

    override fun willJoin(channel: Channel?) {
        super.willJoin(channel)
    }

    override fun onJoinSuccess(channel: Channel?) {
        super.onJoinSuccess(channel)
        this.channel = channel
        AthRoomManager.viewerComponentApi.addAudienceEventHandler(audienceEventHandler)
        val basicModule = isBasicModule()
        YLKLog.i(TAG, "onJoinSuccess: channel:$channel, basicModule:$basicModule")
        // Outside the basic module no query is made here; onModuleChanged can issue it later.
        if (basicModule) qryGlobalAudioInfo()
    }

    override fun onLeave() {
        super.onLeave()
        YLKLog.i(TAG, "onLeave: ")
        channel = null
        AthRoomManager.viewerComponentApi.removeAudienceEventHandler(audienceEventHandler)

    }

    override fun onJoinFailed(statusCode: Int, message: String?) {
        super.onJoinFailed(statusCode, message)
        YLKLog.i(TAG, "onJoinFailed: statusCode:$statusCode, message:$message")
    }

    /**
     * Runs after the property initializers, so audienceEventHandler already exists before any join
     * callback can reach it.
     */
    init {
        onEventBind()
        AthRoomManager.liveKitChannelComponentApi.addJoinChannelListener(this)
    }

    private fun qryGlobalAudioInfo() {
        YLKLog.i(TAG, "qryGlobalAudioInfo: ")
        AthRoomManager.audioApi.queryGlobalAudioInfo()


    }


    /**
     * Acts only while inside a channel whose template is now basic; it re-attaches the handler and
     * re-queries so that a broadcast missed before the module change is fetched.
     */
    fun onModuleChanged() {
        val basicModule = isBasicModule()
        YLKLog.i(TAG, "onModuleChanged: isBasicModule:$basicModule, channel:$channel")
        if (channel != null && basicModule) {
            AthRoomManager.viewerComponentApi.addAudienceEventHandler(audienceEventHandler)
            qryGlobalAudioInfo()
        }
    }

    private fun processGlobalAudioInfo(info: GlobalAudioControlInfo?) {
        // A local copy allows the null check to smart-cast and keeps one value for the whole
        // method even if onLeave clears the field meanwhile.
        val cur = channel
        if (cur == null || FP.empty(cur.topStr) || FP.empty(cur.subStr)) {
            YLKLog.e(TAG, "processGlobalAudioInfo: null channel:$cur")
            return
        }
        if (info?.audioSubInfo == null) {
            YLKLog.e(TAG, "processGlobalAudioInfo: invalid info:$info")
            return
        }
        val isBasicModule = isBasicModule()
        if (!isBasicModule) {
            YLKLog.e(TAG, "processGlobalAudioInfo: not base module")
            return
        }
        val isRoleValid = isMyRoleCanSubGlobalAudio(info.roleMask, cur)
        YLKLog.i(
            TAG,
            "processGlobalAudioInfo: $info, basicModule:$isBasicModule, isRoleValid:$isRoleValid"
        )
        if (isRoleValid) {
            // Only a register switches to non-mixed video and sets the anchor role before
            // subscribing; an unregister passes straight to subGlobalAudioInfo with
            // register=false.
            if (info.register) {
                ChannelApi.Factory.get()?.apply {
                    updateUseNonMixVideo(true)
                }
                RoleManager.getInstance().setAnchorRole()
            }
            AthRoomManager.audioApi.subGlobalAudioInfo(info.register, info.audioSubInfo)
        }
    }

    /**
     * Looks up the role for the sub channel first, then for the top channel. Example: mask 0x04
     * with role 100 returns true, while mask 0x04 with role 88 returns false.
     */
    private fun isMyRoleCanSubGlobalAudio(roleMask: Int, channel: Channel): Boolean {
        val roleInfo = ChannelLoginPowerApi.Factory.get().currentChannelLoginUserPowerInfo
        // Without power info or a role map, the user is never allowed.
        val roleMap = roleInfo?.channelRolerMap ?: return false
        val topSid = parseLong(channel.topStr)
        val subSid = parseLong(channel.subStr)
        // parseLong yields 0 for null, empty or unparsable ids, so 0 marks an id that cannot be
        // used for the map lookup.
        if (topSid == 0L || subSid == 0L) {
            YLKLog.e(
                TAG,
                "isMyRoleCanSubGlobalAudio: invalid topSid:$topSid or subSid:$subSid"
            )
            return false
        }
        // falls back to 25 when neither the sub nor the top channel has a role entry
        val role = roleMap[subSid] ?: roleMap[topSid] ?: 25

        var isValid = false
        // The order matters: role 0 is refused even under BROADCAST_TO_ALL, and role 400 is
        // accepted under any mask, before any mask bit is checked.
        if (role == 0) {
            YLKLog.i(TAG, "isMyRoleCanSubGlobalAudio: NUL_ROLE 0")
            isValid = false
        } else if (role == 400) {
            YLKLog.i(TAG, "isMyRoleCanSubGlobalAudio: POLICE 400")
            isValid = true
        } else if ((roleMask and BROADCAST_TO_ALL) > 0) {
            YLKLog.i(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_ALL(01)")
            isValid = true
        } else if ((roleMask and BROADCAST_TO_GUEST) > 0 && role <= 25) {
            YLKLog.i(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_GUEST(10), role:$role")
            isValid = true
        } else if ((roleMask and BROADCAST_TO_VIP) > 0 && (role == 88 || role == 66)) {
            YLKLog.i(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_VIP(08), role:$role")
            isValid = true
        } else if ((roleMask and BROADCAST_TO_MEMBER) > 0 && role == 100) {
            YLKLog.i(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_MEMBER(04), role:$role")
            isValid = true
        } else if ((roleMask and BROADCAST_TO_MANAGER) > 0 && role >= 150) {
            YLKLog.i(TAG, "isMyRoleCanSubGlobalAudio: mask BROADCAST_TO_MANAGER(02), role:$role")
            isValid = true
        }

        YLKLog.i(
            TAG,
            "isMyRoleCanSubGlobalAudio: role:$role, " +
                    "roleMask:$roleMask, roleMap:$roleMap, channel:$channel"
        )

        return isValid
    }

    /**
     * A null ChannelApi counts as not basic, and a null templateId becomes "", which matches
     * neither accepted id.
     */
    private fun isBasicModule(): Boolean {
        val channelApi = ChannelApi.Factory.get()
        if (channelApi == null) {
            MLog.error(TAG, "isBasicModule: null channelApi")
            return false
        }
        val channelModel = channelApi.templateId ?: ""

        // template ids treated as the basic module
        return channelModel == "0" || channelModel == "33554528"
    }

    /**
     * 方法说明：字符串转成成long型
     *
     * @param str
     * `@return` 返回long类型
     */
    private fun parseLong(str: String?): Long {
        // Stays 0 for null or empty input and when toLong throws, because the catch logs the error
        // and keeps the default.
        var subLong: Long = 0
        if (str != null && str.isNotEmpty()) {
            try {
                subLong = str.toLong()
            } catch (e: Throwable) {
                MLog.error(TAG, "parseLong error! str = $str, error = ", e)
            }
        }
        return subLong
    }

}
