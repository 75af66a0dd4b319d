/*
 * Requests pages of a channel's online audience and turns the replies into AudienceInfo lists.
 * getAudienceList builds a GetOnlineUserListReqV2 from a 1-based page number and sends it through
 * IEntCore with the default retry policy. The constructor registers the request and reply classes
 * and registers this core with ProtosMapper under the mobile user info max type. onProtocolSuccess
 * accepts only GETONLINE_USERLIST_RSPV2 replies, converts each user map with tolerant number
 * parsing and posts the list, ids and end flag on RxBus.
 */
package com.duowan.mobile.basemedia.channel.audience;

import com.duowan.mobile.basemedia.api.channel.audience.AudienceInfo;
import com.duowan.mobile.basemedia.api.channel.audience.IAudienceCore;
import com.duowan.mobile.basemedia.api.event.IAudienceClient_onGetAudienceList_EventArgs;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.RxBus;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yymobile.core.AbstractBaseCore;
import com.yymobile.core.CoreFactory;
import com.yymobile.core.ent.DefaultEntRetryPolicy;
import com.yymobile.core.ent.IEntCore;
import com.yymobile.core.ent.ProtosMapper;
import com.yymobile.core.ent.event.IEntClient_onReceive_EventArgs;
import com.yymobile.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@DartsRegister(dependent = IAudienceCore.class)
public class AudienceCoreImpl extends AbstractBaseCore implements IAudienceCore {
    private static final String TAG = "AudienceCoreImpl";

    /**
     * Registration happens at construction, before any getAudienceList call on this instance can
     * send a request.
     */
    public AudienceCoreImpl() {
        AudienceProtocol.registerProtocols();
        //注册协议映射关系
        ProtosMapper.registerAbstractCore(AudienceProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO.longValue(), this);
    }

    @Override
    public void getAudienceList(long topSid, long subSid, int pageNo, int pageSize, int type) {
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "lanfeng, getAudienceList: topSid = " + topSid + ", subSid = " + subSid + ", pageNo = " + pageNo + ", pageSize = " + pageSize);
        }
        AudienceProtocol.GetOnlineUserListReqV2 req = new AudienceProtocol.GetOnlineUserListReqV2();
        req.topCid = new Uint32(topSid);
        req.subCid = new Uint32(subSid);
        // Offset comes from a 1-based page: pageNo 3 with pageSize 20 gives (3-1)*20 = 40, and
        // pageNo 1 gives 0.
        req.offset = new Uint32((pageNo - 1) * pageSize);
        req.size = new Uint32(pageSize);
        IEntCore entCore = CoreFactory.getCore(IEntCore.class);
        entCore.send(req, new DefaultEntRetryPolicy());
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "lanfeng getAudienceList req = " + req);
        }
    }

    /**
     * Filters received protocols by min type and then by class, so any other reply is ignored and
     * nothing is posted.
     */
    public void onProtocolSuccess(IEntClient_onReceive_EventArgs busEventArgs) {
        IEntProtocol entProtocol = busEventArgs.getProtocol();
        Uint32 minType = entProtocol.getMinType();
        if (minType.equals(AudienceProtocol.MsgMinType.GETONLINE_USERLIST_RSPV2)) {
            // GetOnlineUserListRspV2 用户列表rsp
            if (entProtocol instanceof AudienceProtocol.GetOnlineUserListRspV2) {
                AudienceProtocol.GetOnlineUserListRspV2 rsp = (AudienceProtocol.GetOnlineUserListRspV2) entProtocol;
                if (MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "lanfeng, onReceive: rsp = " + rsp.toString());
                }
                // endFlag equal to ONLINELIST_ENDFLAG_ISEND (1) marks the last page; any other
                // value, including the default 0, is reported as not ended.
                IAudienceClient_onGetAudienceList_EventArgs eventArgs = new IAudienceClient_onGetAudienceList_EventArgs(rsp.topCid.longValue(),
                        rsp.subCid.longValue(),
                        parseOnlineList(rsp.userList),
                        rsp.endFlag.equals(AudienceProtocol.GetOnlineUserListRspV2.ONLINELIST_ENDFLAG_ISEND));
                RxBus.getDefault().post(eventArgs);
            }
        }
    }

    /**
     * Returns null for a null list and an empty list for an empty one; each map becomes one
     * AudienceInfo, with missing or unparsable numbers as 0 and missing strings as null.
     */
    private List<AudienceInfo> parseOnlineList(List<Map<Uint32, String>> onlineList) {
        List<AudienceInfo> infos = null;
        if (onlineList == null){
            return null;
        }

        infos = new ArrayList<>();
        for (Map<Uint32, String> item : onlineList) {
            AudienceInfo info = new AudienceInfo();
            info.showMenu = false;
            info.uid = parseLong(item.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_UID));
            info.name = item.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_NickName);
            int temNobleLevel = parseInt(item.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_NobleLevel));
            // Noble level falls back to the fuOrQi field when its own value is missing or not
            // positive; for example noble "0" with fuOrQi "3" gives 3.
            info.nobleLevel = temNobleLevel > 0 ? temNobleLevel : parseInt(item.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_fuOrQi));
            info.guardianLevel = parseInt(item.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_GuardianLevel));
            info.portraitIndex = parseInt(item.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_systemLogoIdx));
            info.portraitUrl = item.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_customLogoUrl);
            info.isAnchor = parseInt(item.get(AudienceProtocol.OnlineListItemKey.onlineListItemKey_isAnchor));

            infos.add(info);
        }
        if (MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "lanfeng, parseOnlineList infos: %s ", infos);
        }
        return infos;
    }

    /**
     * Returns 0 for null, empty or unparsable text and logs the parse error instead of throwing,
     * so one bad field does not stop the rest of the list from being built.
     */
    private int parseInt(String str) {
        int i = 0;
        if (str != null && str.length() != 0) {
            try {
                i = Integer.parseInt(str);
            } catch (Throwable t) {
                MLog.error(TAG, "lanfeng, parseInt error! str = " + str + ", error = ", t);
            }
        }
        return i;
    }


    /**
     * Same rules as parseInt, but for 64-bit values such as the uid.
     */
    private long parseLong(String str) {
        long i = 0;
        if (str != null && str.length() != 0) {
            try {
                i = Long.parseLong(str);
            } catch (Throwable t) {
                MLog.error(TAG, "lanfeng, parseInt error! str = " + str + ", error = ", t);
            }
        }
        return i;
    }
}
