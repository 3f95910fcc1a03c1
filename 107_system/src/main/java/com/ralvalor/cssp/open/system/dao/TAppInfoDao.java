/*
 * Reads and writes application registration records in t_app_info and its linked tables
 * t_dev_info, t_dev_account_info, t_app_sdk and t_app_sdk_auth_info, using named-parameter SQL run
 * by the inherited BaseJdbcDao helpers. Each method builds its SQL text in a StringBuilder or
 * StringBuffer, binds only the parameters whose input passes its guard, and passes both to
 * queryForList, queryForObject, queryForLong, queryForInt, addOrUpdate or executeSql. The paged
 * list and its count build identical joins and filters. submitAppAuthorize writes the app row
 * before its SDK links and auth-server rows. The two queryAuthAppInfos overloads fold a joined
 * result into one OpenApp per appId, and take suite data from a JSON token when an auth-info row
 * supplies one.
 */
package com.ralvalor.cssp.open.system.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.open.system.entity.AppStatisticsInfoBean;
import com.ralvalor.cssp.open.system.entity.AuthServerBean;
import com.ralvalor.cssp.open.system.entity.OpenApp;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfoBean;
import com.ralvalor.cssp.open.system.entity.TAppInfoCondition;
import com.ralvalor.cssp.open.system.entity.TAppInfoExtendBean;
import com.ralvalor.cssp.open.system.util.DateQueryBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.BeanRowMapper;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JsonMapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * Spring repository bean with no fields of its own, so every method works only from its arguments
 * and the shared JDBC helpers it inherits.
 */
@Repository
public class TAppInfoDao extends BaseJdbcDao {
	
	/**
	 * @Description:分页获取应用信息列表
	 * @param appInfoExtendBean 应用信息Bean
	 * @param pageNum 当前页
	 * @param pageSize 每页显示条数
	 * @param queryBean 时间Bean
	 * @return: List<TAppInfo>
	 */	
	public List<TAppInfo> ajaxAppInfoList(TAppInfoExtendBean appInfoExtendBean, Long pageNum, int pageSize, DateQueryBean queryBean) {
		// Named parameters are added to this source only when their filter clause is appended, so
		// the SQL text and the bound values always match.
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		StringBuilder sqlBuilder = new StringBuilder("SELECT")
				.append(" appInfo.c_app_id AS appId,")
				.append(" appInfo.c_name AS appName,")
				.append(" appInfo.n_status AS authorizeStatus,")
				.append(" appInfo.c_copyright AS copyRight,")
				.append(" devInfo.c_surname AS surName,")
				.append(" devInfo.c_name AS name, ")
				.append(" appInfo.n_time AS time, ")
				.append(" devInfo.c_company_name companyName ")
				.append(" FROM")
				.append(" t_app_info appInfo");
		// The LEFT JOIN keeps apps that have no developer row; their developer columns then come
		// back null. WHERE 1=1 lets every optional filter below begin with AND.
		sqlBuilder.append(" LEFT JOIN t_dev_info devInfo ON appInfo.n_dev_id = devInfo.n_dev_acc_id ")
		          .append(" WHERE 1=1");
		if(null != appInfoExtendBean) {
			// The keyword is escaped so that it matches literally with '/' as the LIKE escape
			// character. Slashes are doubled first so the later replacements are not escaped
			// again. For example, "a/b_%" becomes "a//b/_/%".
			if(StringUtils.isNotBlank(appInfoExtendBean.getKeyWord())) {
				//处理特殊字符
				String keyWord = appInfoExtendBean.getKeyWord().replaceAll("/", "//").replaceAll("%","/%").replaceAll("_", "/_" );
				sqlBuilder.append(" AND (appInfo.c_name LIKE :keyWord ESCAPE '/'")
				          .append(" OR devInfo.c_surname LIKE :keyWord ESCAPE '/'")
				          .append(" OR devInfo.c_name LIKE :keyWord ESCAPE '/'")
				          .append(" OR devInfo.c_company_name LIKE :keyWord ESCAPE '/')");
			    // Surrounding % signs make this a contains-match. The one :keyWord value is reused
			    // by all four LIKE clauses, so a hit on the app name, the surname, the name or the
			    // company name is enough.
			    sqlParam.addValue("keyWord", "%" + keyWord + "%");
			}
			// A platform or status of zero or below adds no condition, so that field matches all
			// apps.
			if(appInfoExtendBean.getPlatform() > 0) {
				sqlBuilder.append(" AND appInfo.n_type = :platform");
				sqlParam.addValue("platform", appInfoExtendBean.getPlatform());
			}
			if(appInfoExtendBean.getStatus() > 0) {
				sqlBuilder.append(" AND appInfo.n_status = :status ");
			    sqlParam.addValue("status", appInfoExtendBean.getStatus());
			}
		}
		// queryBean is dereferenced without a null check, so callers must pass one, but either
		// bound may be null. The two bounds are inclusive on n_time.
		if(null != queryBean.getTimeStart()) {
			sqlBuilder.append(" AND appInfo.n_time >= :startTime");
			sqlParam.addValue("startTime", queryBean.getTimeStart());
		}
		if(null != queryBean.getTimeEnd()) {
			sqlBuilder.append(" AND appInfo.n_time <= :endTime");
			sqlParam.addValue("endTime", queryBean.getTimeEnd());
		}
		// Newest first, so page 1 holds the most recent registrations.
		sqlBuilder.append(" ORDER BY appInfo.n_time DESC");
		// Converts the 1-based page into a row offset. For example, pageNum 3 with pageSize 20
		// gives start 40 and "LIMIT 40,20", while pageNum 1 gives offset 0.
		Long start = (pageNum - 1) * pageSize;
		sqlBuilder.append(" LIMIT "+start+","+pageSize);
		// BeanPropertyRowMapper fills TAppInfo properties by matching the column aliases above,
		// such as appName and authorizeStatus.
		return queryForList(sqlBuilder.toString(), sqlParam, new BeanPropertyRowMapper<TAppInfo>(TAppInfo.class));
	}
	
