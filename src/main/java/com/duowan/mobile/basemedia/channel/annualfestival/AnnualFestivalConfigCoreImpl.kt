/*
 * Keeps an in-memory list of annual-festival channel time windows and answers whether a channel
 * pair is inside one right now. The list is first seeded from a JSON copy in shared preferences
 * and is then replaced by the server's response. initFestivalConfig reads the stored copy on an IO
 * thread and, 3000 ms later on the main thread, triggers the server query; the nested EventBinder
 * also triggers the query on every service-connection change. The loader, the response handler and
 * the lookup run on different threads, so all of them lock on the list object itself. A query is
 * sent at most once per instance, and only while the service connection reports ready.
 */
package com.duowan.mobile.basemedia.channel.annualfestival

import android.annotation.SuppressLint
import com.duowan.mobile.basemedia.api.template.IAnnualFestivalConfigCore
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.event.EventProxy
import com.yy.mobile.RxBus
import com.yy.mobile.sniper.BusEventErrorHandler
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.pref.CommonPref
import com.yymobile.core.AbstractBaseCore
import com.yymobile.core.CoreFactory
import com.yymobile.core.ent.IEntClient
import com.yymobile.core.ent.IEntCore
import com.yymobile.core.ent.ProtosMapper
import com.yymobile.core.ent.event.IEntClient_onSvcConnectChange_EventArgs
import com.yyproto.utils.FP
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * @Description : 年度盛典配置信息管理core
 */
@DartsRegister(dependent = IAnnualFestivalConfigCore::class)
class AnnualFestivalConfigCoreImpl : AbstractBaseCore(), IAnnualFestivalConfigCore {

    companion object {
        private const val TAG = "AnnualFestivalConfigCoreImpl"
        private const val ANNUAL_FESTIVAL_CONFIG_KEY = "ANNUAL_FESTIVAL_CONFIG_KEY"
    }

    /**
     * Created on the first bind and reused afterwards, so rebinding does not build a second proxy.
     */
    private var mEventBinder: EventBinder? = null

    /**
     * Its list serves as the shared lock, so the list reference must stay the same object; only
     * its contents are cleared and refilled.
     */
    private var dataConfig = AnnualFestivalConfigData()

    /**
     * Set just before sending. From then on every queryChannelConfig call returns early, including
     * calls from connection-change events.
     */
    private var hasRequest = false


    /**
     * Binding in init means connection-change events reach this core from the moment it is built;
     * the mapper registration routes messages of this max type here.
     */
    init {
        onEventBind()
        AnnualFestivalConfigProtocol.registerProtocols()
        ProtosMapper.registerAbstractCore(AnnualFestivalConfigProtocol.MsgMaxType.MSG_MAX_YEAR_CEREMONY.longValue(), this)
    }

    private fun readLocalConfigData() {
        val localConfigData = CommonPref.instance().getString(ANNUAL_FESTIVAL_CONFIG_KEY, "")
        // A missing or empty stored value leaves the in-memory list untouched.
        if (!FP.empty(localConfigData)) {
            var entity: AnnualFestivalConfigData? = null
            try {
                entity = Gson().fromJson(localConfigData, AnnualFestivalConfigData::class.java)
            } catch (e: JsonSyntaxException) {
                MLog.error(TAG, "json parse error", e)
            }
            // A parse failure leaves entity null, so it is handled by the same branch as an empty
            // stored list.
            if (entity != null && !FP.empty(entity.configDataList)) {
                MLog.info(TAG, "read sp success sp size = ${entity.configDataList.size} localSize = ${dataConfig.configDataList.size}")
                synchronized(dataConfig.configDataList) {
                    // The stored copy only fills an empty list, so it never overwrites a server
                    // response that was applied first.
                    if (FP.empty(dataConfig.configDataList)) {
                        dataConfig.configDataList.addAll(entity.configDataList)
                    }
                }
            } else {
                MLog.info(TAG, "read sp success but size = 0")
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun initFestivalConfig() {
        // The single item only exists to move the preference read and JSON parse onto an IO
        // thread.
        Flowable.just(1).observeOn(Schedulers.io())
                .subscribe(Consumer<Int> {
                    readLocalConfigData()
                }, RxUtils.errorConsumer(TAG))
        Flowable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    // Runs on the main thread 3000 ms after init, through the core registered for
                    // the interface.
                    CoreFactory.getCore(IAnnualFestivalConfigCore::class.java).queryChannelConfig()
                }, RxUtils.errorConsumer(TAG))
    }

    @SuppressLint("CheckResult")
    override fun queryChannelConfig() {
        if (hasRequest) {
            MLog.info(TAG, "queryChannelConfig hasRequest return")
            return
        }
        val core = CoreFactory.getCore(IEntCore::class.java)
        // When the connection is not ready, hasRequest stays false, so a later connection-change
        // event can retry.
        if (core.getSvcConnectState() == IEntClient.SvcConnectState.STATE_READY) {
            hasRequest = true
            sendEntRequest(AnnualFestivalConfigProtocol.PChannelConfigResp::class.java,
                    AnnualFestivalConfigProtocol.PChannelConfigReq())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<AnnualFestivalConfigProtocol.PChannelConfigResp> {
                        changeConfigListToLocalData(it)
                    }, RxUtils.errorConsumer(TAG))
        }
    }

