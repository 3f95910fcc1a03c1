/*
 * Reads and writes rows of t_at_group_member through the inherited named-parameter JDBC template.
 * A row's n_status is 1 for a normal member, 2 after a nickname change and 3 once removed, and
 * each change stamps n_update_serial. Most removals are soft: the status becomes 3 and the serial
 * is bumped, so queryGroupMembers, which reads rows above a given serial, also returns departures;
 * delGroupMembersRecord and delMemberRecords delete rows outright. queryMembersBatch pages through
 * the rows that are not removed, ordered by serial, to feed the Redis cache. The batch writers
 * send one statement with many parameter sets and skip the database call when the input list is
 * empty.
 */
package com.ralvalor.cssp.group.dao;

import com.ralvalor.cssp.group.entity.GroupMember;
import com.ralvalor.cssp.group.scheduling.CacheMemberBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 群成员信息
 */
@Repository
public class GroupMemberDao extends BaseJdbcDao {
    /**
     * 保存群成员信息
     * 
     * @param groupId
     *            群id
     * @param groupMembers
     *            成员
     */
    public void saveGroupMembers(long groupId, List<GroupMember> groupMembers) {
        // The named placeholders in VALUES must match the keys added to each MapSqlParameterSource
        // below; a key that does not match makes the statement fail.
        StringBuilder addSql = new StringBuilder(
                "INSERT INTO t_at_group_member(n_group_id,c_account,");
        addSql.append(" c_nick_name,c_nick_name_py,c_nick_name_pinyin,n_create_time,"
                + "c_invite_account,n_status,n_update_serial)");
        addSql.append("  VALUES (:groupId,:account,:nickName,:py,:pinyin,:time,:inviteAccount,:status,:updateSerial) ");

        List<MapSqlParameterSource> params = new ArrayList<MapSqlParameterSource>();

        for (GroupMember member : groupMembers) {

            Integer status = member.getStatus();

            // 新增时,如果状态为空,初始化为正常
            if (status == null) {

                // Writes back into the caller's GroupMember object, so the caller sees status 1
                // after the call.
                member.setStatus(1);
            }

            MapSqlParameterSource param = new MapSqlParameterSource();
            param.addValue("groupId", groupId);
            param.addValue("account", member.getAccount());
            param.addValue("nickName", member.getNickName());
            param.addValue("py", member.getNickNamePy());
            param.addValue("pinyin", member.getNickNamePinyin());
            param.addValue("inviteAccount", member.getInviteAccount());
            // The time is taken per row, so rows in one batch can carry slightly different
            // creation times; addGroupMembers instead uses one value for all rows.
            param.addValue("time", System.currentTimeMillis());
            param.addValue("status", member.getStatus());
            // The serial comes from each member, not from the group, so the caller must set it on
            // every member before saving.
            param.addValue("updateSerial", member.getUpdateSerial());
            params.add(param);
        }
        // An empty member list sends nothing to the database.
        if (params.size() > 0) {
            SqlParameterSource[] paramsArray = new SqlParameterSource[params.size()];
            paramsArray = params.toArray(paramsArray);
            jdbcOperator.namedJdbcTemplate.batchUpdate(addSql.toString(), paramsArray);
        }
    }

    /**
     * 物理删除群成员表的记录
     * 
     * @param groupId
     *            群id
     */
    public int delGroupMembersRecord(long groupId) {

        // A hard delete of every row of the group, whatever its status; the return value is the
        // number of rows removed.
        String sql = "DELETE FROM T_AT_GROUP_MEMBER WHERE N_GROUP_ID = :groupId ";
        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        paramSource.addValue("groupId", groupId);
        return jdbcOperator.namedJdbcTemplate.update(sql, paramSource);
    }

    /**
     * 查找群中未删除的成员
     * 
     *
     * @return
     */
    public List<GroupMember> queryNormalGroupMembers(long groupId) {

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT gm.c_account AS account ,gm.c_nick_name AS nickName,");
        sql.append("gm.c_nick_name_py AS nickNamePy,c_nick_name_pinyin AS nickNamePinyin,");
        sql.append(" gm.n_create_time AS createTime,gm.n_status status,c_invite_account AS inviteAccount,");
        sql.append("gm.n_update_serial updateSerial FROM t_at_group_member gm ");
        // Status 3 marks a removed member, so only current members are returned, oldest change
        // first.
        sql.append("WHERE gm.n_group_id=:groupId AND gm.n_status <> :status ");
        sql.append("ORDER BY n_update_serial ASC ");

        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        paramSource.addValue("groupId", groupId);
        paramSource.addValue("status", 3);

        // BeanPropertyRowMapper fills GroupMember by matching the column aliases above to its
        // property names, so renaming an alias breaks that field.
        RowMapper<GroupMember> rowMapper = new BeanPropertyRowMapper<GroupMember>(
                GroupMember.class);
        return jdbcOperator.namedJdbcTemplate.query(sql.toString(), paramSource, rowMapper);

    }

