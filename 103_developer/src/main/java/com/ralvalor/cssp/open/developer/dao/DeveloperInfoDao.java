/*
 * Reads and updates developer account records with hand-built named-parameter SQL over the
 * account, developer-detail, extended-info and system-user tables. Every method builds one SQL
 * string, binds its values in a MapSqlParameterSource and hands both to a query or execute helper
 * inherited from BaseJpaDao. The methods share no state beyond that inherited base. The status
 * value 3 links them: save puts an account into status 3 and stamps its time, and auditDeveloper
 * changes only accounts still in status 3, so a submission has to be saved before it can be
 * audited. The check methods return counts of other non-deleted accounts already holding a value,
 * and the read methods return column maps keyed by the SQL aliases.
 */
package com.ralvalor.cssp.open.developer.dao;

import com.ralvalor.cssp.open.service.developer.entity.DeveloperInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class DeveloperInfoDao extends BaseJpaDao<DeveloperInfo,Long> {

    /**
     * Sets the new status and the auditor, and stamps the audit time. The WHERE clause limits the
     * update to this id while its n_status is still 3, so an account that was already audited or
     * never saved is left untouched. The int from executeSql is passed back unchanged.
     */
    public int auditDeveloper(Long id, Integer status, String auditRemark, Long userid) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // The audit time is written into the SQL as a literal millisecond value taken when the
        // string is built, not as a bound parameter.
        StringBuilder sqlBuilder = new StringBuilder("UPDATE t_dev_account_info SET ")
                .append("n_status = :status, ")
                .append("n_audit_id = :userid, ")
                .append("n_audit_time = " + System.currentTimeMillis());
        // The remark column is set only for a non-empty remark, so a null or empty remark keeps
        // whatever remark is already stored. The leading comma joins it onto the SET list after
        // the audit time.
        if (StringUtils.isNotEmpty(auditRemark)) {
            sqlBuilder.append(", c_audit_remark = :auditRemark ");
            sqlParameterSource.addValue("auditRemark", auditRemark);
        }
        sqlBuilder.append(" WHERE n_status = 3 and n_id = :id");
        sqlParameterSource.addValue("status", status);
        sqlParameterSource.addValue("id", id);
        sqlParameterSource.addValue("userid", userid);
        int result = 0;
        result = executeSql(sqlBuilder.toString(), sqlParameterSource);
        return result;
    }

    /**
     * Returns one combined view of an account with its developer details, document image paths and
     * auditor name. The map keys are the camelCase aliases, so callers must read headImgPath,
     * companyName, cardfPath and so on, not column names.
     */
    public Map<String, Object> findDeveloperById(Long id) {
        Map<String, Object> map = null;
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        // The inner query collects the account, detail and extended-info columns through LEFT
        // JOINs, so an account with no detail rows still comes back with those fields null. It
        // also exposes n_audit_id as aid, which the outer LEFT JOIN uses to look up the auditor's
        // user name as auditName.
        StringBuilder sqlBuilder = new StringBuilder("SELECT ta.*, u.c_user_name auditName FROM ( SELECT ")
                .append("ac.n_id id, ac.n_headimg headImgPath, ")
                .append("ac.n_headimg_time headimgTime, ")
                .append("ac.c_user_name username, ")
                .append("ac.c_email email, ")
                .append("ac.n_time time, ")
                .append("ac.n_audit_time auditTime, ")
                .append("ac.n_status status, ")
                .append("ac.n_using_status usingStatus, ")
                .append("ac.n_delete_flag deleteFlag, ")
                .append("ac.c_audit_remark auditRemark, ")
                .append("t.n_dev_type devType, ")
                .append("t.c_mobile mobile, ")
                .append("t.n_acc_type accType, ")
                .append("t.c_company_name companyName, ")
                .append("t.c_licence_no licenceNo, ")
                .append("t.n_trade trade,")
                .append("t.n_country country, ")
                .append("t.n_city city, ")
                .append("t.c_org_name orgName, ")
                .append("t.n_grade grade, ")
                .append("t.c_surname surname, ")
                .append("t.c_name name, ")
                .append("t.n_profession profession, ")
                .append("t.c_identity_card identityCard, ")
                .append("t.n_time devTime, ")
                .append("ex.c_cardf_thumb_path cardfThumbPath, ")
                .append("ex.c_cardb_thumb_path cardbThumbPath, ")
                .append("ex.c_cardp_thumb_path cardpThumbPath, ")
                .append("ex.c_cardf_path cardfPath, ")
                .append("ex.c_cardb_path cardbPath, ")
                .append("ex.c_cardp_path cardpPath, ")
                .append("ex.c_licensef_path licensefPath, ")
                .append("ex.c_licenseb_path licensebPath, ")
                .append("ex.c_licensef_thumb_path licensefThumbPath, ")
                .append("ex.c_licenseb_thumb_path licensebThumbPath, ")
                .append("ac.n_audit_id aid ")
                .append("FROM t_dev_account_info ac ")
                .append("LEFT JOIN t_dev_info t ON ac.n_id = t.n_dev_acc_id ")
                .append("LEFT JOIN t_dev_extend_info ex ON t.n_dev_acc_id = ex.n_dev_acc_id ")
                .append("WHERE ac.n_id = :id ) ta ")
                .append("LEFT JOIN t_sys_user u ON  ta.aid = u.n_id ");
        sqlParameterSource.addValue("id", id);
        // Any exception from queryForMap is logged and swallowed, so the method returns null both
        // when the query fails and in any case that makes queryForMap throw.
        try{
            map =queryForMap(sqlBuilder.toString(), sqlParameterSource);
        }catch (Exception e){
            e.printStackTrace();
            logger.error("error  no data ");
        }
        return map;
    }

    /**
     * Returns one page of developer summaries that match the optional filters. Null or zero
     * devType and acctType mean no filter, and each time bound is applied only when it is
     * non-null. Only rows with n_delete_flag = 1 are returned.
     */
    public List<Map<String, Object>> list(Integer devType, Integer status, Integer acctType,
                                          Long timeStart, Long timeEnd, Long auditTimeStart, Long auditTimeEnd,
                                          String keyword, Integer start, Integer pageSize){
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        // The temp subquery counts apps per developer id. Because it is LEFT JOINed, appCount is
        // null rather than 0 for a developer with no apps.
        sqlBuffer.append("SELECT info.n_id id, info.c_email email, info.c_user_name username, info.c_email, info.n_status status, dev.n_dev_type devType, info.n_audit_time auditTime, ")
                .append("dev.n_acc_type accType, sys.c_user_name auditName, temp.appCount appCount  ")
                .append("FROM t_dev_account_info info LEFT JOIN t_dev_info dev ON info.n_id = dev.n_dev_acc_id ")
                .append("LEFT JOIN t_dev_extend_info extend ON dev.n_dev_acc_id = extend.n_dev_acc_id LEFT JOIN t_sys_user sys ON info.n_audit_id = sys.n_id  ")
                .append("LEFT JOIN (SELECT count(app.n_id) appCount, app.n_audit_id auditId, app.n_dev_id devId FROM t_app_info app GROUP BY app.n_dev_id) temp ON info.n_id = temp.devId ")
                .append("WHERE 1=1 ");
        if (devType != null && devType != 0) {
            sqlBuffer.append("AND dev.n_dev_type = :devType ");
            sqlParameterSource.addValue("devType", devType);
        }
        // A null status applies no status filter, and 0 selects statuses 3, 4 and 5 together. Any
        // other value must match exactly. For example, status = 4 adds "n_status = :status" bound
        // to 4.
        if (status != null) {
            if (status == 0) {
                sqlBuffer.append(" AND info.n_status in (3,4,5) ");
            } else {
                sqlBuffer.append(" AND info.n_status = :status ");
                sqlParameterSource.addValue("status", status);
            }
        }
        if (acctType != null && acctType != 0) {
            sqlBuffer.append("AND dev.n_acc_type = :accType ");
            sqlParameterSource.addValue("accType", acctType);
        }
        if (timeStart != null) {
            sqlBuffer.append("AND info.n_time >= :timeStart ");
            sqlParameterSource.addValue("timeStart", timeStart);
        }
        if (timeEnd != null) {
            sqlBuffer.append("AND info.n_time <= :timeEnd ");
            sqlParameterSource.addValue("timeEnd", timeEnd);
        }
        if (auditTimeStart != null) {
            sqlBuffer.append("AND info.n_audit_time >= :auditTimeStart ");
            sqlParameterSource.addValue("auditTimeStart", auditTimeStart);
        }
        if (auditTimeEnd != null) {
            sqlBuffer.append("AND info.n_audit_time <= :auditTimeEnd ");
            sqlParameterSource.addValue("auditTimeEnd", auditTimeEnd);
        }
        // The keyword is wrapped in % for a substring match. The single :keyword parameter is used
        // three times, so "abc" matches any email, user name or mobile that contains abc.
        if (StringUtils.isNotEmpty(keyword)) {
            sqlBuffer.append(" AND ( info.c_email like :keyword or info.c_user_name like :keyword or dev.c_mobile like :keyword ) ");
            sqlParameterSource.addValue("keyword", "%" + keyword + "%");
        }
        // Rows sort by status ascending, then by newest audit time first within a status.
        sqlBuffer.append(" AND info.n_delete_flag = 1   ORDER BY info.n_status ASC, info.n_audit_time DESC ");
        // The LIMIT clause is built as "offset, count": start 20 with pageSize 10 gives " LIMIT
        // 20, 10" and returns rows 21 to 30 of the ordered result.
        sqlBuffer.append(" LIMIT ");
        sqlBuffer.append(" " + start);
        sqlBuffer.append(",");
        sqlBuffer.append(" " + pageSize);
        return queryForList(sqlBuffer.toString(), sqlParameterSource);
    }

    /**
     * Counts the rows that list would return across all pages, so both methods use the same filter
     * rules. A change to a filter in one must be copied to the other, or page totals will not
     * match the pages. The app-count join is left out because it adds at most one row per
     * developer and does not change the count.
     */
    public int count(Integer devType, Integer status, Integer acctType,
                     Long timeStart, Long timeEnd, Long auditTimeStart, Long auditTimeEnd,
                     String keyword, int start, Integer pageSize){
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT COUNT(info.n_id)  ")
                .append("FROM t_dev_account_info info LEFT JOIN t_dev_info dev ON info.n_id = dev.n_dev_acc_id ")
                .append("LEFT JOIN t_dev_extend_info extend ON dev.n_dev_acc_id = extend.n_dev_acc_id LEFT JOIN t_sys_user sys ON info.n_audit_id = sys.n_id  ")
                .append("WHERE 1=1 ");
        if (devType != null && devType != 0) {
            sqlBuffer.append("AND dev.n_dev_type = :devType ");
            sqlParameterSource.addValue("devType", devType);
        }
        if (status != null) {
            if (status == 0) {
                sqlBuffer.append(" AND info.n_status in (3,4,5) ");
            } else {
                sqlBuffer.append(" AND info.n_status = :status ");
                sqlParameterSource.addValue("status", status);
            }
        }
        if (acctType != null && acctType != 0) {
            sqlBuffer.append("AND dev.n_acc_type = :accType ");
            sqlParameterSource.addValue("accType", acctType);
        }
        if (timeStart != null) {
            sqlBuffer.append("AND info.n_time >= :timeStart ");
            sqlParameterSource.addValue("timeStart", timeStart);
        }
        if (timeEnd != null) {
            sqlBuffer.append("AND info.n_time <= :timeEnd ");
            sqlParameterSource.addValue("timeEnd", timeEnd);
        }
        if (auditTimeStart != null) {
            sqlBuffer.append("AND info.n_audit_time >= :auditTimeStart ");
            sqlParameterSource.addValue("auditTimeStart", auditTimeStart);
        }
        if (auditTimeEnd != null) {
            sqlBuffer.append("AND info.n_audit_time <= :auditTimeEnd ");
            sqlParameterSource.addValue("auditTimeEnd", auditTimeEnd);
        }
        if (StringUtils.isNotEmpty(keyword)) {
            sqlBuffer.append(" AND ( info.c_email like :keyword or info.c_user_name like :keyword or dev.c_mobile like :keyword ) ");
            sqlParameterSource.addValue("keyword", "%" + keyword + "%");
        }
        sqlBuffer.append(" AND info.n_delete_flag = 1 ");
        return queryForInt(sqlBuffer.toString(), sqlParameterSource);
    }

    /**
     * Returns a map holding only the account's status under the key "status". It returns null if
     * the query throws, and the exception is logged.
     */
    public Map<String, Object> checkUser(Long id) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT n_status status FROM t_dev_account_info WHERE n_id = :id");
        sqlParameterSource.addValue("id", id);
        Map<String,Object> map = null;
        try{
            map = queryForMap(sqlBuilder.toString(), sqlParameterSource);
        }catch (Exception e){
            logger.error("数据未查询到或者内部异常");
        }
        return map;
    }

    /**
     * Counts other non-deleted accounts whose detail row has this mobile. A result above 0 means
     * the number is taken. The caller's own account is excluded, so re-saving an unchanged mobile
     * counts 0. With a null userId the != comparisons are unknown in SQL, so the count is 0.
     */
    public int checkMobile(Long userId, String mobile) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT count(*) count FROM t_dev_info t, t_dev_account_info ac WHERE ac.n_id = t.n_dev_acc_id AND ac.n_delete_flag = 1 AND t.c_mobile = :mobile ")
                .append("AND t.n_dev_acc_id != :userId AND ac.n_id !=:userId ");
        sqlParameterSource.addValue("mobile", mobile);
        sqlParameterSource.addValue("userId", userId);
        return queryForInt(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * Same uniqueness check as checkMobile, applied to the company name, with the caller's own
     * account excluded.
     */
    public int checkCompanyName(Long userId, String companyName) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT count(*) count FROM t_dev_info t, t_dev_account_info ac WHERE ac.n_id = t.n_dev_acc_id AND ac.n_delete_flag = 1 AND t.c_company_name = :companyName ")
                .append("AND t.n_dev_acc_id != :userId AND ac.n_id !=:userId ");
        sqlParameterSource.addValue("companyName", companyName);
        sqlParameterSource.addValue("userId", userId);
        return queryForInt(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * Same uniqueness check as checkMobile, applied to the licence number.
     */
    public int checkLicenceNo(Long userId, String licenceNo) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT count(*) count FROM t_dev_info t, t_dev_account_info ac WHERE ac.n_id = t.n_dev_acc_id AND ac.n_delete_flag = 1 AND t.c_licence_no = :licenceNo ")
                .append("AND t.n_dev_acc_id != :userId AND ac.n_id !=:userId ");
        sqlParameterSource.addValue("licenceNo", licenceNo);
        sqlParameterSource.addValue("userId", userId);
        return queryForInt(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * Unlike the other checks, this one has no account to exclude. It counts every non-deleted
     * account with this org name, including the caller's own if it is already stored.
     */
    public int checkOrgName(String orgName) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT count(*) count FROM t_dev_info t, t_dev_account_info ac WHERE ac.n_id = t.n_dev_acc_id AND ac.n_delete_flag = 1 AND t.c_org_name = :orgName");
        sqlParameterSource.addValue("orgName", orgName);
        return queryForInt(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * Moves the account to status 3 and records the submission time, whatever its current status.
     * This is the state that auditDeveloper requires before it will update the row.
     */
    public int save(Long id) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("UPDATE t_dev_account_info SET n_status = 3 , n_time = :time WHERE n_id = :id ");
        sqlParameterSource.addValue("id", id);
        sqlParameterSource.addValue("time", System.currentTimeMillis());
        return executeSql(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * Changes the account type only while the stored type still equals oldAccType. If another
     * update has already changed the type, no row matches and the type stays as it is.
     */
    public int upgrade(Long id, Integer accType,int oldAccType) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("UPDATE t_dev_info SET n_acc_type = :accType  WHERE n_dev_acc_id = :id AND n_acc_type = :oldAccType ");
        sqlParameterSource.addValue("id", id);
        sqlParameterSource.addValue("accType", accType);
        sqlParameterSource.addValue("oldAccType", oldAccType);
        return executeSql(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * Returns the email under the alias key "email", or null when the query throws.
     */
    public Map<String, Object> findDeveloperEmail(Long id) {
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        StringBuilder sqlBuilder = new StringBuilder("SELECT t.c_email email FROM t_dev_account_info t WHERE t.n_id = :id");
        sqlParameterSource.addValue("id", id);
        Map<String,Object> map = null;
        try{
            map = queryForMap(sqlBuilder.toString(), sqlParameterSource);
        }catch (Exception e){
            logger.error("数据未查询到或者内部异常");
        }
        return map;
    }

    /**
     * Unlike findDeveloperEmail, this method does not catch exceptions from queryForMap, so they
     * reach the caller. The map key is the raw column name c_email because the query uses no
     * alias. A null or blank email comes back as an empty string.
     */
    public String queryMailById(Long id){
        String sql = "SELECT c_email FROM t_dev_account_info WHERE n_id =:id ";
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("id", id);
        Map<String,Object> map =queryForMap(sql, sqlParameterSource);
        if (null != map.get("c_email") && StringUtils.isNotBlank(map.get("c_email").toString())) {
            return map.get("c_email").toString();
        }
        return "";
    }


    /**
     * Same uniqueness check as checkMobile, applied to the identity card number and excluding the
     * given account id.
     */
    public int checkIdentityCardIsExist(Long id, String identityCard) {
        StringBuilder sqlBuilder = new StringBuilder("SELECT count(*) count FROM t_dev_info t, t_dev_account_info ac WHERE ac.n_id = t.n_dev_acc_id AND ac.n_delete_flag = 1 AND t.c_identity_card = :identityCard ")
                .append("AND t.n_dev_acc_id != :userId AND ac.n_id !=:userId ");
        MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
        sqlParameterSource.addValue("identityCard", identityCard);
        sqlParameterSource.addValue("userId", id);
        return queryForInt(sqlBuilder.toString(), sqlParameterSource);
    }

    /**
     * Returns the registration details for one account. Paths come under snake_case keys such as
     * cardf_path, unlike the camelCase keys used by findDeveloperById. There is no exception
     * handling here, so any failure reaches the caller.
     */
    public Map<String, Object> getUserRegisterInfo(Long id, Integer devType){
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("SELECT info.c_name name, info.c_identity_card identityCard, info.c_mobile mobile, ")
                .append("info.n_country country, info.n_city city, info.n_trade trade, info.n_profession profession, ")
                .append("info.c_company_name companyName, info.c_org_name orgName, info.c_licence_no licenceNo, ")
                .append("extend.c_cardb_path cardb_path, extend.c_cardf_path cardf_path, extend.c_cardp_path cardp_path, ")
                .append("extend.c_licensef_path licensef_path, extend.c_licenseb_path licenseb_path, info.n_time time  ")
                .append("FROM t_dev_info info LEFT JOIN t_dev_extend_info extend ON info.n_dev_acc_id = extend.n_dev_acc_id  ")
                .append("WHERE info.n_dev_acc_id = :id ");
        // The devType condition is added only when devType is non-null. With it, a detail row of
        // another developer type yields no match.
        if (null != devType) {
            sqlBuffer.append("AND n_dev_type = :devType ");
            sqlParam.addValue("devType", devType);
        }
        sqlParam.addValue("id", id);
        return queryForMap(sqlBuffer.toString(), sqlParam);
    }

    /**
     * Reads the email of every row in t_sys_user with no filter. The empty parameter source is
     * passed only because the query helper takes one.
     */
    public List<Map<String, Object>> queryAllAdminEmail() {
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        String sql = "SELECT c_email email FROM t_sys_user ";
        return queryForList(sql, sqlParam);
    }

}
