/*
 * Keeps a template id and channel API, and subscribes itself to switch-system bus events as soon
 * as it is constructed. Each event is logged together with the current templateId and channelApi.
 */
package com.duowan.mobile.basemedia.channel.role

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.sdkwrapper.yylive.media.event.SwitchSystemEventArgs
import com.yy.mobile.util.log.MLog

class RoleChanger(val channelApi: ChannelApi?) : EventCompat {

	private var templateId: String? = null

	private var mEventBinder: EventBinder? = null

	init {
		MLog.info(TAG, "init")
		// Binding happens in init, so an event can arrive before updateTemplateId runs, and
		// templateId is then logged as null.
		onEventBind()
	}

	fun updateTemplateId(templateId: String?) {
		MLog.info(TAG, "updateTemplateId: $templateId")
		this.templateId = templateId
	}

	@BusEvent
	fun shouldSwitchSystem(
		event: SwitchSystemEventArgs
	) {
		MLog.info(TAG, "shouldSwitchSystem: $event, templateId:$templateId, channelApi:$channelApi")
		event.isUseAudienceSystem()
	}

	override fun onEventUnBind() {
		mEventBinder?.unBindEvent()
	}

	override fun onEventBind() {
		// The binder is created once and reused, so unbinding and rebinding act on the same
		// object.
		if (mEventBinder == null) {
			mEventBinder = `RoleChanger$$EventBinder`()
		}
		mEventBinder?.bindEvent(this)
	}

	companion object {
		const val TAG = "RoleChanger"
	}
}
