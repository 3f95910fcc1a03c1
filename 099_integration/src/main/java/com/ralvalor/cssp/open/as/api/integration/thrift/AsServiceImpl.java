/*
 * Thrift-side verification that copies the five positional string arguments into a RequestBean and
 * returns VerifyService's int code unchanged.
 */
package com.ralvalor.cssp.open.as.api.integration.thrift;

import com.ralvalor.cssp.open.as.api.rpc.service.bean.RequestBean;
import com.ralvalor.cssp.open.as.api.thrift.service.AsService;
import com.ralvalor.cssp.open.as.verify.VerifyService;
import com.ralvalor.platform.microservice.spring.SpringBeanUtil;

/**
 * Thrift AsService: hands the request to the VerifyService bean.
 */
public class AsServiceImpl implements AsService.Iface {

    @Override
    public int verify(String appId, String serverId, String signature, String signData, String seqId) {
        RequestBean bean = new RequestBean();
        bean.setAppId(appId);
        bean.setServerId(serverId);
        bean.setSignature(signature);
        bean.setSignData(signData);
        bean.setSeqId(seqId);
        // The VerifyService bean is fetched from the Spring context on each call, since this class
        // gets no injection.
        return SpringBeanUtil.getBean(VerifyService.class).verify(bean);
    }
}
