/*
 * A single shared instance remembers the last uid passed to setmAuthUid. Each
 * setChannelRolesChangeFeedback call logs that uid and shows a toast naming it through the
 * application context.
 */
package com.duowan.mobile.basemedia.utils;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.MLog;

/**
 * Tells the user when the role change they asked for failed.
 */
public class RolesChangeFeedbackUtils {
    private static final String TAG = "RolesChangeFeedbackUtils";
    private static final RolesChangeFeedbackUtils INSTANCE = new RolesChangeFeedbackUtils();

    private long mAuthUid;

    public static RolesChangeFeedbackUtils getInstance() {
        return INSTANCE;
    }

    /** The user whose role the logged-in user asked to change. */
    public void setmAuthUid(long uid) {
        mAuthUid = uid;
    }

    public void setChannelRolesChangeFeedback() {
        MLog.info(TAG, "role change of %d refused", mAuthUid);
        // Before any setmAuthUid call, the uid shown is 0.
        Toast.makeText(BasicConfig.getInstance().getAppContext(), "修改用户" + mAuthUid + "的身份失败", 0).show();
    }
}
