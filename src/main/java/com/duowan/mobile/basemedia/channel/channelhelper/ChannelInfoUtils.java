/*
 * Builds and refreshes channel data from lists of ChannelStructInfo records, whose fields are read
 * as text by numeric description keys. editTopChInfo turns each record into a ChannelInfo, appends
 * top-level entries to a caller-owned list and then nests the others under their parents.
 * eachSortChInfo then orders that list and each nested list, and editThisChInfo copies the
 * matching entry's name, type, password flag, mode and template back into the current channel.
 * parseChannelInfo instead writes record fields straight into the current ChannelInfo, and
 * mergeSubOnlineCountMap folds changed per-subchannel counts into an existing map. Every public
 * method is static synchronized, so they share one class-wide lock and run one at a time.
 */
package com.duowan.mobile.basemedia.channel.channelhelper;

import android.text.TextUtils;

import com.yy.mobile.bizmodel.live.ChannelStructInfo;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yymobile.core.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps no data of its own: every method works on the lists and ChannelInfo objects passed in,
 * mutating them in place.
 */
public class ChannelInfoUtils {

    private static final String TAG = "ChannelInfoUtils";

    /**
     * 处理一级房间
     *
     * @param channelStructInfos
     */
    public static synchronized void editTopChInfo(List<ChannelStructInfo> channelStructInfos, ChannelInfo currentChannelInfo, List<ChannelInfo> channelInfoList) {
        // Entries whose parent is neither 0 nor the top channel collect here and are attached only
        // after every record has been read, so a child record may come before its parent in the
        // input.
        List<ChannelInfo> subChannelList = new ArrayList<>();
        for (ChannelStructInfo info : channelStructInfos) {

            // The checks below treat empty text as not supplied and fall back to an earlier or
            // default value.
            String sid = new String(info.getDescriptionByKey(257));
            String name = new String(info.getDescriptionByKey(256));
            String logo = new String(info.getDescriptionByKey(292));
            String style = new String(info.getDescriptionByKey(275));
            String haspasswd = new String(info.getDescriptionByKey(274));
            String pid = new String(info.getDescriptionByKey(262));
            String templateid = new String(info.getDescriptionByKey(8196));
            String order = new String(info.getDescriptionByKey(290));
            String sitOwner = new String(info.getDescriptionByKey(263));
            // A null current channel is replaced by an empty ChannelInfo inside this method only;
            // the caller's reference is unchanged, so the header updates below do not reach the
            // caller.
            if(currentChannelInfo == null){

                MLog.error(TAG,"editTopChInfo currentChannelInfo  is null");

                currentChannelInfo = new ChannelInfo();
            }
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.topASid = currentChannelInfo.topASid;
            channelInfo.topSid = currentChannelInfo.topSid;
            channelInfo.channelName = TextUtils.isEmpty(name) ? channelInfo.channelTopName : name;
            channelInfo.subSid = TextUtils.isEmpty(sid) ? channelInfo.subSid : StringUtils.safeParseLong(sid);
            // A missing parent id falls back to the top channel id, so the record goes to
            // subChannelList (its pid is neither "0" nor the top sid text) and is later nested
            // under the entry whose subSid equals topSid.
            channelInfo.parentSid = TextUtils.isEmpty(pid) ? channelInfo.topSid : StringUtils.safeParseLong(pid);
            channelInfo.order = TextUtils.isEmpty(order) ? channelInfo.order : StringUtils.safeParseInt(order);
            channelInfo.templateid = TextUtils.isEmpty(templateid) ? channelInfo.templateid : templateid;
            channelInfo.sitOwner = TextUtils.isEmpty(sitOwner) ? currentChannelInfo.sitOwner : StringUtils.safeParseLong(sitOwner);
            setChannelChannelType(channelInfo, templateid);
            // Only the exact text "0" means no password; any other value, including empty text,
            // sets hasPassWord.
            channelInfo.hasPassWord = !haspasswd.equals("0");
            setChannelMode(channelInfo, style);
            // The record for the top channel itself refreshes the caller's header name and logo,
            // and its entry gets order 99999999 so the descending sort in sortChInfo puts it ahead
            // of entries with smaller orders.
            if (channelInfo.subSid == currentChannelInfo.topSid) {
                currentChannelInfo.channelTopName = TextUtils.isEmpty(name) ? currentChannelInfo.channelTopName : name;
                currentChannelInfo.channelLogo = TextUtils.isEmpty(logo) ? currentChannelInfo.channelLogo : logo;

                channelInfo.channelTopName = TextUtils.isEmpty(name) ? channelInfo.channelTopName : name;
                channelInfo.channelLogo = TextUtils.isEmpty(logo) ? channelInfo.channelLogo : logo;
                channelInfo.isRootChannel = true;
                channelInfo.order = 99999999;
            }

            // Records without a sid are dropped. Example with topSid 100: pid "0" or "100" goes to
            // channelInfoList, and pid "205" goes to subChannelList. Entries already in
            // channelInfoList are kept, and a repeated sid is appended again.
            if (!sid.equals("") && (pid.equals("0") || pid.equals(String.valueOf(currentChannelInfo.topSid)))) {
                if(channelInfoList != null){
                    channelInfoList.add(channelInfo);
                } else{

                    MLog.error(TAG,"editTopChInfo channelInfoList  is null");
                }
            } else if (!sid.equals("") && !pid.equals("0") && !pid.equals(String.valueOf(currentChannelInfo.topSid))) {
                subChannelList.add(channelInfo);
            }
        }
        // Runs after the loop so that children can find parents added in this same call.
        editSubChInfo(subChannelList,channelInfoList);
    }

