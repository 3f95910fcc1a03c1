/*
 * Reads gateway monitoring rows from t_sas_gw_monitor using named-parameter SQL assembled by
 * string concatenation, and binds every caller value as a parameter. getMonitorHistorys returns a
 * step-sampled, time-bounded series. getMonitorCount applies the same start/end branches to a
 * plain row count, without the sampling. getPerformanceInfo turns the JSON columns of the newest
 * row into a PerformanceResultBean. The two EC lookups join the EC-to-gateway link table to
 * gateway names, and getGwInfoByEcCodes also joins each gateway's newest monitor row.
 */
package com.ralvalor.cssp.gms.gwmonitor.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.cssp.gms.gwmonitor.entity.CpuBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.DiskBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayEcInfoBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.LoadBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.PerformanceResultBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**<p>安全门禁监控信息查询 对应的Dao层</p>
 */
@Repository
public class GateWayMonitorDao extends BaseJdbcDao {
	
	/**<p>查询安全门禁监控信息,按step间隔抽取记录</p>
	 * @param gwCode
	 * @param start
	 * @param end
	 * @param step
	 * @return 门禁无任何监控数据时返回null
	 */
	public List<Map<String, Object>> getMonitorHistorys(String gwCode, Long start, Long end , Integer step){
		
		MapSqlParameterSource param = new MapSqlParameterSource();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("monitor.c_cpu cpu,");
		sql.append("monitor.c_mem mem,");
		sql.append("monitor.c_disk disk,");
		sql.append("monitor.c_network network,");
		sql.append("monitor.c_loadaverage loadaverage,");
		sql.append("monitor.n_time createTime");
		sql.append(" FROM ");
		// Numbers this gateway's rows 1, 2, 3... with the MySQL session variable @rownn, which the
		// cross-joined one-row subquery resets to 0. The numbering covers all of the gateway's
		// rows, before the outer time filter is applied.
		sql.append(" (SELECT *,(@rownn:=@rownn+1) AS rowNo FROM t_sas_gw_monitor t,(SELECT (@rownn:=0)) b WHERE t.c_gw_code = :gwCode) monitor ");
		// Keeps every step-th numbered row. With step 3, rows 3, 6, 9... survive, and step 1 keeps
		// all of them, so a long history is thinned before it is returned.
		sql.append("WHERE (MOD(monitor.rowNo, :step)) = 0 ");
		param.addValue("gwCode", gwCode);
		param.addValue("step", step);
		// Only the non-null bounds become conditions, and each is inclusive. They filter rows that
		// are already numbered, so the sampled positions do not shift when the range changes.
		if (start != null && end != null) {//参数均不为空,表示都为查询条件,需要按照传入的起始日期范围查询
			sql.append(" AND monitor.n_time >= :start AND monitor.n_time <= :end");
			param.addValue("start", start);
			param.addValue("end", end);
		} else if (start != null && end == null) {//参数部分为空，表示开始日期或结束日期为查询条件,需要按照传入的符合要求的起始日期范围查询
			sql.append(" AND monitor.n_time >= :start");
			param.addValue("start", start);
		} else if (start == null && end != null) {
			sql.append(" AND monitor.n_time <= :end");
			param.addValue("end", end);
		} else {//参数均为空，则不需要限定时间范围
			//门禁不存在任何监控数据时返回null
			MapSqlParameterSource paramNull = new MapSqlParameterSource();
			// With no range given, an existence check runs first, so a gateway with no rows at all
			// yields null instead of an empty list. A gateway that has rows but none on a multiple
			// of step still gets an empty list, e.g. 2 rows with step 5.
			StringBuffer sqlNull = new StringBuffer("SELECT Count(*) FROM t_sas_gw_monitor monitor WHERE monitor.c_gw_code = :gwCode ");
			paramNull.addValue("gwCode", gwCode);
			long countNull = queryForInt(sqlNull.toString(), paramNull);
			if(countNull == 0) {
				return null;
			}
		}
		// ORDER BY is appended after every WHERE branch, so it must stay last. Results come back
		// oldest first.
		sql.append(" ORDER BY monitor.n_time");

		return queryForList(sql.toString(), param);

	}
	
