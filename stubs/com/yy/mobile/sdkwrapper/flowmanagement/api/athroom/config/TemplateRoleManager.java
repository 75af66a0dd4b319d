// Stands in for the athena room's template role: the current template, and whether the host names it an anchor's.
package com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TemplateRoleManager {
    private static final TemplateRoleManager INSTANCE = new TemplateRoleManager();

    private final Set<String> mAnchorTemplateIds = new CopyOnWriteArraySet<>();
    private volatile String mTemplateId;

    public static TemplateRoleManager getInstance() {
        return INSTANCE;
    }

    public void addAnchorTemplateId(String templateId) {
        mAnchorTemplateIds.add(templateId);
    }

    public void updateTemplateId(String templateId) {
        mTemplateId = templateId;
    }

    public boolean isAnchorTemplate() {
        return mTemplateId != null && mAnchorTemplateIds.contains(mTemplateId);
    }
}
