/*
 * User queries written as native SQL through BaseJpaDao helpers, plus a genericdao Search for the
 * plain tenant list. The paged listing joins users to their roles and collapses them to one row
 * per username with the role names concatenated. It counts the grouped rows separately to fill the
 * Pagination. Name and card checks return counts, turned into a boolean or passed on as an int.
 */
package com.ralvalor.cssp.tpoms.system.dao;

import com.googlecode.genericdao.search.Search;
import com.ralvalor.cssp.tpoms.core.cons.UserType;
import com.ralvalor.cssp.tpoms.system.entity.TUser;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class TUserDao extends BaseJpaDao<TUser, Long> {

    public int queryCardIsBind(String uName, String cardId){
        StringBuilder sql = new StringBuilder("SELECT count(0) ");
        sql.append(" FROM t_user_cert cert");
        // The WHERE clause tests a t_user column, so certs without a matching user are never
        // counted even though the join is LEFT.
        sql.append(" LEFT JOIN t_user user ON cert.n_user_id = user.n_id");
        sql.append(" WHERE user.c_user_name = :userName AND cert.c_card_id = :cardId");
        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        paramSource.addValue("userName", uName);
        paramSource.addValue("cardId", cardId);
        return queryForInt(sql.toString(), paramSource);
    }

    public Pagination<TUser> queryAllUsers(TUser currUser, String searchKey, Integer pageNo, Integer pageSize) {
        StringBuilder sql = new StringBuilder();
        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        StringBuilder lableSql = new StringBuilder();
        StringBuilder countSql = new StringBuilder();
        // Roles of one user are merged by GROUP_CONCAT into labelRole, e.g. a user with roles A
        // and B yields one row with "A,B".
        lableSql .append("SELECT user.n_id AS id, user.c_name AS name, user.c_user_name AS username, user.c_mobile AS mobile, ")
                .append("user.c_email AS email, user.n_create_time AS createTime, user.n_type AS type, user.n_status AS status,")
                .append("user.n_custom_id AS customId, GROUP_CONCAT(role.c_name) AS labelRole");
        // The count wraps the grouped query in a subselect, so it counts username groups, not
        // joined user-role rows.
        countSql.append("SELECT COUNT(1) FROM (SELECT COUNT(user.n_id)");
        sql.append(" FROM t_user user ")
                .append(" LEFT JOIN t_user_role userRole ON user.n_id = userRole.n_user_id ")
                .append(" LEFT JOIN t_role role on userRole.n_role_id = role.n_id ")
                .append(" WHERE 1 = 1 ");
        sql.append(" AND user.n_custom_id = :customId ");
        paramSource.addValue("customId", currUser.getCustomId());

        // A consumer-type caller sees only consumer users of its tenant; any other caller type
        // sees all users of the tenant.
        if (currUser.getType() == UserType.consumerUser.getValue()){
            sql.append(" AND user.n_type = :type ");
            paramSource.addValue("type", UserType.consumerUser.getValue());
        }

        // Same escaping as the role search: '/' first, then '%' and '_', so a search for "50%"
        // matches the literal text only; the one pattern is bound to all four columns.
        if(StringUtils.isNotBlank(searchKey)) {
            sql.append("AND ( user.c_name like :name ESCAPE '/' ");
            sql.append("OR user.c_user_name like :username ESCAPE '/' ");
            sql.append("OR user.c_mobile like :mobile ESCAPE '/' ");
            sql.append("OR user.c_email like :email ESCAPE '/') ");
            searchKey = searchKey.replaceAll("/", "//");
            searchKey = searchKey.replaceAll("%", "/%");
            searchKey = searchKey.replaceAll("_", "/_");
            paramSource.addValue("name", "%"+searchKey+"%");
            paramSource.addValue("username", "%"+searchKey+"%");
            paramSource.addValue("mobile", "%"+searchKey+"%");
            paramSource.addValue("email", "%"+searchKey+"%");
        }
        sql.append(" GROUP BY user.c_user_name ");
        // The count is built from sql before ORDER BY and LIMIT are appended, so it covers every
        // matching user, not one page.
        countSql.append(sql).append(") co");
        int totalCount = queryForInt(countSql.toString(), paramSource);
        sql.append(" ORDER BY user.n_id ");

        // The offset is (pageNo - 1) * pageSize, so pageNo is 1-based: page 3 with size 10 starts
        // at row 20.
        sql .append(" LIMIT ").append((pageNo - 1) * pageSize)
                .append(",").append(pageSize);
        List<TUser> queryForList = queryForList(lableSql.append(sql).toString(), paramSource, BeanPropertyRowMapper.newInstance(TUser.class));
        return new Pagination<TUser>(pageNo, pageSize, totalCount, queryForList);
    }

    public List<TUser> queryAllUsers(Long customId) {
        Search search = new Search(TUser.class);
        search.addFilterEqual("customId", customId);
        return search(search);
    }

    public boolean isNameExist(String username, Long userId, Long customId) {
        StringBuilder sql = new StringBuilder();
        MapSqlParameterSource paramSource = new MapSqlParameterSource();
        sql.append("SELECT COUNT(1) FROM t_user WHERE 1 = 1 ");
        //同一租户下
        sql.append(" AND n_custom_id = :customId ");
        paramSource.addValue("customId", customId);
        // As for roles, a given userId excludes that user so an update keeping its own username
        // passes; a null userId checks the whole tenant.
        if(null != userId){
            sql.append(" AND n_id != :userId");
            paramSource.addValue("userId", userId);
        }

        sql.append(" AND c_user_name = :username");
        paramSource.addValue("username", username);
        return queryForInt(sql.toString(), paramSource) > 0;
    }
}
