/*
 * Builds one batch of strategy updates for a client and returns it as JSON. It first looks for a
 * gray-release record: the newest release identifier, but only if that record has status 0. It
 * then picks one of three queries, depending on whether that record exists and whether the card
 * number is on its gray user list. The joined release and app rows are mapped to StrategyBean
 * objects and grouped by identifier in ascending order. The groups become Contents entries, are
 * trimmed to batchSize, and are serialized through ResultBean.
 */
package com.ralvalor.cssp.strategy.dao;

import com.ralvalor.cssp.strategy.bean.AppInfoBean;
import com.ralvalor.cssp.strategy.bean.Contents;
import com.ralvalor.cssp.strategy.bean.RequestBean;
import com.ralvalor.cssp.strategy.bean.ResultBean;
import com.ralvalor.cssp.strategy.bean.StrategyBean;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.util.json.JSONUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.dbutils.ResultSetHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

/**
 * 
 * @Package com.ralvalor.cssp.strategy.dao
 * @Description: 获取策略的DAO
 *
**/
@Repository
public class StrategyDao {

    private Logger logger = LoggerFactory.getLogger(getClass());
    // 连接的数据库 at_ext_db
    private Dao dao = Dao.use("at_ext_db");

    /**
     * @Description: 获取策略列表
     * @param requestBean
     * @return
     * @throws Exception
     *
    **/
    public String queryStrategy(RequestBean requestBean) throws Exception {
        // update and hasMore keep their defaults unless set to true further down.
        ResultBean resultBean = new ResultBean();

        //增加灰度策略过滤，即本次返回的策略id小于本次的灰度发布策略表中的id
        String huidu_sql = "SELECT n_id,n_identify from t_strategy_release_record "
                + "WHERE n_status =0 AND n_identify = " + "(SELECT max(n_identify) FROM t_strategy_release_record)";

        // The left join keeps release records that have no app rows, with null app columns. The
        // single placeholder is the client's last seen identifier.
        StringBuffer sql = new StringBuffer();
        sql.append(" SELECT rr.n_id,  rr.n_identify,tas.n_record_id, tas.c_app_desc,tas.c_app_msg_type,");
        sql.append(" tas.c_app_name,tas.c_app_package,tas.c_app_version,tas.n_stauts,tas.c_strategy ");
        sql.append(" FROM t_strategy_release_record rr  ");
        sql.append(" LEFT JOIN t_app_strategy tas ON rr.n_id =tas.n_record_id ");
        sql.append(" WHERE rr.n_identify> ?  ");
        logger.debug("------更新序列：{}", requestBean.getLastStrategyId());

        // Staying null means no gray record was found, which selects the normal branch below.
        Map<String, Object> dataMap = null;

        //找到最新策略发布专题发布记录此条记录标识灰度发布,如果为空表示本次不是灰度发布
        List<Map<String, Object>> listdata = dao.queryForList(huidu_sql, new Object[] {});

        // If several records share the newest identifier, only the first returned row is used.
        if (listdata != null && listdata.size() > 0) {
            dataMap = new HashMap<>();
            dataMap = listdata.get(0);
        }

        List<StrategyBean> listData = new ArrayList<>();

        // Normal branch. Asking for one identifier more than batchSize lets the trim further down
        // notice that more data remains.
        if (dataMap == null) {
            logger.info("没有灰度发布策略数据................");
            // Binds lastStrategyId twice, then batchSize + 1. For example, batchSize 10 asks for
            // the joined rows of up to 11 strategies.
            sql.append(" AND rr.n_identify IN (SELECT n_identify FROM (SELECT DISTINCT n_identify FROM t_strategy_release_record");
            // The derived table named batch wraps the LIMIT, because MySQL rejects LIMIT written
            // directly inside an IN subquery.
            sql.append(" WHERE n_identify > ? ORDER BY n_identify ASC LIMIT 0, ?) batch) ORDER BY rr.n_identify ASC");
            listData =
                    dao.queryForList(sql.toString(), getResultSetHandler(),
                            new Object[] {requestBean.getLastStrategyId(), requestBean.getLastStrategyId(), requestBean.getBatchSize() + 1});
        } else {
            // Going through toString accepts whatever numeric type the driver returns for n_id.
            Long recordId = Long.parseLong(dataMap.get("n_id").toString());

            logger.info("判断用户是否为灰度.....卡号..{}", requestBean.getCardNo());

            //根据卡号 查找到灰度用户
            String sql_person = "SELECT n_id,n_record_id FROM t_grayscale_person "
                    + " WHERE c_identify =? AND n_record_id=?";
            // A match needs both this card number and this gray record's id; an empty result means
            // the user is not a gray user.
            List<Map<String, Object>> list = dao.queryForList(sql_person, new Object[] {requestBean.getCardNo(),
                    recordId});
            //表示不是灰度用户
            if (null == list || list.size() < 1) {
                logger.info("用户不是灰度用户，将该用户过滤..........{}", recordId);
                // A non-gray user gets only records whose n_id is below the gray record's id,
                // which hides the gray release. Unlike the normal branch, this query has no SQL
                // batch limit.
                sql.append(" AND rr.n_id < ? ORDER BY rr.n_identify ASC ");
                logger.info("灰度策略记录recordId:{}------------", recordId);
                listData =
                        dao.queryForList(sql.toString(), getResultSetHandler(),
                                new Object[] {requestBean.getLastStrategyId(), recordId});
            }
            //是灰度用户
            else {
                // A gray user sees every identifier above the last seen one, including the gray
                // release, again without an SQL limit.
                listData =
                        dao.queryForList(sql.toString(), getResultSetHandler(),
                                new Object[] {requestBean.getLastStrategyId()});
            }
        }

        logger.info("查询到{}条策略...............", listData.size());

        // Any row counts, including a left-joined record with no app data.
        if (listData != null && listData.size() > 0) {
            resultBean.setUpdate(true);
        }

        List<Contents> strategyContents = new ArrayList<>();
        //这里使用该treemap以保证获取到的策略是从小到大的有序序列
        //这里需要保证treemap中的顺序和数组listdata中的一致
        TreeMap<Long, List<AppInfoBean>> data = new TreeMap<>(new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                // Identifiers come from getLong and are boxed, so they are never null here and the
                // order is plain ascending.
                if (o1 != null && o2 != null) {
                    return o1.compareTo(o2);
                }
                return 0;
            }
        });
        AppInfoBean infoBean = null;
        // Collects the app rows for each identifier in row order. For example, rows with
        // identifiers 5, 5 and 7 give {5:[a,b], 7:[c]}.
        for (int i = 0; i < listData.size(); i++) {
            StrategyBean bea = listData.get(i);
            if (data != null && data.get(bea.getStrategyId()) != null) {// 如果StrategyId存在则把信息放到存储信息的集合中
                List<AppInfoBean> list = data.get(bea.getStrategyId());
                infoBean = new AppInfoBean();
                // Copies the matching bean properties into a plain AppInfoBean, so the output
                // lists hold AppInfoBean objects.
                BeanUtils.copyProperties(bea, infoBean);
                list.add(infoBean);
                data.put(bea.getStrategyId(), list);
            } else {// 如果map中不存在StrategyId则创建新的集合
                List<AppInfoBean> list = new ArrayList<>();
                infoBean = new AppInfoBean();
                BeanUtils.copyProperties(bea, infoBean);
                list.add(infoBean);
                data.put(bea.getStrategyId(), list);
            }
        }
        for (Map.Entry<Long, List<AppInfoBean>> entry : data.entrySet()) {
            Contents contents = new Contents();
            contents.setStrategyId(entry.getKey());
            contents.setApps(entry.getValue());
            strategyContents.add(contents);
        }

        //这里策略是分批次发送回去，每次返回batchSize的数据
        List<Contents> strategyContentData = new ArrayList<>();
        // Example: batchSize 10 with 11 groups sends the first 10 and sets hasMore. With batchSize
        // 0 and any results, content is empty but hasMore is still true.
        if (strategyContents.size() > requestBean.getBatchSize()) {
            for (int i = 0; i < requestBean.getBatchSize(); i++) {
                strategyContentData.add(strategyContents.get(i));
            }
            resultBean.setHasMore(true);
            resultBean.setContent(strategyContentData);
        } else {
            resultBean.setContent(strategyContents);
        }

        return JSONUtil.toJSONString(resultBean);

    }

    /**
     * 返回listhandler对象，遍历成list<strategybean>
     * 
     */
    private ResultSetHandler<List<StrategyBean>> getResultSetHandler() {
        // Maps each joined row, storing n_stauts as action. For SQL NULL, JDBC getLong and getInt
        // return 0, so an app-less record gives action 0 and null strings.
        ResultSetHandler<List<StrategyBean>> resultHandler = new ResultSetHandler<List<StrategyBean>>() {
            @Override
            public List<StrategyBean> handle(ResultSet rs) throws SQLException {
                List<StrategyBean> strategyBeans = new ArrayList<>();
                while (rs.next()) {
                    StrategyBean bean = new StrategyBean();
                    bean.setStrategyId(rs.getLong("n_identify"));
                    bean.setAction(rs.getInt("n_stauts"));
                    bean.setAppName(rs.getString("c_app_name"));
                    bean.setDescription(rs.getString("c_app_desc"));
                    bean.setPackageName(rs.getString("c_app_package"));
                    bean.setStrategy(rs.getString("c_strategy"));
                    bean.setSupportType(rs.getString("c_app_msg_type"));
                    bean.setSupportVertion(rs.getString("c_app_version"));
                    strategyBeans.add(bean);
                }

                return strategyBeans;
            }
        };
        return resultHandler;
    }

}
