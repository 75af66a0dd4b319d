/*
 * Fetches the sub-channel list of a top channel and hands it to ChannelProcessor. requestSubList
 * pulls SubChnListConfigData first: userNewInterface == 1 selects paged requests, and any other
 * value, or a failed pull, selects one non-paged requestChannelInfo call. Paged replies arrive on
 * LiveRoomRxBus as FetchPageSubChInfoEventArgs. They are kept only when their reqCtx and topSid
 * match the current request, and they are collected in tmpChInfoList until the last page, which is
 * then forwarded as one SubChInfoChangeEventArgs. Each request starts a 10 second timer, which an
 * accepted reply or leaving the channel cancels; if it fires, a ReqSubListTimeoutEvent is posted
 * and the shared state is cleared.
 */
package com.duowan.mobile.basemedia.channel

import android.annotation.SuppressLint
import com.duowan.mobile.basemedia.api.LiveRoomRxBus
import com.duowan.mobile.basemedia.api.event.ReqSubListTimeoutEvent
import com.duowan.mobile.basemedia.channel.subchannel.SubChnListConfigData
import com.example.configcenter.Publess
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.baseapi.AppidPlatform
import com.yy.mobile.bizmodel.live.ChannelStructInfo
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs
import com.yy.mobile.RxBus
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol
import com.yy.mobile.sdkwrapper.yylive.event.FetchPageSubChInfoEventArgs
import com.yy.mobile.sdkwrapper.yylive.event.SubChInfoChangeEventArgs
import com.yy.mobile.sniper.BusEventErrorHandler
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 *　请求子频道的逻辑处理
 * 1、是否使用分页子频道的逻辑
 * 2、发起请求子频道
 * 3、请求超时的处理
 * 4、接收到分页信息的回调处理
 * 5、process处理结果回调
 */
object SubChannelReqHelper : EventCompat {

    private const val TAG = "SubChannelReqHelper"

    /**
     * 10 * 1000L = 10,000 ms. The timer restarts for every page, so this limit applies to each
     * page, not to the whole list.
     */
    private const val REQUEST_TIME_OUT_MILLIS = 10 * 1000L

    /**
     * Holds the timestamp string of the current paged request, sent as "reqCtx"; replies carrying
     * another value are dropped. It is volatile because requests write it on the caller's thread
     * while the consumers read it on the io scheduler.
     */
    @Volatile
    internal var requestContext = ""
    /**
     * Collects the pages of the current paged request. This same list instance, not a copy made
     * here, goes into the final SubChInfoChangeEventArgs, so a later clear here affects that
     * event's list unless the receiver copies it.
     */
    internal val tmpChInfoList: MutableList<ChannelStructInfo> = java.util.Collections.synchronizedList(mutableListOf())
    private var timeoutDisposable: Disposable? = null

    private var mEventBinder: EventBinder? = null

    /**
     * Runs on first access to the object, so whichever call touches it first sets up the
     * leave-channel binding and both bus subscriptions.
     */
    init {
        onEventBind()
        register()
    }

    /**
     * The binder is created once; its bindEvent uses compareAndSet, so repeated calls do not
     * register again.
     */
    override fun onEventBind() {
        if (mEventBinder == null) {
            mEventBinder = SubChannelEventBinder()
        }
        mEventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        if (mEventBinder != null) {
            mEventBinder?.unBindEvent()
        }
    }

    @SuppressLint("CheckResult")
    fun requestSubList(topSid: Long) {
        MLog.info(TAG, "requestSubList: topSid=$topSid")
        // The config value decides between paged and non-paged requests. The subscription is not
        // kept, so this pull cannot be cancelled.
        Publess.of(SubChnListConfigData::class.java).pull()
            .subscribe(SubListConsumer(topSid), SubListErrorConsumer(topSid))
    }

    internal fun requestSubListNotPage(topSid: Long) {
        MLog.info(TAG, "requestSubListNotPage: topSid=$topSid")
        LiveProtocol.Factory.get().requestChannelInfo(topSid)
        startRequestTimeout()
    }

