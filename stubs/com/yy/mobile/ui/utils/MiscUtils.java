// Stands in for the host's helpers: privacy is allowed once the user accepted it (the state store's action).
package com.yy.mobile.ui.utils;

import com.yy.mobile.baseapi.model.store.YYStore;

public class MiscUtils {
    public static boolean isAllowPrivacy() {
        return YYStore.INSTANCE.getState().isAfterPrivacyAndPermission();
    }
}
