// Stand-in for the maker's HTTP service: the handler of one JSON-RPC method; start() registers it.
package com.ralvalor.platform.microservice.httpservice.operator;

import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.httpservice.bean.RequestBean;
import com.ralvalor.platform.microservice.httpservice.bean.ResponseBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Operator {
    private static final Map<String, Operator> OPERATORS = new ConcurrentHashMap<>();
    protected Logger logger = LoggerFactory.getLogger(getClass());

    public abstract ResponseBean operate(RequestBean request) throws ServiceException;

    protected abstract String getMethod();

    protected void start() {
        OPERATORS.put(getMethod(), this);
    }

    public static Operator get(String method) {
        return OPERATORS.get(method);
    }
}
