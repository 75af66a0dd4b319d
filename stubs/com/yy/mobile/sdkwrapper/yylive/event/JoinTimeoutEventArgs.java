// Stands in for the signalling SDK's event: a join got no answer in time
package com.yy.mobile.sdkwrapper.yylive.event;

public class JoinTimeoutEventArgs {
}
