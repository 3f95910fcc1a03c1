// Stand-in for the maker's microservice runtime: a nutz NutDao on a named DataSource, with query helpers
// taking "@name" parameters from a map.
package com.ralvalor.platform.microservice.db.nutz;

import com.ralvalor.platform.microservice.db.DataSourceRegistry;
import org.nutz.castor.Castors;
import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.impl.NutDao;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.sql.SqlCallback;
import org.nutz.dao.Sqls;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Dao extends NutDao {
    private static final Map<String, Dao> DAOS = new ConcurrentHashMap<>();

    private Dao(String name) {
        super(DataSourceRegistry.get(name));
    }

    public static Dao use(String name) {
        return DAOS.computeIfAbsent(name, Dao::new);
    }

    private static final SqlCallback ROWS = (conn, rs, sql) -> {
        List<Map<String, Object>> rows = new ArrayList<>();
        ResultSetMetaData meta = rs.getMetaData();
        while (rs.next()) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                row.put(meta.getColumnLabel(i), rs.getObject(i));
            }
            rows.add(row);
        }
        return rows;
    };

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> rows(String text, Map<String, Object> params) {
        Sql sql = Sqls.create(text);
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                sql.params().set(e.getKey(), e.getValue());
            }
        }
        sql.setCallback(ROWS);
        execute(sql);
        return (List<Map<String, Object>>) sql.getResult();
    }

    private static <T> T toBean(Class<T> type, Map<String, Object> row) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> e : row.entrySet()) {
                Field field = findField(type, e.getKey());
                if (field != null && e.getValue() != null) {
                    field.setAccessible(true);
                    field.set(bean, Castors.me().castTo(e.getValue(), field.getType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot map a row to " + type.getName(), e);
        }
    }

    private static Field findField(Class<?> type, String label) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (f.getName().equalsIgnoreCase(label)
                        || (column != null && column.value().equalsIgnoreCase(label))) {
                    return f;
                }
            }
        }
        return null;
    }

    private static <T> List<T> toBeans(Class<T> type, List<Map<String, Object>> rows) {
        List<T> beans = new ArrayList<>(rows.size());
        for (Map<String, Object> row : rows) {
            beans.add(toBean(type, row));
        }
        return beans;
    }

    private static Object first(List<Map<String, Object>> rows) {
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    public List<Map<String, Object>> queryForList(String sql) {
        return rows(sql, null);
    }

    public List<Map<String, Object>> queryForList(String sql, Map<String, Object> params) {
        return rows(sql, params);
    }

    public <T> List<T> queryForList(Class<T> type, String sql) {
        return toBeans(type, rows(sql, null));
    }

    public <T> List<T> queryForList(Class<T> type, String sql, Map<String, Object> params) {
        return toBeans(type, rows(sql, params));
    }

    public long queryForLong(String sql, Map<String, Object> params) {
        Object v = first(rows(sql, params));
        return v == null ? 0 : ((Number) v).longValue();
    }

    public Map<String, Object> queryForMap(String sql, Map<String, Object> params) {
        List<Map<String, Object>> rows = rows(sql, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public String queryForStr(String sql, Map<String, Object> params) {
        Object v = first(rows(sql, params));
        return v == null ? null : v.toString();
    }

    public <T> T queryForBean(Class<T> type, String sql, Map<String, Object> params) {
        List<Map<String, Object>> rows = rows(sql, params);
        return rows.isEmpty() ? null : toBean(type, rows.get(0));
    }

    public Paging<Map<String, Object>> queryForPaging(String sql, Map<String, Object> params, int pageNo, int pageSize) {
        int total = (int) queryForLong("SELECT COUNT(*) FROM (" + sql + ") t_count", params);
        int offset = Math.max(pageNo - 1, 0) * pageSize;
        List<Map<String, Object>> list = rows(sql + " LIMIT " + offset + "," + pageSize, params);
        return new Paging<>(list, pageNo, pageSize, total);
    }

    public <T> Paging<T> queryForPaging(Class<T> type, String sql, Map<String, Object> params, int pageNo, int pageSize) {
        Paging<Map<String, Object>> page = queryForPaging(sql, params, pageNo, pageSize);
        return new Paging<>(toBeans(type, page.getList()), pageNo, pageSize, page.getRecordCount());
    }
}
