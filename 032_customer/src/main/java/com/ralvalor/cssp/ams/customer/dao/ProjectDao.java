/*
 * Builds native SQL for project lookups on t_project, joined to t_customer where a customer name
 * is needed, and maps each row onto Project through its column aliases. Optional filters are added
 * only when present, and their values go in as named parameters rather than into the SQL text.
 * queryProjects adds LIKE and id filters plus an ordering and hands the statement to the inherited
 * queryForPage. queryCustomerProjects returns id and name pairs, optionally for one customer.
 */
package com.ralvalor.cssp.ams.customer.dao;

import com.ralvalor.cssp.ams.customer.entity.Project;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * @category project Dao 层
 */
@Repository
public class ProjectDao  extends BaseJpaDao<Project,Long> {
    /**
     * 分页查询项目信息
     * @param project 查询条件{项目名称、客户名称、客户Id}
     * @param pageNo 页数
     * @param pageSize 每页条数
     * @param sortName 排序字段
     * @param sortType 排序方式
     * @return Pagination<Project> pagination<Project>
     */
    public Pagination<Project> queryProjects(Project project, Integer pageNo, Integer pageSize,String sortName, String sortType){
        // The aliases id, projectName, customerName and regTime must match Project property names,
        // because BeanPropertyRowMapper fills the bean by column label. The trailing "WHERE 1=1"
        // lets every optional filter start with "AND" whether or not another filter came first.
        StringBuilder sqlBuilder = new StringBuilder("SELECT")
                .append(" pro.n_id AS id,")
                .append(" pro.c_name AS projectName,")
                .append(" customer.c_name AS customerName,")
                .append(" pro.n_reg_time AS regTime")
                .append(" FROM")
                .append(" t_project pro")
                .append(" LEFT JOIN t_customer customer ON customer.n_id = pro.n_customer_id WHERE 1=1 ");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();

        // project itself must be non-null. A null or empty name adds no filter, so an all-empty
        // condition lists every project.
        if (StringUtils.isNotEmpty(project.getProjectName())) {
            // '/' is the LIKE escape character. '/', '%' and '_' in the input get a '/' prefix so they
            // match literally; e.g. "a_b" is bound as "%a/_b%".
            sqlBuilder.append("AND pro.c_name LIKE :projectName ESCAPE '/' ");
            // 特殊字符的转义
            sqlParameterSource.addValue("projectName", "%" +
                    project.getProjectName().replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_") + "%");
        }

        // Uses the same escaping as the project name. Because customer comes from a LEFT JOIN, a
        // project without a matching customer has a null customerName and drops out whenever this
        // filter is set.
        if (StringUtils.isNotEmpty(project.getCustomerName())) {
            sqlBuilder.append("AND customer.c_name LIKE :customerName ESCAPE '/' ");
            // 特殊字符的转义
            sqlParameterSource.addValue("customerName", "%" +
                    project.getCustomerName().replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_") + "%");
        }

        // 按客户Id过滤
        if (null != project.getCustomerId()) {
            // Compares the joined customer's id rather than pro.n_customer_id, so projects whose
            // customer row is missing are excluded too.
            sqlBuilder.append("AND customer.n_id = :customerId ");
            sqlParameterSource.addValue("customerId", project.getCustomerId());
        }

        // 排序字段和方式直接拼入SQL，只接受标识符和ASC/DESC
        if (StringUtils.isNotEmpty(sortName)&&StringUtils.isNotEmpty(sortType)
                && sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")
                && ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))){//排序
            // The pattern keeps free text out of the SQL. For example, sortName "projectName" with
            // "desc" gives "ORDER BY projectName desc", while "id;x" fails the pattern and falls
            // back to the default order.
            sqlBuilder.append("ORDER BY " + sortName + " " + sortType);
        }else {
            // regTime is the select alias, so by default the newest registrations come first.
            sqlBuilder.append("ORDER BY regTime DESC ");
        }
        // queryForPage takes pageSize before pageNo. The raw RowMapper cast drops the generic type
        // of the mapper.
        return queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource, (RowMapper) BeanPropertyRowMapper.newInstance(Project.class));
    }


    /**
     * 查询客户下的项目
     *
     * @param customerId 客户编号，为空时查询所有项目
     * @return List<Project>
     */
    public List<Project> queryCustomerProjects(Long customerId) {
        // There is no join and no ORDER BY, so only id and projectName are filled and the database
        // decides the row order.
        StringBuilder sqlBuilder = new StringBuilder("SELECT ")
                .append("n_id AS id, c_name AS projectName FROM t_project ")
                .append("WHERE 1=1 ");
        MapSqlParameterSource params = new MapSqlParameterSource();
        // A null customerId leaves the WHERE clause at 1=1, so every project is returned.
        if (null != customerId) {
            sqlBuilder.append("AND n_customer_id = :customerId ");
            params.addValue("customerId", customerId);
        }
        return queryForList(sqlBuilder.toString(), params, (RowMapper) BeanPropertyRowMapper.newInstance(Project.class));
    }
}
