/*
 * Exposes the EcService operations as a Spring bean by forwarding each call, with its arguments
 * unchanged, to the injected CacheQueryBusiness and returning that result directly. The class
 * holds no state of its own besides that reference, so its behaviour, validation and errors all
 * come from the business layer.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.query.service;

import com.ralvalor.cssp.ec.contact.service.api.EcService;
import com.ralvalor.cssp.ec.contact.service.api.bean.DetectContactResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactDeptsResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;
import com.ralvalor.cssp.ec.contact.service.api.exception.RPCContactException;
import com.ralvalor.cssp.ec.contact.service.fromcache.query.business.CacheQueryBusiness;

import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class EcServiceImpl implements EcService {

    /**
     * Field injection only happens when Spring creates the bean; an instance built with new would
     * throw NullPointerException on every call.
     */
    @Resource
    private CacheQueryBusiness queryBusiness;

    /**
     * Any RPCContactException raised by the business layer reaches the caller unchanged, since
     * nothing here catches it.
     */
    @Override
    public DetectContactResult updateDetect(String ecCode, Long deptLastUpdateId, Long personLastUpdateId) throws RPCContactException {
        return queryBusiness.updateDetect(ecCode, deptLastUpdateId, personLastUpdateId);
    }

    /**
     * Ids and batchSize, including nulls, pass through without checks, so any range or default
     * rules live in the business layer.
     */
    @Override
    public UpdateContactDeptsResult queryDepts(String ecCode,
                                               Long deptLastUpdateId,
                                               Long deptSubUpdateId,
                                               Integer batchSize) throws RPCContactException {
        UpdateContactDeptsResult result = queryBusiness.queryDepts(ecCode, deptLastUpdateId, deptSubUpdateId, batchSize);
        return result;
    }

    /**
     * Mirrors queryDepts for persons, with the same pass-through of ids, batchSize and exceptions.
     */
    @Override
    public UpdateContactPersonsResult queryPersons(String ecCode,
                                                   Long personLastUpdateId,
                                                   Long personSubUpdateId,
                                                   Integer batchSize) throws RPCContactException {
        UpdateContactPersonsResult result = queryBusiness.queryPersons(ecCode, personLastUpdateId, personSubUpdateId, batchSize);
        return result;
    }

    /**
     * Whatever the lookup returns, including null, is returned as-is.
     */
    @Override
    public String getEcCodeByAccount(String account) {
        return queryBusiness.getEcCodeByAccount(account);
    }

    @Override
    public Set<String> queryAllSameEcAccounts(String account) {
        return queryBusiness.queryAllSameEcAccounts(account);
    }

}
