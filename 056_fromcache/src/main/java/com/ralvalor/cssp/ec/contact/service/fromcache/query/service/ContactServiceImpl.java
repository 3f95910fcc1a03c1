/*
 * Implements ContactService by passing each of its three calls, with the arguments unchanged, to
 * the injected CacheQueryBusiness and returning that result as is; any RPCContactException
 * propagates to the caller.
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

/**
 * 轻量级通讯录定量操作包服务实现
 */
@Component
public class ContactServiceImpl implements ContactService {

    @Resource
    private CacheQueryBusiness queryBusiness;

    @Override
    public DetectContactResult updateDetect(String ecCode, Long deptLastUpdateId, Long personLastUpdateId) throws RPCContactException {
        return queryBusiness.updateDetect(ecCode, deptLastUpdateId, personLastUpdateId);
    }

    @Override
    public UpdateContactDeptsResult queryDepts(String ecCode, Long deptLastUpdateId, Long deptSubUpdateId, Integer batchSize) throws RPCContactException {
        // The ids and batchSize are not checked here, so null or out-of-range values reach
        // queryBusiness unchanged.
        UpdateContactDeptsResult res = queryBusiness.queryDepts(ecCode, deptLastUpdateId, deptSubUpdateId, batchSize);
        return res;
    }

    @Override
    public UpdateContactPersonsResult queryPersons(String ecCode, Long personLastUpdateId, Long personSubUpdateId, Integer batchSize) throws RPCContactException {
        // Mirrors queryDepts for persons, with the same unchecked pass-through.
        UpdateContactPersonsResult res = queryBusiness.queryPersons(ecCode, personLastUpdateId, personSubUpdateId, batchSize);
        return res;
    }

}
