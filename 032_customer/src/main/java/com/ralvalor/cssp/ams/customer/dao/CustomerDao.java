/*
 * Reads customers from t_customer with native SQL through the BaseJpaDao helpers. Columns are
 * aliased to Customer property names so BeanPropertyRowMapper can fill the beans. The paged query
 * adds an optional escaped name filter and a checked sort. The list query returns every customer,
 * newest registration first.
 */
package com.ralvalor.cssp.ams.customer.dao;

import com.ralvalor.cssp.ams.customer.entity.Customer;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 客户 Dao 层
 */
@Repository
public class CustomerDao extends BaseJpaDao<Customer, Long> {

    /**
     * The aliases match Customer's setters (for example n_reg_time AS regTime), which the row
     * mapper relies on. The trailing space lets WHERE or ORDER BY be appended directly.
     */
    private static final String COLUMNS = "SELECT n_id AS id, c_name AS name, c_code AS code, c_user_service AS userService,"
            + " n_role AS role, n_model AS model, n_reg_time AS regTime FROM t_customer ";

    /**
     * 分页查询客户
     * @param customer 查询条件（客户名称）
     */
    public Pagination<Customer> queryCustomers(Customer customer, Integer pageNo, Integer pageSize, String sortName,
            String sortType) {
        // WHERE 1=1 lets each optional condition start with AND.
        StringBuilder sqlBuilder = new StringBuilder(COLUMNS).append("WHERE 1=1 ");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        String name = null == customer ? null : customer.getName();
        if (StringUtils.isNotEmpty(name)) {
            sqlBuilder.append("AND c_name LIKE :name ESCAPE '/' ");
            // The slash is doubled first so the escapes added next for % and _ are not doubled
            // again. For example, "a_b%" becomes the pattern "%a/_b/%%", which matches the
            // underscore and percent literally.
            name = name.replaceAll("/", "//");
            name = name.replaceAll("%", "/%");
            name = name.replaceAll("_", "/_");
            sqlParameterSource.addValue("name", "%" + name + "%");
        }
        // A caller's sort is used only when both parts are given, the column contains only
        // letters, digits, underscore or dot, and the direction is ASC or DESC (any case).
        // Otherwise the newest registrations come first.
        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
                && sortName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
            sqlBuilder.append("ORDER BY " + sortName + " " + sortType);
        } else {
            sqlBuilder.append("ORDER BY n_reg_time DESC");
        }
        return queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource,
                BeanPropertyRowMapper.newInstance(Customer.class));
    }

    /**
     * 查询全部客户
     */
    public List<Customer> queryAllCustomer() {
        return queryForList(COLUMNS + "ORDER BY n_reg_time DESC", new MapSqlParameterSource(),
                BeanPropertyRowMapper.newInstance(Customer.class));
    }
}
