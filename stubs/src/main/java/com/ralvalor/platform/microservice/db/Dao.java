// Stand-in for the maker's microservice runtime: SQL with "?" parameters on a named DataSource
// (commons-dbutils), with thread-bound transactions.
package com.ralvalor.platform.microservice.db;

import com.ralvalor.platform.microservice.db.dbutils.MapRowProcessor;
import com.ralvalor.platform.microservice.db.tx.IAtom;
import org.apache.commons.dbutils.BasicRowProcessor;
import org.apache.commons.dbutils.GenerousBeanProcessor;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.dbutils.RowProcessor;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;
import org.apache.commons.dbutils.handlers.MapHandler;
import org.apache.commons.dbutils.handlers.MapListHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.nutz.dao.impl.NutDao;
import org.nutz.dao.sql.Sql;

import javax.sql.DataSource;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Dao {
    private static final Map<String, Dao> DAOS = new ConcurrentHashMap<>();
    private static final ThreadLocal<Map<String, Connection>> TX = ThreadLocal.withInitial(ConcurrentHashMap::new);
    private static final RowProcessor BEANS = new BasicRowProcessor(new GenerousBeanProcessor());
    private final String name;
    private final QueryRunner runner = new QueryRunner();

    private Dao(String name) {
        this.name = name;
    }

    public static Dao use(String name) {
        return DAOS.computeIfAbsent(name, Dao::new);
    }

    private DataSource dataSource() {
        return DataSourceRegistry.get(name);
    }

    private interface Work<T> {
        T run(Connection conn) throws SQLException;
    }

    private <T> T with(Work<T> work) throws SQLException {
        Connection txConn = TX.get().get(name);
        if (txConn != null) {
            return work.run(txConn);
        }
        try (Connection conn = dataSource().getConnection()) {
            return work.run(conn);
        }
    }

    private <T> T query(String sql, ResultSetHandler<T> h, Object... params) throws SQLException {
        return with(conn -> runner.query(conn, sql, h, params == null ? new Object[0] : params));
    }

    private static long number(Object v) {
        return v == null ? 0 : ((Number) v).longValue();
    }

    public long queryForLong(String sql, Object... params) throws SQLException {
        return number(query(sql, new ScalarHandler<Object>(), params));
    }

    public int queryForInt(String sql, Object... params) throws SQLException {
        return (int) queryForLong(sql, params);
    }

    public String queryForStr(String sql, Object... params) throws SQLException {
        Object v = query(sql, new ScalarHandler<Object>(), params);
        return v == null ? null : v.toString();
    }

    public Map<String, Object> queryForMap(String sql, Object... params) throws SQLException {
        return query(sql, new MapHandler(new MapRowProcessor()), params);
    }

    public <T> T queryForMap(String sql, ResultSetHandler<T> h, Object... params) throws SQLException {
        return query(sql, h, params);
    }

    public List<Map<String, Object>> queryForList(String sql, Object... params) throws SQLException {
        return query(sql, new MapListHandler(new MapRowProcessor()), params);
    }

    public <T> T queryForList(String sql, ResultSetHandler<T> h, Object... params) throws SQLException {
        return query(sql, h, params);
    }

    public <T> List<T> queryForList(Class<T> beanClass, String sql, Object... params) throws SQLException {
        return query(sql, new BeanListHandler<>(beanClass, BEANS), params);
    }

    public <T> T queryForObject(Class<T> beanClass, String sql, Object... params) throws SQLException {
        return query(sql, new BeanHandler<>(beanClass, BEANS), params);
    }

    public int update(String sql, Object... params) throws SQLException {
        return with(conn -> runner.update(conn, sql, params == null ? new Object[0] : params));
    }

    public int insert(String sql, Object... params) throws SQLException {
        return update(sql, params);
    }

    public int[] batch(String sql, Object[][] params) throws SQLException {
        return with(conn -> runner.batch(conn, sql, params));
    }

    public void execute(Sql sql) {
        new NutDao(dataSource()).execute(sql);
    }

    public boolean tx(IAtom atom) throws SQLException {
        if (TX.get().containsKey(name)) {
            return atom.run();
        }
        try (Connection conn = dataSource().getConnection()) {
            boolean auto = conn.getAutoCommit();
            conn.setAutoCommit(false);
            TX.get().put(name, conn);
            try {
                boolean ok = atom.run();
                if (ok) {
                    conn.commit();
                } else {
                    conn.rollback();
                }
                return ok;
            } catch (SQLException | RuntimeException e) {
                conn.rollback();
                throw e;
            } finally {
                TX.get().remove(name);
                conn.setAutoCommit(auto);
            }
        }
    }
}
