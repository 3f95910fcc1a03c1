/*
 * Role queries on top of BaseJpaDao: a paged native SQL listing with an optional escaped LIKE
 * search, a plain per-tenant list, and a name-uniqueness count. Every query is scoped to one
 * tenant through n_custom_id.
 */
package com.ralvalor.cssp.tpoms.system.dao;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.tpoms.system.entity.TRole;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TRoleDao extends BaseJpaDao<TRole, Long>{

    public Pagination<TRole> queryAllRoles(Long customId, String searchKey, Integer pageNo, Integer pageSize) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT n_id AS id, c_name AS name, c_note AS note, c_create_user AS createUser, ")
        .append(" n_create_time AS createTime, n_type AS type, n_custom_id AS customId  FROM t_role WHERE 1 = 1 ");
        // A blank searchKey adds no filter. Otherwise '/' is doubled first, then '%' and '_' are
        // prefixed with '/', so the ESCAPE '/' clause matches them literally; e.g. "a_b%" becomes
        // the pattern "%a/_b/%%". Escaping '/' first keeps the later escapes from being doubled.
        if(StringUtils.isNotBlank(searchKey)) {
            sqlBuilder.append("AND (c_name like :name ESCAPE '/' ");
            sqlBuilder.append(" OR c_create_user like :createUser ESCAPE '/' ) ");
            searchKey = searchKey.replaceAll("/", "//");
            searchKey = searchKey.replaceAll("%", "/%");
            searchKey = searchKey.replaceAll("_", "/_");
            sqlParameterSource.addValue("name", "%"+searchKey+"%");
            sqlParameterSource.addValue("createUser", "%"+searchKey+"%");
        }
        // The paged listing returns only consumer-type roles, whereas the list overload below
        // applies no type filter.
        sqlBuilder.append(" AND n_type = :type AND n_custom_id = :customId");

        //其他参数
        sqlParameterSource.addValue("type", TRole.ENUM_ROLE_TYPE.consumerRole.value);
        sqlParameterSource.addValue("customId", customId);

        return queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource, BeanPropertyRowMapper.newInstance(TRole.class));
    }

    public List<TRole> queryAllRoles(Long customId) {
        Search search = new Search(TRole.class);
        search.addFilterEqual("customId", customId);
        return search(search);
    }

    /**
     * 同一租户下的角色名称不能重复
     */
    public boolean isRoleNameExist(Long roleId, String name, Long customId) {
        StringBuilder sql = new StringBuilder();
        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        sql.append("SELECT COUNT(1) FROM t_role WHERE 1 = 1 ");
        //同一租户下
        sql.append(" AND n_custom_id = :customId ");
        paramSource.addValue("customId", customId);
        // A given roleId excludes that role itself, so an update that keeps its own name is not
        // reported as a duplicate; a null roleId checks the whole tenant, as for a new role.
        if(null != roleId){
            sql.append(" AND n_id != :roleId");
            paramSource.addValue("roleId", roleId);
        }

        sql.append(" AND c_name = :name");
        paramSource.addValue("name", name);
        return queryForInt(sql.toString(), paramSource) > 0;
    }
}
