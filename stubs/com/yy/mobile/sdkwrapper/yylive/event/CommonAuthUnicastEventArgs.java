// Stands in for the signalling SDK's event: a common auth unicast
package com.yy.mobile.sdkwrapper.yylive.event;

public class CommonAuthUnicastEventArgs {
}
