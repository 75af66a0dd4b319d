// Stands in for the host's router fork: the interceptors of a plug-in.
package com.alibaba.android.arouter.facade.template;

public interface IInterceptorGroup {
}
