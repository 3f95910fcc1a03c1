/*
 * Looks up the per-account entries of friend key sessions by joining t_key_session_friend to
 * t_key_session_friend_account. An entry can be found by session id plus account, or by the
 * relation key that TKeySessionFriendAccount.getRelation derives from an account and a friend. In
 * every case rows are mapped into TKeySessionFriendAccount through column aliases that match its
 * property names.
 */
package com.ralvalor.cssp.key.server.dao;

import com.ralvalor.cssp.key.server.entity.TKeySessionFriendAccount;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class KeySessionFriendAccountDao extends BaseJpaDao<TKeySessionFriendAccount,Long> {
    /**
     * 根据好友会话id与帐号查找好友会话密钥信息
     * @param ksfId
     * @param account
     * @return TKeySessionFriendAccount
     */
    public TKeySessionFriendAccount queryKsfInfByKsfId(String ksfId,String account){
        // The session is selected by its external c_ksf_id. The join then narrows the result to
        // the entry that belongs to the given account.
        StringBuilder builder = new StringBuilder()
                .append("SELECT a.n_kuep_id kuepId, a.c_ksf_enc ksfEnc, a.c_friend_account friendAccount ")
                .append(" FROM t_key_session_friend f INNER JOIN t_key_session_friend_account a ")
                .append(" ON f.n_id = a.n_key_session_friend_id")
                .append(" WHERE f.c_ksf_id=:ksfId AND a.c_account=:account");
        String sql = builder.toString();
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("ksfId",ksfId);
        sqlParam.addValue("account",account);
        List<TKeySessionFriendAccount> list = queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TKeySessionFriendAccount.class));
        // Returns the first row, or null if none match. The query has no ORDER BY, so when several
        // rows match, the database's order decides which row is returned.
        return list.size()>0?list.get(0):null;
    }

    public List<TKeySessionFriendAccount> queryKsfInfByAccount(String account,List<String> friendAccounts){
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // Unlike queryKsfInfById, this query also selects ksfId. Callers can then tell which
        // session each returned entry belongs to.
        StringBuilder builder = new StringBuilder()
                .append("SELECT f.c_ksf_id ksfId, a.n_kuep_id kuepId, a.c_ksf_enc ksfEnc,a.c_friend_account friendAccount ")
                .append(" FROM t_key_session_friend f INNER JOIN t_key_session_friend_account a ")
                .append(" ON f.n_id = a.n_key_session_friend_id");
        // One friend uses plain equality. An empty list returns no rows, and any other count goes
        // through the IN branch. A null list throws NullPointerException here.
        if(friendAccounts.isEmpty()){
            return new ArrayList<>();
        }
        if(friendAccounts.size()==1){
            builder.append(" WHERE a.c_account_relation=:accountRelation");
            // Rows are matched on the stored c_account_relation column rather than on account
            // pairs. The value bound here must therefore be built by the same getRelation that
            // produced the stored value.
            sqlParam.addValue("accountRelation",TKeySessionFriendAccount.getRelation(account,friendAccounts.get(0)));
        }
        else{
            builder.append(" WHERE a.c_account_relation IN (:accountRelation)");
            List<String> accountRelations = new ArrayList<>(friendAccounts.size());
            for(int i=0;i<friendAccounts.size();i++) {
                // Each friend yields one relation key, built with the caller's account as the
                // first argument, in the same order as friendAccounts.
                accountRelations.add(TKeySessionFriendAccount.getRelation(account, friendAccounts.get(i)));
            }
            sqlParam.addValue("accountRelation",accountRelations);
        }
        String sql = builder.toString();
        // The result can hold fewer rows than friends, because a friend with no session
        // contributes no row.
        return queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TKeySessionFriendAccount.class));
    }
}
