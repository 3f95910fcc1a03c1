/*
 * Base for operators: its final @PostConstruct init runs start() once after dependency injection,
 * and it offers an HTTPS scheme check.
 */
package com.ralvalor.cssp.pmc.http.operator;

import com.ralvalor.platform.microservice.httpservice.operator.Operator;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

/**
 * 该类解决了初始化时的事前与事后逻辑。
 * 
 */
public abstract class OperatorWithStart extends Operator {

    @PostConstruct
    public final void init()
    {
        start();
    }

    /**
     * 根据request的scheme来过滤是否为httpsrequest
     * @param request request
     * @return boolean
     */
    public boolean isHttpsRequest(HttpServletRequest request){
        // The comparison ignores case, so "HTTPS" also counts.
        return request.getScheme().equalsIgnoreCase("https");
    }
}