	/**
	 * @Description:获取应用信息总条数
	 * @param appInfoExtendBean 应用信息Bean
	 * @param pageNum 当前页
	 * @param pageSize 每页显示条数
	 * @param queryBean 时间Bean
	 * @return: Long
	 */
	public Long queryCountInfo(TAppInfoExtendBean appInfoExtendBean, Long pageNum, int pageSize, DateQueryBean queryBean) {
		// Repeats the joins and filters of ajaxAppInfoList, including the keyword escaping, so the
		// total agrees with the pages it lists. No LIMIT is applied, and pageNum and pageSize do
		// not affect the SQL.
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		StringBuilder sqlBuilder = new StringBuilder("SELECT COUNT(*)")
										.append(" FROM")
										.append(" t_app_info appInfo")
										.append(" LEFT JOIN t_dev_info devInfo ON appInfo.n_dev_id = devInfo.n_dev_acc_id")
										.append(" WHERE 1=1");
		if(null != appInfoExtendBean) {
			if(StringUtils.isNotBlank(appInfoExtendBean.getKeyWord())) {
				String keyWord = appInfoExtendBean.getKeyWord().replaceAll("/", "//").replaceAll("%","/%").replaceAll("_", "/_" );
				sqlBuilder.append(" AND (appInfo.c_name LIKE :keyWord ESCAPE '/'")
				          .append(" OR devInfo.c_surname LIKE :keyWord ESCAPE '/'")
				          .append(" OR devInfo.c_name LIKE :keyWord ESCAPE '/'")
				          .append(" OR devInfo.c_company_name LIKE :keyWord ESCAPE '/')");	          
		        sqlParam.addValue("keyWord", "%" + keyWord + "%");
			}
			
			if(appInfoExtendBean.getPlatform() > 0) {
				sqlBuilder.append(" AND appInfo.n_type = :platform");
				sqlParam.addValue("platform", appInfoExtendBean.getPlatform());
			}
			
			if(appInfoExtendBean.getStatus() > 0) {
				sqlBuilder.append(" AND appInfo.n_status = :status ");
		        sqlParam.addValue("status", appInfoExtendBean.getStatus());
			}
		}
		if(null != queryBean.getTimeStart()) {
			sqlBuilder.append(" AND appInfo.n_time >= :startTime");
			sqlParam.addValue("startTime", queryBean.getTimeStart());
		}
		if(null != queryBean.getTimeEnd()) {
			sqlBuilder.append(" AND appInfo.n_time <= :endTime");
			sqlParam.addValue("endTime", queryBean.getTimeEnd());
		}
		// The ORDER BY does not change the single COUNT(*) value that queryForLong reads.
		sqlBuilder.append(" ORDER BY appInfo.n_time DESC");
		return queryForLong(sqlBuilder.toString(), sqlParam);
	}
	
