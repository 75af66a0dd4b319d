// Stands in for the host's router fork: a provider that does a business for a context, with arguments.
package com.alibaba.android.arouter.facade.service;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BusinessService extends IProvider {
    void handle(Context context, Bundle args);
}
