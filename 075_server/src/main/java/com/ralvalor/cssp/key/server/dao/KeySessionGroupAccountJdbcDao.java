/*
 * Reads group key session data for accounts by joining t_key_session_group_account to
 * t_key_session_group through n_key_session_group_id = n_id. It fetches one account's encrypted
 * KSG for a group, fetches the same for many groups keyed by group id, and checks which accounts
 * already belong to a group session. Rows are mapped by alias names through BeanRowMapper, or
 * through SingleColumnRowMapper for plain account names.
 */
package com.ralvalor.cssp.key.server.dao;

import com.ralvalor.cssp.key.server.api.bean.KsgBean;
import com.ralvalor.cssp.key.server.api.bean.KsgResultBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.BeanRowMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class KeySessionGroupAccountJdbcDao extends BaseJdbcDao {

    /**
     * 获取群组账号加密的 KSG
     * @param account
     * @param groupId
     * @return KsgResultBean*/
    public KsgResultBean findKsg(Long groupId, String account) {
        StringBuffer sqlBuffer = new StringBuffer();
        // The aliases ksgId, encryptKsg and kuepId must match the KsgResultBean property names for
        // BeanRowMapper to fill them.
        sqlBuffer.append(" SELECT ksg.c_ksg_id AS ksgId, ksga.c_ksg_enc AS encryptKsg, ksga.n_kuep_id AS kuepId FROM t_key_session_group_account ksga ");
        sqlBuffer.append(" JOIN t_key_session_group ksg ON ksg.n_id = ksga.n_key_session_group_id ");

        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        if (groupId != null && StringUtils.isNotBlank(account)) {
            // The group here is the external n_group_id, not the session row's n_id.
            sqlBuffer.append(" WHERE ksg.n_group_id = :groupId AND ksga.c_account = :account");
            sqlParam.addValue("groupId", groupId);
            sqlParam.addValue("account", account);
        }
        return queryForObject(sqlBuffer.toString(), sqlParam, new BeanRowMapper<KsgResultBean>(KsgResultBean.class));
    }

    /** 获取群组账号加密的 KSG
    * @param account
    * @param groupIds
    * @return Map<Long, KsgResultBean>*/
    public Map<Long, KsgResultBean> queryAccountKsgs(String account, List<Long> groupIds) {
        // An empty list would expand to an empty IN clause, so it returns no rows here.
        if (groupIds.isEmpty()) {
            return new HashMap<>();
        }
        StringBuffer sqlBuffer = new StringBuffer();
        // groupId is selected in addition to the findKsg columns so that each row can be keyed by
        // its group.
        sqlBuffer.append(" SELECT ksg.n_group_id AS groupId, ksg.c_ksg_id AS ksgId, ksga.c_ksg_enc AS encryptKsg, ksga.n_kuep_id AS kuepId FROM t_key_session_group_account ksga ");
        sqlBuffer.append(" JOIN t_key_session_group ksg ON ksg.n_id = ksga.n_key_session_group_id ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        if (StringUtils.isNotBlank(account)) {
            sqlBuffer.append(" WHERE ksga.c_account = :account AND ksg.n_group_id in (:groupIds)");
            sqlParam.addValue("account", account);
            sqlParam.addValue("groupIds", groupIds);
        }
        // The rows go into KsgBean, which carries the group id, and are then copied into
        // KsgResultBean values that do not include it.
        List<KsgBean> list = queryForList(sqlBuffer.toString(), sqlParam, new BeanRowMapper<KsgBean>(KsgBean.class));
        Map<Long, KsgResultBean> map = new HashMap<>();
        if (list != null && list.size() > 0) {
            KsgResultBean resultBean = null;
            for (KsgBean result : list) {
                // A new bean is created for each row, so the map entries never share an instance.
                resultBean = new KsgResultBean();
                resultBean.setEncryptKsg(result.getEncryptKsg());
                resultBean.setKsgId(result.getKsgId());
                resultBean.setKuepId(result.getKuepId());
                // The map is keyed by group id, so if two rows share a group, the later row wins.
                // For example, rows (5, A) then (5, B) leave 5 mapped to B.
                map.put(result.getGroupId(), resultBean);
            }
        }
        return map;
    }

    /**
     * 根据群组密钥id查找已在群组中的账号
     *
     * @param keyGroupId(群组密钥id)
     * @param accounts (用户名)
     * @return 已存在的账号映射为true
     */
    public Map<String, Boolean> findMembers(Long keyGroupId, List<String> accounts) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append(" SELECT c_account FROM t_key_session_group_account ksga");
        // The filter is on n_key_session_group_id, which is the n_id of t_key_session_group.
        // keyGroupId is therefore the session row's id, not the n_group_id used by the other
        // methods.
        sqlBuffer.append(" WHERE ksga.n_key_session_group_id =:groupId AND ksga.c_account in (:accounts)");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("accounts", accounts);
        sqlParam.addValue("groupId", keyGroupId);
        List<String> accountList = queryForList(sqlBuffer.toString(), sqlParam, new SingleColumnRowMapper<String>(String.class));
        Map<String, Boolean> accountMap = new HashMap<>();
        if (accountList != null && accountList.size() > 0) {
            for (String account : accountList) {
                // Only accounts that were found become keys. For accounts [a, b] where only a is a
                // member, the result is {a=true}, and get("b") returns null rather than false.
                accountMap.put(account, true);
            }
        }
        return accountMap;
    }

}
