/*
 * Runs SQL queries with named parameters through the inherited BaseJpaDao helpers against the
 * sales-order, customer and card tables, and shapes the rows into entity objects, id lists or
 * maps. Card lookups join header table a to card table b and to Customer. Project lookups join a
 * to its project rows and to sales orders. The two order-code methods build an IN list from the
 * keys of orderNameUfMap and write each returned row into maps the caller supplies. They then hand
 * those same map objects back inside a result map keyed by their names.
 */
package com.ralvalor.cssp.u8db.ams.dao;

import com.ralvalor.cssp.u8db.ams.entity.TpomsUserInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class AmsInfoDao extends BaseJpaDao {

    /**
     * 根据UKey Id查询tpoms用户信息
     * @param cardId
     * @return
     */

    public Object getUserByCardId(String cardId) {
        // The row mapper writes into this one instance and returns it, so the returned object is
        // the one filled from the mapped row.
        final TpomsUserInfo tpomsUserInfo = new TpomsUserInfo();

        StringBuffer sqlBuffer = new StringBuffer();

        // The WHERE clause tests b.CardNo, so rows without a matching card row in b are dropped
        // despite the left join. customerName can still be null when no Customer row matches.
        sqlBuffer.append("select a.cCusCode as customerId,c.cCusName as customerName, b.CardNo as cardId, a.cNo username, a.Status status ")
                .append("from  XDJA_0006_E001  a  ")
                .append("left join  XDJA_0006_E002 b on a.XDJA_0006_E001_PK = b.XDJA_0006_E001_PK ")
                .append("left join Customer c on c.cCusCode=a.cCusCode ")
                .append("where b.CardNo = :cardNo ");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("cardNo", cardId);

        // The declared return type is Object, so the service layer casts the result back to
        // TpomsUserInfo.
        return super.queryForObject(sqlBuffer.toString(),params,new RowMapper<TpomsUserInfo>() {

            @Override
            public TpomsUserInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
                tpomsUserInfo.setCustomerId(rs.getString("customerId"));
                tpomsUserInfo.setCustomerName(rs.getString("customerName"));
                tpomsUserInfo.setCardId(rs.getString("cardId"));
                tpomsUserInfo.setUsername(rs.getString("username"));
                tpomsUserInfo.setStatus(rs.getString("status"));

                return tpomsUserInfo;
            }
        });

    }

    /**
     * 根据UKeyId查询基础服务，芯片激活的状态。
     * @param userU8
     * @return
     */

    public List<Long> getServiceIdByCardId(final TpomsUserInfo userU8) {

        StringBuffer sqlBuffer = new StringBuffer();

        sqlBuffer.append("select a.JCFW as baseService, a.XPJH as chipActive ")
                .append("from  XDJA_0006_E001  a  ")
                .append("left join  XDJA_0006_E002 b on a.XDJA_0006_E001_PK = b.XDJA_0006_E001_PK ")
                .append("left join Customer c on c.cCusCode=a.cCusCode ")
                .append("where b.CardNo = :cardNo ");

        MapSqlParameterSource params = new MapSqlParameterSource();
        // Only the card id of the passed user is used; a null user throws NullPointerException
        // here.
        params.addValue("cardNo", userU8.getCardId());

        // This instance is captured by the anonymous mapper. The flags are read from it
        // afterwards, and the value returned by queryForObject is discarded.
        final TpomsUserInfo tpomsUserInfo = new TpomsUserInfo();

        queryForObject(sqlBuffer.toString(), params, new RowMapper<TpomsUserInfo>() {

            @Override
            public TpomsUserInfo mapRow(ResultSet rs, int rowNum) throws SQLException {

                // JDBC getInt yields 0 for SQL NULL, so a missing flag counts as off.
                tpomsUserInfo.setBaseService(rs.getInt("baseService"));
                tpomsUserInfo.setChipActive(rs.getInt("chipActive"));

                return tpomsUserInfo;
            }
        });

        // Each flag equal to 1 adds a fixed id: base service adds 1 and chip activation adds 2.
        // Example: baseService 1 with chipActive 0 gives [1], both 1 gives [1, 2], and any other
        // values give an empty list.
        List<Long> list = new ArrayList<>();

        if (tpomsUserInfo.getBaseService() == 1){
            list.add(1l);
        }
        if (tpomsUserInfo.getChipActive() == 1){
            list.add(2l);
        }
        return list;
    }


    /**
     * 根据用户名称查询ams中，管线，项目名称。
     * @param username
     * @return
     */

    public List<Map<String,Object>> queryProjectNamesByUserName(String username) {

        StringBuffer sqlBuffer = new StringBuffer();

        // DISTINCT collapses repeated project, code and customer triples that appear when several
        // sales orders share one project code.
        sqlBuffer.append("SELECT distinct s.cDefine2 project,p.Project projectCode, a.cCusCode cusCode ")
                .append("FROM XDJA_0006_E003 p JOIN XDJA_0006_E001 a ON p.XDJA_0006_E001_PK = a.XDJA_0006_E001_PK ")
                .append("JOIN SO_SOMain s ON s.cDefine1 = p.Project ")
                .append("WHERE a.cNo = :userName ");

        MapSqlParameterSource params = new MapSqlParameterSource();
        params.addValue("userName", username);

        // Each entry is one row keyed by the aliases project, projectCode and cusCode.
        List<Map<String,Object>> map = queryForList(sqlBuffer.toString(),params);

        return map;
    }


    /**
     * 查询ufida map,key-> 订单号，value-> 订单号
     *
     * @return
     */
    public Map<String, String> queryufOrdersDb() {
        Map<String, String> map = new HashMap<>();

        // Customer, project, license and state columns are selected, but only orderName is read
        // from each row below.
        StringBuffer sqlBuffer = new StringBuffer("SELECT s.cCusCode AS customerCode,") //客户编号
                .append(" c.cCusName AS customerName, s.cDefine2 AS projectName,")//客户名称 管线名称
                .append(" s.cDefine5 AS orderLicense,s.cDefine8 AS orderActive, s.cSOCode AS orderName")//license信息 激活状态 订单号
                .append(" FROM SO_SOMain s LEFT JOIN Customer c ON c.cCusCode = s.cCusCode");

        MapSqlParameterSource params = new MapSqlParameterSource();

        List<Map<String, Object>> list = super.queryForList(sqlBuffer.toString(), params);
        // Key and value are the same order code, so repeated codes collapse into one entry; with
        // no rows the empty map is returned.
        if (!list.isEmpty() && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                map.put((String) list.get(i).get("orderName"), (String) list.get(i).get("orderName"));
            }
            return map;
        }

        return map;
    }

    /**
     * 根据数据库表SO_SOMain中的订单编号进行查询
     *
     * @param orderNameUfMap
     * @return
     */
    public Map<String,Object> queryufDbByOrderCodes(Map<String, String> customerU8Map,
                                                    Map<String, Integer> orderNameUfMap, Map<String, String> correctOrderProjectMap,
                                                    Map<String, String> correctOrderCustomerMap,
                                                    Map<String, Integer> correctOrderLicenseMap,
                                                    Map<String, String> correctOrderStateMap) {

        Map<String, Object> customerMap = new HashMap<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        StringBuffer sqlBuffer = new StringBuffer("SELECT s.cCusCode AS customerCode,") //客户编号
                .append(" c.cCusName AS customerName, s.cDefine2 AS projectName,")//客户名称 管线（项目）名称
                .append(" s.cDefine5 AS orderLicense,s.cDefine8 AS orderActive, s.cSOCode AS orderName ")//license信息 激活状态 订单号
                .append(" FROM SO_SOMain s LEFT JOIN Customer c ON c.cCusCode = s.cCusCode WHERE s.cSOCode IN (")
        ;
        // Each key is quoted and followed by a comma; the map's values are not used. Example: keys
        // A-1 and B'2 give 'A-1','B''2', then the text is cut at the last comma and closed with a
        // parenthesis, giving IN ('A-1','B''2').
        for (String orderName : orderNameUfMap.keySet()) {
            // 单引号转义，防止订单号中的引号破坏SQL
            sqlBuffer.append("'" + StringUtils.replace(orderName, "'", "''") + "'").append(",");
        }
        String sql = sqlBuffer.substring(0, sqlBuffer.lastIndexOf(","));
        sql = sql + ")";

        // Empty because every order code is already inlined in the SQL text.
        MapSqlParameterSource params = new MapSqlParameterSource();

        List<Map<String, Object>> list = super.queryForList(sql, params);
        // Later rows overwrite earlier entries with the same key. customerU8Map maps customer name
        // to customer code, so two codes under one name keep the last one, and each per-order map
        // keeps the last row for a repeated order code.
        if (!list.isEmpty() && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                customerMap = list.get(i);
                customerU8Map.put((String) customerMap.get("customerName"), (String) customerMap.get("customerCode"));
                correctOrderProjectMap.put((String) customerMap.get("orderName"), (String) customerMap.get("projectName"));
                correctOrderCustomerMap.put((String) customerMap.get("orderName"), (String) customerMap.get("customerName"));
                // The license column is cast to Integer, so it must come back as an Integer or
                // null.
                correctOrderLicenseMap.put((String) customerMap.get("orderName"), (Integer) customerMap.get("orderLicense"));
                correctOrderStateMap.put((String) customerMap.get("orderName"), (String) customerMap.get("orderActive"));

            }
        }
        // The returned maps are the very objects passed in, so callers see the rows both in their
        // own arguments and under these keys.
        Map<String, Object> result = new HashMap<>();
        result.put("customerU8Map",customerU8Map);
        result.put("correctOrderProjectMap", correctOrderProjectMap);
        result.put("correctOrderCustomerMap", correctOrderCustomerMap);
        result.put("correctOrderLicenseMap", correctOrderLicenseMap);
        result.put("correctOrderStateMap", correctOrderStateMap);

        return result;
    }

    /**
     * 根据数据库表SO_SOMain中的订单编号进行查询
     *
     * @param orderNameUfMap
     * @return
     */
    public Map<String,Object> queryufDbByOrderCodesNew(Map<String, String> customerU8Map,
                                                    Map<String, Integer> orderNameUfMap, Map<String, String> correctOrderProjectMap,
                                                    Map<String, String> correctOrderCustomerMap,
                                                    Map<String, Integer> correctOrderLicenseMap,
                                                    Map<String, String> correctOrderStateMap,
                                                    Map<String, String> correctActivateDeadlineMap) {

        Map<String, Object> customerMap = new HashMap<>();

        // Writes the deadline as yyyy-MM-dd HH:mm:ss text; DateFormat.format accepts a Date or a
        // Number value.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Same query as queryufDbByOrderCodes plus the deadline column.
        StringBuffer sqlBuffer = new StringBuffer("SELECT s.cCusCode AS customerCode,") //客户编号
                .append(" c.cCusName AS customerName, s.cDefine2 AS projectName,")//客户名称 管线（项目）名称
                .append(" s.cDefine5 AS orderLicense,s.cDefine8 AS orderActive, s.cSOCode AS orderName,")//license信息 激活状态 订单号
                .append("s.cDefine4 as activateDeadlineTime")//激活期限
                .append(" FROM SO_SOMain s LEFT JOIN Customer c ON c.cCusCode = s.cCusCode WHERE s.cSOCode IN (")
        ;
        // Builds the same quoted, comma-cut IN list as queryufDbByOrderCodes.
        for (String orderName : orderNameUfMap.keySet()) {
            // 单引号转义，防止订单号中的引号破坏SQL
            sqlBuffer.append("'" + StringUtils.replace(orderName, "'", "''") + "'").append(",");
        }
        String sql = sqlBuffer.substring(0, sqlBuffer.lastIndexOf(","));
        sql = sql + ")";

        MapSqlParameterSource params = new MapSqlParameterSource();

        List<Map<String, Object>> list = super.queryForList(sql, params);
        if (!list.isEmpty() && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                customerMap = list.get(i);
                customerU8Map.put((String) customerMap.get("customerName"), (String) customerMap.get("customerCode"));
                correctOrderProjectMap.put((String) customerMap.get("orderName"), (String) customerMap.get("projectName"));
                correctOrderCustomerMap.put((String) customerMap.get("orderName"), (String) customerMap.get("customerName"));
                correctOrderLicenseMap.put((String) customerMap.get("orderName"), (Integer) customerMap.get("orderLicense"));
                correctOrderStateMap.put((String) customerMap.get("orderName"), (String) customerMap.get("orderActive"));
                // Orders with no deadline get no entry, so a lookup for them returns null rather
                // than a formatted string.
                if (customerMap.get("activateDeadlineTime") != null) {
                    correctActivateDeadlineMap.put((String) customerMap.get("orderName"), sdf.format(customerMap.get("activateDeadlineTime")));
                }
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("customerU8Map",customerU8Map);
        result.put("correctOrderProjectMap", correctOrderProjectMap);
        result.put("correctOrderCustomerMap", correctOrderCustomerMap);
        result.put("correctOrderLicenseMap", correctOrderLicenseMap);
        result.put("correctOrderStateMap", correctOrderStateMap);
        // Keyed as the AMS caller reads them.
        result.put("correctOrderActivateDeadlineMap", correctActivateDeadlineMap);
        // Unlike the older method, the bundle also carries the order-code map, which this method
        // does not modify.
        result.put("orderNameUfMap", orderNameUfMap);

        return result;
    }
}
