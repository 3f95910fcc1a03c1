/*
 * Declares the cache query operations: change detection from last department and person update
 * ids, batched department and person fetches from last and sub update ids, and lookups from an
 * account to its ec code or to every account sharing it.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.query.business;

import com.ralvalor.cssp.ec.contact.service.api.bean.DetectContactResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactDeptsResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;

import java.util.Set;

public interface CacheQueryBusiness {
    DetectContactResult updateDetect(String ecCode, Long deptLastUpdateId, Long personLastUpdateId);

    UpdateContactDeptsResult queryDepts(String ecCode, Long deptLastUpdateId, Long deptSubUpdateId, Integer batchSize);

    UpdateContactPersonsResult queryPersons(String ecCode, Long personLastUpdateId, Long personSubUpdateId, Integer batchSize);

    String getEcCodeByAccount(String account);

    Set<String> queryAllSameEcAccounts(String account);
}
