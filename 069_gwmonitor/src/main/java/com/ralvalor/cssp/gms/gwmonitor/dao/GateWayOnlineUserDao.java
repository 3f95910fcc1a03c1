/*
 * Pages through the users recorded in one online snapshot, identified by its uuid. Each user's
 * name is attached by matching the user's certificate serial to a person certificate.
 */
package com.ralvalor.cssp.gms.gwmonitor.dao;

import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnlineuser;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**<p>安全门禁在线人Dao层</p>
 */
@Repository
public class GateWayOnlineUserDao extends BaseJpaDao<GateWayOnlineuser, Long>{

	
	
	/**<p>某一次在线人员记录</p>
	 * @param uuid 在线人员的UUID
	 * @param pageNo 页码
	 * @param pageSize 每页大小
	 * @return 分页对象
	 */
	public Pagination<GateWayOnlineuser> getOnlineUser(String uuid, Integer pageNo,  Integer pageSize){
		
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		
		// The comma joins act as inner joins, so a user whose serial has no matching certificate
		// or person is left out.
		StringBuilder sqlBuilder = new StringBuilder("SELECT usr.c_sn AS sn, usr.c_ip AS ip, ")
				.append("usr.n_online_time AS onlineTime, usr.n_uploaded AS uploaded, usr.n_downloaded AS downloaded, ")
				.append("p.c_name AS userName FROM t_sas_gw_onlineuser usr, t_ecss_person p, t_ecss_person_cert pc ")
				.append("WHERE p.n_id = pc.n_person_id AND usr.c_sn = pc.c_cert_sn AND usr.c_uuid= :uuid");
		sqlParameterSource.addValue("uuid", uuid);
		
		// queryForPage takes the page size before the page number, the reverse of this method's
		// parameter order.
		Pagination<GateWayOnlineuser> queryForPage = this.queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource, BeanPropertyRowMapper.newInstance(GateWayOnlineuser.class));
		return queryForPage;
	}
	
}
