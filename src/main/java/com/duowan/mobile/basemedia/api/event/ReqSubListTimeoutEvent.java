/*
 * A marker event with no fields, so its type alone is the signal.
 */
package com.duowan.mobile.basemedia.api.event;

public class ReqSubListTimeoutEvent {
}
