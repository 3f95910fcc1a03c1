/*
 * Handles the "authCheck" request. It parses the request params into a map, reads the "imei" entry
 * and asks AuthCheckBusiness for a result map. It then adds the method name and imei and wraps the
 * map in a ResponseBean with the request's id. Bad JSON becomes an IllegalArgumentException, and
 * service errors are logged and rethrown unchanged.
 */
package com.ralvalor.cssp.pmc.http.operator;

import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.microservice.httpservice.bean.RequestBean;
import com.ralvalor.platform.microservice.httpservice.bean.ResponseBean;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.pmc.service.http.business.AuthCheckBusiness;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuthCheckOperator extends OperatorWithStart {

    @Autowired
    private AuthCheckBusiness authCheckService;


    @SuppressWarnings("unchecked")
    @Override
    public ResponseBean operate(RequestBean requestBean) throws ServiceException {
        //先从数据解析出imei
        HashMap<String, Object> imeiMap = null;
        try {
            // The cast is unchecked because the target type is given as the raw HashMap class.
            imeiMap = (HashMap<String, Object>) JSONUtil.toSimpleJavaBean(requestBean.getParams(), HashMap.class);
        } catch (JSONException e) {
            logger.error("json错误:{}", e);
            throw new IllegalArgumentException("json错误", e);
        }
        // A missing "imei" key gives null, which is passed to the service as it is.
        String imei = (String) imeiMap.get("imei");

        Map<String, Object> resultMap = new HashMap<>();
        try {
            resultMap =  authCheckService.performAutchCheck(imei);
        }catch (ServiceException e) {
            logger.error("服务器错误:{}", e);
            throw e;
        }


        //添加请求参数
        resultMap.put("method", requestBean.getMethod());
        // These entries are written after the service call, so they replace any keys of the same
        // name in the service result.
        resultMap.put("imei", imei);
        //将数据以response bean 返回
        ResponseBean result = ResponseBean.create(requestBean.getId(), resultMap);
        result.setId(requestBean.getId());
        return result;
    }

    @Override
    protected String getMethod() {
        return "authCheck";
    }
}
