/*
 * A mutable holder of one audience member's display data: uid, name, noble and guardian levels,
 * portrait index and url, the isAnchor int and whether a menu is shown, all set directly as public
 * fields.
 */
package com.duowan.mobile.basemedia.api.channel.audience;

public class AudienceInfo {
    public boolean showMenu;
    public long uid;
    public String name;
    public int nobleLevel;
    public int guardianLevel;
    public int portraitIndex;
    public String portraitUrl;
    public int isAnchor;

    @Override
    public String toString() {
        return "AudienceInfo{uid=" + uid + ", name='" + name + '\'' + ", nobleLevel=" + nobleLevel
                + ", guardianLevel=" + guardianLevel + ", portraitIndex=" + portraitIndex
                + ", portraitUrl='" + portraitUrl + '\'' + ", isAnchor=" + isAnchor + ", showMenu=" + showMenu + '}';
    }
}
