/*
 * Runs read queries against the t_dic dictionary table through the named-parameter helpers of
 * BaseJdbcDao. Rows are looked up as child entries of a parent code, as a name by code and parent
 * code, or as codes whose name contains a fragment. Each method builds its own SQL and parameter
 * source, and no state is shared.
 */
package com.ralvalor.cssp.open.system.dao;

import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class SystemDao extends BaseJdbcDao {

    /**
     *
     * @Title: getDicValues
     * @Descript: 根据父编码查询字典项，start 为 -1 时不分页
     */
    public List<Map<String, Object>> getDicValues(String keyword,Integer start,Integer pageSize) {

        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();

        StringBuilder sqlBuilder = new StringBuilder("SELECT t.c_code code, t.c_name name from t_dic t where ");
        sqlBuilder.append(" t.c_parent_code = :keyword ");
        sqlParameterSource.addValue("keyword", keyword);
        // A null start throws NullPointerException on unboxing. Only Integer values are appended,
        // so only numbers enter the SQL text. For example, start 20 and pageSize 10 give "limit 20
        // , 10", which skips 20 rows and returns up to 10.
        if(start.intValue()!=-1){
            sqlBuilder.append("  limit ").append(start).append(" , ").append(pageSize);
        }
        return queryForList(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     *
     * @Title: getDicName
     * @Descript: 表中根据code和parentCode获取name
     */
    public Map<String, Object> getDicName(String code, String parentCode) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT t.c_name name FROM t_dic t WHERE t.c_code = :code " +
                "AND t.c_parent_code = :parentCode ");
        sqlParameterSource.addValue("code",code);
        sqlParameterSource.addValue("parentCode",parentCode);
        Map<String, Object> map = null;
        try {
            // queryForMap requires exactly one row. With zero or several rows it throws, the error
            // is logged through the inherited logger without the exception, and null is returned.
            map = queryForMap(sqlBuilder.toString(), sqlParameterSource);
        }catch (Exception e) {
            logger.error("字典中根据code和parentCode获取name失败");
        }
        return map;
    }

    /**
     * @param name
     * @param parentCode
     * @Title: getDicCodes
     * @Descript: 表中根据name模糊查询和parentCode获取code
     */
    public List<Map<String, Object>> getDicCodes(String name, String parentCode) {
        StringBuffer sqlBuffer = new StringBuffer("SELECT t.c_code code FROM t_dic t WHERE t.c_parent_code = :parentCode ");
        sqlBuffer.append(" AND t.c_name LIKE :name ESCAPE '/' ");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("parentCode",parentCode);
        // The slash is escaped first, so the escapes added for % and _ are not doubled. For
        // example, "a_b%" becomes "%a/_b/%%", which matches names containing the literal text
        // a_b%. A null name throws NullPointerException.
        sqlParameterSource.addValue("name","%" + name.replaceAll("/", "//").replaceAll("%", "/%").replaceAll("_", "/_") + "%");
        return queryForList(sqlBuffer.toString(), sqlParameterSource);
    }
}
