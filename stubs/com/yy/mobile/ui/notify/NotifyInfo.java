// Stands in for the host app's push notification that opened a link.
package com.yy.mobile.ui.notify;

import java.io.Serializable;

public class NotifyInfo implements Serializable {
    public String pushTitle;
    public String pushtext;
    public boolean isPushRoomCard;
}
