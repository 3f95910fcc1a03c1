/*
 * Copies departments and persons from the ecss database into the cache incrementally. Each load
 * method reads a stored cursor, which is the last n_last_update_status already cached. It queries
 * the next 50 rows above that cursor in ascending order and hands the batch to the matching cache
 * helper. The helper writes the batch, fills the returned set and gives back the new cursor. This
 * repeats until a query returns no rows. Person batches are first enriched with mobile numbers
 * from a second query.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business;

import com.ralvalor.cssp.ec.contact.service.fromcache.Config;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean.DeptBean;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean.DeptBeanListHandler;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean.PersonBean;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean.PersonBeanListHandler;
import com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean.PersonExpandBean;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.db.SqlHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * description: 数据库中的部门和人员批量加载缓存实现类<br>
 */
@Service
public class CacheLoadingBusinessImpl implements CacheLoadingBusiness {
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	// 每次加载到缓存中的记录的条数
	private static final int batchSize = 50;
	
	@Resource
	private DeptLoadingCacheUtils deptCacheUtils;
	@Resource
	private PersonLoadingCacheUtils personCacheUtils;

	/**
	 * Looks up the data source registered under the ecss code in Config.configPlugin.
	 */
	private Dao dao = Dao.use(Config.DS_CODE_ECSS);

	@Override
	public Set<String> cacheDepts() {
		/**
		 * 存储已经被缓存的部门的集团号。
		 */
		Set<String> cachedDeptSet = new HashSet<String>();
		
		Long deptLastUpdateId = deptCacheUtils.getDeptLastUpdateId();
		// Without a stored cursor the scan starts above 0, so rows with status 0 or less are not
		// selected.
		if(null == deptLastUpdateId) {
			deptLastUpdateId = 0L;
		}
		
		List<DeptBean> depts = queryDeptsFromDB(deptLastUpdateId);
		// Example: cursor 0 returns up to 50 rows with the lowest statuses above 0; the helper
		// returns the next cursor, and the query repeats above it. An empty batch ends the loop.
		while(null != depts && !depts.isEmpty()) {
			deptLastUpdateId = deptCacheUtils.dept2Cache(cachedDeptSet, depts);
			depts = queryDeptsFromDB(deptLastUpdateId);
		}
		return cachedDeptSet;
	}
	
	private String[] deptColumns = new String[]{"n_id id", "c_name name", "c_code code", "n_sort sort", "n_parent_id parentId",
			"n_last_update_status lastUpdateStatus", "n_last_update_type type", "c_ec_code ecCode"};
	
	/**
	 * The two parameters are the cursor and the row limit; ascending order on status makes each
	 * batch continue from the lowest statuses not yet loaded.
	 */
	private String queryDeptsSql = new StringBuilder()
			.append("SELECT ").append(StringUtils.join(deptColumns, ","))
			.append(" FROM t_ecss_department")
			.append(" WHERE n_last_update_status>?")
			.append(" ORDER BY n_last_update_status ASC LIMIT 0, ?").toString();
	
	private List<DeptBean> queryDeptsFromDB(Long deptLastUpdateId) {
		try {
			return dao.queryForList(queryDeptsSql, new DeptBeanListHandler(), deptLastUpdateId, batchSize);
		} catch (SQLException e) {
			logger.error("从数据库中批量查询需要更新的部门信息出错", e);
			throw new IllegalStateException("从数据库中批量查询需要更新的部门信息出错", e);
		}
	}

	@Override
	public Set<String> cachePersons() {
		/**
		 * 存储已经被缓存的人员的集团号。
		 */
		Set<String> cachedPersonSet = new HashSet<String>();
		
		Long personLastUpdateId = personCacheUtils.getPersonLastUpdateId();
		if(null == personLastUpdateId) {
			personLastUpdateId = 0L;
		}
		
		// Each person batch arrives with mobiles already attached, because queryPersonsFromDB
		// enriches it before returning.
		List<PersonBean> persons = queryPersonsFromDB(personLastUpdateId);
		while(null != persons && !persons.isEmpty()) {
			personLastUpdateId = personCacheUtils.person2Cache(cachedPersonSet, persons);
			persons = queryPersonsFromDB(personLastUpdateId);
		}
		return cachedPersonSet;
	}
	
	private String[] personColumns = new String[]{"n_id id", "c_name name", "c_account account", "n_dept_id deptId", "n_sort sort", 
			"n_last_update_status lastUpdateStatus",  "n_last_update_type type", "c_ec_code ecCode"};
	
	private String queryPersonsSql = new StringBuilder()
			.append("SELECT ").append(StringUtils.join(personColumns, ","))
			.append(" FROM t_ecss_person")
			.append(" WHERE n_last_update_status>?")
			.append(" ORDER BY n_last_update_status ASC LIMIT 0, ?").toString();
	
	private List<PersonBean> queryPersonsFromDB(Long personLastUpdateId) {
		try {
			List<PersonBean> persons = dao.queryForList(queryPersonsSql, new PersonBeanListHandler(), personLastUpdateId, batchSize);
			builderExpandInfo(persons);
			return persons;
		} catch (SQLException e) {
			logger.error("从数据库中批量查询需要更新的部门信息出错", e);
			throw new IllegalStateException("从数据库中批量查询需要更新的人员信息出错", e);
		}
	}
	
	/**
	 * The tabs act as whitespace between clauses; the left join yields one row per mobile, or a
	 * single row with a null mobile for a person who has none.
	 */
	private String queryExpandInfoSql = "SELECT p.n_id userId, m.c_mobile mobile"
			+ "\tFROM t_ecss_person p"
			+ "\tLEFT OUTER JOIN t_ecss_person_mobile m ON p.n_id = m.n_person_id"
			+ "\tWHERE p.n_id IN (:personIds)";
	
	private void builderExpandInfo(List<PersonBean> persons) throws SQLException {
		// An empty batch is returned as is, so no IN clause without values is built.
		if (CollectionUtils.isEmpty(persons)) {
			return;
		}
		Object[] params = new Object[persons.size()];
		Map<Long, PersonBean> personMap = new HashMap<>();
		PersonBean person = null;
		for (int i = 0; i < persons.size(); i++) {
			person = persons.get(i);
			personMap.put(person.getId(), person);
			params[i] = person.getId();
		}

		// The named :personIds marker is expanded for params.length values, e.g. ids 7, 8 and 9
		// give three values bound in that order.
		String sql = SqlHelper.prepare(queryExpandInfoSql, ":personIds",
				params.length);
		List<PersonExpandBean> infos = dao.queryForList(PersonExpandBean.class, sql, params);
		if (CollectionUtils.isEmpty(infos)) {
			return;
		}
		PersonExpandBean info = null;
		for (int i = 0; i < infos.size(); i++) {
			info = infos.get(i);
			// Rows are matched back to the batch through the id map. A person with several mobiles
			// gets each one through addMobile, and blank mobiles, including the null from the left
			// join, are skipped.
			person = personMap.get(info.getUserId());
			if (person == null) {
				logger.warn("id是{}的人员不存在,人员信息:{}", info.getUserId(), person);
				continue;
			}
			if (StringUtils.isNotBlank(info.getMobile())) {
				person.addMobile(info.getMobile());
			}
		}
	}
}
