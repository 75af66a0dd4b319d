// Stands in for the host's state store: the user accepted the privacy terms and permissions
package com.yy.mobile.baseapi.model.store.action;

import com.yy.mobile.model.StateAction;

public class YYState_AfterPrivacyAndPermissionAction implements StateAction {
}
