/*
 * Reads and deletes the links between a role and its functions in t_role_func, keyed by n_role_id.
 */
package com.ralvalor.cssp.tpoms.system.dao;

import com.ralvalor.cssp.tpoms.system.entity.TRoleFunc;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.condition.Conditions;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TRoleFuncDao extends BaseJpaDao<TRoleFunc, Long> {

    /**
     * 删除与角色的关系信息
     * @param roleId  角色id
     */
    public void delRoleFuncByRoleId(Long roleId) {
        // Removes every link row whose n_role_id equals roleId; saveRole calls this before
        // inserting the new set.
        deleteByCondition("t_role_func", Conditions.eq("n_role_id", roleId));
    }

    public List<TRoleFunc> queryRoleFuncByRoleId(Long roleId) {
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        // Column aliases match TRoleFunc property names so BeanPropertyRowMapper can fill each
        // bean.
        String sql = "SELECT n_id AS id, n_func_id AS funcId, n_role_id AS roleId FROM t_role_func WHERE n_role_id = :roleId";
        sqlParam.addValue("roleId", roleId);
        return queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TRoleFunc.class));
    }
}
