// Stand-in for the maker's business-log SDK: writes each group record to the "business" log.
package com.ralvalor.log.analysis.format.sdk.service.record;

import java.util.List;

public class GroupRecord {
    public static void AddGroupMember(String account, String groupId, List<?> members) {
        RecordLog.write("AddGroupMember", account, groupId, String.valueOf(members));
    }

    public static void RemoveGroupMember(String account, String groupId, List<?> members) {
        RecordLog.write("RemoveGroupMember", account, groupId, String.valueOf(members));
    }

    public static void CreateGroup(String account, String groupId, String name, List<?> members) {
        RecordLog.write("CreateGroup", account, groupId, name, String.valueOf(members));
    }

    public static void ChangeGroupAvatar(String account, String groupId) {
        RecordLog.write("ChangeGroupAvatar", account, groupId);
    }

    public static void ChangeGroupNickname(String a0, String a1, String a2, String a3) {
        RecordLog.write("ChangeGroupNickname", a0, a1, a2, a3);
    }

    public static void ChangeUserGroupNickname(String a0, String a1, String a2, String a3) {
        RecordLog.write("ChangeUserGroupNickname", a0, a1, a2, a3);
    }

    public static void DeleteGroup(String account, String groupId) {
        RecordLog.write("DeleteGroup", account, groupId);
    }

    public static void QuitGroup(String account, String groupId) {
        RecordLog.write("QuitGroup", account, groupId);
    }
}
