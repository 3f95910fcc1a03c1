/*
 * Reads customer data from t_customer, and the model entries of t_dic, in the amscore database.
 * Aliased columns are mapped onto Customer or returned as raw maps, and page slicing is left to
 * queryForPaging.
 */
package com.ralvalor.cssp.oms.customer.dao;

import com.ralvalor.cssp.oms.customer.entity.Customer;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.microservice.db.nutz.Paging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Repository;

@Repository
public class CustomerDao {
    private Dao amsCoreDao = Dao.use("db::amscore");


    /**
     * 分页查询客户列表，可按客户名称模糊查询
     * @param condition 客户名称
     * @return
     */
    public Paging<Customer> queryCustomerList(int pageNo, int pageSize, String condition) {
        StringBuilder sqlBuilder = new StringBuilder("SELECT n_id id, c_name name, c_tel tel, ")
                .append("c_mail mail, c_link_man linkMan, n_reg_time regTime FROM t_customer ");
        Map<String, Object> param = new HashMap<>();
        // A blank condition adds no WHERE clause, so every customer is listed.
        if (StringUtils.isNotBlank(condition)) {
            sqlBuilder.append("WHERE c_name LIKE @name ESCAPE '/' ");
            // Slashes are doubled before % and _ get their / prefix, so the escape characters
            // added afterwards are not doubled again. Example: 50%/x becomes 50/%//x and is
            // searched as %50/%//x%.
            condition = condition.replaceAll("/", "//");
            condition = condition.replaceAll("%", "/%");
            condition = condition.replaceAll("_", "/_");
            param.put("name", "%"+condition+"%");
        }
        // Newest registrations come first on every page.
        sqlBuilder.append("ORDER BY n_reg_time DESC ");
        return amsCoreDao.queryForPaging(Customer.class, sqlBuilder.toString(),param, pageNo, pageSize);
    }

    /**
     * 获取客户详细信息
     *
     * @return
     */
    public Customer queryCustomer(Long customerId) {
        // Only descriptive columns are selected, so the returned Customer carries no id.
        StringBuilder sqlBuilder = new StringBuilder()
                .append("SELECT ")
                    .append("cus.c_name name, ")
                    .append("cus.c_model model, ")
                    .append("cus.c_link_man linkMan, ")
                    .append("cus.c_mail mail, ")
                    .append("cus.c_tel tel, ")
                    .append("cus.c_post_code postCode, ")
                    .append("cus.c_fax fax, ")
                    .append("cus.c_address address, ")
                    .append("cus.c_note note ")
                .append("FROM ")
                    .append("t_customer cus ")
                .append("WHERE ")
                    .append("cus.n_id = @customerId ");

        Map<String, Object> param = new HashMap<>();
        param.put("customerId",customerId);

        return amsCoreDao.queryForBean(Customer.class, sqlBuilder.toString(),param);
    }


    /**
     * 根据客户名称模糊查询客户id与名称
     * @return
     */
    public List<Customer> queryByCustumerName(String customerName){
        String sql="SELECT n_id id, c_name name FROM t_customer WHERE c_name LIKE @customerName ";
        Map<String, Object> param = new HashMap<>();
        // A null name becomes an empty string, giving the pattern %%, which matches every non-null
        // name. A % or _ in the name acts as a wildcard, since it is not escaped here.
        param.put("customerName","%"+(null == customerName ? "" : customerName)+"%");
        return amsCoreDao.queryForList(Customer.class,sql,param);
    }

    /**
     * 查询全部客户id与名称
     * @return
     */
    public List<Customer> queryAllCustomer(){
        String sql="SELECT n_id id, c_name name FROM t_customer";
        return amsCoreDao.queryForList(Customer.class,sql);
    }

    /**
     * 获取芯片型号名称
     */
    public List<Map<String, Object>> queryModelDic(){
        // Returns the code and name of each dictionary entry whose parent code is model.
        String sql="SELECT c_code code, c_name name FROM t_dic WHERE c_parent_code = 'model'";
        return amsCoreDao.queryForList(sql);
    }

}
