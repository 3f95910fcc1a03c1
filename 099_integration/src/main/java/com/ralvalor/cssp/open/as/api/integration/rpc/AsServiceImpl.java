/*
 * Exposes verification over the platform RPC layer by handing the RequestBean straight to the
 * injected VerifyService and returning its int code unchanged.
 */
package com.ralvalor.cssp.open.as.api.integration.rpc;

import com.ralvalor.cssp.open.as.api.rpc.service.AsService;
import com.ralvalor.cssp.open.as.api.rpc.service.bean.RequestBean;
import com.ralvalor.cssp.open.as.verify.VerifyService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * RPC "open-as" AsService: hands the request to VerifyService.
 */
@Service
public class AsServiceImpl implements AsService {

    @Autowired
    private VerifyService verifyService;

    @Override
    public int verify(RequestBean requestBean) {
        return verifyService.verify(requestBean);
    }
}
