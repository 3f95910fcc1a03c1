/*
 * Maps the group table to Group objects through the named-parameter JDBC template reached via the
 * inherited jdbcOperator. saveGroup inserts a row and queryGroup reads one back by id. The update
 * methods each overwrite some columns together with a serial the caller supplies, and deleteGroup
 * removes the row. queryGroups joins the member table, so a client that kept the highest serial it
 * has seen fetches only groups whose own row or whose membership row moved past it. Writes return
 * the affected row count, so 0 means no row had that id.
 */
package com.ralvalor.cssp.group.dao;

import com.ralvalor.cssp.group.entity.Group;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 群基本信息（t_at_group）数据操作
 */
@Repository
public class GroupDao extends BaseJdbcDao {

    /**
     * Each alias is a Group property name, which is how BeanPropertyRowMapper finds the setter:
     * g.c_name_py becomes namePy and goes to setNamePy. Only queryGroup uses this list, because
     * queryGroups computes status and updateSerial.
     */
    private static final String COLUMNS = "g.n_id id, g.c_name name, g.c_name_py namePy, g.c_name_pinyin namePinyin, "
            + "g.c_avatar_id avatarId, g.c_thumbnail_id thumbnailId, g.c_owner owner, g.n_status status, "
            + "g.n_create_time createTime, g.n_update_serial updateSerial";

    public void saveGroup(Group group) {
        // Avatar and thumbnail columns are not written here; updateGroupAvatar sets them
        // afterwards.
        String sql = "INSERT INTO t_at_group(n_id,c_name,c_name_py,c_name_pinyin,c_owner,n_status,n_create_time,n_update_serial)"
                + " VALUES (:id,:name,:namePy,:namePinyin,:owner,:status,:createTime,:updateSerial)";
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("id", group.getId());
        param.addValue("name", group.getName());
        param.addValue("namePy", group.getNamePy());
        param.addValue("namePinyin", group.getNamePinyin());
        param.addValue("owner", group.getOwner());
        param.addValue("status", group.getStatus());
        // createTime is a primitive long on Group, so a group whose time was never set is stored
        // as 0 rather than NULL.
        param.addValue("createTime", group.getCreateTime());
        param.addValue("updateSerial", group.getUpdateSerial());
        jdbcOperator.namedJdbcTemplate.update(sql, param);
    }

    public Group queryGroup(long groupId) {
        MapSqlParameterSource param = new MapSqlParameterSource("groupId", groupId);
        List<Group> groups = jdbcOperator.namedJdbcTemplate.query("SELECT " + COLUMNS + " FROM t_at_group g WHERE g.n_id=:groupId",
                param, new BeanPropertyRowMapper<Group>(Group.class));
        // An unknown id gives an empty list and so null, not an exception, and callers must check
        // for it.
        return groups.isEmpty() ? null : groups.get(0);
    }

    /**
     * Groups of the account (also those it left: they come with status 3) whose data or whose
     * membership of the account changed after the given serial.
     */
    public List<Group> queryGroups(String account, long updateSerial) {
        // A membership status of 3 replaces the group's own status, whatever the group row holds.
        // The row serial is the larger of the two: a group serial of 40 and a membership serial of
        // 55 give 55. That row passes a request with serial 50 even though the group row alone
        // would not. Ascending order puts the newest serial last.
        String sql = "SELECT g.n_id id, g.c_name name, g.c_name_py namePy, g.c_name_pinyin namePinyin, "
                + "g.c_avatar_id avatarId, g.c_thumbnail_id thumbnailId, g.c_owner owner, "
                + "CASE WHEN gm.n_status = 3 THEN 3 ELSE g.n_status END status, g.n_create_time createTime, "
                + "GREATEST(g.n_update_serial, gm.n_update_serial) updateSerial "
                + "FROM t_at_group g JOIN t_at_group_member gm ON gm.n_group_id = g.n_id "
                + "WHERE gm.c_account = :account AND (g.n_update_serial > :serial OR gm.n_update_serial > :serial) "
                + "ORDER BY updateSerial ASC";
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("account", account);
        param.addValue("serial", updateSerial);
        // Returns one row per changed membership of the account, or an empty list when nothing
        // moved past the serial.
        return jdbcOperator.namedJdbcTemplate.query(sql, param, new BeanPropertyRowMapper<Group>(Group.class));
    }

    public int updateGroupName(long groupId, String name, String namePy, String namePinyin, long updateSerial) {
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("groupId", groupId);
        param.addValue("name", name);
        param.addValue("namePy", namePy);
        param.addValue("namePinyin", namePinyin);
        param.addValue("updateSerial", updateSerial);
        // The name and both spellings are written in one statement, so they change together.
        return jdbcOperator.namedJdbcTemplate.update("UPDATE t_at_group SET c_name=:name, c_name_py=:namePy, "
                + "c_name_pinyin=:namePinyin, n_update_serial=:updateSerial WHERE n_id=:groupId", param);
    }

    public int updateGroupAvatar(long groupId, String avatarId, String thumbnailId, long updateSerial) {
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("groupId", groupId);
        param.addValue("avatarId", avatarId);
        param.addValue("thumbnailId", thumbnailId);
        param.addValue("updateSerial", updateSerial);
        return jdbcOperator.namedJdbcTemplate.update("UPDATE t_at_group SET c_avatar_id=:avatarId, "
                + "c_thumbnail_id=:thumbnailId, n_update_serial=:updateSerial WHERE n_id=:groupId", param);
    }

    public int updateGroupStatus(long groupId, int status, long updateSerial) {
        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("groupId", groupId);
        param.addValue("status", status);
        param.addValue("updateSerial", updateSerial);
        // The caller chooses both status and serial, and this method checks neither.
        return jdbcOperator.namedJdbcTemplate.update("UPDATE t_at_group SET n_status=:status, "
                + "n_update_serial=:updateSerial WHERE n_id=:groupId", param);
    }

    public int deleteGroup(long groupId) {
        // This statement removes only the group row and leaves the member table as it is.
        return jdbcOperator.namedJdbcTemplate.update("DELETE FROM t_at_group WHERE n_id=:groupId",
                new MapSqlParameterSource("groupId", groupId));
    }
}
