/*
 * Reads menu functions and roles with named-parameter SQL, mapping rows to TFunction and TRole by
 * column alias. Functions come either all at once or, for one user, through the t_user_role and
 * t_role_func links, both ordered by sort then id. A user's role ids come back as plain longs.
 */
package com.ralvalor.cssp.ams.system.dao;

import com.ralvalor.cssp.ams.system.entity.TFunction;
import com.ralvalor.cssp.ams.system.entity.TRole;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 角色、功能菜单 Dao
 */
@Repository
public class FunctionDao extends BaseJdbcDao {

    /**
     * DISTINCT keeps a function once when several of a user's roles grant it.
     */
    private static final String FUNC_COLUMNS = "SELECT DISTINCT f.n_id AS id, f.n_parent_id AS parentId, f.c_name AS name,"
            + " f.c_link AS link, f.n_sort AS sort FROM t_function f ";

    public List<TFunction> queryAllFunctions() {
        return queryForList(FUNC_COLUMNS + "ORDER BY sort, id", new MapSqlParameterSource(),
                BeanPropertyRowMapper.newInstance(TFunction.class));
    }

    public List<TFunction> queryFunctionsByUserId(Long userId) {
        return queryForList(FUNC_COLUMNS + "JOIN t_role_func rf ON rf.n_func_id = f.n_id"
                + " JOIN t_user_role ur ON ur.n_role_id = rf.n_role_id WHERE ur.n_user_id = :userId ORDER BY sort, id",
                new MapSqlParameterSource("userId", userId), BeanPropertyRowMapper.newInstance(TFunction.class));
    }

    public List<TRole> queryAllRoles() {
        return queryForList("SELECT n_id AS id, c_name AS name, c_note AS note, n_type AS type, n_create_time AS createTime"
                + " FROM t_role ORDER BY n_id", new MapSqlParameterSource(), BeanPropertyRowMapper.newInstance(TRole.class));
    }

    public List<Long> queryRoleIdsByUserId(Long userId) {
        // The lambda mapper reads the first column of each row as a long; RoleServiceImpl compares
        // these ids with role ids to mark checked roles.
        return queryForList("SELECT n_role_id FROM t_user_role WHERE n_user_id = :userId",
                new MapSqlParameterSource("userId", userId), (rs, i) -> rs.getLong(1));
    }
}
