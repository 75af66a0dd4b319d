/*
 * Tests how channel roles flow through the hosted channel stack: joining yields the admin list,
 * server pushes update it, role changes go out through ChannelLoginPowerApi and come back as
 * events, and the user's own roles and permissions reach the power info. Each test calls record
 * for the event types it checks before join, so events posted while joining are captured, and then
 * reads the latest recorded entry. Calls made through the APIs are followed by settle before their
 * results are checked, while pushed server events are checked at once.
 */
package com.duowan.mobile.basemedia.channel;

import com.duowan.mobile.basemedia.HostedTest;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onChannelAdminRolesChange_EventArgs;
import com.duowan.mobile.basemedia.example.LiveBaseMediaHost;
import com.yy.mobile.bizmodel.live.ChannelUserStruct;
import com.yy.mobile.bizmodel.live.SubChannelRole;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChangeVPSuccess_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onChannelRolesChange_EventArgs;
import com.yy.mobile.plugin.main.events.IChannelLinkClient_onGetUserPermRes_EventArgs;
import com.yy.mobile.sdkwrapper.yylive.ChannelServer;
import com.yy.mobile.sdkwrapper.yylive.event.AdminChangeNotifyEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.SessUpdateUserPermEventArgs;
import com.yy.mobile.sdkwrapper.yylive.event.UserRoleChangeEventArgs;
import com.yymobile.core.channel.AdminInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.ANCHOR_UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.SUB_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.TOP_SID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.UID;
import static com.duowan.mobile.basemedia.example.LiveBaseMediaHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChannelRolesTest extends HostedTest {

    /**
     * Only the last recorded admin event is checked, and it must already carry the anchor's user
     * name "anchor" and role 255 after join, so a list posted while names were still lacking would
     * not satisfy it on its own.
     */
    @Test
    public void theAdminListIsPostedOnceTheNamesItLackedArrive() {
        List<IChannelLinkClient_onChannelAdminRolesChange_EventArgs> admins = record(IChannelLinkClient_onChannelAdminRolesChange_EventArgs.class);

        join();

        AdminInfo anchor = last(admins).getAdminListInfo().channelAdminMap.get(ANCHOR_UID);
        assertEquals("anchor", anchor.userName);
        assertEquals(255, anchor.role);
        assertEquals(ANCHOR_UID, channelLink().getChannelOwUid());
    }

    @Test
    public void anAdminChangePushUpdatesTheList() {
        List<IChannelLinkClient_onChannelAdminRolesChange_EventArgs> admins = record(IChannelLinkClient_onChannelAdminRolesChange_EventArgs.class);
        join();
        // The role map is keyed by sub-channel id, so the pushed admin 77 gets role 200 in
        // SUB_SID.
        TreeMap<Long, Integer> roles = new TreeMap<>();
        roles.put(SUB_SID, 200);

        // The assertions look this user up under key 77 and expect the name "mod", which are the
        // values set in int field 1 and string field 100 of the struct; the trailing list is left
        // empty.
        push(new AdminChangeNotifyEventArgs(Collections.singletonList(new ChannelUserStruct().putInt(1, 77).putInt(3, 0).putString(100, "mod")),
                Collections.singletonMap(77L, roles), Collections.<Long>emptyList()));

        AdminInfo mod = last(admins).getAdminListInfo().channelAdminMap.get(77L);
        assertEquals("mod", mod.userName);
        assertEquals(200, mod.role);
    }

    @Test
    public void roleChangesAreSentAndReportedWithTheirDirection() {
        // The current user is placed in SUB_SID on the fake server before join, so the join finds
        // it there.
        ChannelServer.INSTANCE.addUser(user(UID, "example user", 300), SUB_SID);
        List<IChannelLinkClient_onChannelRolesChange_EventArgs> changes = record(IChannelLinkClient_onChannelRolesChange_EventArgs.class);
        List<IChannelLinkClient_onChangeVPSuccess_EventArgs> vp = record(IChannelLinkClient_onChangeVPSuccess_EventArgs.class);
        join();

        // Going from 255 to 230 is a step down, so the roles event must report isUp false, exactly
        // one VP-change success must be posted, and the stored admin role must read 230
        // afterwards.
        ChannelLoginPowerApi.Factory.get().setUserChannelRoler(TOP_SID, SUB_SID, ANCHOR_UID, 255, 230);
        LiveBaseMediaHost.settle();
        assertEquals(1, vp.size());
        assertEquals(ANCHOR_UID, last(changes).getUid());
        assertFalse(last(changes).getIsUp());
        assertEquals(230, ChannelRoleApi.Factory.get().getChannelAdminRoles(ANCHOR_UID).role);

        // The second change, from 230 to 400, is expected to end in the failure toast built from
        // the anchor's uid.
        ChannelLoginPowerApi.Factory.get().setUserChannelRoler(TOP_SID, SUB_SID, ANCHOR_UID, 230, 400);
        LiveBaseMediaHost.settle();
        assertEquals("修改用户" + ANCHOR_UID + "的身份失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUserOwnRolesAndPermissionsReachThePowerInfo() {
        List<IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs> own = record(IChannelLinkClient_onChannelCurrentLoginRolers_EventArgs.class);
        List<IChannelLinkClient_onGetUserPermRes_EventArgs> permissions = record(IChannelLinkClient_onGetUserPermRes_EventArgs.class);
        // Permissions are set on the server before join so that the permission response during
        // joining already carries them.
        ChannelServer.INSTANCE.setPermissions(UID, 33);
        join();

        // After this push the power info must allow free voice, which the empty permission set
        // pushed below turns off again.
        push(new UserRoleChangeEventArgs(TOP_SID, UID, Collections.singletonList(new SubChannelRole(SUB_SID, 230))));
        LiveBaseMediaHost.settle();
        assertTrue(last(own).getAllRoles());
        assertTrue(ChannelLoginPowerApi.Factory.get().isChannelVP());
        assertTrue(last(permissions).getPowerInfo().isFreeVoice);

        // openMic(false) is called before the empty permission set is pushed, and afterwards the
        // mic must be reported as not open.
        LiveBaseMediaHost.pluginCore.openMic(false);
        // An empty set replaces the earlier permissions, so free voice drops to false without any
        // settle.
        push(new SessUpdateUserPermEventArgs(UID, new HashSet<Integer>()));
        assertFalse(last(permissions).getPowerInfo().isFreeVoice);
        assertFalse(LiveBaseMediaHost.pluginCore.isMicOpen());
    }
}
