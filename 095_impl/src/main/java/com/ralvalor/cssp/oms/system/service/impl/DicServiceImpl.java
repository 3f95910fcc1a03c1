/*
 * Manages the OMS dictionary table: paged listing of types or of one type's items, insert and
 * update, duplicate checks, and delete with cascade from a type to its items. Every statement is
 * parameterized Nutz SQL on db::oms. Writes go through exec, and deleteDicById runs its two
 * deletes in one transaction.
 */
package com.ralvalor.cssp.oms.system.service.impl;

import com.ralvalor.cssp.oms.microservice.PagingUtil;
import com.ralvalor.cssp.oms.system.condition.DicCondition;
import com.ralvalor.cssp.oms.system.entity.TDic;
import com.ralvalor.cssp.oms.system.service.IDicService;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.trans.Trans;
import org.springframework.stereotype.Component;

/** Dictionary (db::oms t_oms_dic): types have parent code "0", items the code of their type. */
@Component
public class DicServiceImpl implements IDicService {
    private Dao dao = Dao.use("db::oms");

    private static final String SELECT = "SELECT n_id id, c_code code, c_name name, c_parent_code parentCode, c_note note FROM t_oms_dic ";

    private void exec(String sql, Map<String, Object> params) {
        Sql s = Sqls.create(sql);
        s.params().putAll(params);
        dao.execute(s);
    }

    @Override
    public LitePaging<TDic> queryAllTopDics(DicCondition condition, Integer pageNo, Integer pageSize, String sortName, String sortType) {
        Map<String, Object> p = new HashMap<>();
        // A blank parent code defaults to "0", which lists the types; a type's code lists its
        // items.
        p.put("parentCode", StringUtils.defaultIfBlank(condition.getParentCode(), "0"));
        StringBuilder sql = new StringBuilder(SELECT).append("WHERE c_parent_code = @parentCode ");
        if (StringUtils.isNotBlank(condition.getName())) {
            sql.append("AND c_name LIKE @name ");
            p.put("name", "%" + condition.getName() + "%");
        }
        Map<String, String> sort = new HashMap<>();
        sort.put("name", "c_name");
        sort.put("note", "c_note");
        // Only name and note can be sorted; anything else orders by n_id.
        sql.append(PagingUtil.orderBy(sort, sortName, sortType, "n_id"));
        return PagingUtil.lite(dao.queryForPaging(TDic.class, sql.toString(), p, pageNo, pageSize));
    }

    @Override
    public void saveDic(TDic dic) {
        // Code, name and parent code are required for both insert and update.
        if (StringUtils.isBlank(dic.getCode()) || StringUtils.isBlank(dic.getName()) || StringUtils.isBlank(dic.getParentCode())) {
            throw new IllegalArgumentException("字典标识、名称和类型不能为空");
        }
        Map<String, Object> p = new HashMap<>();
        p.put("id", dic.getId());
        p.put("code", dic.getCode());
        p.put("name", dic.getName());
        p.put("parentCode", dic.getParentCode());
        p.put("note", dic.getNote());
        // A null id inserts, after checking that the code is unused within the same parent. An
        // existing id updates only name and note, leaving code and parent code as stored.
        if (dic.getId() == null) {
            if (isDicCodeExist(dic.getParentCode(), dic.getCode())) {
                throw new IllegalArgumentException("字典标识重复");
            }
            exec("INSERT INTO t_oms_dic(c_code, c_name, c_parent_code, c_note) VALUES(@code, @name, @parentCode, @note)", p);
        } else {
            exec("UPDATE t_oms_dic SET c_name = @name, c_note = @note WHERE n_id = @id", p);
        }
    }

    @Override
    public TDic getDicById(Long id) {
        Map<String, Object> p = new HashMap<>();
        p.put("id", id);
        List<TDic> list = dao.queryForList(TDic.class, SELECT + "WHERE n_id = @id", p);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes the entry; a type goes with its items. */
    @Override
    public void deleteDicById(DicCondition condition) {
        // Loads the entry first to learn its code and parent code; an unknown id throws
        // IllegalArgumentException.
        TDic dic = getDicById(condition.getId());
        if (dic == null) {
            throw new IllegalArgumentException("字典不存在");
        }
        Map<String, Object> p = new HashMap<>();
        p.put("id", dic.getId());
        p.put("code", dic.getCode());
        // In one transaction, a type (parent "0") first deletes every item whose parent code
        // equals its code, then deletes itself. The items and the type are removed together or not
        // at all.
        Trans.exec(() -> {
            if ("0".equals(dic.getParentCode())) {
                exec("DELETE FROM t_oms_dic WHERE c_parent_code = @code", p);
            }
            exec("DELETE FROM t_oms_dic WHERE n_id = @id", p);
        });
    }

    @Override
    public boolean isDicNameExist(String dicId, String name) {
        Map<String, Object> p = new HashMap<>();
        p.put("name", name);
        // Checks name uniqueness over the whole table, not per type. A blank dicId becomes -1, so
        // no row is excluded. A given id excludes that row, so an edit can keep its own name. A
        // non-numeric dicId throws NumberFormatException.
        p.put("id", StringUtils.isBlank(dicId) ? -1L : Long.valueOf(dicId));
        return dao.queryForLong("SELECT COUNT(1) FROM t_oms_dic WHERE c_name = @name AND n_id <> @id", p) > 0;
    }

    @Override
    public boolean isDicCodeExist(String parentCode, String code) {
        Map<String, Object> p = new HashMap<>();
        p.put("parentCode", parentCode);
        p.put("code", code);
        return dao.queryForLong("SELECT COUNT(1) FROM t_oms_dic WHERE c_parent_code = @parentCode AND c_code = @code", p) > 0;
    }

    @Override
    public List<TDic> queryAllTopDicsOrderByparentCode() {
        // Returns every row, types and items alike, grouped by parent code and ordered by id
        // within each group.
        return dao.queryForList(TDic.class, SELECT + "ORDER BY c_parent_code, n_id", new HashMap<>());
    }
}