	/**<p>查询门禁监控数据条数
	 * @param gwCode
	 * @param start
	 * @param end
	 * @return
	 */
	public Integer getMonitorCount(String gwCode, Long start, Long end) {
		
		MapSqlParameterSource param = new MapSqlParameterSource();
		// Counts without row numbering or step sampling, so the result is the number of raw rows
		// in range, not the number of rows getMonitorHistorys returns.
		StringBuffer sql = new StringBuffer("SELECT Count(*) FROM t_sas_gw_monitor monitor WHERE monitor.c_gw_code = :gwCode ");
		param.addValue("gwCode", gwCode);
		if (start != null && end != null) {//参数均不为空,表示都为查询条件,需要按照传入的起始日期范围查询
			sql.append(" AND monitor.n_time >= :start AND monitor.n_time <= :end");
			param.addValue("start", start);
			param.addValue("end", end);
		} else if (start != null && end == null) {//参数部分为空，表示开始日期或结束日期为查询条件,需要按照传入的符合要求的起始日期范围查询
			sql.append(" AND monitor.n_time >= :start");
			param.addValue("start", start);
		} else if (start == null && end != null) {
			sql.append(" AND monitor.n_time <= :end");
			param.addValue("end", end);
		} else {//参数均为空，则不需要限定时间范围
			//门禁不存在任何监控数据时返回0
			MapSqlParameterSource paramNull = new MapSqlParameterSource();
			StringBuffer sqlNull = new StringBuffer("SELECT Count(*) FROM t_sas_gw_monitor monitor WHERE monitor.c_gw_code = :gwCode ");
			paramNull.addValue("gwCode", gwCode);
			long countNull = queryForInt(sqlNull.toString(), paramNull);
			if(countNull == 0) {
				return 0;
			}
		}
		return queryForInt(sql.toString(), param);
	}
	
