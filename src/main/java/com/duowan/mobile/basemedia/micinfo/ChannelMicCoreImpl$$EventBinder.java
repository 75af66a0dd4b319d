/*
 * Routes events from the RxBus to the matching handler methods of one ChannelMicCoreImpl.
 * bindEvent stores the target and subscribes the shared mProjectConsumer once for each of the
 * seven event types. Every delivered event then goes through projectEventConsume, which tests it
 * against each type and calls the matching handler. Handlers run only while the invoke flag is
 * set, and bindEvent is where that flag gets set. Any throwable from a handler goes to
 * BusEventErrorHandler along with the target, handler name and event.
 */
package com.duowan.mobile.basemedia.micinfo;

import com.duowan.mobile.basemedia.event.UpdateCurrentChannelMicQueueForBaseMedia;
import com.duowan.mobile.basemedia.watchlive.event.OnJoinChannelSuccessForBaseMedia;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_leaveCurrentChannel_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelTuoRenChanged_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_updateCurrentChannelInfo_EventArgs;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class ChannelMicCoreImpl$$EventBinder extends EventProxy<ChannelMicCoreImpl> {
  /**
   * Each check is a separate if rather than an else-if. An event that is an instance of several
   * listed types therefore reaches every matching handler, in the order written here.
   */
  public void projectEventConsume(Object event) {
    // While invoke is false, every event is dropped without a call or a log. That covers the time
    // before bindEvent and any time after the flag is cleared.
    if (invoke.get()) {
      if (event instanceof UpdateCurrentChannelMicQueueForBaseMedia) {
        try {
          target.updateCurrentChannelMicQueue((UpdateCurrentChannelMicQueueForBaseMedia)event);
        } catch (java.lang.Throwable throwable) {
          BusEventErrorHandler.handleThrow(target, "updateCurrentChannelMicQueue", event, throwable);
        }
      }
      if (event instanceof IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs) {
        try {
          target.onChangeCurrentChannelUserInfo((IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs)event);
        } catch (java.lang.Throwable throwable) {
          BusEventErrorHandler.handleThrow(target, "onChangeCurrentChannelUserInfo", event, throwable);
        }
      }
      if (event instanceof IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs) {
        try {
          target.onQueryCurrentChannelUserInfo((IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs)event);
        } catch (java.lang.Throwable throwable) {
          BusEventErrorHandler.handleThrow(target, "onQueryCurrentChannelUserInfo", event, throwable);
        }
      }
      if (event instanceof OnJoinChannelSuccessForBaseMedia) {
        try {
          target.onJoinChannelSuccess((OnJoinChannelSuccessForBaseMedia)event);
        } catch (java.lang.Throwable throwable) {
          BusEventErrorHandler.handleThrow(target, "onJoinChannelSuccess", event, throwable);
        }
      }
      if (event instanceof IChannelLinkClient_leaveCurrentChannel_EventArgs) {
        try {
          target.leaveCurrentChannel((IChannelLinkClient_leaveCurrentChannel_EventArgs)event);
        } catch (java.lang.Throwable throwable) {
          BusEventErrorHandler.handleThrow(target, "leaveCurrentChannel", event, throwable);
        }
      }
      if (event instanceof IChannelLinkClient_onChannelTuoRenChanged_EventArgs) {
        try {
          target.onChannelTuoRenChanged((IChannelLinkClient_onChannelTuoRenChanged_EventArgs)event);
        } catch (java.lang.Throwable throwable) {
          BusEventErrorHandler.handleThrow(target, "onChannelTuoRenChanged", event, throwable);
        }
      }
      if (event instanceof IChannelLinkClient_updateCurrentChannelInfo_EventArgs) {
        try {
          target.updateCurrentChannelInfo((IChannelLinkClient_updateCurrentChannelInfo_EventArgs)event);
        } catch (java.lang.Throwable throwable) {
          BusEventErrorHandler.handleThrow(target, "updateCurrentChannelInfo", event, throwable);
        }
      }
    }
  }
  @Override
  public void bindEvent(ChannelMicCoreImpl target) {
    // compareAndSet makes binding happen once per bound period. A repeated call while already
    // bound leaves the target and the subscriptions unchanged, so no event type is registered
    // twice.
    if (invoke.compareAndSet(false, true)) {
      this.target = target;
      // All seven subscriptions feed the same mProjectConsumer, and projectEventConsume sorts
      // events by type. A new handler needs both a registration here and a matching branch there.
      mSniperDisposableList.add(RxBus.getDefault().register(UpdateCurrentChannelMicQueueForBaseMedia.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onChangeCurrentChannelUserInfo_EventArgs.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onQueryCurrentChannelUserInfo_EventArgs.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(OnJoinChannelSuccessForBaseMedia.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_leaveCurrentChannel_EventArgs.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_onChannelTuoRenChanged_EventArgs.class, true).subscribe(mProjectConsumer));
      mSniperDisposableList.add(RxBus.getDefault().register(IChannelLinkClient_updateCurrentChannelInfo_EventArgs.class, true).subscribe(mProjectConsumer));
    }
  }
}