    internal fun requestPageSubList(topSid: Long) {
        // A new context for each top-level paged request; requestNextPage reuses it for later
        // pages, so pages from an earlier request fail the reqCtx match.
        requestContext = System.currentTimeMillis().toString()
        MLog.info(TAG, "requestPageSubList: topSid=$topSid ,requestContext=${requestContext}")
        // Cleared before page 1 so that partial pages from an earlier request are not mixed in.
        tmpChInfoList.clear()
        val extend = HashMap<String, String>();
        extend["reqCtx"] = requestContext
        extend["srcBiz"] = AppidPlatform.getAppId()
        LiveProtocol.Factory.get().requestPageSubChannelInfo(topSid, 1, extend)
        startRequestTimeout()
    }

    internal fun requestNextPage(event: FetchPageSubChInfoEventArgs) {
        MLog.info(TAG, "requestNextPage: page=${event.page}")
        val extend = HashMap<String, String>();
        extend["reqCtx"] = requestContext
        extend["srcBiz"] = AppidPlatform.getAppId()
        // Asks for the page after the reply's page, e.g. a reply for page 2 requests page 3. The
        // topSid comes from the reply, which PageSubInfoConsumer has already checked against the
        // current channel.
        LiveProtocol.Factory.get().requestPageSubChannelInfo(event.topSid, event.page + 1, extend)
        startRequestTimeout()
    }

    @SuppressLint("CheckResult")
    fun register() {
        // Both consumers run on the io scheduler. Calling register again would add a second
        // subscriber, and every reply would then be handled twice.
        LiveRoomRxBus.getInstance().register(SubChInfoChangeEventArgs::class.java)
            .observeOn(Schedulers.io())
            .subscribe(
                SubInfoChangeConsumer,
                RxUtils.errorConsumer("receive SubChInfoChangeEventArgs error, see error below")
            )

        LiveRoomRxBus.getInstance().register(FetchPageSubChInfoEventArgs::class.java)
            .observeOn(Schedulers.io())
            .subscribe(
                PageSubInfoConsumer,
                RxUtils.errorConsumer("receive FetchPageSubChInfoEventArgs error,see error below")
            )
    }

    private fun startRequestTimeout() {
        MLog.info(TAG, "startRequestTimeout")
        // Disposes the previous timer first, so only the latest request's timeout can fire.
        RxUtils.dispose(timeoutDisposable)
        timeoutDisposable = Flowable.timer(REQUEST_TIME_OUT_MILLIS, TimeUnit.MILLISECONDS)
            .subscribe(TimeoutConsumer, RxUtils.errorConsumer(TAG))
    }

    internal fun stopRequestTimeout() {
        MLog.info(TAG, "stopRequestTimeout")
        RxUtils.dispose(timeoutDisposable)
    }

    @BusEvent
    fun leaveChannel(event: IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        MLog.info(TAG, "leaveChannel")
        // The timer is stopped before the reset, so a pending timeout cannot post its event after
        // the channel is left.
        stopRequestTimeout()
        resetTmpData()
    }

    internal fun resetTmpData() {
        MLog.info(TAG, "resetTmpData")
        requestContext = ""
        tmpChInfoList.clear()
    }

    class SubChannelEventBinder : EventProxy<SubChannelReqHelper>() {

        override fun projectEventConsume(event: Any?) {
            // Forwards only while bound and only non-null events. A throw from leaveChannel goes
            // to BusEventErrorHandler instead of escaping the consumer.
            if (invoke.get() && event != null) {
                when (event) {
                    is IChannelLinkClient_leaveCurrentChannel_EventArgs -> {
                        try {
                            target.leaveChannel(event)
                        } catch (throwable: Throwable) {
                            BusEventErrorHandler.handleThrow(
                                target,
                                "leaveChannel",
                                event,
                                throwable
                            )
                        }
                    }
                }
            }
        }