	/**<p>使用原生JDBC模板对门禁实时检测数据进行查询 </p>
	 * <p>该接口查询最新的一条数据,对应四个字段,内存检测，磁盘检测，CPU检测，负载检测</p>
	 * @param gwCode 安全门禁代码
	 * @return 实时检测数据,无记录时返回null
	 */
	public PerformanceResultBean getPerformanceInfo(String gwCode){
		
		// Picks the row whose n_time equals this gateway's largest n_time. The outer c_gw_code
		// condition stops another gateway's row with the same timestamp from matching.
		StringBuffer querySql = new StringBuffer(" SELECT t.c_cpu,t.c_mem,t.c_disk,t.c_loadaverage,n_time");
		querySql.append(" FROM t_sas_gw_monitor t WHERE t.n_time=(SELECT max(n_time) FROM t_sas_gw_monitor WHERE  c_gw_code=:c_gw_code)");
		querySql.append(" AND t.c_gw_code=:c_gw_code ");
		MapSqlParameterSource param = new MapSqlParameterSource();
		param.addValue("c_gw_code", gwCode);
		
		List<PerformanceResultBean> result = queryForList(querySql.toString(), param,
				 new RowMapper<PerformanceResultBean>() {
					 
					 /**
						* <p>将查询出的cpu、内存、磁盘JSON数据映射为PerformanceResultBean</p>
						* @return 结果集映射出来的bean
					 */
					 @Override 
					 public PerformanceResultBean mapRow(ResultSet rs, int rowNum) throws SQLException {
						 PerformanceResultBean result = new PerformanceResultBean();
						 String cpu = rs.getString("c_cpu");
						 String mem = rs.getString("c_mem");
						 String disk = rs.getString("c_disk");
						 // n_time is read as a string and stored unchanged in the bean.
						 String time = rs.getString("n_time");
						 result.setTime(time);
						 List<Object> cpuInfo = null;
						 List<CpuBean> listCpu = new ArrayList<CpuBean>();
						try {
							// c_cpu holds a JSON array, and the toString() of each element becomes
							// one CpuBean. So ["12.5","3"] gives two beans, in array order.
							cpuInfo = JSONUtil.toSimpleJavaBean(cpu, new TypeReference<List<Object>>() {});
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure is printed and treated as an empty array, so a bad
							// column yields an empty CPU list instead of failing the whole row.
							cpuInfo = Collections.emptyList();
						}
						for (Object tmp : cpuInfo) {
							CpuBean bean = new CpuBean(tmp.toString());
							listCpu.add(bean);
						}
						result.setCpuBeans(listCpu);	
						
						
						Map<String, String> memoryInfo = null;
						try {
							// c_mem is a JSON object and only its total and used keys are read. A
							// missing key, or a column that failed to parse, leaves that memory
							// field null.
							memoryInfo = JSONUtil.toSimpleJavaBean(mem, new TypeReference<Map<String, String>>() {});
						} catch (JSONException e) {
							e.printStackTrace();
							memoryInfo = Collections.emptyMap();
						}
						String totalTmp = memoryInfo.get("total");
						String usedTmp = memoryInfo.get("used");
						
						result.setTotalMemory(totalTmp);
						result.setUsedMemory(usedTmp);
						
						
						
						Map<String, String> diskInfo = null;
						try {
							diskInfo = JSONUtil.toSimpleJavaBean(disk, new TypeReference<Map<String, String>>() {});
						} catch (JSONException e) {
							e.printStackTrace();
							diskInfo = Collections.emptyMap();
						}
						String totalDiskTmp = diskInfo.get("total");
						String usedDiskTmp = diskInfo.get("used");
						List<DiskBean> listDisk = new ArrayList<DiskBean>();
						// Disk data is a single object, so the disk list always holds exactly one
						// DiskBean, even when parsing failed and both of its values are null.
						DiskBean diskBean = new DiskBean(totalDiskTmp,usedDiskTmp);
						listDisk.add(diskBean);
						result.setDiskBeans(listDisk);						
						String load = rs.getString("c_loadaverage");
						// setLoadBeans is called only when c_loadaverage is non-blank. A blank
						// column leaves the bean's load list untouched.
						if(StringUtils.isNotBlank(load)){
							Map<String, String> loadInfo = null;
							try {
								loadInfo = JSONUtil.toSimpleJavaBean(load, new TypeReference<Map<String, String>>() {});
							} catch (JSONException e) {
								e.printStackTrace();
								loadInfo = Collections.emptyMap();
							}
							List<LoadBean> listLoad = new ArrayList<LoadBean>();
							// Positions 0, 1 and 2 always hold the 1-, 5- and 15-minute values, in
							// that order, with null wherever the key is absent.
							listLoad.add(new LoadBean(loadInfo.get("last_1min")));
							listLoad.add(new LoadBean(loadInfo.get("last_5min")));
							listLoad.add(new LoadBean(loadInfo.get("last_15min")));
							result.setLoadBeans(listLoad);
						}
						return result; 
					 } 
				 }); 
		// No matching row means the gateway has no monitor data, so the method returns null. When
		// several rows share the newest time, only the first mapped one is returned.
		if(null == result || result.size() == 0) {//如果响应数据为空或者响应数据的大小为0,则返回null
			return null;
		}
		
		return result.get(0);
	}
	/**<p>根据ec的code查询授权过该ec门禁信息以及门禁的监控信息</p>
	 * @param ecCodes 多个ec的code，使用逗号分隔
	 * @param gwCode 门禁code，模糊查，不需要拼接这边处理
	 * @param gwName 门禁名字，模糊查，不需要拼接这边处理
	 * @return 列表
	 */
	public List<GateWayEcInfoBean> getGwInfoByEcCodes(String ecCodes, String gwCode, String gwName){

		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// Each linked gateway is joined to its newest monitor row by a correlated MAX(n_time). The
		// LEFT JOIN keeps gateways with no monitor rows, and their monitor fields come back null.
		// The n_register_status condition on gw drops links whose gateway row is missing.
		StringBuilder sqlBuilder = new StringBuilder("SELECT ecgw.c_ec_code AS ecCode, ec.c_name AS ecName, ecgw.c_gw_code AS gwCode, gw.c_name AS gwName,")
				.append(" monitor.c_cpu AS gwCpu, monitor.c_mem AS gwMem, monitor.c_disk AS gwDisk, monitor.c_loadaverage AS gwLoadaverage FROM t_sas_ec_gw ecgw")
				.append(" LEFT JOIN t_ec_info ec ON ec.c_code = ecgw.c_ec_code")
				.append(" LEFT JOIN t_sas_gw gw ON gw.c_gw_code = ecgw.c_gw_code")
				.append(" LEFT JOIN t_sas_gw_monitor monitor ON monitor.n_time = (SELECT MAX(n_time) FROM t_sas_gw_monitor moni WHERE moni.c_gw_code = ecgw.c_gw_code)")
				.append(" AND monitor.c_gw_code = ecgw.c_gw_code")
				.append(" WHERE ecgw.c_ec_code in (:ecCodes) AND gw.n_register_status = 2");

		//将逗号分隔的ecCodes转换为Long列表,作为in查询的参数
		List<Long> ecCodeLong = new ArrayList<Long>();
		// ecCodes must be a non-null, comma-separated list of numbers; "3,7" becomes [3, 7] for
		// the IN clause. An empty inner element, as in "3,,7", or a non-numeric one makes
		// Long.valueOf throw NumberFormatException. A trailing comma is dropped by split.
		String[] idStrs = ecCodes.split(",");
		for (int i = 0; i < idStrs.length; i++) {
			ecCodeLong.add(Long.valueOf(idStrs[i]));
		}
		sqlParam.addValue("ecCodes", ecCodeLong);

		if (StringUtils.isNotBlank(gwCode)) {
			sqlBuilder.append(" AND ecgw.c_gw_code LIKE :gwCode ESCAPE '/' ");
			// '/' is doubled first so that the escapes added for % and _ are not doubled again.
			// For example, a_b% becomes a/_b/% and is bound as %a/_b/%%, which matches that text
			// literally anywhere in the code.
			gwCode = gwCode.replaceAll("/", "//");
			gwCode = gwCode.replaceAll("%", "/%");
			gwCode = gwCode.replaceAll("_", "/_");
			sqlParam.addValue("gwCode", "%" + gwCode + "%");
		}
		if (StringUtils.isNotBlank(gwName)) {
			sqlBuilder.append(" AND gw.c_name LIKE :gwName ESCAPE '/' ");
			gwName = gwName.replaceAll("/", "//");
			gwName = gwName.replaceAll("%", "/%");
			gwName = gwName.replaceAll("_", "/_");
			sqlParam.addValue("gwName", "%" + gwName + "%");
		}
		// Newest links come first by n_id, and rows map to GateWayEcInfoBean by matching the
		// column aliases to its properties.
		sqlBuilder.append(" ORDER BY ecgw.n_id DESC");
		return this.queryForList(sqlBuilder.toString(), sqlParam,
				BeanPropertyRowMapper.newInstance(GateWayEcInfoBean.class));
	}
	/**<p>根据ec的code查询授权过该ec门禁信息</p>
	 * @param ecCode ec的code
	 * @param gwCode 门禁code，模糊查，不需要拼接这边处理
	 * @param gwName 门禁名字，模糊查，不需要拼接这边处理
	 * @return 列表
	 */
	public List<GateWayEcInfoBean> getGwBaseInfoByEcCode(String ecCode, String gwCode, String gwName){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();

		// Uses the same link and registration filter as getGwInfoByEcCodes, but without monitor
		// data, and for a single EC code compared by equality instead of an IN list.
		StringBuilder sqlBuilder = new StringBuilder("SELECT ecgw.c_ec_code AS ecCode, ecgw.c_gw_code AS gwCode, gw.c_name AS gwName")
				.append(" FROM t_sas_ec_gw ecgw")
				.append(" LEFT JOIN t_sas_gw gw ON gw.c_gw_code = ecgw.c_gw_code")
				.append(" WHERE ecgw.c_ec_code = :ecCode AND gw.n_register_status = 2");

		sqlParam.addValue("ecCode", ecCode);
		if (StringUtils.isNotBlank(gwCode)) {
			sqlBuilder.append(" AND ecgw.c_gw_code LIKE :gwCode ESCAPE '/' ");
			// Uses the same escaping order as getGwInfoByEcCodes. The surrounding wildcards make
			// the match a literal substring match.
			gwCode = gwCode.replaceAll("/", "//");
			gwCode = gwCode.replaceAll("%", "/%");
			gwCode = gwCode.replaceAll("_", "/_");
			sqlParam.addValue("gwCode", "%" + gwCode + "%");
		}
		if (StringUtils.isNotBlank(gwName)) {
			sqlBuilder.append(" AND gw.c_name LIKE :gwName ESCAPE '/' ");
			gwName = gwName.replaceAll("/", "//");
			gwName = gwName.replaceAll("%", "/%");
			gwName = gwName.replaceAll("_", "/_");
			sqlParam.addValue("gwName", "%" + gwName + "%");
		}
		sqlBuilder.append(" ORDER BY ecgw.n_id DESC");
		return this.queryForList(sqlBuilder.toString(), sqlParam,
				BeanPropertyRowMapper.newInstance(GateWayEcInfoBean.class));
	}

}
