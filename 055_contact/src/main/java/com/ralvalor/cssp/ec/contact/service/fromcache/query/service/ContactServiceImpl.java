/*
 * Implements the contact service contract as a Spring component that delegates every operation,
 * with unchanged arguments, to an injected CacheQueryBusiness and returns its result as is. The
 * class holds no state besides that reference, so calls need no particular order, and any
 * RPCContactException thrown by the business layer reaches the caller untouched.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.query.service;

import com.ralvalor.cssp.ec.contact.service.api.ContactService;
import com.ralvalor.cssp.ec.contact.service.api.bean.DetectContactResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactDeptsResult;
import com.ralvalor.cssp.ec.contact.service.api.bean.UpdateContactPersonsResult;
import com.ralvalor.cssp.ec.contact.service.api.exception.RPCContactException;
import com.ralvalor.cssp.ec.contact.service.fromcache.query.business.CacheQueryBusiness;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class ContactServiceImpl implements ContactService {

    /**
     * Filled in by the container on creation; no method checks it for null, so every call depends
     * on this injection having happened.
     */
    @Resource
    private CacheQueryBusiness queryBusiness;

    @Override
    public DetectContactResult updateDetect(String ecCode, Long deptLastUpdateId, Long personLastUpdateId) throws RPCContactException {
        return this.queryBusiness.updateDetect(ecCode, deptLastUpdateId, personLastUpdateId);
    }

    @Override
    public UpdateContactDeptsResult queryDepts(String ecCode, Long deptLastUpdateId, Long deptSubUpdateId, Integer batchSize) throws RPCContactException {
        // The two update ids and the batch size go through without validation, so null or zero
        // values are handled only by the business layer.
        UpdateContactDeptsResult result = this.queryBusiness.queryDepts(ecCode, deptLastUpdateId, deptSubUpdateId, batchSize);
        return result;
    }

    @Override
    public UpdateContactPersonsResult queryPersons(String ecCode, Long personLastUpdateId, Long personSubUpdateId, Integer batchSize) throws RPCContactException {
        UpdateContactPersonsResult result = this.queryBusiness.queryPersons(ecCode, personLastUpdateId, personSubUpdateId, batchSize);
        return result;
    }

    @Override
    public String getEcCodeByAccount(String account) {
        // Unlike the other operations, this one declares no checked exception.
        return this.queryBusiness.getEcCodeByAccount(account);
    }

}