    /**
     * 查找指定群下的成员信息
     * 
     *
     * @return
     */
    public List<GroupMember> queryGroupMembers(long groupId, long updateSerial) {

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT gm.c_account AS account ,gm.c_nick_name AS nickName,");
        sql.append("gm.c_nick_name_py AS nickNamePy,c_nick_name_pinyin AS nickNamePinyin,");
        sql.append(" gm.n_create_time AS createTime,gm.n_status status,c_invite_account AS inviteAccount,");
        sql.append("gm.n_update_serial updateSerial FROM t_at_group_member gm ");
        // Strictly greater, so a client passing its last seen serial gets only newer changes.
        // Removed rows are not filtered out, so departures reach it too. From serial 10, rows at
        // 9, 10 and 11 return only 11.
        sql.append("WHERE gm.n_group_id=:groupId AND gm.n_update_serial > :updateSerial ");
        sql.append("ORDER BY gm.n_update_serial ASC ");

        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        paramSource.addValue("groupId", groupId);
        paramSource.addValue("updateSerial", updateSerial);

        RowMapper<GroupMember> rowMapper = new BeanPropertyRowMapper<GroupMember>(
                GroupMember.class);
        return jdbcOperator.namedJdbcTemplate.query(sql.toString(), paramSource, rowMapper);

    }

    /**
     * 更改群成员的状态
     * 
     * @param groupId
     *            id
     * @param account
     *            成员账号
     * @param status
     *            更新后的状态
     * @return
     */
    public int updateGroupMemberStatus(String account, long groupId, long updateSerial, int status) {

        StringBuffer sql = new StringBuffer();
        // Sets the status and stamps the serial in one statement, so an incremental reader sees
        // the status change.
        sql.append(" UPDATE  t_at_group_member SET n_status=:status,n_update_serial=:updateSerial");
        sql.append("  WHERE n_group_id=:groupId AND c_account=:account ");
        MapSqlParameterSource param = new MapSqlParameterSource();

        param = new MapSqlParameterSource();
        param.addValue("status", status);
        param.addValue("updateSerial", updateSerial);
        param.addValue("groupId", groupId);
        param.addValue("account", account);

        // Zero affected rows means no row matches this group and account.
        return executeSql(sql.toString(), param);
    }

    /**
     * 删除群 更改群成员状态
     * 
     * @param groupId
     *            群id
     * @return
     */
    public int deleteGroup(long groupId, long updateSerial) {

        StringBuffer sql = new StringBuffer();
        // Marks every row of the group as removed (status 3) under one shared serial; rows that
        // were already removed get the new serial too.
        sql.append(" UPDATE  t_at_group_member SET n_status=:status,n_update_serial=:updateSerial");
        sql.append("  WHERE n_group_id=:groupId ");
        MapSqlParameterSource param = new MapSqlParameterSource();

        param = new MapSqlParameterSource();
        param.addValue("updateSerial", updateSerial);
        param.addValue("groupId", groupId);
        param.addValue("status", 3);

        return executeSql(sql.toString(), param);
    }

    /**
     * 群主删除群成员，更改群成员状态
     * 
     * @param groupId
     *            群id
     * @param accounts
     *            要删除的成员账号
     */
    public void deleteGroupMembers(long groupId, List<String> accounts, long updateSerial) {

        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE t_at_group_member SET n_status=:status,n_update_serial=:updateSerial ");
        sql.append("WHERE c_account = :account AND n_group_id = :groupId ");

        List<MapSqlParameterSource> params = new ArrayList<MapSqlParameterSource>();

        // Each account becomes one parameter set of a single batch; an account with no row simply
        // matches nothing.
        for (String account : accounts) {

            MapSqlParameterSource param = new MapSqlParameterSource();
            param.addValue("groupId", groupId);
            param.addValue("account", account);
            param.addValue("status", 3);
            param.addValue("updateSerial", updateSerial);
            params.add(param);
        }

        if (params.size() > 0) {
            SqlParameterSource[] paramsArray = new SqlParameterSource[params.size()];
            paramsArray = params.toArray(paramsArray);
            jdbcOperator.namedJdbcTemplate.batchUpdate(sql.toString(), paramsArray);
        }
    }

    /**
     * 保存群成员信息
     * 
     * @param groupId
     *            群id
     * @param addAccounts
     *            成员
     */
    public void addGroupMembers(long groupId, String inviter, List<String> addAccounts,
            long memberSerial) {
        StringBuilder addSql = new StringBuilder(
                "INSERT INTO t_at_group_member(n_group_id,c_account,");
        // Nickname columns are not listed, so new rows take the column defaults until
        // modifyGroupNickname sets them.
        addSql.append(" n_create_time,c_invite_account,n_status,n_update_serial)");
        addSql.append("  VALUES (:groupId,:account,:time," + ":inviteAccount,:status,:updateSerial) ");

        List<MapSqlParameterSource> params = new ArrayList<MapSqlParameterSource>();

        // All invited members share one creation time and one serial, so a batch reader can meet
        // many rows at the same serial.
        long now = System.currentTimeMillis();

        for (String account : addAccounts) {

            MapSqlParameterSource param = new MapSqlParameterSource();
            param.addValue("groupId", groupId);
            param.addValue("account", account);
            param.addValue("inviteAccount", inviter);
            param.addValue("time", now);
            param.addValue("status", 1);
            param.addValue("updateSerial", memberSerial);
            params.add(param);
        }
        if (params.size() > 0) {
            SqlParameterSource[] paramsArray = new SqlParameterSource[params.size()];
            paramsArray = params.toArray(paramsArray);
            jdbcOperator.namedJdbcTemplate.batchUpdate(addSql.toString(), paramsArray);
        }
    }

