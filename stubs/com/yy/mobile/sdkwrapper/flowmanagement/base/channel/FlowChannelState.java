// Stands in for the flow SDK's state of its media channel.
package com.yy.mobile.sdkwrapper.flowmanagement.base.channel;

public enum FlowChannelState {
    LEAVED, JOINING, JOIN_SUCCESS
}
