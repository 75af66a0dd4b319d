/*
 * Delivers each ReadyLeaveChannelEvent from the RxBus to the bound MediaVideoPcuCoreImpl's
 * onReadyLeaveChannel once bindEvent has set the target and the invoke flag. Any throwable from
 * the handler goes to BusEventErrorHandler along with the method name and event.
 */
package com.duowan.mobile.basemedia.pcu;

import com.duowan.mobile.basemedia.api.event.ReadyLeaveChannelEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.RxBus;
import com.yy.mobile.sniper.BusEventErrorHandler;

public class MediaVideoPcuCoreImpl$$EventBinder extends EventProxy<MediaVideoPcuCoreImpl> {

  public void projectEventConsume(Object param) {
    if (invoke.get()) {
      if(param instanceof ReadyLeaveChannelEvent) {
        try {
          ((MediaVideoPcuCoreImpl) target).onReadyLeaveChannel((ReadyLeaveChannelEvent)param);
        }catch (Throwable e){
          BusEventErrorHandler.handleThrow(target,"onReadyLeaveChannel",param,e);
        }
      }
    }
  }

  @Override
  public void bindEvent(MediaVideoPcuCoreImpl host) {
    // compareAndSet turns a repeated bind into a no-op, so the bus subscription is added once.
    if(invoke.compareAndSet(false,true)){
      target = host;
      mSniperDisposableList.add(RxBus.getDefault().register(ReadyLeaveChannelEvent.class,true,true)
        .subscribe(mProjectConsumer));
    }
  }
}
