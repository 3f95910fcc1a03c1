/*
 * Reads customer users' certificate rows from t_customer_user_cert. One method returns a sorted
 * page of one user's certificates mapped onto CustomerUserCert. The other counts the rows that
 * carry a given card id.
 */
package com.ralvalor.cssp.ams.customer.dao;

import com.ralvalor.cssp.ams.customer.entity.CustomerUserCert;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.condition.Conditions;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerUserCertDao extends BaseJpaDao<CustomerUserCert, Long> {

    /**
     * 查询所有客户用户下的证书信息
     * @param customerUserId 客户用户ID
     * @param pageNo 当前页码
     * @param pageSize 每页大小
     * @param orderColName 排序列
     * @param orderDir 排序方式
     * @return
     */
    public Pagination<CustomerUserCert> queryAllCustomerUserCert(Long customerUserId, Integer pageNo, Integer pageSize,
                                                                 String orderColName, String orderDir) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // The WHERE fragment ends with a space, and the ORDER BY appended below relies on that
        // because it adds no leading space of its own.
        StringBuilder sqlBuilder = new StringBuilder("SELECT n_id AS id, "
                + "n_customer_user_id AS customerUserId, ").append("c_note AS note, ").append(
                "c_card_id AS cardId FROM t_customer_user_cert WHERE ").append("n_customer_user_id = :customerUserId ");
        sqlParameterSource.addValue("customerUserId", customerUserId);
        // 排序列和排序方式直接拼入SQL，只接受列名和ASC/DESC
        if (StringUtils.isNotEmpty(orderColName) && StringUtils.isNotEmpty(orderDir)
                && orderColName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(orderDir) || "DESC".equalsIgnoreCase(orderDir))) {
            // Only a column-like name (letters, digits, underscore, dot) and ASC or DESC in any
            // case reach the SQL text. For example, orderDir 'desc;' fails the check, and the n_id
            // DESC default is used.
            sqlBuilder.append("ORDER BY " + orderColName + " " + orderDir);
        } else {
            sqlBuilder.append("ORDER BY n_id DESC ");  // 默认按ID倒序
        }
        return queryForPage(sqlBuilder.toString(), pageSize, pageNo,
                sqlParameterSource, BeanPropertyRowMapper.newInstance(CustomerUserCert.class));
    }

    /**
     * 通过卡证号查询用户证书
     * @param cardId 卡证号
     * @return
     */
    public Integer queryCustomerUserCertByCardId(String cardId) {
        // Returns the number of certificate rows whose c_card_id equals cardId, so 0 means that
        // card id is not yet recorded.
        return countByCondition("t_customer_user_cert", Conditions.eq("c_card_id", cardId));
    }
}
