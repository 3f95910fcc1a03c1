/*
 * Serves POST /queryStrategy by decoding the request body as UTF-8, rejecting a blank body,
 * mapping the JSON onto a RequestBean and returning the strategy service's string. Every failure
 * becomes a BadRequestException or InternalServerException tagged with the host id from the shared
 * static Prop.
 */
package com.ralvalor.cssp.strategy.web;

import com.ralvalor.cssp.as.auth.annotation.AuthClient;
import com.ralvalor.cssp.as.auth.model.Request;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.cssp.restful.exception.InternalServerException;
import com.ralvalor.cssp.strategy.bean.RequestBean;
import com.ralvalor.cssp.strategy.service.IStrategyService;
import com.ralvalor.cssp.strategy.util.PropUtil;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class StrategyAction {

    private Logger logger = LoggerFactory.getLogger(StrategyAction.class);

    /**
     * Loaded once when the class initialises and shared by all instances; the getters below read
     * keys from it.
     */
    private static Prop prop = PropUtil.getProp();

    private IStrategyService service = DefaultServiceRefer.getServiceRefer(IStrategyService.class);

    @RequestMapping(value = "/queryStrategy",method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
    @AuthClient
    public Object queryStrategy(Request request) {

        String result = "";
        try {
            String clientData = new String(request.getBody(), "utf-8");
            logger.debug("------客户端请求参数为：{}", clientData);
            // A whitespace-only body such as "  " counts as blank and is rejected before JSON
            // parsing.
            if(StringUtils.isBlank(clientData)){
                throw new BadRequestException(getHostId(), request.getId() ,"request_params_not_valid", "请求参数无效");
            }
            RequestBean bean = JSONUtil.toSimpleJavaBean(clientData,RequestBean.class);
            // The regex matches the literal text backslash-r-backslash-n, not real line breaks; a
            // null service result throws here and becomes an internal error.
            result = service.queryStrategy(bean).replaceAll("\\\\r\\\\n","");

        }  catch (BadRequestException e) {
            throw new BadRequestException(getHostId(),request.getId(), "request_params_not_valid", "请求参数无效");
        } catch (JSONException e){
            logger.error("请求参数无效",e);
            throw new BadRequestException(getHostId(), request.getId() ,"request_params_not_valid", "请求参数无效");
        }  catch (Exception e) {
            throw new InternalServerException(getHostId(),request.getId(), "internal_server_error", "查询策略出错");
        }
        logger.debug("返回客户端数据为：{}", result);
        return result;
    }

    public String getHostId() {
        return prop.get("host.id");
    }

    public String getApiVersion() {
        return prop.get("api.version");
    }

    public String getTimeout() {
        return prop.get("request.timeout");
    }

}
