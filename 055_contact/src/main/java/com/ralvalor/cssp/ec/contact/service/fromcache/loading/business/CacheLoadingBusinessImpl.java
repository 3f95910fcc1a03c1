/*
 * Copies department and person rows that changed since the last cached update marker from the
 * contact_ext_db database into the cache, in batches. cacheDepts and cachePersons each read their
 * marker from the matching cache utility, using 0 when none is stored. Each then fetches up to
 * batchSize rows whose n_last_update_status is above that marker, in ascending order, and passes
 * the batch to the cache utility, which returns the next marker; this repeats until a batch comes
 * back empty. Person batches get their mobile numbers attached from a join query before they are
 * cached. A failed query surfaces as IllegalStateException.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business;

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

@Service
public class CacheLoadingBusinessImpl implements CacheLoadingBusiness {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Bound to the LIMIT placeholder of both batch queries, so each loop pass caches at most 50
     * departments or 50 persons.
     */
    private static final int batchSize = 50;
    
    @Resource
    private DeptLoadingCacheUtils deptCacheUtils;
    
    @Resource
    private PersonLoadingCacheUtils personCacheUtils;

    /**
     * All three queries read from the contact_ext_db data source through this one Dao.
     */
    private Dao dao = Dao.use("contact_ext_db");

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<String> cacheDepts() {
        Long deptLastUpdateId = null;
        Set<String> cachedDeptSet = new HashSet<String>();
        
        //从缓存中获取目前最新的组织机构的更新标识
        deptLastUpdateId = deptCacheUtils.getDeptLastUpdateId();

        // A missing marker means nothing has been cached yet, so loading starts from 0 and the
        // first query takes rows whose update status is above 0.
        if (null == deptLastUpdateId) {
            deptLastUpdateId = 0l;
        }
        
        //从数据库中依次查询需要更新的部门信息
        List<DeptBean> depts = queryDeptsFromDB(deptLastUpdateId);

        //只要有部门信息就补缓存
        while (null != depts && !depts.isEmpty()) {
            // dept2Cache adds to cachedDeptSet and returns the marker for the next query. The loop
            // ends only on an empty batch, so a returned marker that does not pass the batch's
            // highest lastUpdateStatus would fetch the same rows again. Example: from marker 0,
            // rows with statuses 1 to 50 are cached, 50 is returned, and the next query asks for
            // status > 50.
            deptLastUpdateId = deptCacheUtils.dept2Cache(cachedDeptSet, depts);
            depts = queryDeptsFromDB(deptLastUpdateId);
        }

        return cachedDeptSet;
    }

    /**
     * Each entry aliases a column to a DeptBean property name. It is declared above queryDeptsSql
     * because instance fields initialise in textual order, and the join there must not see this
     * field still null.
     */
    private String[] deptColumns = {
            "n_id id",
            "c_name name",
            "c_code code",
            "n_sort sort",
            "n_parent_id parentId",
            "n_last_update_status lastUpdateStatus",
            "n_last_update_type type",
            "c_ec_code ecCode"};

    private String queryDeptsSql = new StringBuilder()
            .append("SELECT ").append(StringUtils.join(deptColumns, ","))
            .append(" FROM t_ecss_department")
            .append(" WHERE n_last_update_status>?")
            .append(" ORDER BY n_last_update_status ASC LIMIT 0, ?").toString();

    /**
     * 根据给定的更新标识查询大于该标识的一批部门信息
     * @param deptLastUpdateId 起始的更新标识
     * @return
     *          返回按更新标识递增获取到的部门信息，查询出错时返回null
     */
    private List<DeptBean> queryDeptsFromDB(Long deptLastUpdateId) {
        try {
            // Binds the marker to 'n_last_update_status>?' and batchSize to the LIMIT. A
            // SQLException is logged and rethrown as IllegalStateException, so cacheDepts aborts
            // with that exception.
            return dao.queryForList(queryDeptsSql, new DeptBeanListHandler(), deptLastUpdateId, batchSize);
        } catch (SQLException e) {
            logger.error("从数据库中批量查询需要更新的部门信息出错", e);
            throw new IllegalStateException("从数据库中批量查询需要更新的部门信息出错", e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<String> cachePersons() {
        Long personLastUpdateId = null;
        Set<String> cachedPersonSet = new HashSet<String>();
        
        //从缓存中获取目前最新的人员的更新标识
        personLastUpdateId = personCacheUtils.getPersonLastUpdateId();

        // Same starting rule as for departments: with no stored person marker, loading starts from
        // 0.
        if (null == personLastUpdateId) {
            personLastUpdateId = 0l;
        }

        //从数据库中依次查询需要更新的人员信息
        List<PersonBean> persons = queryPersonsFromDB(personLastUpdateId);

        //只要有人员信息就补缓存
        while (null != persons && !persons.isEmpty()) {
            // person2Cache returns the next marker, and the loop stops on the same empty-batch
            // rule as the department loop.
            personLastUpdateId = personCacheUtils.person2Cache(cachedPersonSet, persons);
            persons = queryPersonsFromDB(personLastUpdateId);
        }

        return cachedPersonSet;
    }

    private String[] personColumns = {
            "n_id id",
            "c_name name",
            "c_account account",
            "n_dept_id deptId",
            "n_sort sort",
            "n_last_update_status lastUpdateStatus",
            "n_last_update_type type",
            "c_ec_code ecCode"};

    private String queryPersonsSql = new StringBuilder()
            .append("SELECT ").append(StringUtils.join(personColumns, ","))
            .append(" FROM t_ecss_person")
            .append(" WHERE n_last_update_status>?")
            .append(" ORDER BY n_last_update_status ASC LIMIT 0, ?").toString();

    /**
     * 根据给定的更新标识查询大于该标识的一批人员信息
     * @param personLastUpdateId 起始的更新标识
     * @return
     *          返回按更新标识递增获取到的人员信息，查询出错时返回null
     */
    private List<PersonBean> queryPersonsFromDB(Long personLastUpdateId) {
        try {
            // A SQLException from the mobile lookup in builderExpandInfo is caught here as well,
            // so one failed join aborts the whole person load.
            List<PersonBean> persons = dao.queryForList(queryPersonsSql, new PersonBeanListHandler(), personLastUpdateId, batchSize);
            // Mobiles are attached before the batch is returned.
            builderExpandInfo(persons);
            return persons;
        } catch (SQLException e) {
            logger.error("从数据库中批量查询需要更新的人员信息出错", e);
            throw new IllegalStateException("从数据库中批量查询需要更新的人员信息出错", e);
        }
    }
    
    private String queryExpandInfoSql = "SELECT p.n_id userId, m.c_mobile mobile"
            + "	FROM t_ecss_person p"
            + "	LEFT OUTER JOIN t_ecss_person_mobile m ON p.n_id = m.n_person_id"
            + "	WHERE p.n_id IN (:personIds)";
    /**
     * Adds mobile numbers to the given persons in place. Example: for batch ids 7 and 9, where 7
     * has mobiles a and b and 9 has none, the left join yields (7,a), (7,b) and (9,null). Person 7
     * gets a and b, and person 9 gets nothing because a blank mobile is skipped.
     */
    private void builderExpandInfo(List<PersonBean> persons) throws SQLException {
        // A null or empty batch returns early, before an IN clause with no ids is built.
        if(CollectionUtils.isEmpty(persons)){
            return;
        }
        Object[] params = new Object[persons.size()];
        // The map lets each result row find its PersonBean by id, while params keeps the ids in
        // batch order for binding.
        Map<Long, PersonBean> personMap = new HashMap<Long, PersonBean>();
        PersonBean person = null;
        for(int i = 0;i<persons.size();i++){
            person = persons.get(i);
            personMap.put(person.getId(), person);
            params[i] = person.getId();
        }
        // prepare receives the placeholder token and the id count, which matches the params array
        // bound in the next query.
        String sql = SqlHelper.prepare(queryExpandInfoSql, ":personIds", params.length);

        List<PersonExpandBean> infos = dao.queryForList(PersonExpandBean.class, sql, params);
        if(CollectionUtils.isEmpty(infos)){
            return;
        }
        PersonExpandBean info = null;
        for(int i = 0;i < infos.size();i++){
            info = infos.get(i);
            // Rows are matched back by userId; a row whose id is not in this batch is logged and
            // skipped.
            person = personMap.get(info.getUserId());
            if(person == null){
                logger.warn("id是{}的人员不存在,人员信息:{}", info.getUserId(), person);
                continue;
            }
            if(StringUtils.isNotBlank(info.getMobile())){
                person.addMobile(info.getMobile());
            }
        }
    }
}
