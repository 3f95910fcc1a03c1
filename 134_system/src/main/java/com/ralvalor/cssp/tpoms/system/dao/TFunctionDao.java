/*
 * Reads t_function rows into TFunction beans, either all of them or those a user reaches through
 * roles, always ordered by n_sort and then n_id.
 */
package com.ralvalor.cssp.tpoms.system.dao;

import com.ralvalor.cssp.tpoms.system.entity.TFunction;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TFunctionDao extends BaseJpaDao<TFunction, Long> {

    public List<TFunction> queryAllFunctions() {
        String sql = "SELECT n_id AS id, n_parent_id AS parentId, c_name AS name, c_link AS link, n_sort AS sort FROM t_function ORDER BY n_sort, n_id";
        return queryForList(sql, new MapSqlParameterSource(), BeanPropertyRowMapper.newInstance(TFunction.class));
    }

    /**
     * 用户经角色拥有的功能
     */
    public List<TFunction> queryFunctionsByUserId(Long userId) {
        // A user whose several roles grant the same function gets one join row per role; DISTINCT
        // collapses them to one row, since the menu builder keys menus by id.
        String sql = "SELECT DISTINCT f.n_id AS id, f.n_parent_id AS parentId, f.c_name AS name, f.c_link AS link, f.n_sort AS sort FROM t_function f"
                + " JOIN t_role_func rf ON rf.n_func_id = f.n_id JOIN t_user_role ur ON ur.n_role_id = rf.n_role_id"
                + " WHERE ur.n_user_id = :userId ORDER BY f.n_sort, f.n_id";
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("userId", userId);
        return queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TFunction.class));
    }
}
