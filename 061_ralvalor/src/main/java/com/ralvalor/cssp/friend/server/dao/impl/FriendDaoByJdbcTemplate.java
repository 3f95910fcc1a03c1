/*
 * Implements the friend data access interface with Spring's NamedParameterJdbcTemplate over two
 * tables: t_friend, holding one row per direction of a friendship, and t_friend_req, holding
 * friend requests. Each method builds its SQL in a StringBuilder and binds named placeholders from
 * a map or from bean getters. Query results are turned into Friend or FriendReq objects through
 * column aliases that match property names. n_update_serial works as a change cursor: writes set
 * it, incremental reads return rows above a given serial, and the batch reads page through rows in
 * ascending serial order.
 */
package com.ralvalor.cssp.friend.server.dao.impl;

import com.ralvalor.cssp.friend.server.dao.IFriendDao;
import com.ralvalor.friend.service.model.Friend;
import com.ralvalor.friend.service.model.FriendReq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class FriendDaoByJdbcTemplate implements IFriendDao {

    /**
     * The template is picked by bean name through the qualifier, and every statement in this class
     * runs through it.
     */
    @Autowired
    @Qualifier("namedJdbcTemplate_dynamicDS")
    private NamedParameterJdbcTemplate namedJdbcTemplate;

    /**
     * Only the paged friend query writes to this logger.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Returns every row owned by account whose serial is strictly greater than lastQuerySerial,
     * with no state filter, so rows marked STATE_DELETE come back too; there is no ORDER BY, so
     * row order is up to the database.
     */
    @Override
    public List<Friend> queryFriends(String account, long lastQuerySerial) {
        // Each alias must match a Friend property name, because BeanPropertyRowMapper fills
        // properties by column label; a column without a matching property is ignored.
        StringBuilder sqlSb = new StringBuilder("SELECT n_id id, c_account account, ");

        sqlSb.append("c_friend_account friendAccount, c_remark remark,c_remark_py remarkPy,")
                .append("c_remark_pinyin remarkPinyin,n_create_time createTime,")
                .append("n_update_serial updateSerial,n_state state,n_initiative initiative FROM t_friend ")
                .append("WHERE c_account = :account AND n_update_serial > :lastQuerySerial ");

        // Map keys must match the placeholder names exactly, or the template fails when it binds
        // the statement.
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("lastQuerySerial", lastQuerySerial);

        RowMapper<Friend> rowMapper = new BeanPropertyRowMapper<>(Friend.class);
        return this.namedJdbcTemplate.query(sqlSb.toString(), params, rowMapper);
    }

    /**
     * Returns the account's friends in any state except STATE_DELETE, whatever their serial, as a
     * full list rather than a delta.
     */
    @Override
    public List<Friend> queryNormalFriends(String account) {
        StringBuilder sqlSb = new StringBuilder("SELECT n_id id, c_account account, ");

        sqlSb.append("c_friend_account friendAccount, c_remark remark,c_remark_py remarkPy,")
                .append("c_remark_pinyin remarkPinyin,n_create_time createTime,")
                .append("n_update_serial updateSerial,n_state state,n_initiative initiative FROM t_friend ")
                .append("WHERE c_account = :account AND n_state != :state ");

        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("state", Friend.STATE_DELETE);

        RowMapper<Friend> rowMapper = new BeanPropertyRowMapper<>(Friend.class);
        return this.namedJdbcTemplate.query(sqlSb.toString(), params, rowMapper);
    }

    /**
     * Inserts a request without an id, so the database generates n_id; the other five values are
     * read from the FriendReq getters named after each placeholder.
     */
    @Override
    public long saveFriendRequest(FriendReq friendReq) {
        StringBuilder sql = new StringBuilder();
        sql.append(" insert into t_friend_req (c_req_account, c_rec_account,")
                .append(" c_verification, n_time, n_update_serial) ")
                .append(" VALUES(:reqAccount, :recAccount, :verification, :time, :updateSerial) ");

        SqlParameterSource parameterSource = new BeanPropertySqlParameterSource(friendReq);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        // Naming n_id as the key column makes the driver report that column's generated value,
        // which the next line returns as the new request's id.
        this.namedJdbcTemplate.update(sql.toString(), parameterSource, keyHolder, new String[]{"n_id"});
        return keyHolder.getKey().longValue();
    }

    /**
     * Returns the first matching request, or null when no row has this id.
     */
    @Override
    public FriendReq queryFriendReqById(long id) {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("SELECT n_id id, c_req_account reqAccount, c_rec_account recAccount,")
                .append("c_verification verification,n_time time,n_update_serial updateSerial ")
                .append("FROM t_friend_req WHERE n_id = :id ");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);

        RowMapper<FriendReq> rowMapper = new BeanPropertyRowMapper<>(FriendReq.class);
        List<FriendReq> reqs = this.namedJdbcTemplate.query(sqlSb.toString(), paramMap, rowMapper);

        // The list-and-check pattern gives null for zero rows, where queryForObject would throw
        // EmptyResultDataAccessException.
        if (reqs.size() > 0) {
            return reqs.get(0);
        }
        return null;
    }

    /**
     * Inserts one direction of a friendship; all nine columns are bound from the Friend getters,
     * so whatever the bean holds for state, serial and initiative is stored as is, and the
     * generated n_id is returned.
     */
    @Override
    public long saveFriend(Friend friend) {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("INSERT into t_friend(c_account, c_friend_account, c_remark, c_remark_py, ")
                .append("c_remark_pinyin, n_create_time, n_update_serial, n_state, n_initiative) ")
                .append("values(:account,:friendAccount,:remark,:remarkPy,:remarkPinyin,:createTime,:updateSerial,:state,:initiative)");

        SqlParameterSource parameterSource = new BeanPropertySqlParameterSource(friend);
        KeyHolder keyHolder = new GeneratedKeyHolder();
        this.namedJdbcTemplate.update(sqlSb.toString(), parameterSource, keyHolder, new String[]{"n_id"});
        return keyHolder.getKey().longValue();
    }

    @Override
    public Friend queryFriendById(long id) {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("SELECT n_id id, c_account account, c_friend_account friendAccount, c_remark remark,")
                .append("c_remark_py remarkPy, c_remark_pinyin remarkPinyin, n_create_time createTime,")
                .append("n_update_serial updateSerial,n_state state,n_initiative initiative ")
                .append("FROM t_friend WHERE n_id = :id ");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);

        RowMapper<Friend> rowMapper = new BeanPropertyRowMapper<>(Friend.class);
        List<Friend> friends = this.namedJdbcTemplate.query(sqlSb.toString(), paramMap, rowMapper);

        if (friends.size() > 0) {
            return friends.get(0);
        }
        return null;
    }

    /**
     * Sets the three remark columns, moves the row to the new serial and marks it STATE_UPDATE,
     * but only when the row is not in STATE_DELETE. The return value is the affected row count:
     * for a deleted or absent pair it is 0, so callers can tell that no live relation was changed.
     */
    @Override
    public int setRemark(String account, String friendAccount, String remark, String remarkPy, String remarkPinyin, long updateSerial) {
        StringBuilder sql = new StringBuilder("UPDATE t_friend f SET f.c_remark = :remark, ")
                .append(" f.c_remark_pinyin = :remarkPinyin, f.c_remark_py =  :remarkPy,")
                .append(" f.n_update_serial = :updateSerial, n_state = :state ")
                .append(" WHERE f.c_account = :account and f.c_friend_account = :friendAccount AND n_state != :oldState ");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("remark", remark);
        paramMap.put("remarkPinyin", remarkPinyin);
        paramMap.put("remarkPy", remarkPy);
        paramMap.put("account", account);
        paramMap.put("friendAccount", friendAccount);
        // The new state and the excluded state are bound separately because they are different
        // constants: the row becomes STATE_UPDATE, and the WHERE clause skips STATE_DELETE.
        paramMap.put("state", Friend.STATE_UPDATE);
        paramMap.put("updateSerial", updateSerial);
        paramMap.put("oldState", Friend.STATE_DELETE);


        return this.namedJdbcTemplate.update(sql.toString(), paramMap);
    }

    /**
     * Soft delete of a single direction: the row stays in place with STATE_DELETE and a new
     * serial, so incremental readers such as queryFriends still return it.
     */
    @Override
    public void deleteFriend(String account, String friendAccount, long updateSerial) {
        StringBuilder sqlSb = new StringBuilder();

        // The same :state value is used in SET and in WHERE, so an already-deleted row is not
        // touched again and keeps its earlier serial; calling twice changes nothing the second
        // time.
        sqlSb.append("UPDATE t_friend set n_state = :state, n_update_serial = :updateSerial ")
                .append(" WHERE c_account = :account and c_friend_account = :friendAccount AND n_state != :state");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("state", Friend.STATE_DELETE);
        paramMap.put("account", account);
        paramMap.put("friendAccount", friendAccount);
        paramMap.put("updateSerial", updateSerial);

        this.namedJdbcTemplate.update(sqlSb.toString(), paramMap);
    }

    /**
     * Returns requests in which the account is either sender or receiver, newer than
     * lastQuerySerial, with the highest serial first.
     */
    @Override
    public List<FriendReq> queryFriendReq(String account, long lastQuerySerial) {

        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("SELECT n_id id, c_req_account reqAccount, c_rec_account recAccount,")
                .append("c_verification verification,n_time time,n_update_serial updateSerial ")
                .append("FROM t_friend_req ")
                .append("WHERE (c_rec_account = :account or c_req_account = :account ) ")
                .append(" AND n_update_serial > :lastQuerySerial ORDER BY n_update_serial DESC");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("account", account);
        paramMap.put("lastQuerySerial", lastQuerySerial);

        RowMapper<FriendReq> rowMapper = new BeanPropertyRowMapper<>(FriendReq.class);
        return this.namedJdbcTemplate.query(sqlSb.toString(), paramMap, rowMapper);
    }

    /**
     * Direction matters here: only requests sent by reqAccount to recAccount count. The
     * highest-serial one is returned, or null if there are none.
     */
    @Override
    public FriendReq queryLastFriendReq(String reqAccount, String recAccount) {
        FriendReq friendReq = null;
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("SELECT n_id id, c_req_account reqAccount, c_rec_account recAccount,")
                .append("c_verification verification,n_time time,n_update_serial updateSerial ")
                .append("FROM t_friend_req ")
                .append("WHERE c_req_account = :reqAccount AND c_rec_account = :recAccount ORDER BY n_update_serial DESC");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("reqAccount", reqAccount);
        paramMap.put("recAccount", recAccount);

        RowMapper<FriendReq> rowMapper = new BeanPropertyRowMapper<>(FriendReq.class);
        List<FriendReq> friendReqs = this.namedJdbcTemplate.query(sqlSb.toString(), paramMap, rowMapper);
        if (friendReqs != null && friendReqs.size() > 0) {
            friendReq = friendReqs.get(0);
        }
        return friendReq;
    }

    /**
     * Returns the pair's row in any state, including STATE_DELETE; if several rows exist for the
     * same pair, the one with the highest serial is chosen.
     */
    @Override
    public Friend queryFriend(String account, String friendAccount) {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("SELECT n_id id, c_account account, c_friend_account friendAccount, c_remark remark,")
                .append("c_remark_py remarkPy, c_remark_pinyin remarkPinyin, n_create_time createTime,")
                .append("n_update_serial updateSerial,n_state state,n_initiative initiative  ")
                .append("FROM t_friend ")
                .append("WHERE c_account = :account AND c_friend_account = :friendAccount ORDER BY n_update_serial DESC ");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("account", account);
        paramMap.put("friendAccount", friendAccount);

        RowMapper<Friend> rowMapper = new BeanPropertyRowMapper<>(Friend.class);
        List<Friend> friends = this.namedJdbcTemplate.query(sqlSb.toString(), paramMap, rowMapper);

        if (friends != null && friends.size() > 0) {
            return friends.get(0);
        }
        return null;
    }

    /**
     * Deletes requests in both directions between the two accounts, so swapping the arguments
     * gives the same result.
     */
    @Override
    public void deleteFriendReq(String reqAccount, String recAccount) {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("DELETE FROM t_friend_req ")
                .append("WHERE (c_req_account = :reqAccount AND c_rec_account = :recAccount) ")
                .append("OR (c_req_account = :recAccount AND c_rec_account = :reqAccount) ");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("reqAccount", reqAccount);
        paramMap.put("recAccount", recAccount);

        this.namedJdbcTemplate.update(sqlSb.toString(), paramMap);
    }

    /**
     * Hard delete of both directions at once, unlike deleteFriend, which only changes the state of
     * one direction and leaves the row.
     */
    @Override
    public void deleteFriendRecord(String account, String friendAccount) {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("DELETE FROM t_friend WHERE (c_account = :account and c_friend_account = :friendAccount) OR (c_account = :friendAccount and c_friend_account = :account ) ");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("account", account);
        paramMap.put("friendAccount", friendAccount);

        this.namedJdbcTemplate.update(sqlSb.toString(), paramMap);
    }

    /**
     * Only the two account columns are selected, so the id, remark, serial and state properties of
     * each returned Friend keep their default values.
     */
    @Override
    public List<Friend> queryAllNormalFriends() {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("SELECT c_account account, c_friend_account friendAccount ")
                .append("FROM t_friend ")
                .append("WHERE n_state != :state");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("state", Friend.STATE_DELETE);

        RowMapper<Friend> rowMapper = new BeanPropertyRowMapper<>(Friend.class);
        List<Friend> friends = this.namedJdbcTemplate.query(sqlSb.toString(), paramMap, rowMapper);

        return friends;
    }

    /**
     * Reads one page of non-deleted friend rows across all accounts in ascending serial order. To
     * get the next page, the caller passes the largest serial it has received. For example, with
     * size 100 and a first call at serial 0, a page ending at serial 740 is followed by a call
     * with 740. Deleted rows never appear on this path.
     */
    @Override
    public List<Friend> queryNormalFriends(long updateSerial, int size) {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("SELECT n_id id, c_account account, c_friend_account friendAccount, c_remark remark,")
                .append("c_remark_py remarkPy, c_remark_pinyin remarkPinyin, n_create_time createTime,")
                .append("n_update_serial updateSerial,n_state state,n_initiative initiative ")
                .append("FROM t_friend ")
                .append("WHERE n_state != :state AND n_update_serial > :updateSerial ORDER BY n_update_serial  ASC")
                 .append(" LIMIT 0,:size ");

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("state", Friend.STATE_DELETE);
        paramMap.put("updateSerial", updateSerial);
        paramMap.put("size", size);
        logger.info("lastQuerySerial:{} size:{}", updateSerial, size);
        RowMapper<Friend> rowMapper = new BeanPropertyRowMapper<>(Friend.class);
        List<Friend> friends = this.namedJdbcTemplate.query(sqlSb.toString(), paramMap, rowMapper);

        return friends;
    }

    /**
     * Pages through requests from all accounts in the same way as the friend paging, by ascending
     * serial above the given cursor; the method argument is bound under the placeholder name
     * lastQuerySerial.
     */
    @Override
    public List<FriendReq> queryFriendReqs(long updateSerial, int size) {
        StringBuilder sqlSb = new StringBuilder();

        sqlSb.append("SELECT n_id id, c_req_account reqAccount, c_rec_account recAccount,")
                .append("c_verification verification,n_time time,n_update_serial updateSerial ")
                .append("FROM t_friend_req ")
                .append("WHERE n_update_serial > :lastQuerySerial ORDER BY n_update_serial ASC")
                .append(" LIMIT 0,:size ");
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("lastQuerySerial", updateSerial);
        paramMap.put("size", size);
        RowMapper<FriendReq> rowMapper = new BeanPropertyRowMapper<>(FriendReq.class);
        return this.namedJdbcTemplate.query(sqlSb.toString(), paramMap, rowMapper);
    }
}