    /**
     * 删除群成员的记录，物理删除
     * 
     * @param groupId
     *            群id
     * @param delAccounts
     *            成员
     */
    public void delMemberRecords(long groupId, List<String> delAccounts) {
        StringBuilder sql = new StringBuilder();
        // A hard delete, unlike deleteGroupMembers; no serial is stamped, so incremental readers
        // never see these removals.
        sql.append("DELETE FROM t_at_group_member WHERE n_group_id = :groupId ");
        sql.append("AND c_account = :account ");

        List<MapSqlParameterSource> params = new ArrayList<MapSqlParameterSource>();

        for (String account : delAccounts) {

            MapSqlParameterSource param = new MapSqlParameterSource();
            param.addValue("groupId", groupId);
            param.addValue("account", account);
            params.add(param);
        }

        if (params.size() > 0) {
            SqlParameterSource[] paramsArray = new SqlParameterSource[params.size()];
            paramsArray = params.toArray(paramsArray);
            jdbcOperator.namedJdbcTemplate.batchUpdate(sql.toString(), paramsArray);
        }

    }

    /**
     * 按批次查询群成员,以用于缓存群员参数
     * 
     * @param serial 群成员流水号
     * @param batchSize 处理批次大小
     * @return
     */
    public List<CacheMemberBean> queryMembersBatch(long serial, int batchSize) {

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT gm.n_group_id groupId, gm.c_account account, gm.n_update_serial updateSerial ");
        sql.append("FROM t_at_group_member gm ");
        // Greater-or-equal, so the caller can restart from the last serial it saw without skipping
        // rows that share that serial. Rows 5,5,6,7 with batch size 3 give 5,5,6; the next call
        // from 6 gives 6,7.
        sql.append("WHERE gm.n_update_serial >= :updateSerial AND gm.n_status <> :status ");
        // LIMIT offset, count is MySQL syntax; the offset is always 0, so paging moves forward
        // only by serial.
        sql.append("ORDER BY gm.n_update_serial ASC LIMIT 0, :size ");

        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        paramSource.addValue("status", 3);
        paramSource.addValue("updateSerial", serial);
        paramSource.addValue("size", batchSize);

        RowMapper<CacheMemberBean> rowMapper = new BeanPropertyRowMapper<CacheMemberBean>(
                CacheMemberBean.class);
        return jdbcOperator.namedJdbcTemplate.query(sql.toString(), paramSource, rowMapper);

    }

    /**
     * 更新群内昵称设置
     *
     * @param groupId 群ID
     * @param account 成员账号
     * @param nicknamePinyin 群内昵称全拼音
     * @param memberSerial 所属群成员流水号
     * @return
     */
    public int updateGroupNickName(long groupId, String account, String nickname, String nicknamePy, String nicknamePinyin, long memberSerial) {
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE t_at_group_member SET c_nick_name=:nickame, ");
        sql.append("c_nick_name_pinyin = :nicknamePinyin, c_nick_name_py = :nicknamePy, ");
        // The status becomes 2, the same value as Constants.UPDATE, and the serial is bumped so
        // that cache and incremental readers pick up the new nickname.
        sql.append("n_status=:status, n_update_serial=:updateSerial ");
        // Removed members (status 3) are excluded, so setting a nickname cannot bring a removed
        // member back; the update then touches no row.
        sql.append("WHERE n_group_id=:id AND c_account=:account AND n_status != :deleteStatus ");

        MapSqlParameterSource param = new MapSqlParameterSource();
        param.addValue("nickame", nickname);
        param.addValue("nicknamePinyin", nicknamePinyin);
        param.addValue("nicknamePy", nicknamePy);
        param.addValue("status", 2);
        param.addValue("deleteStatus", 3);
        param.addValue("updateSerial", memberSerial);
        param.addValue("id", groupId);
        param.addValue("account", account);
        
        return executeSql(sql.toString(), param);
    }

	/**
	 * 查询群成员状态
	 * 
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> queryMemberStatus(long groupId,List<String> memberAccounts) {
		
		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT c_account account,n_status status FROM t_at_group_member ");
		// NamedParameterJdbcTemplate expands the list bound to :accounts into one placeholder per
		// element. The list must not be empty, since "IN ()" is not valid SQL.
		sql.append("WHERE n_group_id = :groupId AND c_account IN (:accounts) ");
				
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		// Accounts that have no row in this group are simply missing from the result; they do not
		// appear with a null status.
		sqlParam.addValue("accounts", memberAccounts);
		sqlParam.addValue("groupId", groupId);
		
		return queryForList(sql.toString(),sqlParam);
	}

}