    private fun changeConfigListToLocalData(sourceData: AnnualFestivalConfigProtocol.PChannelConfigResp?) {
        // A null response leaves both the in-memory list and the stored copy unchanged.
        if (sourceData != null) {
            var jsonString = ""
            // Clearing, refilling and serializing under one lock means a concurrent lookup sees
            // either the old list or the complete new one, and the saved JSON matches that list
            // exactly.
            synchronized(dataConfig.configDataList) {
                dataConfig.configDataList.clear()
                for (it in sourceData.configList) {
                    val data = AnnualFestivalConfigData.AnnualFestivalData()
                    // Each entry is a string map, with topCid becoming sid and subCid becoming
                    // ssid; for example {startTime:"100", endTime:"200", topCid:"5", subCid:"6"}
                    // becomes the window 100..200 for channel 5/6.
                    data.startTime = StringUtils.safeParseLong(it["startTime"])
                    data.endTime = StringUtils.safeParseLong(it["endTime"])
                    data.sid = StringUtils.safeParseLong(it["topCid"])
                    data.ssid = StringUtils.safeParseLong(it["subCid"])
                    dataConfig.configDataList.add(data)
                    MLog.info(TAG, "put data: startTime:${data.startTime} endTime:${data.endTime} sid:${data.sid} ssid:${data.ssid}")
                }
                // The JSON uses the listConfigData key, which is the same shape
                // readLocalConfigData parses back.
                jsonString = Gson().toJson(dataConfig)
            }
            // Writing outside the lock keeps preference I/O from blocking lookups.
            CommonPref.instance().putString(ANNUAL_FESTIVAL_CONFIG_KEY, jsonString)
        }
    }

    override fun isHitAnnualFestival(sid: Long, ssid: Long): Boolean {
        // A linear scan that returns true at the first entry matching both ids and the current
        // time; an empty list gives false.
        synchronized(dataConfig.configDataList) {
            for (it in dataConfig.configDataList) {
                if (it.isHit(sid, ssid)) {
                    MLog.info(TAG, "check annual Festival sid = $sid, ssid = $ssid")
                    return true
                }
            }
        }
        return false
    }

    @BusEvent
    fun onSvcConnectChange(busEventArgs: IEntClient_onSvcConnectChange_EventArgs){
        // The state is only logged here; queryChannelConfig does its own readiness check.
        val state = busEventArgs.state
        MLog.info(TAG, "onSvcConnectChange SvcEvent.ETSvcChannelState = $state")
        queryChannelConfig()
    }

    override fun onEventBind() {
        super.onEventBind()
        if (mEventBinder == null) {
            mEventBinder = EventBinder()
        }
        // bindEvent's compareAndSet makes repeated calls register only one bus subscription.
        mEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        mEventBinder?.unBindEvent()
    }

    class EventBinder : EventProxy<AnnualFestivalConfigCoreImpl>() {

        /**
         * Forwards only connection-change events, and only while bound; a throwable goes to
         * BusEventErrorHandler instead of escaping into the bus subscription.
         */
        override fun projectEventConsume(event: Any?) {
            if (invoke.get() && event is IEntClient_onSvcConnectChange_EventArgs) {
                try {
                    target.onSvcConnectChange(event)
                } catch (e: Throwable) {
                    BusEventErrorHandler.handleThrow(target, "onSvcConnectChange", event, e)
                }
            }
        }

        override fun bindEvent(target: AnnualFestivalConfigCoreImpl) {
            if (invoke.compareAndSet(false, true)) {
                this.target = target
                mSniperDisposableList.add(
                        RxBus.getDefault().register(IEntClient_onSvcConnectChange_EventArgs::class.java, true).subscribe(mProjectConsumer)
                )
            }
        }
    }
}
