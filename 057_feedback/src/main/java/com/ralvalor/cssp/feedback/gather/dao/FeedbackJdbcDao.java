/*
 * Runs the named-parameter SQL behind feedback collection. It registers and looks up apps, inserts
 * the base feedback row and the per-source detail rows, stores content, attachments and extension
 * values, and reads an app's extension field ids. saveFBBase is the only method that returns a
 * generated key. Every other feedback insert takes that id as c_data_id, so callers must save the
 * base row first. The batch inserts build one parameter source per list item and pass the array to
 * addOrUpdate.
 */
package com.ralvalor.cssp.feedback.gather.dao;

import com.ralvalor.cssp.feedback.entity.FB4Account;
import com.ralvalor.cssp.feedback.entity.FB4Admin;
import com.ralvalor.cssp.feedback.entity.FB4Web;
import com.ralvalor.cssp.feedback.entity.FBApp;
import com.ralvalor.cssp.feedback.entity.FBBase;
import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.BeanRowMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class FeedbackJdbcDao extends BaseJdbcDao {
    /**
     * Inserts one row per call; nothing here checks whether appId is already registered.
     */
    public void regApp(String appId,String appName) throws ServiceException {
        String sql = "INSERT INTO t_feedback_app(" +
                "c_app_id, " +
                "c_app_name) " +
                "VALUES" +
                "(:appId, :appName)";

        MapSqlParameterSource mapSqlParameterSource = new MapSqlParameterSource();
        mapSqlParameterSource.addValue("appId", appId);
        mapSqlParameterSource.addValue("appName", appName);

        executeSql(sql, mapSqlParameterSource);
    }

    public FBApp getFBApp(String appId) throws ServiceException {
        // The columns are aliased to FBApp property names so BeanRowMapper can fill the beans.
        String sql = "SELECT n_id AS id, c_app_id AS appId, c_app_name AS appName FROM t_feedback_app WHERE c_app_id = :appId";
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        sqlParams.addValue("appId", appId);
        List<FBApp> fbApps = queryForList(sql, sqlParams, BeanRowMapper.newInstance(FBApp.class));
        // If several rows share the appId, the first one returned wins; no match returns null.
        if(CollectionUtils.isNotEmpty(fbApps)){
            return fbApps.get(0);
        }
        return null;
    }

    public FBBase saveFBBase(FBBase fbBase) throws ServiceException {
        String sql = "INSERT INTO t_feedback_base(c_app_id, c_contact, n_time) VALUES(:appId, :contact, :time)";
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        sqlParams.addValue("appId", fbBase.getAppId());
        sqlParams.addValue("contact", fbBase.getContact());
        sqlParams.addValue("time", fbBase.getTime());
        KeyHolder keyHolder = new GeneratedKeyHolder();
        // Calls the named template directly instead of executeSql so that the key generated for
        // n_id can be captured.
        jdbcOperator.namedJdbcTemplate.update(sql, sqlParams, keyHolder, new String[] { "n_id" });
        // The generated key is written back into the same FBBase, which is also returned. Callers
        // read its id from here.
        fbBase.setId(keyHolder.getKey().longValue());
        return fbBase;
    }

    public void saveAccount(FB4Account fb4Account) throws ServiceException {
        // dataId must already hold the base row id.
        String sql = "INSERT INTO t_feedback_for_account(c_data_id, c_account, n_type) VALUES(:dataId, :account, :type)";
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        sqlParams.addValue("dataId", fb4Account.getDataId());
        sqlParams.addValue("account", fb4Account.getAccount());
        sqlParams.addValue("type", fb4Account.getType());
        executeSql(sql, sqlParams);
    }

    public void saveWeb(FB4Web fb4Web) throws ServiceException {
        StringBuilder sb = new StringBuilder();
        // Seven columns are bound from the FB4Web bean; dataId must already hold the base row id.
        sb.append("INSERT INTO t_feedback_for_web(c_data_id, c_email, appellation_name, appellation_gender, n_type, n_interest, c_ip)");
        sb.append(" VALUES(:dataId, :email, :appellationName, :appellationGender, :type, :interest, :ip)");
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        sqlParams.addValue("dataId", fb4Web.getDataId());
        sqlParams.addValue("email", fb4Web.getEmail());
        sqlParams.addValue("appellationName", fb4Web.getAppellationName());
        sqlParams.addValue("appellationGender", fb4Web.getAppellationGender());
        sqlParams.addValue("type", fb4Web.getType());
        sqlParams.addValue("interest", fb4Web.getInterest());
        sqlParams.addValue("ip", fb4Web.getIp());
        executeSql(sb.toString(), sqlParams);
    }

    public void saveAdmin(FB4Admin fb4Admin) throws ServiceException {
        // Stores the admin name and IP against the base row id.
        String sql = "INSERT INTO t_feedback_for_admin(c_data_id, c_admin, c_ip) VALUES(:dataId, :admin, :ip)";
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        sqlParams.addValue("dataId", fb4Admin.getDataId());
        sqlParams.addValue("admin", fb4Admin.getAdmin());
        sqlParams.addValue("ip", fb4Admin.getIp());
        executeSql(sql, sqlParams);
    }

    /**
     * Stores content as text keyed by the base row id; the web and admin paths use this.
     */
    public void saveData(Long dataId, String content) throws ServiceException {
        String sql = "INSERT INTO t_feedback_data(c_data_id, c_content) VALUES(:dataId, :content)";
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        sqlParams.addValue("dataId", dataId);
        sqlParams.addValue("content", content);
        executeSql(sql, sqlParams);
    }
    public void saveAttachments(Long dataId, List<String> attachments) throws ServiceException {
        String sql = "INSERT INTO t_feedback_attachments(c_data_id, c_path) VALUES(:dataId, :path)";
        // attachments must be non-null. Example: two paths give a batch of two rows that share
        // dataId and differ only in c_path.
        SqlParameterSource[] sqlParams = new SqlParameterSource[attachments.size()];
        for(int i = 0; i < attachments.size(); i++){
            MapSqlParameterSource sqlParam = new MapSqlParameterSource();
            sqlParam.addValue("dataId", dataId);
            sqlParam.addValue("path", attachments.get(i));
            sqlParams[i] = sqlParam;
        }
        addOrUpdate(sql.toString(), sqlParams);
    }
    /**
     * Each map becomes one row and is expected to hold a single field-id/value pair. Example:
     * {f1:"a"} gives (dataId, f1, a). When a map holds more pairs, the row keeps the pair iterated
     * last, because each key overwrites filedId and value.
     */
    public void saveExt(Long dataId, List<Map<String, Object>> exts) throws ServiceException {
        String sql = "INSERT INTO t_feedback_ext(c_data_id, c_field_id, c_value) VALUES(:dataId, :filedId, :value)";
        SqlParameterSource[] sqlParams = new SqlParameterSource[exts.size()];
        for(int i = 0; i < exts.size(); i++){
            MapSqlParameterSource sqlParam = new MapSqlParameterSource();
            Map<String, Object> ext = exts.get(i);
            Set<String> keys = ext.keySet();
            sqlParam.addValue("dataId", dataId);
            for(String key : keys){
                sqlParam.addValue("filedId", key);
                sqlParam.addValue("value", ext.get(key));
            }
            sqlParams[i] = sqlParam;
        }
        addOrUpdate(sql, sqlParams);
    }

    public List<String> getExtIds(String appId) {
        // The alias filedId is the key read back from each row map below.
        String sql = "SELECT c_field_id AS filedId FROM t_feedback_ext_field WHERE c_app_id = :appId";
        MapSqlParameterSource sqlParams = new MapSqlParameterSource();
        sqlParams.addValue("appId", appId);
        List<Map<String, Object>> maps = queryForList(sql, sqlParams);
        List<String> list = new ArrayList<String>();
        for(Map<String, Object> map : maps){
            // Each value is cast to String, so c_field_id must come back as a string type.
            list.add((String)map.get("filedId"));
        }
        return list;
    }
}