    /**
     * 合并二级房间数据
     *
     * @param subChannelList
     */
    private static synchronized void editSubChInfo(List<ChannelInfo> subChannelList,List<ChannelInfo> channelInfoList) {

        // With a null or empty top list nothing is attached and the collected children are
        // discarded.
        if (channelInfoList != null && channelInfoList.size() > 0) {
            for (ChannelInfo subChannelinfo : subChannelList) {
                for (ChannelInfo topInfo : channelInfoList) {
                    // A child joins only the first entry whose subSid equals its parentSid. A
                    // child whose parent is not a top-level entry is dropped, so only two levels
                    // are built.
                    if (topInfo.subSid == subChannelinfo.parentSid) {
                        if (topInfo.subChannelList == null) {
                            // The nested list is created lazily as a CopyOnWriteArrayList.
                            topInfo.subChannelList = new CopyOnWriteArrayList<>();
                        }
                        topInfo.subChannelList.add(subChannelinfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 一级房间排序
     *
     * @param channelInfoList
     */
    private static void sortChInfo(List<ChannelInfo> channelInfoList) {
        //one top sort
        Comparator<ChannelInfo> comparator = new Comparator<ChannelInfo>() {

            @Override
            public int compare(ChannelInfo c1, ChannelInfo c2) {
                // Higher order sorts first: orders 5 and 3 give c2.order - c1.order = -2, so 5
                // precedes 3. Equal orders return 0, and Collections.sort is stable, so those
                // entries keep their list order.
                if (c1.order != c2.order) {
                    return c2.order - c1.order;
                } else {
                    return 0;
                }
            }
        };
        Collections.sort(channelInfoList, comparator);

        //sub sort
        for (ChannelInfo topInfo : channelInfoList) {
            if (topInfo != null && topInfo.subChannelList != null && topInfo.subChannelList.size() > 0) {
                // Sorting a copy and writing it back avoids setting elements through the nested
                // list's iterator, which CopyOnWriteArrayList iterators do not support.
                List<ChannelInfo> temp = new ArrayList<ChannelInfo>(topInfo.subChannelList);
                Collections.sort(temp, comparator);
                topInfo.subChannelList.clear();
                topInfo.subChannelList.addAll(temp);
            }
        }
    }

    /**
     * 房间合并后整理
     *
     * @param channelInfoList
     */
    public static synchronized void eachSortChInfo(List<ChannelInfo> channelInfoList) {
        // sortChInfo is not synchronized itself; it relies on this method holding the class lock.
        if(channelInfoList != null){
            sortChInfo(channelInfoList);
        } else{

            MLog.error(TAG,"eachSortChInfo channelInfoList  is null");
        }
    }

    /**
     * 处理当前房间的信息
     *
     * @param currentChannelInfo
     */
    public static synchronized ChannelInfo editThisChInfo(ChannelInfo currentChannelInfo, List<ChannelInfo> channelInfoList) {
        // currentChannelInfo must be non-null whenever the list has entries, since its subSid is
        // read on the first comparison.
        if (channelInfoList != null && channelInfoList.size() > 0) {

            // Checks each top entry, then its children, in list order. The first subSid match wins
            // and the same object comes back with five fields overwritten; with no match it is
            // returned unchanged.
            for (ChannelInfo info : channelInfoList) {
                if (info.subSid == currentChannelInfo.subSid) {
                    currentChannelInfo.channelName = info.channelName;
                    currentChannelInfo.channelType = info.channelType;
                    currentChannelInfo.hasPassWord = info.hasPassWord;
                    currentChannelInfo.channelMode = info.channelMode;
                    currentChannelInfo.templateid = info.templateid;
                    return currentChannelInfo;
                } else if (info.subChannelList != null) {
                    for (ChannelInfo subInfo : info.subChannelList) {
                        if (subInfo.subSid == currentChannelInfo.subSid) {
                            currentChannelInfo.channelName = subInfo.channelName;
                            currentChannelInfo.channelType = subInfo.channelType;
                            currentChannelInfo.hasPassWord = subInfo.hasPassWord;
                            currentChannelInfo.channelMode = subInfo.channelMode;
                            currentChannelInfo.templateid = subInfo.templateid;
                            return currentChannelInfo;
                        }
                    }
                }
            }
        } else {
            MLog.error(TAG,"editThisChInfo channelInfoList  is null");
        }
        return currentChannelInfo;
    }

    /**
     * Updates currentChannelInfo in place from the records; unlike editTopChInfo it builds no list
     * and keeps no entry for other channels.
     */
    public static synchronized void parseChannelInfo(List<ChannelStructInfo> channelStructInfos, ChannelInfo currentChannelInfo) {
        // Unlike editTopChInfo, a null current channel ends the call, since every field is written
        // into it.
        if(currentChannelInfo == null){
            MLog.error(TAG,"parseChannelInfo currentChannelInfo is null");
            return;
        }
        // Each record is tested against three independent conditions, so one record can update the
        // header, the top-level styles and the current-channel fields in a single pass.
        for (ChannelStructInfo info : channelStructInfos) {

            String sid = new String(info.getDescriptionByKey(257));
            String name = new String(info.getDescriptionByKey(256));
            String logo = new String(info.getDescriptionByKey(292));
            String style = new String(info.getDescriptionByKey(275));
            String style1 = new String(info.getDescriptionByKey(278));
            String style2 = new String(info.getDescriptionByKey(279));
            String haspasswd = new String(info.getDescriptionByKey(274));
            String pid = new String(info.getDescriptionByKey(262));
            String templateid = new String(info.getDescriptionByKey(8196));
            String order = new String(info.getDescriptionByKey(290));
            String waitingTime = new String(info.getDescriptionByKey(294));
            String maxLength = new String(info.getDescriptionByKey(295));
            String bindMobile = new String(info.getDescriptionByKey(323));
            String forbidGuestUrl = new String(info.getDescriptionByKey(308));
            String forbidMemberUrl = new String(info.getDescriptionByKey(318));
            String forbidGuestVoice = new String(info.getDescriptionByKey(306));
            String guestLimit = new String(info.getDescriptionByKey(297));
            String guestJoinMaixu = new String(info.getDescriptionByKey(296));
            String isTxtLimit = new String(info.getDescriptionByKey(288));
            String txtLimitTime = new String(info.getDescriptionByKey(289));
            String guestTxtLimit = new String(info.getDescriptionByKey(304));
            String sitOwner = new String(info.getDescriptionByKey(263));
            String sitMicorTime = new String(info.getDescriptionByKey(276));
            String sitCloseReason = new String(info.getDescriptionByKey(8240));
            // Logs every raw field and the current ids for each record before anything is applied.
            MLog.info(TAG, " parseChannelInfo sid = " + sid
                    + " name = " + name +" pid = " + pid +" logo = " + logo +" style = " + style + " style1 = "
                    + style1 + " style2 = " + style2
                    + " haspasswd = " + haspasswd
                    + " templateid = " + templateid
                    + " order = " + order
                    + " waitingTime = " + waitingTime
                    + " maxLength = " + maxLength
                    + " bindMobile = " + bindMobile
                    + " forbidGuestUrl = " + forbidGuestUrl
                    + " forbidMemberUrl = " + forbidMemberUrl
                    + " forbidGuestVoice = " + forbidGuestVoice
                    + " guestLimit = " + guestLimit
                    + " guestJoinMaixu = " + guestJoinMaixu
                    + " isTxtLimit = " + isTxtLimit
                    + " txtLimitTime = " + txtLimitTime
                    + " guestTxtLimit = " + guestTxtLimit
                    + ",sitOwer = " + sitOwner
                    + " ,sitMicorTime = " + sitMicorTime
                    + " ,sitCloseReason = " + sitCloseReason);
            MLog.info(TAG, " parseChannelInfo currentChannelInfo topASid = " + currentChannelInfo.topASid
                    + " currentChannelInfo topsid = " + currentChannelInfo.topSid
                    + " currentChannelInfo subsid = " + currentChannelInfo.subSid
            );
            // Any record whose parent is "0" updates the header name, logo and sitOwner; empty
            // values keep the old ones.
            if(!TextUtils.isEmpty(sid)) {
                if(pid.equals("0")) {
                    currentChannelInfo.channelTopName = TextUtils.isEmpty(name) ? currentChannelInfo.channelTopName : name;
                    currentChannelInfo.channelLogo = TextUtils.isEmpty(logo) ? currentChannelInfo.channelLogo : logo;
                    currentChannelInfo.sitOwner = TextUtils.isEmpty(sitOwner) ? currentChannelInfo.sitOwner : StringUtils.safeParseLong(sitOwner);
                }
            }

            // Applies only when the current channel is a subchannel: the top channel's record then
            // supplies style1 and style2. When subSid equals topSid this block is skipped and the
            // block below handles the record.
            if (!TextUtils.isEmpty(sid) && sid.equals(String.valueOf(currentChannelInfo.topSid)) && (!sid.equals(String.valueOf(currentChannelInfo.subSid)))) {
                setChannelStyle1(currentChannelInfo, style1);
                currentChannelInfo.channelStyle2 = TextUtils.isEmpty(style2) ? currentChannelInfo.channelStyle2 : style2;
                // A style1 of "2" or "6" clears style2, whatever the record held.
                if("2".equals(style1) || "6".equals(style1)) {
                    currentChannelInfo.channelStyle2 = "";
                }
            }

            // The record for the current channel overwrites its fields. Most guards keep the old
            // value when the record's text is empty, so partial records do not erase data.
            if (!TextUtils.isEmpty(sid) && sid.equals(String.valueOf(currentChannelInfo.subSid))) {
                currentChannelInfo.channelName = TextUtils.isEmpty(name) ? currentChannelInfo.channelName : name;
                currentChannelInfo.parentSid = TextUtils.isEmpty(pid) ? currentChannelInfo.parentSid : StringUtils.safeParseLong(pid);
                currentChannelInfo.order = TextUtils.isEmpty(order) ? currentChannelInfo.order : StringUtils.safeParseInt(order);
                currentChannelInfo.templateid = TextUtils.isEmpty(templateid) ? currentChannelInfo.templateid : templateid;
                currentChannelInfo.sitOwner = TextUtils.isEmpty(sitOwner) ? currentChannelInfo.sitOwner : StringUtils.safeParseLong(sitOwner);
                setChannelChannelType(currentChannelInfo, templateid);
                if (!TextUtils.isEmpty(haspasswd)) {
                    currentChannelInfo.hasPassWord = !haspasswd.equals("0");
                }
                setChannelMode(currentChannelInfo, style);
                setChannelStyle1(currentChannelInfo, style1);
                // When the current channel is the top channel and the record has a non-blank name,
                // style2 is taken as is, even when empty, replacing the old value; otherwise an
                // empty style2 is ignored.
                if (sid.equals(String.valueOf(currentChannelInfo.topSid))
                        && !BlankUtil.isBlank(name)) {
                    currentChannelInfo.channelStyle2 = style2;
                } else {
                    currentChannelInfo.channelStyle2 = TextUtils.isEmpty(style2) ? currentChannelInfo.channelStyle2 : style2;
                }
                // Same clearing rule as above, applied after style2 is set for the current
                // channel.
                if("2".equals(style1) || "6".equals(style1)) {
                    currentChannelInfo.channelStyle2 = "";
                }
                // Flag fields count only the text "1" as true; any other non-empty text sets
                // false, and empty text leaves the flag unchanged.
                if(!TextUtils.isEmpty(guestLimit)) {
                    currentChannelInfo.isGuestLimited = "1".equals(guestLimit);
                }
                // Unlike the safeParse calls elsewhere, Integer.parseInt throws
                // NumberFormatException on non-numeric text, which ends the whole parse.
                currentChannelInfo.guestWaitingTime = TextUtils.isEmpty(waitingTime) ? currentChannelInfo.guestWaitingTime : Integer.parseInt(waitingTime);
                currentChannelInfo.guestMaxLength = TextUtils.isEmpty(maxLength) ? currentChannelInfo.guestMaxLength : Integer.parseInt(maxLength);
                if(!TextUtils.isEmpty(bindMobile)) {
                    currentChannelInfo.needBindMobile = "1".equals(bindMobile);
                }
                if(!TextUtils.isEmpty(forbidGuestUrl)) {
                    currentChannelInfo.forbidGuestSendUrl = "1".equals(forbidGuestUrl);
                }
                if(!TextUtils.isEmpty(forbidMemberUrl)) {
                    currentChannelInfo.forbidMemberSendUrl = "1".equals(forbidMemberUrl);
                }
                if(!TextUtils.isEmpty(forbidGuestVoice)) {
                    currentChannelInfo.forbidGuestVoice = "1".equals(forbidGuestVoice);
                }
                if(!TextUtils.isEmpty(guestJoinMaixu)) {
                    currentChannelInfo.guestJoinMaixu = "1".equals(guestJoinMaixu);
                }
                if(!TextUtils.isEmpty(isTxtLimit)) {
                    currentChannelInfo.isTxtLimit = "1".equals(isTxtLimit);
                }
                if(!TextUtils.isEmpty(txtLimitTime)) {
                    currentChannelInfo.txtLimitTime = StringUtils.safeParseInt(txtLimitTime);
                }
                if(!TextUtils.isEmpty(guestTxtLimit)) {
                    currentChannelInfo.guestTxtLimit = "1".equals(guestTxtLimit);
                }
                // isRootChannel is only set to true here, never cleared.
                if (currentChannelInfo.subSid == currentChannelInfo.topSid) {
                    currentChannelInfo.isRootChannel = true;
                }
                if(!TextUtils.isEmpty(sitMicorTime)) {
                    currentChannelInfo.sitMicorTime = StringUtils.safeParseLong(sitMicorTime);
                }
                if(!TextUtils.isEmpty(sitCloseReason)) {
                    currentChannelInfo.closeReason = StringUtils.safeParseInt(sitCloseReason);
                }
                MLog.info(TAG, " parseChannelInfo " + currentChannelInfo);
            }
        }
    }

    private static void setChannelStyle1(ChannelInfo currentChannelInfo, String style1) {
        // Only text that StringUtils.isAllDigits accepts changes channelStyle1; anything else
        // keeps the previous style.
        if (StringUtils.isAllDigits(style1)) {
            int style = StringUtils.safeParseInt(style1);
            currentChannelInfo.channelStyle1 = ChannelInfo.ChannelGeneralStyle.getName(style);
        }
    }

    private static void setChannelMode(ChannelInfo currentChannelInfo, String style) {
        // Empty style leaves the mode unchanged. Trimmed "0" and "1" pick Free_Mode and
        // ADMIN_Mode; any other text, such as "2" or "x", means MicQueue_Mode.
        if (!TextUtils.isEmpty(style)) {
            if (style.trim().equals("0")) {
                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.Free_Mode;
            } else if (style.trim().equals("1")) {
                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
            } else {
                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
            }
        }
    }

    private static void setChannelChannelType(ChannelInfo currentChannelInfo, String templateid) {
        // An empty template id leaves channelType as it was, and any id not listed maps to
        // Base_Type. is1931Type is set to true in only one case and never reset here, so an object
        // reused across templates keeps it.
        if (!TextUtils.isEmpty(templateid)) {
            switch (templateid) {
                case "16777217":
                case "33554490":
                case "33554521":
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.Ent_Type;
                    break;
                case "33554493":
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.Ent_Type;
                    currentChannelInfo.is1931Type = true;
                    break;
                case "33554452": // 1931
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.Ent_1931_Type;
                    break;
                case "67108867": // 游戏
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.Game_Type;
                    break;
                case "268435460":
                case "33554516":
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.FRIEND;
                    break;
                case "33554514":
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.ONE_PIECE;
                    break;
                case "33554494":
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.Ent_Type;
                    break;
                case "33554465":
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.PK;
                    break;
                case "33554519":
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.VOICE_ROOM;
                    break;
                default:
                    currentChannelInfo.channelType = ChannelInfo.ChannelType.Base_Type;
                    break;
            }
        }
    }

    /**
     * 合并子房间的在线人数数据表
     *
     * @param originArray
     * @param changeArray
     * @return
     */
    public static synchronized TreeMap<Long, Integer> mergeSubOnlineCountMap(TreeMap<Long, Integer> originArray, TreeMap<Long, Integer> changeArray) {
        // With nothing to merge, the original map is returned, or a new empty one if it was null,
        // so callers never get null back.
        if (changeArray == null || changeArray.size() == 0) {
            if (originArray == null) {
                originArray = new TreeMap<Long, Integer>();
            }
            return originArray;
        }

        if (originArray == null) {
            originArray = new TreeMap<Long, Integer>();
        }
        try{
            // A null key is looked up only when the map has a comparator, because a naturally
            // ordered TreeMap throws NullPointerException on containsKey(null). Any exception from
            // the comparator is caught and logged, so the merge still runs.
            if ( changeArray.comparator() != null && changeArray.containsKey(null) ) {
                changeArray.remove(null);
                MLog.error(TAG, "!!! treeMap with null key & private comparator");
            }
        }catch (Throwable e){
            MLog.error(TAG, " remove null exception");
        }
        // Changed counts overwrite matching keys, and keys absent from changeArray stay: origin
        // {1=10, 2=20} with change {2=25, 3=5} becomes {1=10, 2=25, 3=5}. The origin map is
        // mutated and returned.
        originArray.putAll(changeArray);
        return originArray;
    }
}
