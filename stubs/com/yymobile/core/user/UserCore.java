// Stands in for the host's user core: users' details come from the user server the host fills, are
// cached once requested, and arrive as IUserClient_onRequestDetailUserInfo_EventArgs.
package com.yymobile.core.user;

import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.IUserClient_onRequestDetailUserInfo_EventArgs;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserCore implements IUserCore {
    private final Map<Long, UserInfo> mServer = new ConcurrentHashMap<>();
    private final Map<Long, UserInfo> mCache = new ConcurrentHashMap<>();

    public void serveUser(long uid, String nickName, String iconUrl) {
        UserInfo info = new UserInfo();
        info.userId = uid;
        info.nickName = nickName;
        info.iconUrl_100_100 = iconUrl;
        mServer.put(uid, info);
    }

    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        return mCache.get(uid);
    }

    @Override
    public UserInfo getCacheLoginUserInfo() {
        return mServer.get(LoginUtil.getUid());
    }

    @Override
    public void requestDetailUserInfo(final long uid, final boolean local) {
        final UserInfo info = mServer.get(uid);
        if (info == null) {
            return;
        }
        mCache.put(uid, info);
        YYTaskExecutor.postToMainThread(() -> {
            RxBus.getDefault().post(new IUserClient_onRequestDetailUserInfo_EventArgs(uid, info));
        });
    }
}
