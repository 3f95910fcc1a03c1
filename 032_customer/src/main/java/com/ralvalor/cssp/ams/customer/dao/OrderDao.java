/*
 * Reads orders from t_order for listings and lookups. The two paged queries left-join each order
 * to its customer and project, so an order lacking either still appears with a null name. Each
 * adds optional contains-filters or a fixed project filter, accepts a sort only after a pattern
 * check, and passes the text to queryForPage, which maps rows onto Order by column alias. The
 * other two methods return id/name pairs for one project and a single order looked up by exact
 * name.
 */
package com.ralvalor.cssp.ams.customer.dao;

import com.ralvalor.cssp.ams.customer.entity.Order;
import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class OrderDao extends BaseJpaDao<Order, Long>{

    /**
     * 查询所有订单
     * @param order 订单条件
     * @param pagerNo 当前页码
     * @param pagerSize 每页大小
     * @param sortName 排序列
     * @param sortType 排序方式
     * @return
     */
    public Pagination<Order> queryOrders(Order order, Integer pagerNo, Integer pagerSize, String sortName, String sortType) {

        // WHERE 1=1 lets each optional filter below start with AND whether or not an earlier
        // filter was added. The trailing space separates it from the next fragment.
        StringBuilder sqlBuilder = new StringBuilder("SELECT").append(" oder.n_id AS id,")
                .append(" oder.n_customer_id AS customerId,").append(" oder.c_name AS name,")
                .append(" oder.n_origin AS origin,").append(" oder.n_time AS orderTime,")
                .append(" customer.c_name AS customerName,").append(" project.c_name AS projectName,")
                .append(" oder.n_order_type AS activeType,").append(" oder.n_license AS activeLicense")
                .append(" FROM").append(" t_order oder")
                .append(" LEFT JOIN t_customer customer ON customer.n_id = oder.n_customer_id")
                .append(" LEFT JOIN t_project project ON project.n_id = oder.n_project_id WHERE 1=1 ");

        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();

        // Each text filter escapes '/' before '%' and '_' and wraps the value in '%'. So a search
        // for '10%' is bound as '%10/%%' and matches names containing that literal text.
        if (StringUtils.isNotEmpty(order.getCustomerName())) {
            sqlBuilder.append("AND customer.c_name LIKE :customerName ESCAPE '/' ");
            sqlParameterSource.addValue("customerName", "%" +
                    order.getCustomerName().replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_") + "%");
        }

        if (StringUtils.isNotEmpty(order.getProjectName())) {
            sqlBuilder.append("AND project.c_name LIKE :projectName ESCAPE '/' ");
            sqlParameterSource.addValue("projectName", "%" +
                    order.getProjectName().replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_") + "%");
        }

        if (StringUtils.isNotEmpty(order.getName())) {
            sqlBuilder.append("AND oder.c_name LIKE :orderName ESCAPE '/' ");
            sqlParameterSource.addValue("orderName", "%" +
                    order.getName().replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_") + "%");
        }

        // 排序列和排序方式直接拼入SQL，只接受列名和ASC/DESC
        if(StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
                && sortName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))){
            // Only a column-like name and ASC or DESC in any case are spliced in; any other pair
            // falls back to the default.
            sqlBuilder.append("ORDER BY " + sortName + " " + sortType);
        }else{
            // The default sorts on the select alias orderTime rather than on the column name.
            sqlBuilder.append("ORDER BY orderTime DESC ");
        }
        // queryForPage takes the page size before the page number, the reverse of this method's
        // parameter order.
        return queryForPage(sqlBuilder.toString(), pagerSize, pagerNo,
                sqlParameterSource, BeanPropertyRowMapper.newInstance(Order.class));
    }

    /**
     * 查询项目管理下的订单信息
     * @param project 项目信息
     * @param pagerNo 当前页码
     * @param pagerSize 每页大小
     * @param sortName 排序列
     * @param sortType 排序方式
     * @return
     */
    public Pagination<Order> queryOrderDetails(Project project, Integer pagerNo, Integer pagerSize,
                                               String sortName, String sortType) {

        // Unlike queryOrders, this select list has no n_origin, so origin is not populated on the
        // mapped Order. The project id filter is always applied.
        StringBuilder sqlBuilder = new StringBuilder("SELECT")
                .append(" oder.n_id AS id,")
                .append(" oder.n_customer_id AS customerId,")
                .append(" oder.c_name AS name,")
                .append(" oder.n_time AS orderTime,")
                .append(" customer.c_name AS customerName,")
                .append(" project.c_name AS projectName,")
                .append(" oder.n_order_type AS activeType,")
                .append(" oder.n_license AS activeLicense")
                .append(" FROM")
                .append(" t_order oder")
                .append(" LEFT JOIN t_customer customer ON customer.n_id = oder.n_customer_id")
                .append(" LEFT JOIN t_project project ON project.n_id = oder.n_project_id")
                .append(" WHERE oder.n_project_id = :projectId");


        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // Only the project's id is read. The clauses appended below begin with a space because
        // this WHERE fragment does not end with one.
        sqlParameterSource.addValue("projectId", project.getId());

        // 排序列和排序方式直接拼入SQL，只接受列名和ASC/DESC
        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
                && sortName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
            sqlBuilder.append(" ORDER BY " + sortName + " " + sortType);
        } else {
            sqlBuilder.append(" ORDER BY orderTime DESC ");
        }

        return queryForPage(sqlBuilder.toString(), pagerSize, pagerNo,
                sqlParameterSource, BeanPropertyRowMapper.newInstance(Order.class));
    }

    /**
     * 根据项目ID来查询关联关系表下的订单信息
     * @param projectId 项目ID
     * @return
     */
    public List<Map<String, Object>> queryOrdersByProjectId(Long projectId) {
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("SELECT n_id AS id, c_name AS name FROM ")
                .append("t_order WHERE ").append("n_project_id = :projectId ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("projectId", projectId);
        // Each row comes back as a column-to-value map keyed by the aliases id and name, in no set
        // order. An unknown project gives an empty list.
        return queryForList(sqlBuilder.toString(), params);
    }

    /**
     * 根据订单名称查询订单
     * @param orderName 订单名称
     * @return 订单，不存在时为null
     */
    public Order getOrderInfoByName(String orderName) {
        String sql = "SELECT n_id AS id, n_customer_id AS customerId, n_project_id AS projectId, c_name AS name,"
                + " n_time AS orderTime, n_order_type AS activeType, n_license AS activeLicense, n_origin AS origin"
                + " FROM t_order WHERE c_name = :orderName";
        // This is an exact match on c_name. With no ORDER BY, if several orders share the name,
        // which one comes first depends on the database.
        List<Order> list = queryForList(sql, new MapSqlParameterSource("orderName", orderName),
                BeanPropertyRowMapper.newInstance(Order.class));
        // An empty result maps to null rather than an exception, so callers must check for null.
        return list.isEmpty() ? null : list.get(0);
    }
}
