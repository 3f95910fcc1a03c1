/*
 * Reads and writes the t_dic table with named-parameter SQL, mapping rows to TDic through the
 * column aliases in COLUMNS. Entries form two levels: a row with parent code "0" is a type, and a
 * type's values carry that type's code as their parent code. The paged query, the full ordering
 * and the delete all rely on that pairing.
 */
package com.ralvalor.cssp.ams.system.dao;

import com.ralvalor.cssp.ams.system.condition.DicCondition;
import com.ralvalor.cssp.ams.system.entity.TDic;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 数据字典 Dao（t_dic，字典类型的parentCode为"0"）
 */
@Repository
public class DicDao extends BaseJdbcDao {

    /**
     * Aliases must match TDic property names for BeanPropertyRowMapper; the trailing space lets
     * WHERE or ORDER BY be appended directly.
     */
    private static final String COLUMNS = "SELECT n_id AS id, c_code AS code, c_name AS name, c_parent_code AS parentCode,"
            + " c_note AS note FROM t_dic ";

    public Pagination<TDic> queryDics(DicCondition condition, Integer pageNo, Integer pageSize, String sortName,
            String sortOrder) {
        StringBuilder sql = new StringBuilder(COLUMNS).append("WHERE c_parent_code = :parentCode");
        MapSqlParameterSource params = new MapSqlParameterSource();
        // With no condition or a blank parent code the page lists types; a given parent code lists
        // that type's values.
        String parentCode = null == condition || StringUtils.isBlank(condition.getParentCode()) ? "0"
                : condition.getParentCode();
        params.addValue("parentCode", parentCode);
        if (null != condition && StringUtils.isNotBlank(condition.getName())) {
            sql.append(" AND c_name LIKE :name");
            // The name is wrapped in % for a substring match, so "ty" also matches "type".
            params.addValue("name", "%" + condition.getName() + "%");
        }
        // Sort name and order are concatenated into the SQL, so they are used only when the name
        // matches [A-Za-z0-9_.]+ and the order is ASC or DESC in any case; otherwise rows follow
        // n_id.
        if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortOrder) && sortName.matches("[A-Za-z0-9_.]+")
                && ("ASC".equalsIgnoreCase(sortOrder) || "DESC".equalsIgnoreCase(sortOrder))) {
            sql.append(" ORDER BY " + sortName + " " + sortOrder);
        } else {
            sql.append(" ORDER BY n_id");
        }
        return queryForPage(sql.toString(), pageSize, pageNo, params, BeanPropertyRowMapper.newInstance(TDic.class));
    }

    /** 全部字典：类型在前，字典值按parentCode相邻 */
    public List<TDic> queryAllOrderByParentCode() {
        // (c_parent_code <> '0') sorts false first, so types come before values, values are
        // grouped by parent code, and each group is in id order.
        return queryForList(COLUMNS + "ORDER BY (c_parent_code <> '0'), c_parent_code, n_id", new MapSqlParameterSource(),
                BeanPropertyRowMapper.newInstance(TDic.class));
    }

    public TDic getById(Long id) {
        List<TDic> list = queryForList(COLUMNS + "WHERE n_id = :id", new MapSqlParameterSource("id", id),
                BeanPropertyRowMapper.newInstance(TDic.class));
        return list.isEmpty() ? null : list.get(0);
    }

    public void save(TDic dic) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", dic.getId());
        params.addValue("code", dic.getCode());
        params.addValue("name", dic.getName());
        params.addValue("parentCode", dic.getParentCode());
        params.addValue("note", dic.getNote());
        // A null id inserts; an existing id changes only name and note, so code and parent code
        // stay as created.
        if (null == dic.getId()) {
            executeSql("INSERT INTO t_dic(c_code, c_name, c_parent_code, c_note) VALUES (:code, :name, :parentCode, :note)",
                    params);
        } else {
            executeSql("UPDATE t_dic SET c_name = :name, c_note = :note WHERE n_id = :id", params);
        }
    }

    /** 删除字典值；删除字典类型时连同其字典值 */
    public int delete(String parentCode, String code) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("parentCode", parentCode);
        params.addValue("code", code);
        int n = executeSql("DELETE FROM t_dic WHERE c_parent_code = :parentCode AND c_code = :code", params);
        // Deleting a type also deletes every value whose parent code is the type's code; the
        // returned count covers only the first delete.
        if ("0".equals(parentCode)) {
            executeSql("DELETE FROM t_dic WHERE c_parent_code = :code", params);
        }
        return n;
    }

    public int countByCode(String parentCode, String code) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("parentCode", parentCode);
        params.addValue("code", code);
        return queryForInt("SELECT COUNT(*) FROM t_dic WHERE c_parent_code = :parentCode AND c_code = :code", params);
    }

    public int countByName(Long id, String name) {
        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("id", id);
        params.addValue("name", name);
        // A given id is excluded so an entry being edited does not clash with its own name; the
        // check spans types and values alike.
        return queryForInt("SELECT COUNT(*) FROM t_dic WHERE c_name = :name"
                + (null == id ? "" : " AND n_id <> :id"), params);
    }
}
