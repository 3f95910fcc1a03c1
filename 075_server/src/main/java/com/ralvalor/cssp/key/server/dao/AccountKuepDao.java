/*
 * Reads and deletes rows of t_account_kuep selected by account name, passing hand-written
 * named-parameter SQL to the inherited BaseJpaDao helpers. Both methods bind a whole list of
 * accounts to the single :account parameter of an IN clause.
 */
package com.ralvalor.cssp.key.server.dao;

import com.ralvalor.cssp.key.server.entity.TAccountKuep;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class AccountKuepDao extends BaseJpaDao<TAccountKuep,Long> {

    public List<TAccountKuep> findByAccount(List<String> accounts){
        StringBuilder sql = new StringBuilder();
        // Each column alias matches a TAccountKuep property name, so BeanPropertyRowMapper can
        // fill the bean by name. Renaming an alias without renaming the property leaves that field
        // unset.
        sql.append(" SELECT kuep.n_id id, kuep.c_account account, kuep.c_kuepub kuepub,")
                .append(" kuep.n_time time,kuep.n_status status, kuep.n_kuep_alg kuepAlg ")
                .append(" FROM t_account_kuep kuep WHERE kuep.c_account IN (:account)");
        MapSqlParameterSource ps = new MapSqlParameterSource();
        ps.addValue("account" , accounts);
        return queryForList(sql.toString() , ps , BeanPropertyRowMapper.newInstance(TAccountKuep.class));
    }

    public void delAccountKuep(List<String> accounts){
        StringBuilder sql = new StringBuilder();
        // Only the key rows are removed here. Encrypted copies in t_account_kuep_enc are found by
        // joining to these rows, so AccountKuepEncDao.delAccountKuepEnc has to run first.
        sql.append(" DELETE FROM t_account_kuep WHERE c_account IN (:account) ");
        MapSqlParameterSource ps = new MapSqlParameterSource();
        ps.addValue("account",accounts);
        deleteBySql(sql.toString() , ps);
    }

}