        override fun bindEvent(target: SubChannelReqHelper) {
            // Only the first bindEvent call sets the target and registers the subscription.
            if (invoke.compareAndSet(false, true)) {
                this.target = target
                mSniperDisposableList.add(
                    RxBus.getDefault()
                        .register(
                            IChannelLinkClient_leaveCurrentChannel_EventArgs::class.java,
                            true
                        )
                        .subscribe(mProjectConsumer)
                )

            }
        }
    }

    private object SubInfoChangeConsumer : Consumer<SubChInfoChangeEventArgs> {
        override fun accept(v: SubChInfoChangeEventArgs?) {
            MLog.info(TAG, "receive SubChInfoChangeEventArgs form ycloud.")
            SubChannelReqHelper.stopRequestTimeout()
            // The non-paged reply path has no context check: any SubChInfoChangeEventArgs stops
            // the timer and is forwarded.
            ChannelProcessor.INSTANCE.onSubChannelInfoChange(v!!)
        }
    }

    private object PageSubInfoConsumer : Consumer<FetchPageSubChInfoEventArgs> {
        override fun accept(it: FetchPageSubChInfoEventArgs?) {
            val extend = it!!.extend
            val reqCtx = extend?.get("reqCtx")
            // Falls back to 0L when there is no current channel, so a reply then matches only if
            // its own topSid is 0.
            val currentTopSid = ChannelProcessor.INSTANCE.currentChannelInfo?.topSid ?: 0L
            MLog.info(
                TAG,
                "receive SubChInfoChangeEventArgs:isLast=${it.isLast},reqCtx=${reqCtx},topSid=${it.topSid},page=${it.page},size=${it.channelStructList?.size}"
            )
            MLog.info(
                TAG,
                "currentTopSid=$currentTopSid,requestContext=${SubChannelReqHelper.requestContext}"
            )
            // Example: request A uses ctx "X", and a new request changes it to "Y". A late page of
            // A carrying "X" is then logged and dropped, leaving Y's timer running.
            if (reqCtx == SubChannelReqHelper.requestContext && it.topSid == currentTopSid) {
                SubChannelReqHelper.stopRequestTimeout()
                SubChannelReqHelper.tmpChInfoList.addAll(it.channelStructList)
                // Only isLast == 1 ends the sequence; any other value requests the next page and
                // starts a new timer.
                if (it.isLast == 1) {
                    val subInfoEvent = SubChInfoChangeEventArgs(
                        it.topSid,
                        it.aSid,
                        it.context,
                        SubChannelReqHelper.tmpChInfoList
                    )
                    ChannelProcessor.INSTANCE.onSubChannelInfoChange(subInfoEvent)
                } else {
                    SubChannelReqHelper.requestNextPage(it)
                }
            } else {
                MLog.error(TAG, "some condition id not valid,ignore this callback.")
            }
        }
    }

    /**
     * 配置信息拉取成功后的处理
     */
    private class SubListConsumer(private val topSid: Long) : Consumer<SubChnListConfigData> {
        override fun accept(it: SubChnListConfigData?) {
            MLog.info(TAG, "SubChnListConfigData=$it")
            // Only exactly 1 selects paging; every other value uses the single request.
            if (it!!.userNewInterface == 1) {
                requestPageSubList(topSid)
            } else {
                requestSubListNotPage(topSid)
            }
        }
    }

    /**
     * 配置信息拉取失败后的兜底处理
     */
    private class SubListErrorConsumer(private val topSid: Long) : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            RxUtils.errorConsumer(TAG, "pull SubChnListConfigData error!").accept(t)
            // Even when the config pull fails, the sub-list is still requested through the
            // non-paged path.
            requestSubListNotPage(topSid)
        }
    }

    private object TimeoutConsumer : Consumer<Long> {
        override fun accept(it: Long?) {
            MLog.info(TAG, "post ReqSubListTimeoutEvent.")
            // Runs on the timer's thread. Resetting the context afterwards means late pages of the
            // timed-out request fail the reqCtx match.
            RxBus.getDefault().post(ReqSubListTimeoutEvent())
            SubChannelReqHelper.resetTmpData()
        }
    }
}
