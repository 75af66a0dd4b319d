/*
 * Keeps the logged-in user's power info for the current channel and updates it, and the current
 * ChannelInfo, from live-room bus events handled on the main thread. Forbid-text events for the
 * current top and sub channel switch the all-text and visitor-text bans, and for two of the
 * statuses they post a disable-all-text event. Speak white-list changes set the user's voice flag
 * when the user's uid is in the list. Role queries check the stored info against the current
 * channel's ids, and role changes are sent through LiveProtocol only while logged in.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.api.LiveRoomRxBus;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.duowan.mobile.basemedia.utils.RolesChangeFeedbackUtils;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onDisableAllText_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.LiveProtocol;
import com.yy.mobile.sdkwrapper.yylive.event.ChangeUsersInSpeakWhiteListEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.ForbitTextEventArgs;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.channel.ChannelInfo;
import com.yymobile.core.channel.ChannelLoginUserPowerInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public enum ChannelLoginPowerProcessor implements EventCompat, ChannelLoginPowerApi {

  INSTANCE();

  private static final String TAG = "ChannelLoginPowerProcessor";

  /**
   * Never null: the constructor sets it and updateChannelLoginUserPowerInfo refuses null. It is
   * replaced by that method, and the bus handlers change its fields in place.
   */
  private ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo;

  /**
   * onEventBind is empty, so the real work is creating the power info before initRxEvent
   * subscribes handlers that write to it.
   */
  ChannelLoginPowerProcessor() {
    MLog.info(TAG, "init");
    onEventBind();
    currentChannelLoginUserPowerInfo = new ChannelLoginUserPowerInfo();
    initRxEvent();
  }

  @Override
  public void onEventBind() {
  }

  @Override
  public void onEventUnBind() {
  }

  @Override
  public ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
    return currentChannelLoginUserPowerInfo;
  }

  @Override
  public void updateChannelLoginUserPowerInfo(ChannelLoginUserPowerInfo channelLoginUserPowerInfo) {
    // Null is rejected so the handlers and role queries can dereference the field without checks;
    // the old info stays in place.
    if (channelLoginUserPowerInfo == null) {
      MLog.error(TAG, "updateChannelLoginUserPowerInfo: channel login user power info model can't be null");
      return;
    }
    currentChannelLoginUserPowerInfo = channelLoginUserPowerInfo;
  }

  private void initRxEvent() {
    // Errors on either stream go to RxUtils.errorConsumer with the event name as the label.
    LiveRoomRxBus.getInstance().register(ForbitTextEventArgs.class)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<ForbitTextEventArgs>() {
        @Override
        public void accept(@NonNull ForbitTextEventArgs eventArgs) throws Exception {
          parseForbitTextEvent(eventArgs);
        }
      }, RxUtils.errorConsumer("ForbitTextEventArgs"));

    LiveRoomRxBus.getInstance().register(ChangeUsersInSpeakWhiteListEventArgs.class)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<ChangeUsersInSpeakWhiteListEventArgs>() {
        @Override
        public void accept(@NonNull ChangeUsersInSpeakWhiteListEventArgs eventArgs) throws Exception {
          parseChangeUsersInSpeakWhiteListEvent(eventArgs);
        }
      }, RxUtils.errorConsumer("ChangeUsersInSpeakWhiteListEventArgs"));

  }

  private void parseForbitTextEvent(ForbitTextEventArgs eventArgs) {
    if (eventArgs == null) {
      MLog.info(TAG, "ForbitTextEventArgs == null, so return");
      return;
    }

    ChannelInfo currentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    // Both ids must match the current channel; for example, current 10/20 with an event for 10/21
    // is ignored entirely.
    if (eventArgs.getSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid) {
      // The power info's channel ids and user id are overwritten before the status is checked, so
      // a status other than 1, 2 or 3 still updates them and only logs.
      currentChannelLoginUserPowerInfo.topSid = eventArgs.getSid();
      currentChannelLoginUserPowerInfo.subSid = eventArgs.getSubSid();
      currentChannelLoginUserPowerInfo.userId = LoginUtil.getUid();

      // Status mapping: 1 clears both bans and posts the event; 2 sets the all-text ban, leaves
      // the visitor ban unchanged and posts; 3 clears the all-text ban, sets the visitor ban and
      // posts nothing.
      if (eventArgs.getStatus() == 1) {
        //current is 全员打开
        currentChannelInfo.disableAllText = false;
        currentChannelInfo.disableVisitorText = false;
        RxBus.getDefault().post(new IChannelLinkClient_onDisableAllText_EventArgs(
          currentChannelLoginUserPowerInfo.topSid,
          currentChannelLoginUserPowerInfo.subSid,
          currentChannelLoginUserPowerInfo.userId,
          currentChannelInfo.disableAllText));

      } else if (eventArgs.getStatus() == 2) {
        //current is 全员禁言
        currentChannelInfo.disableAllText = true;
        RxBus.getDefault().post(new IChannelLinkClient_onDisableAllText_EventArgs(
          currentChannelLoginUserPowerInfo.topSid,
          currentChannelLoginUserPowerInfo.subSid,
          currentChannelLoginUserPowerInfo.userId,
          currentChannelInfo.disableAllText));
      } else if (eventArgs.getStatus() == 3) {
        //游客禁言
        currentChannelInfo.disableAllText = false;
        currentChannelInfo.disableVisitorText = true;
      }
      MLog.info(TAG, "onSetChannelText mTopSid = " + eventArgs.getSid()
        + " mSubSid = " + eventArgs.getSubSid()
        + " mAdmin =" + eventArgs.getAdmin()
        + " currentChannelInfo.disableAllText = " + currentChannelInfo.disableAllText);
    }
  }

  private void parseChangeUsersInSpeakWhiteListEvent(ChangeUsersInSpeakWhiteListEventArgs eventArgs) {
    if (eventArgs == null) {
      MLog.info(TAG, "ChangeUsersInSpeakWhiteListEventArgs == null, so return");
      return;
    }

    ChannelInfo currentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    if (eventArgs.getSid() == currentChannelInfo.topSid && eventArgs.getSubSid() == currentChannelInfo.subSid) {
      // The uid list must be non-null. The loop does not stop at a match, so a duplicate uid
      // repeats the same assignments.
      for (int i = 0; i < eventArgs.getUids().size(); i++) {
        // Uids are compared only while a user is logged in; when logged out, no entry matches.
        if (LoginUtil.isLogined() && LoginUtil.getUid() == eventArgs.getUids().get(i)) {
          currentChannelLoginUserPowerInfo.userId = LoginUtil.getUid();
          currentChannelLoginUserPowerInfo.topSid = eventArgs.getSid();
          currentChannelLoginUserPowerInfo.subSid = eventArgs.getSubSid();
          // 对当前用户设置语音白名单/黑名单的变化. 需要进行判断，若单独设置了语音白名单，设置为可以发送语言;单独设置语音黑名单，设置为禁止发送语音
          currentChannelLoginUserPowerInfo.disableVoice = !eventArgs.isAddToWhiteList();

          MLog.info(TAG, "onSetUserSpeakable mTopSid = " + eventArgs.getSid()
            + " mSubSid = " + eventArgs.getSubSid()
            + " mAdmin =" + eventArgs.getAdmin()
            + " powerInfo = " + currentChannelLoginUserPowerInfo.disableVoice);
        }
      }
    }
  }

  @Override
  public boolean isChannelAdmin() {
    // Each role check passes the current channel's top and sub ids; ChannelLoginUserPowerInfo
    // decides how they are compared with its stored ids.
    ChannelInfo currentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    return currentChannelLoginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid);
  }

  @Override
  public boolean isChannelPOLICE() {
    ChannelInfo currentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    return currentChannelLoginUserPowerInfo.isChannelPOLICE(currentChannelInfo.topSid, currentChannelInfo.subSid);
  }

  @Override
  public boolean isChannelOW() {
    ChannelInfo currentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    return currentChannelLoginUserPowerInfo.isChannelOW(currentChannelInfo.topSid, currentChannelInfo.subSid);
  }

  @Override
  public boolean isChannelVP() {
    ChannelInfo currentChannelInfo = ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    return currentChannelLoginUserPowerInfo.isChannelVP(currentChannelInfo.topSid, currentChannelInfo.subSid);
  }

  @Override
  public void setUserChannelRoler(long sid, long ssid, long uid, int origRoler, int targetRoler) {
    // When logged out, nothing is sent and nothing is recorded. Otherwise the request goes out
    // first, then the target uid is stored in RolesChangeFeedbackUtils.
    if (LoginUtil.isLogined()) {
      LiveProtocol.Factory.get().changeUserRole(uid, sid, ssid, origRoler, targetRoler);
      RolesChangeFeedbackUtils.getInstance().setmAuthUid(uid);
    } else {
      MLog.info(TAG, "setUserChannelRoler userId is on login");
    }
  }


  @Override
  public void reset() {
    // reset and resetAll clear the same object in place rather than replacing it, so a reference
    // obtained earlier from getCurrentChannelLoginUserPowerInfo sees the cleared state.
    currentChannelLoginUserPowerInfo.reset();
  }

  @Override
  public void resetAll() {
    currentChannelLoginUserPowerInfo.resetAll();
  }

}