	/**
	 * @Description:获取应用详细信息
	 * @param appId 应用ID
	 * @return: TAppInfo
	 */
	public TAppInfo queryAppDetail(String appId) {
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		StringBuilder sqlBuilder = new StringBuilder("SELECT")
				.append(" appInfo.c_app_id AS appId,")
				.append(" appInfo.c_name AS appName,")
				.append(" appInfo.c_package_name AS packageName,")
				.append(" appInfo.c_package_size AS packageSize,")
				.append(" appInfo.n_status AS authorizeStatus,")
				.append(" appInfo.n_type AS type,")
				.append(" appInfo.c_copyright AS copyRight,")
				.append(" appInfo.c_app_note AS appNote,")
				.append(" devInfo.c_surname AS surName,")
				.append(" devInfo.c_name AS name,")
				.append(" devInfo.c_mobile AS mobile,")
				.append(" devInfo.n_country AS country,")
				.append(" devInfo.n_city AS city,")
				.append(" accountInfo.c_email AS email, ")
				.append(" devInfo.c_company_name companyName")
				.append(" FROM t_app_info appInfo");
		// The second join reaches the account email through the developer's n_dev_acc_id. Apps
		// without a developer or account row still return, with those fields null.
		sqlBuilder.append(" LEFT JOIN t_dev_info devInfo ON appInfo.n_dev_id = devInfo.n_dev_acc_id")
				  .append(" LEFT JOIN t_dev_account_info accountInfo ON accountInfo.n_id = devInfo.n_dev_acc_id")
		          .append(" WHERE 1=1");
		// The appId condition is always part of the SQL, even though the value is bound only for a
		// non-blank appId.
		sqlBuilder.append(" AND appInfo.c_app_id = :appId");
		if(StringUtils.isNotBlank(appId)) {
			sqlParam.addValue("appId", appId);
		}
		return queryForObject(sqlBuilder.toString(), sqlParam, new BeanRowMapper<TAppInfo>(TAppInfo.class));
	}

	
	/**
	 * Loads the authorization-file, certificate-hash and status fields of one app from t_app_info
	 * alone, without developer joins, and returns n_dev_id as devId.
	 */
	public TAppInfo getAppNote(String appId) {
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		StringBuilder sqlBuilder = new StringBuilder("SELECT")
				.append(" appInfo.c_app_id AS appId,")
				.append(" appInfo.c_name appName, ")
				.append(" appInfo.c_cert_hashval certHashval, ")
				.append(" appInfo.c_package_name AS packageName,")
				.append(" appInfo.c_app_note AS appNote,")
				.append(" appInfo.c_auth_path AS authPath,")
				.append(" appInfo.c_auth_hashval AS authHashval, ")
				.append(" appInfo.n_status AS authorizeStatus, ")
				.append(" appInfo.c_auth_name AS authFileName, ")
				.append(" appInfo.n_dev_id AS devId ")
				.append(" FROM t_app_info appInfo");
		sqlBuilder.append(" WHERE 1=1")
		          .append(" AND appInfo.c_app_id = :appId");
		if(StringUtils.isNotBlank(appId)) {
			sqlParam.addValue("appId", appId);
		}
		return queryForObject(sqlBuilder.toString(), sqlParam, new BeanRowMapper<TAppInfo>(TAppInfo.class));
	}
	/**
	 * @Description:更新APP的审核状态
	 * @param appId   appId
	 * @param status 审核状态
	 */
	public void updateAuthorizeStatus(String appId, Integer status) {
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		// Only the status of the rows with the given appId changes.
		StringBuffer sqlBuffer = new StringBuffer("UPDATE");
		sqlBuffer.append(" t_app_info appInfo SET")
				 .append(" appInfo.n_status = :status")
				 .append(" WHERE 1=1")
				 .append(" AND appInfo.c_app_id = :appId");		
		if(null != status && status > 0) {
			sqlParam.addValue("status", status);
		}
		if(StringUtils.isNotBlank(appId)) {
			sqlParam.addValue("appId", appId);
		}
		// addOrUpdate takes an array of parameter sources, and wrapping the single source runs the
		// update once.
		addOrUpdate(sqlBuffer.toString(), new SqlParameterSource[]{sqlParam});
	}

	/**
	 * Deletes the app row with its SDK links and auth-server rows.
	 */
	public void deleteApplication(String appId) {
		// The one parameter source is reused by all three statements. The dependent auth-info and
		// SDK link rows are deleted before the app row itself.
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		sqlParam.addValue("appId", appId);
		executeSql("DELETE FROM t_app_sdk_auth_info WHERE c_app_id = :appId", sqlParam);
		executeSql("DELETE FROM t_app_sdk WHERE c_app_id = :appId", sqlParam);
		executeSql("DELETE FROM t_app_info WHERE c_app_id = :appId", sqlParam);
	}

