/*
 * Serves certificate lookups by a list of serial numbers and an algorithm value, delegating to
 * CertInfoBusiness.
 */
package com.ralvalor.cssp.ams.assetmanager.service.impl;

import com.ralvalor.cssp.ams.assetmanager.business.CertInfoBusiness;
import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.cssp.ams.assetmanager.service.ICertService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CertServiceImpl implements ICertService {

    @Autowired
    private CertInfoBusiness certInfoBusiness;

    @Override
    public List<Cert> queryCertBySnList(List<String> certList, int caAlg) {
        // Both a null list and an empty list raise a RuntimeException, so the business layer
        // always receives at least one serial.
        if(null != certList && certList.size() != 0){
           return certInfoBusiness.queryCertBySnList(certList, caAlg);
        }
        throw new RuntimeException("查询证书信息参数错误");
    }

}
