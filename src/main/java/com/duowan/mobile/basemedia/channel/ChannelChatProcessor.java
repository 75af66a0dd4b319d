/*
 * Listens on the live-room bus for incoming channel text messages and for send-result events, and
 * passes them on. The constructor creates the message receiver first and then subscribes to both
 * event streams on the Android main thread. An incoming message reaches the receiver only when its
 * sub-channel is the current one or one of the subscribed multi-channel sub-channels. If the
 * sender is the logged-in user, a success feedback event with reason 0 is posted to the default
 * RxBus. Send results are converted and posted as the same feedback event type.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelChatApi;
import com.duowan.mobile.basemedia.api.channel.IChannelMessageReceiver;
import com.duowan.mobile.basemedia.api.channel.basechannel.TextChatSvcResult;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.sdkwrapper.yylive.event.ReceiveChannelMsgEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SendMsgResEventArgs;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public enum ChannelChatProcessor implements EventCompat, ChannelChatApi {

  /**
   * The single enum constant is built once when the class initialises, so the two bus
   * subscriptions are also made only once per process.
   */
  INSTANCE();

  private static final String TAG = "ChannelChatProcessor";

  private IChannelMessageReceiver mChannelMsgReceiver;

  ChannelChatProcessor() {
    MLog.info(TAG, "init");
    onEventBind();
    // The receiver is assigned before initRxBusEvent subscribes, so a message delivered right
    // after subscription finds it set.
    mChannelMsgReceiver = new ChannelMessageReceiver();//初始化的时候就准备好channelMsgReceiver了
    initRxBusEvent();
  }

  private void initRxBusEvent() {
    LiveRoomRxBus.getInstance().register(ReceiveChannelMsgEventArgs.class)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<ReceiveChannelMsgEventArgs>() {
        @Override
        public void accept(@NonNull ReceiveChannelMsgEventArgs eventArgs) throws Exception {
          if (eventArgs == null) {
            MLog.info(TAG, "ReceiveChannelMsgEventArgs == null, so return");
            return;
          }

          // Sub-channel filter, for example: current subSid 100 and subscribed list [200, 300]
          // give these results: a message for 200 is delivered, and one for 400 is dropped without
          // logging.
          long chatSubSid = eventArgs.getSubSid();
          if (chatSubSid == ChannelApi.Factory.get().getCurrentChannelInfo().subSid
            || ChannelApi.Factory.get().getSubscribedMutiChannelSSidList().contains(chatSubSid)) {
            if (null != mChannelMsgReceiver) {
              mChannelMsgReceiver.onReceiveMessage(ChannelMessageUtils.toSessOnText(eventArgs));
              // Only the echo of the logged-in user's own message counts as a successful send; see
              // notifySuccessEvent.
              notifySuccessEvent(eventArgs.getUid());// 在这里告诉直播间，消息发送反馈给接收者，传uid，便于识别。
            }

          }

        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
          MLog.error(TAG, "ReceiveChannelMsgEventArgs error ", throwable);
        }
      });

    LiveRoomRxBus.getInstance().register(SendMsgResEventArgs.class)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<SendMsgResEventArgs>() {
        @Override
        public void accept(@NonNull SendMsgResEventArgs eventArgs) {
          if (eventArgs == null) {
            MLog.info(TAG, "SendMsgResEventArgs == null, so return");
            return;
          }

          // Conversion and posting errors are caught here. An exception thrown out of an RxJava
          // onNext consumer would end this subscription and stop later send results.
          try {
            TextChatSvcResult textChatRes = ChannelMessageUtils.toTextChatSvcResult(eventArgs);

            MLog.info(TAG, "textChatRes.uid: %d, LoginUtil.getUid(): %d", textChatRes.uid, LoginUtil.getUid());
            // The feedback event below is posted whether or not the result's uid matches the
            // logged-in uid; this check only chooses the extra log line.
            if (textChatRes.uid == LoginUtil.getUid()) {
              MLog.info(TAG, "SendMsgResEventArgs: send message failed, reason = " + textChatRes.reason);
            }
            RxBus.getDefault().post(new IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(textChatRes));
          } catch (Throwable e) {
            MLog.error(TAG, e);
          }

        }
      }, RxUtils.errorConsumer(TAG, "SendMsgResEventArgs error"));
  }

  /**
   * Does nothing when no user is logged in or when msgUid is another user's. Otherwise it posts a
   * new result whose only set field is reason 0.
   */
  private void notifySuccessEvent(long msgUid) {
    if (LoginUtil.isLogined() && msgUid == LoginUtil.getUid()) {
      TextChatSvcResult textChatRes = new TextChatSvcResult();
      textChatRes.reason = 0;
      RxBus.getDefault().post(new IChannelLinkClient_onCurrentChatSendMessageFeedbackTips_EventArgs(textChatRes));
    }
  }

  @Override
  public void onEventBind() {
  }

  @Override
  public void onEventUnBind() {
  }

  /**
   * Returns the receiver created in the constructor; nothing in this code reassigns it.
   */
  @Override
  public IChannelMessageReceiver getChannelMessageReceiver() {
    return mChannelMsgReceiver;
  }


}