	/**
	 * Registers an app: inserts the t_app_info row, then one t_app_sdk link per SDK id, then, for
	 * a TAppInfoBean, the auth-server rows. Each string field is bound only when non-blank, and
	 * each numeric field only when positive.
	 */
	public void submitAppAuthorize(TAppInfo appInfo){
		//插入appInfo
		MapSqlParameterSource appSqlParam = new MapSqlParameterSource();
		MapSqlParameterSource sdkSqlParam = new MapSqlParameterSource();
		StringBuilder appSql = new StringBuilder("INSERT INTO t_app_info").append("(")
				.append("c_app_id, c_name, c_package_name, c_cert_hashval,").append("c_auth_path, c_auth_hashval, c_secretkey,")
				.append("c_token, n_time, n_type, n_dev_id, n_suit_style").append(")")
				.append(" VALUES(").append(" :appId, :appName, :packageName, :certHashval,")
				.append(" :authPath, :authHashval, :secretKey,").append(" :token, :time, :type, :devId, :suitStyle").append(")");
		if(StringUtils.isNotBlank(appInfo.getAppId())){
			appSqlParam.addValue("appId", appInfo.getAppId());
		}
		if(StringUtils.isNotBlank(appInfo.getAppName())){
			appSqlParam.addValue("appName", appInfo.getAppName());
		}
		if(StringUtils.isNotBlank(appInfo.getPackageName())){
			appSqlParam.addValue("packageName", appInfo.getPackageName());
		}
		if(StringUtils.isNotBlank(appInfo.getCertHashval())){
			// The certificate hash is stored upper-cased; for example, "ab12ef" is saved as
			// "AB12EF".
			appSqlParam.addValue("certHashval", appInfo.getCertHashval().toUpperCase());
		}
		if(StringUtils.isNotBlank(appInfo.getAuthPath())){
			appSqlParam.addValue("authPath", appInfo.getAuthPath());
		}
		if(StringUtils.isNotBlank(appInfo.getAuthHashval())){
			appSqlParam.addValue("authHashval", appInfo.getAuthHashval());
		}
		if(StringUtils.isNotBlank(appInfo.getSecretKey())){
			appSqlParam.addValue("secretKey", appInfo.getSecretKey());
		}
		if(StringUtils.isNotBlank(appInfo.getToken())){
			appSqlParam.addValue("token", appInfo.getToken());
		}
		if(null != appInfo.getTime() && appInfo.getTime() > 0L){
			appSqlParam.addValue("time", appInfo.getTime());
		}
		if(null != appInfo.getType() && appInfo.getType() > 0){
			appSqlParam.addValue("type", appInfo.getType());
		}
		if(null != appInfo.getDevId() && appInfo.getDevId() > 0L){
			appSqlParam.addValue("devId", appInfo.getDevId());
		}
		if(StringUtils.isNotBlank(appInfo.getSuitStyle())){
			appSqlParam.addValue("suitStyle", appInfo.getSuitStyle());
		}
		// Failures of the t_app_info and t_app_sdk_auth_info inserts are printed and rethrown.
		// Failures of the t_app_sdk inserts are printed and swallowed.
		try {
			addOrUpdate(appSql.toString(), new SqlParameterSource[]{appSqlParam});
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		// SDK links and auth-server rows are written only when the app has a non-blank appId.
		// getSdkIds is then read without a null check, so it must return an array, which may be
		// empty.
		if(StringUtils.isNotBlank(appInfo.getAppId())){
			String[] sdkIds = appInfo.getSdkIds();
				for(int i=0; i<sdkIds.length; i++){
					StringBuilder sdkSql = new StringBuilder();
					sdkSql.append("INSERT INTO t_app_sdk(c_sdk_id,c_app_id)values(")
						  .append(":sdkId,:appId)");
					// sdkSqlParam is shared across iterations. addValue replaces the previous
					// sdkId and appId, so each insert carries only the current pair.
					sdkSqlParam.addValue("sdkId", sdkIds[i]);
					sdkSqlParam.addValue("appId", appInfo.getAppId());
					try{
						  addOrUpdate(sdkSql.toString(), new SqlParameterSource[]{sdkSqlParam});
					  } catch(Exception e) {
						  e.printStackTrace();
					  }
				}
			// Only the TAppInfoBean subtype carries auth-server choices. A plain TAppInfo stops
			// after the SDK links.
			if(appInfo instanceof TAppInfoBean){
				/*
				 * 新增【可信连接方案】
				 * 用户选择可信链接信息 
				 * */
				TAppInfoBean tAppInfoBean = (TAppInfoBean) appInfo;
				// One timestamp is taken per call, so every auth-server row written here shares
				// the same n_time.
				long time = System.currentTimeMillis();
				StringBuilder sdkAuthInfoSql = new StringBuilder();
				sdkAuthInfoSql.append("INSERT INTO t_app_sdk_auth_info(c_sdk_id, c_app_id, c_auth_server, c_token, n_suit_style, n_time)values(")
					  .append(":sdkId, :appId, :authServer, :token, :suitStyle, :time)");
				// Each bean yields up to two rows, one labelled CKMS when getCkms is set and one
				// labelled KDC when getKdc is set. The sdkId, appId and token come from the bean,
				// not from appInfo.
				for(AuthServerBean authServerBean : tAppInfoBean.getAuthServerBeanList()){
					if(authServerBean.getCkms() != null) {
	                    MapSqlParameterSource sdkAuthSqlParam = buildSdkAuthSqlParam(authServerBean, time, "CKMS");
	                    try {
	                        addOrUpdate(sdkAuthInfoSql.toString(), new SqlParameterSource[]{sdkAuthSqlParam});
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                        throw new RuntimeException(e);
	                    }
	                }
					if(authServerBean.getKdc() != null){
						MapSqlParameterSource sdkAuthSqlParam = buildSdkAuthSqlParam(authServerBean, time, "KDC");
						try {
							addOrUpdate(sdkAuthInfoSql.toString(), new SqlParameterSource[]{sdkAuthSqlParam});
						} catch (Exception e) {
							e.printStackTrace();
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the parameters for one t_app_sdk_auth_info insert. The authServer label, compared
	 * ignoring case, decides whether suitStyle takes the bean's CKMS or KDC value. Any other label
	 * leaves suitStyle unbound.
	 */
	private MapSqlParameterSource buildSdkAuthSqlParam(AuthServerBean authServerBean, long time, String authServer) {
		MapSqlParameterSource sdkAuthSqlParam = new MapSqlParameterSource();
		sdkAuthSqlParam.addValue("sdkId", authServerBean.getSdkId());
		sdkAuthSqlParam.addValue("appId", authServerBean.getAppId());
		sdkAuthSqlParam.addValue("authServer", authServer);
		sdkAuthSqlParam.addValue("token", authServerBean.getToken());
		if("CKMS".equalsIgnoreCase(authServer)) {
            sdkAuthSqlParam.addValue("suitStyle", authServerBean.getCkms());
        } else if("KDC".equalsIgnoreCase(authServer)) {
            sdkAuthSqlParam.addValue("suitStyle", authServerBean.getKdc());
        }
		sdkAuthSqlParam.addValue("time", time);
		return sdkAuthSqlParam;
	}

	/**
	 * 构建按APPID查询已审核应用的SQL，但不执行查询，始终返回null
	 *
	 * @param appId
	 * @return null
	 */
	@SuppressWarnings("unchecked")
	public Map<String, OpenApp> queryAuthInfoByAppId(String... appId) {
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer
                .append("SELECT c_app_id appId, c_name name, c_secretkey secretKey, ")
                .append("c_package_name pkgName, n_suit_style suit, n_type type, n_time time ")
                .append("FROM t_app_info ").append("WHERE c_app_id = :appId AND n_status =:status ");
        MapSqlParameterSource sqlParam = new MapSqlParameterSource();
        sqlParam.addValue("appId",appId);
        sqlParam.addValue("status", TAppInfo.ENUM_APP_STATUS.authorized.value);
		return null;
	}

	/**
	 * 检查应用的名称是否存在
	 *
	 * @param appName
	 *            应用名称
	 * @return true:存在,false：不存在
	 */
	public boolean checkAppNameExist(String appName) {
		// Counts only rows whose status equals the authorized value. A name held only by an app
		// still under review therefore returns false.
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("SELECT count(n_id) ").append("FROM t_app_info ")
				.append("WHERE c_name = :appName AND n_status = :status ");
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		if (StringUtils.isNotBlank(appName)) {
			sqlParam.addValue("appName", appName);
		}

		sqlParam.addValue("status", TAppInfo.ENUM_APP_STATUS.authorized.value);
		// Any count above zero means the name is taken. Duplicates across several authorized apps
		// still give true.
		int resultLong = queryForInt(sqlBuffer.toString(), sqlParam);
		return resultLong > 0;

	}

	/**
	 * 检查应用的包名是否存在
	 *
	 * @param packageName
	 *            应用的包名
	 * @return
	 * @Return: true-存在，false-不存在
	 */
	public boolean checkPackageNameExist(String packageName) {
		StringBuffer sqlBuffer = new StringBuffer();
		// Like checkAppNameExist, only authorized apps count, so a package name used only by an
		// unreviewed app returns false.
		sqlBuffer.append("SELECT count(*) ").append("FROM t_app_info ")
				.append("WHERE c_package_name = :packageName AND n_status =:status ");
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		if (StringUtils.isNotBlank(packageName)) {
			sqlParam.addValue("packageName", packageName);
		}
		sqlParam.addValue("status", TAppInfo.ENUM_APP_STATUS.authorized.value);
		int resultLong = queryForInt(sqlBuffer.toString(), sqlParam);
		return resultLong > 0;
	}

	/**
	 * 根据app开发者ID，获取下面所有的APP
	 *
	 * @param userId
	 *            开发者id
	 * @return
	 * @Return: List<TAppInfoCondition>
	 */
	public List<TAppInfoCondition> getAppInfosByUserId(Long userId) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer
				.append("SELECT DISTINCT info.c_app_id appId, info.c_name appName, info.c_package_name packageName, info.n_time time, info.n_status authorizeStatus, ")
				.append("info.n_type platform, appSdk.n_app_flag appFlag FROM t_app_info info LEFT JOIN t_app_sdk appSdk ON info.c_app_id = appSdk.c_app_id ")
				.append("WHERE info.n_dev_id = :userId ");
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		sqlParam.addValue("userId",userId);
		sqlBuffer.append("ORDER BY info.n_time DESC ");
		return queryForList(sqlBuffer.toString(), sqlParam, BeanPropertyRowMapper.newInstance(TAppInfoCondition.class));
	}

	/**
	 * 根据APPID获取认证版权基本信息
	 * @param appIds appIds
	 * @return Map<String, OpenApp>
	 */
	public Map<String, OpenApp> queryAuthAppInfos(final String[] appIds) {
		// appIdParams is only printed below. The query binds appIdList.
		String appIdParams = "";
		List<String> appIdList = new ArrayList<String>();
		for(String appId : appIds) {
			appIdParams += "\"" + appId + "\",";
			appIdList.add(appId);
		}
		// Declared final so the anonymous row mapper can fill it. The returned map, keyed by
		// appId, is built only as a side effect of mapping.
		final Map<String, OpenApp> result = new HashMap<String, OpenApp>();
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer
				.append("SELECT appInfo.c_app_id appId, appInfo.c_name name, appInfo.c_secretkey secretKey, ")
				.append("appInfo.c_package_name pkgName, appInfo.n_suit_style suit, appInfo.n_type type, appInfo.n_time time, ")
				.append("appInfo.c_copyright copyright, appInfo.c_internal_version interVersion, ")
				.append("appInfo.c_version version, appInfo.c_package_hashval pkgHashVal, appInfo.c_cert_hashval pkgSign, ")
				.append("appInfo.c_token token, authInfo.c_token newToken ")
				.append("FROM t_app_info appInfo LEFT JOIN t_app_sdk_auth_info authInfo ON appInfo.c_app_id = authInfo.c_app_id ")
				.append("WHERE appInfo.n_status = :status AND appInfo.c_app_id IN (:appIds) ");
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		sqlParam.addValue("status", TAppInfo.ENUM_APP_STATUS.authorized.value);
		sqlParam.addValue("appIds", appIdList);
		System.out.println("sql:" + sqlBuffer.toString());
		System.out.println("appIdParams:" + appIdParams);
		// The list returned by queryForList is discarded. The mapper returns null for every row
		// and records each app in result instead.
		queryForList(sqlBuffer.toString(), sqlParam, new RowMapper<String>() {
			@Override
			public String mapRow(ResultSet rs, int rowNum) throws SQLException {
				OpenApp appInfo = new OpenApp();
				System.out.println(result.size());
				System.out.println(rs.getString("appId"));
				System.out.println(result.get(rs.getString("appId")));
		        // The first joined row of each appId wins, and later rows for the same app are
		        // skipped, so which auth-info token is used depends on the row order the database
		        // returns.
		        if(null == result.get(rs.getString("appId"))) {
		        	appInfo.setAppId(rs.getString("appId"));
		        	if(null == rs.getString("newToken")){ // 如果token字段为空，表明是老token
		        		appInfo.setPkgSign(rs.getString("pkgSign") == null ? "" : rs.getString("pkgSign"));
		        		appInfo.setCopyright(rs.getString("copyright") == null ? "" : rs.getString("copyright"));
		        		appInfo.setInterVersion(rs.getString("interVersion") == null ? "" : rs.getString("interVersion"));
		        		appInfo.setName(rs.getString("name") == null ? "" : rs.getString("name"));
		        		appInfo.setPkgHashVal(rs.getString("pkgHashVal") == null ? "" : rs.getString("pkgHashVal"));
		        		appInfo.setPkgName(rs.getString("pkgName") == null ? "" : rs.getString("pkgName"));
		        		appInfo.setSecretKey(rs.getString("secretKey"));
		        		appInfo.setSuit(rs.getInt("suit"));
		        		appInfo.setTime(rs.getLong("time"));
		        		appInfo.setToken(rs.getString("token") == null ? "" : rs.getString("token"));
		        		appInfo.setVersion(rs.getString("version") == null ? "" : rs.getString("version"));
		        		appInfo.setType(rs.getInt("type"));
		        	} else {
		        		// In the new-token branch the token comes from the auth-info row, and suit
		        		// is not read from n_suit_style. It is set only when the JSON below holds
		        		// token_data.
		        		appInfo.setPkgSign(rs.getString("pkgSign") == null ? "" : rs.getString("pkgSign"));
		        		appInfo.setCopyright(rs.getString("copyright") == null ? "" : rs.getString("copyright"));
		        		appInfo.setInterVersion(rs.getString("interVersion") == null ? "" : rs.getString("interVersion"));
		        		appInfo.setName(rs.getString("name") == null ? "" : rs.getString("name"));
		        		appInfo.setPkgHashVal(rs.getString("pkgHashVal") == null ? "" : rs.getString("pkgHashVal"));
		        		appInfo.setPkgName(rs.getString("pkgName") == null ? "" : rs.getString("pkgName"));
		        		appInfo.setSecretKey(rs.getString("secretKey"));
		        		appInfo.setTime(rs.getLong("time"));
		        		appInfo.setToken(rs.getString("newToken") == null ? "" : rs.getString("newToken"));
		        		appInfo.setVersion(rs.getString("version") == null ? "" : rs.getString("version"));
		        		appInfo.setType(rs.getInt("type"));
		        		String newToken = rs.getString("newToken");
		        		try {
							// Parses the auth-info token as JSON. For example,
							// {"token_data":{"suit":2561}} sets suit to 2561 from the string form
							// of that value.
							Map<String, Object> map = JsonMapper.alwaysMapper().fromJson(newToken, new TypeReference<HashMap<String, Object>>() {});
	    					if(null != map) {
	    						Object ckmsObject = map.get("token_data");
	    						if(null != ckmsObject) {
	    							Map<String, Object> ckmsMap = (Map<String, Object>)map.get("token_data");
		    						String signature = map.get("signature") == null ? null : map.get("signature").toString();
		    						Integer suit = Integer.valueOf(ckmsMap.get("suit").toString());	
		    						appInfo.setSuit(suit);
	    						}
	    					
	    						// A kdc_data object supplies the KDC suite as a Long, the auth
	    						// type and the version. The KDC signature is read from the
	    						// top-level signature_kdc key, not from inside kdc_data.
	    						Object kdcObject = map.get("kdc_data");
	    						if(null != kdcObject) {
	    							Map<String, Object> kdcMap = (Map<String, Object>)map.get("kdc_data");
	    							Long kdcSuit = Long.valueOf(kdcMap.get("suit").toString());
	    							appInfo.setKdcSuit(kdcSuit);
	    							Integer kdcAuthType = Integer.valueOf(kdcMap.get("authType").toString());
	    							appInfo.setKdcAuthType(kdcAuthType);
	    							String kdcVersion = kdcMap.get("version").toString();
	    							appInfo.setKdcVersion(kdcVersion);
	    							String kdcSignature = map.get("signature_kdc").toString();
	    							appInfo.setKdcSignature(kdcSignature);
	    						}
	    					}	
						} catch (JSONException e) {
							e.printStackTrace();
						}
		        	}
		        	result.put(appInfo.getAppId(), appInfo);
		        }
		        return null;
			}
		});
		return result;
	}

    /**
     * 获取APP统计信息
     * @return
     */
    public List<AppStatisticsInfoBean>  getAppStatisticInfo(){
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer
                .append("SELECT distinct c_app_id As appIdentifier, c_name As appName, n_type As appType FROM t_app_info where n_status = 1");
        // The query has no named parameters, so null is passed as the parameter source. DISTINCT
        // collapses repeated identical app rows.
        return queryForList(sqlBuffer.toString(), null,BeanPropertyRowMapper.newInstance(AppStatisticsInfoBean.class));
    }
    
    /**
	 * 根据APPID和packageName获取认证版权基本信息
	 * @param appIdPackages appId与packageName的对应关系列表
	 * @return List<OpenApp>
	 */
	public List<OpenApp> queryAuthAppInfos(List<Map<String, String>> appIdPackages) {		
		// Same lookup as the array overload, except that each requested appId is tied to its
		// package name and the result is returned as a list.
		String appIdParams = "";
		String appId = "";
		String packageName = "";
		List<String> appIdList = new ArrayList<String>();
		List<String> packageNameList = new ArrayList<String>();
		List<Object[]> appIdPackageList = new ArrayList<Object[]>();
		for(Map<String, String> appIdPackage : appIdPackages){
			// Only the first entry of each map is read as an appId-to-package pair. Further
			// entries in the same map are ignored.
			appId = appIdPackage.keySet().iterator().next();
			packageName = appIdPackage.get(appId);
			appIdParams += "\"" + appId + "\",";
			appIdList.add(appId);
			packageNameList.add(packageName);
			appIdPackageList.add(new Object[]{appId, packageName});
		}
		final Map<String, OpenApp> result = new HashMap<String, OpenApp>();
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer
				.append("SELECT appInfo.c_app_id appId, appInfo.c_name name, appInfo.c_secretkey secretKey, ")
				.append("appInfo.c_package_name pkgName, appInfo.n_suit_style suit, appInfo.n_type type, appInfo.n_time time, ")
				.append("appInfo.c_copyright copyright, appInfo.c_internal_version interVersion, ")
				.append("appInfo.c_version version, appInfo.c_package_hashval pkgHashVal, appInfo.c_cert_hashval pkgSign, ")
				.append("appInfo.c_token token, authInfo.c_token newToken ")
				.append("FROM t_app_info appInfo LEFT JOIN t_app_sdk_auth_info authInfo ON appInfo.c_app_id = authInfo.c_app_id ")
				.append("WHERE appInfo.n_status = :status AND appInfo.c_app_id IN (:appIds) ")
				.append("AND appInfo.c_package_name IN (:packageNames) ")
				.append("AND (appInfo.c_app_id, appInfo.c_package_name) IN (:appIdPackages)");
		// The appId and package name must also match together as a pair. Given
		// {A:p1} and {B:p2}, an authorized app A whose package is p2 does not match.
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		sqlParam.addValue("status", TAppInfo.ENUM_APP_STATUS.authorized.value);
		sqlParam.addValue("appIds", appIdList);
		sqlParam.addValue("packageNames", packageNameList);
		// A list of Object arrays expands into row-value tuples, such as ((?, ?), (?, ?)),
		// matching the column pair in the SQL.
		sqlParam.addValue("appIdPackages", appIdPackageList);
		System.out.println("sql:" + sqlBuffer.toString());
		System.out.println("appIdParams:" + appIdParams);
		// Same per-row mapping as the array overload: the first row per appId wins, and the suite
		// data is taken from the JSON token when an auth-info token exists.
		queryForList(sqlBuffer.toString(), sqlParam, new RowMapper<String>() {
			@Override
			public String mapRow(ResultSet rs, int rowNum) throws SQLException {
				OpenApp appInfo = new OpenApp();
				System.out.println(result.size());
				System.out.println(rs.getString("appId"));
				System.out.println(result.get(rs.getString("appId")));
		        if(null == result.get(rs.getString("appId"))) {
		        	appInfo.setAppId(rs.getString("appId"));
		        	if(null == rs.getString("newToken")){ // 如果token字段为空，表明是老token
		        		appInfo.setPkgSign(rs.getString("pkgSign") == null ? "" : rs.getString("pkgSign"));
		        		appInfo.setCopyright(rs.getString("copyright") == null ? "" : rs.getString("copyright"));
		        		appInfo.setInterVersion(rs.getString("interVersion") == null ? "" : rs.getString("interVersion"));
		        		appInfo.setName(rs.getString("name") == null ? "" : rs.getString("name"));
		        		appInfo.setPkgHashVal(rs.getString("pkgHashVal") == null ? "" : rs.getString("pkgHashVal"));
		        		appInfo.setPkgName(rs.getString("pkgName") == null ? "" : rs.getString("pkgName"));
		        		appInfo.setSecretKey(rs.getString("secretKey"));
		        		appInfo.setSuit(rs.getInt("suit"));
		        		appInfo.setTime(rs.getLong("time"));
		        		appInfo.setToken(rs.getString("token") == null ? "" : rs.getString("token"));
		        		appInfo.setVersion(rs.getString("version") == null ? "" : rs.getString("version"));
		        		appInfo.setType(rs.getInt("type"));
		        	} else {
		        		appInfo.setPkgSign(rs.getString("pkgSign") == null ? "" : rs.getString("pkgSign"));
		        		appInfo.setCopyright(rs.getString("copyright") == null ? "" : rs.getString("copyright"));
		        		appInfo.setInterVersion(rs.getString("interVersion") == null ? "" : rs.getString("interVersion"));
		        		appInfo.setName(rs.getString("name") == null ? "" : rs.getString("name"));
		        		appInfo.setPkgHashVal(rs.getString("pkgHashVal") == null ? "" : rs.getString("pkgHashVal"));
		        		appInfo.setPkgName(rs.getString("pkgName") == null ? "" : rs.getString("pkgName"));
		        		appInfo.setSecretKey(rs.getString("secretKey"));
		        		appInfo.setTime(rs.getLong("time"));
		        		appInfo.setToken(rs.getString("newToken") == null ? "" : rs.getString("newToken"));
		        		appInfo.setVersion(rs.getString("version") == null ? "" : rs.getString("version"));
		        		appInfo.setType(rs.getInt("type"));
		        		String newToken = rs.getString("newToken");
		        		try {
							Map<String, Object> map = JsonMapper.alwaysMapper().fromJson(newToken, new TypeReference<HashMap<String, Object>>() {});
	    					if(null != map) {
	    						Object ckmsObject = map.get("token_data");
	    						if(null != ckmsObject) {
	    							Map<String, Object> ckmsMap = (Map<String, Object>)map.get("token_data");
		    						String signature = map.get("signature") == null ? null : map.get("signature").toString();
		    						Integer suit = Integer.valueOf(ckmsMap.get("suit").toString());	
		    						appInfo.setSuit(suit);
	    						}
	    					
	    						Object kdcObject = map.get("kdc_data");
	    						if(null != kdcObject) {
	    							Map<String, Object> kdcMap = (Map<String, Object>)map.get("kdc_data");
	    							Long kdcSuit = Long.valueOf(kdcMap.get("suit").toString());
	    							appInfo.setKdcSuit(kdcSuit);
	    							Integer kdcAuthType = Integer.valueOf(kdcMap.get("authType").toString());
	    							appInfo.setKdcAuthType(kdcAuthType);
	    							String kdcVersion = kdcMap.get("version").toString();
	    							appInfo.setKdcVersion(kdcVersion);
	    							String kdcSignature = map.get("signature_kdc").toString();
	    							appInfo.setKdcSignature(kdcSignature);
	    						}
	    					}	
						} catch (JSONException e) {
							e.printStackTrace();
						}
		        	}
		        	result.put(appInfo.getAppId(), appInfo);
		        }
		        return null;
			}
		});
		// Copies the map's values into a new list. Order follows HashMap iteration, not the order
		// of the request.
		return new ArrayList<OpenApp>(result.values());
	}
	
	/**
	 * Runs the token parsing used by the row mappers on a fixed sample and prints the parsed maps.
	 * The sample has token_data but no kdc_data, so only the first branch applies.
	 */
	public static void main(String[] args) {
		String dd = "{\"token_data\":{\"suit\":2561,\"packageName\":\"com.example.testkdcsdk\",\"appId\":\"APP_ID_PLACEHOLDER\"},\"signature_alg\":\"sm2WithSm3\"}";
		try {
			Map<String, Object> map = JsonMapper.alwaysMapper().fromJson(dd, new TypeReference<HashMap<String, Object>>() {});
			if(null != map) {
				Object ckmsObject = map.get("token_data");
				if(null != ckmsObject) {
					Map<String, Object> ckmsMap = (Map<String, Object>)map.get("token_data");
					// Unlike the mappers, this reads signature without a null check on the map
					// entry.
					String signature = map.get("signature").toString();
					Integer suit = Integer.valueOf(ckmsMap.get("suit").toString());	
					System.out.println(ckmsMap);
				}
			
				Object kdcObject = map.get("kdc_data");
				if(null != kdcObject) {
					Map<String, Object> kdcMap = (Map<String, Object>)map.get("kdc_data");
					// The KDC suite is parsed here as an Integer, while the mappers store it as a
					// Long.
					Integer kdcSuit = Integer.valueOf(kdcMap.get("suit").toString());
					Integer kdcAuthType = Integer.valueOf(kdcMap.get("authType").toString());
					String kdcVersion = kdcMap.get("version").toString();
					String kdcSignature = map.get("signature_kdc").toString();
					System.out.println(kdcMap);
				}
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
