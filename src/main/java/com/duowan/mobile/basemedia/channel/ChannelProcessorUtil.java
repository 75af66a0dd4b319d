/*
 * Converts live SDK event arguments into the channel model objects the channel code consumes, and
 * stores per-sub-channel passwords encrypted in ChannelLinkPref. saveChannelPassword and
 * getSavedChannelPassword must build the same key, prefix plus topSid, "_" and subSid, or saved
 * passwords can never be read back. The converters are plain field copies from one event object
 * into one new model object, plus a few derived values such as the top-channel flag of a kickoff.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.api.channel.basechannel.OneChatText;
import com.duowan.mobile.basemedia.api.channel.basechannel.PushOnlineUser;
import com.duowan.mobile.basemedia.api.channel.basechannel.SessKickoff;
import com.duowan.mobile.basemedia.api.channel.basechannel.UserInfoProperties;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.sdkwrapper.yylive.event.KickOffSubChannelNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.KickOffnotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.MultiKickOffResEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.OnlineUserChangeNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.PrivateChatTextEventArgs;
import com.yy.mobile.util.DESUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yymobile.core.basechannel.SessMultiKick;
import com.yymobile.core.channel.OtherUserCurrentChannelKickoffInfo;

public class ChannelProcessorUtil {

    private static final String TAG = "ChannelProcessorUtil";

    /**
     * prefix of the key (prefix + topSid + "_" + subSid) under which a sub channel password is saved
     */
    public static final String CHANNEL_PWD_PREF_PREFIX = "sub_pwd_";

    /**
     * Returns the decrypted password for topSid/subSid, or "" when nothing is stored, the stored
     * value is empty, or reading or decryption throws, so callers never get null. For example,
     * topSid 100 and subSid 200 read the key "sub_pwd_100_200".
     */
    public static String getSavedChannelPassword(long topSid, long subSid) {
        String pwd = null;
        try {
            String key = CHANNEL_PWD_PREF_PREFIX + topSid + "_" + subSid;
            String encryptPwd = ChannelLinkPref.instance().getString(key);
            // Decryption runs only on a non-empty stored value, so a missing entry yields ""
            // without calling DESUtils.
            if (!FP.empty(encryptPwd)) {
                pwd = DESUtils.decrypt(encryptPwd);
            }
        } catch (Throwable e) {
            // Any failure is logged and swallowed; pwd stays null here and is turned into "" on
            // return.
            MLog.error(TAG,"getSavedChannelPassword error! topSid = "+topSid+", subSid = "+subSid,e);
        }
        return pwd == null ? "" : pwd;
    }

    /**
     * Encrypts the password and stores it under the same key format that getSavedChannelPassword
     * reads. An empty password returns at once, so it can never overwrite or clear a password
     * saved earlier.
     */
    public static void saveChannelPassword(long topSid, long subSid, String password) {
        if (FP.empty(password)) {
            return;
        }
        try {
            String pwd = DESUtils.encrypt(password);
            String key = CHANNEL_PWD_PREF_PREFIX + topSid + "_" + subSid;
            // The write is skipped only when the new encrypted text equals the text already stored
            // under this key.
            if (!StringUtils.equal(ChannelLinkPref.instance().getString(key), pwd)) {
                ChannelLinkPref.instance().putString(key, pwd);
            }
        } catch (Throwable e) {
            MLog.error(TAG,"saveChannelPassword error! topSid = "+topSid+", subSid = "+subSid,e);
        }
    }

    /**
     * Copies a kickoff notification into a SessKickoff, including the routing fields (top sid,
     * asid, context) as well as the kick details.
     */
    public static SessKickoff toSessKickoff(KickOffnotifyEventArgs eventArgs) {
        SessKickoff kick = new SessKickoff();
        kick.setTopSid(eventArgs.getTopSid());
        kick.setASid(eventArgs.getASid());
        kick.setCtx(eventArgs.getContext());
        kick.uid = eventArgs.getUid();
        kick.sid = eventArgs.getSid();
        kick.admin = eventArgs.getAdmin();
        kick.toCh = eventArgs.getToCh();
        kick.secs = eventArgs.getSeconds();
        kick.kickType = eventArgs.getKickType();
        kick.reason = eventArgs.getReason();
        // The top-channel flag comes from the destination channel: toCh -1 or 0 counts as the top
        // channel. For example, toCh 0 gives true and toCh 12345 gives false.
        kick.isTopSid = (kick.toCh == -1 || kick.toCh == 0);
        return kick;
    }

    /**
     * Builds kickoff info about another user from the same notification type as toSessKickoff,
     * mapping toCh to toSubSid and keeping the kick type.
     */
    public static OtherUserCurrentChannelKickoffInfo toOtherUserCurrentChannelKickoffInfo(
            KickOffnotifyEventArgs kickOffnotifyEventArgs) {
        OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo =
                new OtherUserCurrentChannelKickoffInfo();
        otherUserCurrentChannelKickoffInfo.uid = kickOffnotifyEventArgs.getUid();
        otherUserCurrentChannelKickoffInfo.mAdmin = kickOffnotifyEventArgs.getAdmin();
        otherUserCurrentChannelKickoffInfo.secs = kickOffnotifyEventArgs.getSeconds();
        otherUserCurrentChannelKickoffInfo.reason = kickOffnotifyEventArgs.getReason();
        otherUserCurrentChannelKickoffInfo.toSubSid = kickOffnotifyEventArgs.getToCh();
        otherUserCurrentChannelKickoffInfo.kickType = kickOffnotifyEventArgs.getKickType();
        return otherUserCurrentChannelKickoffInfo;
    }

    public static OtherUserCurrentChannelKickoffInfo toChannelKickoffInfo(
            KickOffSubChannelNotifyEventArgs kickOffSubChannelNotifyEventArgs) {
        OtherUserCurrentChannelKickoffInfo mOtherUserCurrentChannelKickoffInfo =
                new OtherUserCurrentChannelKickoffInfo();
        mOtherUserCurrentChannelKickoffInfo.uid = kickOffSubChannelNotifyEventArgs.getUid();
        mOtherUserCurrentChannelKickoffInfo.mAdmin = kickOffSubChannelNotifyEventArgs.getAdmin();
        mOtherUserCurrentChannelKickoffInfo.secs = kickOffSubChannelNotifyEventArgs.getSeconds();
        mOtherUserCurrentChannelKickoffInfo.reason = kickOffSubChannelNotifyEventArgs.getReason();
        mOtherUserCurrentChannelKickoffInfo.toSubSid = kickOffSubChannelNotifyEventArgs.getToSubSid();
        // Sub-channel kick notifications supply no kick type here, so this path always reports
        // type 0.
        mOtherUserCurrentChannelKickoffInfo.kickType = 0;
        return mOtherUserCurrentChannelKickoffInfo;
    }

    public static OneChatText toOneChatText(PrivateChatTextEventArgs eventArgs) {
        OneChatText chatText = new OneChatText();
        chatText.setTopSid(eventArgs.getTopSid());
        chatText.setASid(eventArgs.getASid());
        chatText.setCtx(eventArgs.getContext());
        chatText.from = eventArgs.getFromUid();
        chatText.nick = eventArgs.getNick();
        chatText.text = eventArgs.getText();
        return chatText;
    }

    /**
     * removes is assigned straight from the event, while each update struct is converted to
     * UserInfoProperties in list order, so updates[i] matches element i.
     */
    public static PushOnlineUser toPushOnlineUser(OnlineUserChangeNotifyEventArgs eventArgs) {
        PushOnlineUser onlineUser = new PushOnlineUser();
        onlineUser.setTopSid(eventArgs.getTopSid());
        onlineUser.setASid(eventArgs.getASid());
        onlineUser.setCtx(eventArgs.getContext());
        onlineUser.removes = eventArgs.getRemoves();
        // With an empty update list the updates field is never assigned, so it keeps whatever
        // PushOnlineUser initialises it to instead of getting a zero-length array.
        if (eventArgs.getUpdatesChannelUserStructs().size() > 0) {
            onlineUser.updates =
                    new UserInfoProperties[eventArgs.getUpdatesChannelUserStructs().size()];
            for (int i = 0; i < eventArgs.getUpdatesChannelUserStructs().size(); i++) {
                onlineUser.updates[i] =
                        toUserInfoProperties(eventArgs.getUpdatesChannelUserStructs().get(i));
            }
        }
        return onlineUser;
    }

    /**
     * Assigns the struct's int and string arrays to the property object without changing them.
     */
    public static UserInfoProperties toUserInfoProperties(ChannelUserStruct keyVal) {
        UserInfoProperties prop = new UserInfoProperties();
        prop.intVal = keyVal.getIntArray();
        prop.strVal = keyVal.getStringArray();
        return prop;
    }

    /**
     * Carries the routing fields plus the sid and kick context of a multi-kick response.
     */
    public static SessMultiKick toSessMultiKick(MultiKickOffResEventArgs eventArgs) {
        SessMultiKick kick = new SessMultiKick();
        kick.setTopSid(eventArgs.getTopSid());
        kick.setASid(eventArgs.getASid());
        kick.setCtx(eventArgs.getContext());
        kick.mSid = eventArgs.getSid();
        kick.mKickContext = eventArgs.getKickContext();
        return kick;
    }
}
