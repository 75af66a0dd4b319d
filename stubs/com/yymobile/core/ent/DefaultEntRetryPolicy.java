// Stands in for the host's ent channel: how a request is retried; the stand-in sends once.
package com.yymobile.core.ent;

public class DefaultEntRetryPolicy {
}
