// Stands in for the host app's model of a channel admin.
package com.yymobile.core.channel;

public class AdminInfo {
    public long uid;
    public int role;
    public int preRole;
    /** -1 while unknown. */
    public int gender = -1;
    public String userName;
    public boolean updateRoleNameAndGender;
    public boolean isChange;

    @Override
    public String toString() {
        return "AdminInfo{uid=" + uid + ", role=" + role + ", preRole=" + preRole + ", gender=" + gender
                + ", userName='" + userName + '\'' + ", updateRoleNameAndGender=" + updateRoleNameAndGender + ", isChange=" + isChange + '}';
    }
}
