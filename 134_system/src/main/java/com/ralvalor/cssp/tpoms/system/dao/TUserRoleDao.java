/*
 * Queries and maintains t_user_role links: deletes all of a user's roles, counts a role's users,
 * and lists a user's links.
 */
package com.ralvalor.cssp.tpoms.system.dao;

import com.ralvalor.cssp.tpoms.system.entity.TUserRole;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.condition.Conditions;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TUserRoleDao extends BaseJpaDao<TUserRole, Long> {

    public void removeUserRoleByUserId(Long userId) {
        // Removes every role link of the user in one statement; a user with no links is
        // unaffected.
        deleteByCondition("t_user_role", Conditions.eq("n_user_id", userId));
    }

    public Integer getUserCountByRoleId(Long roleId) {
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("roleId", roleId);
        // Counts link rows, so one user linked twice to the same role counts twice.
        return queryForInt("SELECT COUNT(1) FROM t_user_role WHERE n_role_id = :roleId", sqlParam);
    }

    public List<TUserRole> queryUserRoleListByUserId(Long userId) {
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        String sql = "SELECT n_id AS id, n_user_id AS userId, n_role_id AS roleId FROM t_user_role WHERE n_user_id = :userId";
        sqlParam.addValue("userId", userId);
        // Only the mapped id, userId and roleId fields are filled.
        return queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TUserRole.class));
    }
}
