/*
 * Removes members from a group key session, finding the session by its c_ksg_id through a subquery
 * on t_key_session_group.
 */
package com.ralvalor.cssp.key.server.dao;

import com.ralvalor.cssp.key.server.entity.TKeySessionGroupAccount;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class KeySessionGroupAccountDao extends BaseJpaDao<TKeySessionGroupAccount,Long> {

    /** 根据 ksg 与账号删除群组账号数据
     * @param accounts
     * @param ksgId
     * */
    public void deleteMembers(String ksgId, List<String> accounts){
        StringBuffer sqlBuffer = new StringBuffer();
        // The base condition 1=0 matches nothing, so the OR clause is the only way a row can
        // qualify. With a blank ksgId or a null list, the statement runs and deletes no rows
        // instead of emptying the table.
        sqlBuffer.append(" DELETE FROM t_key_session_group_account WHERE 1=0");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        if (StringUtils.isNotBlank(ksgId) && accounts != null) {
            sqlBuffer.append(" OR (c_account IN (:accounts) AND n_key_session_group_id = ");
            // If no group has this c_ksg_id, the subquery yields NULL. The equality is then never
            // true, and nothing is deleted.
            sqlBuffer.append(" (SELECT n_id FROM t_key_session_group WHERE c_ksg_id =:ksgId)) ");

            sqlParam.addValue("accounts", accounts);
            sqlParam.addValue("ksgId", ksgId);
        }
        deleteBySql(sqlBuffer.toString(), sqlParam);
    }
}
