/*
 * Passes app foreground/background transitions on to registered ForeBackStatusListener objects.
 * Transitions arrive two ways: as bus events routed by the generated event binder to
 * onFore2BackgroundEvent and onBack2ForegroundEvent, or as broadcasts with action "FORE_2_BACK" or
 * "BACK_2_FORE" caught by the inner receiver. Both paths end in notifyForeBackgroundChanged, which
 * maps the status string to the matching listener callback. The constructor sets up both sources,
 * so the handler listens as soon as it is built.
 */
package com.duowan.mobile.basemedia.forebackground;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.duowan.mobile.basemedia.api.forebackground.ForeBackStatusListener;
import com.duowan.mobile.basemedia.api.forebackground.IForeBackGroundHandler;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.main.events.IForeBackgroundClient_onBack2foreground_EventArgs;
import com.yy.mobile.plugin.main.events.IForeBackgroundClient_onFore2background_EventArgs;
import com.yy.mobile.util.log.MLog;
import com.yyproto.utils.FP;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link IForeBackGroundHandler}
 */
@DartsRegister(dependent = IForeBackGroundHandler.class)
public class ForeBackGroundEventHandlerImpl extends EmptyEventCompat implements IForeBackGroundHandler {

    /**
     * Listeners are kept in insertion order, with no null or duplicate entries because
     * addForeBackStatusListener rejects them. Notification iterates over a copy of this list.
     */
    private List<ForeBackStatusListener> mForeBackStatusListeners = new ArrayList<>();
    private ForeBackgroundReceiver mForeBackgroundReceiver;
    private static final String TAG = "ForeBackGroundEventHand";
    private EventBinder mEventBinder;

    public ForeBackGroundEventHandlerImpl() {
        // Binds bus events before the receiver is registered. onEventBind creates the binder
        // lazily, so this call also sets mEventBinder.
        onEventBind();
        mForeBackgroundReceiver = new ForeBackgroundReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BACK_2_FORE");
        intentFilter.addAction("FORE_2_BACK");
        // The receiver is registered on the application context from BasicConfig, not on an
        // activity context.
        BasicConfig.getInstance().getAppContext().registerReceiver(mForeBackgroundReceiver, intentFilter);
    }

    @Override
    public void addForeBackStatusListener(ForeBackStatusListener listener) {
        if (listener == null) {
            return;
        }

        // contains uses equals, so a listener equal to one already added is ignored and is called
        // once per transition.
        if (mForeBackStatusListeners.contains(listener)) {
            return;
        }

        mForeBackStatusListeners.add(listener);

        int listenersSize = FP.size(mForeBackStatusListeners);
        MLog.info(TAG, "addForeBackStatusListener: listener = [%s], listenersSize = %d",
                listener, listenersSize);
    }

    @Override
    public void removeForeBackStatusListener(ForeBackStatusListener listener) {
        // A null or unregistered listener leaves the list unchanged. At most one entry can match,
        // since adding rejects duplicates.
        mForeBackStatusListeners.remove(listener);

        int listenersSize = FP.size(mForeBackStatusListeners);
        MLog.info(TAG, "removeForeBackStatusListener: listener = [%s], listenersSize = %d",
                listener, listenersSize);
    }

    /**
     * 前后台切换通知
     */
    private void notifyForeBackgroundChanged(String status){
        MLog.info(TAG, "notifyForeBackgroundChanged called with status = %s", status);

        if (!FP.empty(mForeBackStatusListeners)) {
            // The loop runs over a snapshot, so a listener that adds or removes listeners in its
            // callback does not disturb it. Such changes apply from the next transition.
            List<ForeBackStatusListener> availableListeners = new ArrayList<>(mForeBackStatusListeners);

            for (ForeBackStatusListener listener : availableListeners) {
                if (listener == null) {
                    MLog.error(TAG, "notifyForeBackgroundChanged: listener is null !!!");
                    continue;
                }

                // A status other than these two strings calls neither callback on any listener.
                if ("BACK_2_FORE".equals(status)) {
                    listener.notifyBack2Foreground();
                } else if ("FORE_2_BACK".equals(status)) {
                    listener.notifyFore2Background();
                }
            }
        }
    }

    private void uninit() {
        onEventUnBind();
        BasicConfig.getInstance().getAppContext().unregisterReceiver(mForeBackgroundReceiver);
    }

    @BusEvent
    public void onFore2BackgroundEvent(IForeBackgroundClient_onFore2background_EventArgs eventArgs) {
        MLog.info(TAG, "foreground to background");
        notifyForeBackgroundChanged("FORE_2_BACK");
    }

    @BusEvent
    public void onBack2ForegroundEvent(IForeBackgroundClient_onBack2foreground_EventArgs eventArgs) {
        MLog.info(TAG, "background to foreground");
        notifyForeBackgroundChanged("BACK_2_FORE");
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Later calls reuse the same binder, whose compareAndSet keeps repeated bindEvent calls
        // from adding subscriptions.
        if (null == mEventBinder) {
            mEventBinder = new ForeBackGroundEventHandlerImpl$$EventBinder();
        }
        mEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (null != mEventBinder) {
            mEventBinder.unBindEvent();
        }
    }

    /**
     * 前后台切换广播接收器
     */
    class ForeBackgroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored. Unknown actions fail both checks below and
            // notify nobody.
            if(intent == null || intent.getAction() == null) {
                return;
            }

            MLog.info(TAG, "ForeBackgroundReceiver onReceive: action = %s", intent.getAction());

            if ("FORE_2_BACK".equals(intent.getAction())) {
                notifyForeBackgroundChanged("FORE_2_BACK");
            } else if ("BACK_2_FORE".equals(intent.getAction())) {
                notifyForeBackgroundChanged("BACK_2_FORE");
            }
        }
    }
}
