/*
 * Serves incremental contact sync for one enterprise code from cached department and person data.
 * updateDetect asks both cache helpers how many entries changed since the caller's last update
 * ids, and folds the two counts into a status code. queryDepts and queryPersons then page through
 * the changes. Each reply carries the last returned item's update status as its new last-update
 * id. The account methods map an account to its enterprise code, and that code to its accounts.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.query.business;

import com.ralvalor.cssp.ec.contact.service.api.bean.DeptInfo;
import com.ralvalor.cssp.ec.contact.service.api.bean.DetectContactResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.Person;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactDeptsResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 通讯录查询业务接口实现
 */
@Service
public class CacheQueryBusinessImpl implements CacheQueryBusiness {

    @Resource
    private DeptQueryCacheUtils deptCacheUtils;

    @Resource
    private PersonQueryCacheUtils personCacheUtils;

    @Override
    public DetectContactResult updateDetect(String ecCode, Long deptLastUpdateId, Long personLastUpdateId) {
        // A null id becomes -1 before it reaches the cache helpers.
        if (null == deptLastUpdateId) {
            deptLastUpdateId = -1L;
        }
        if (null == personLastUpdateId) {
            personLastUpdateId = -1L;
        }
        DetectContactResult result = new DetectContactResult();
        result.setCompanyCode(ecCode);
        result.setCheckStatus(0);
        // Index 0 of the returned array is the changed count and index 1 becomes the sub-update
        // id; the person array at the later call has the same layout.
        Long[] deptUpdateInfo = deptCacheUtils.getDeptUpdateInfo(ecCode, deptLastUpdateId);
        result.setDeptSubUpdateId(deptUpdateInfo[1]);
        int deptSize = deptUpdateInfo[0].intValue();
        Long[] personUpdateInfo = personCacheUtils.getPersonUpdateInfo(ecCode, personLastUpdateId);
        result.setPersonSubUpdateId(personUpdateInfo[1]);
        int personSize = personUpdateInfo[0].intValue();
        // Status is 3 when both lists changed, 1 for departments only and 2 for persons only, and
        // otherwise stays 0. For example, deptSize 4 and personSize 0 give status 1 and total 4.
        if (deptSize > 0 && personSize > 0) {
            result.setCheckStatus(3);
        } else if (deptSize > 0) {
            result.setCheckStatus(1);
        } else if (personSize > 0) {
            result.setCheckStatus(2);
        }
        result.setTotalSize(deptSize + personSize);
        return result;
    }

    @Override
    public UpdateContactDeptsResult queryDepts(String ecCode, Long deptLastUpdateId, Long deptSubUpdateId, Integer
            batchSize) {
        UpdateContactDeptsResult result = new UpdateContactDeptsResult();
        // An empty list keeps these defaults: hasMore 2 and last-update id 0.
        result.setHasMore(2);
        result.setDeptLastUpdateId(0L);
        List<DeptInfo> depts = deptCacheUtils.queryDepts(ecCode, deptLastUpdateId, batchSize);
        if (!depts.isEmpty()) {
            // A list longer than batchSize means more remain. With 51 entries for batchSize 50,
            // hasMore becomes 1 and the extra entry is dropped, so 50 are returned.
            if (depts.size() > batchSize) {
                result.setHasMore(1);
                depts.remove(depts.size() - 1);
            }
            result.setDeptLastUpdateId(depts.get(depts.size() - 1).getLastUpdateStatus());
        }
        result.setDepts(depts);
        return result;
    }

    @Override
    public UpdateContactPersonsResult queryPersons(String ecCode, Long personLastUpdateId, Long personSubUpdateId,
            Integer batchSize) {
        UpdateContactPersonsResult result = new UpdateContactPersonsResult();
        result.setHasMore(2);
        result.setPersonLastUpdateId(0L);
        List<Person> persons = personCacheUtils.queryPersons(ecCode, personLastUpdateId, batchSize);
        if (!persons.isEmpty()) {
            // Same rule as for departments: an overlong list sets hasMore to 1 and loses its last
            // entry before the new last-update id is read from the final kept person.
            if (persons.size() > batchSize) {
                result.setHasMore(1);
                persons.remove(persons.size() - 1);
            }
            result.setPersonLastUpdateId(persons.get(persons.size() - 1).getLastUpdateStatus());
        }
        result.setPersons(persons);
        return result;
    }

    @Override
    public String getEcCodeByAccount(String account) {
        return personCacheUtils.queryEcCodeByAccount(account);
    }

    @Override
    public Set<String> queryAllSameEcAccounts(String account) {
        // Resolves the account's enterprise code, then returns the accounts cached under that
        // code.
        String ecCode = personCacheUtils.queryEcCodeByAccount(account);
        return personCacheUtils.queryAccountByEcCode(ecCode);
    }
}
