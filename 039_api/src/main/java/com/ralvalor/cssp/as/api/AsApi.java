/*
 * Handles the single-client login GET endpoint. It reads the Request object that the signature
 * interceptor left on the servlet request and validates the query parameters against the
 * client-type and login-type tables in Constants. It then wraps a ticket map in a ResultBean
 * returned through ResponseBean.create. Validation failures surface as BadRequestException
 * carrying Constants.HOST_ID and the interceptor's request id.
 */
package com.ralvalor.cssp.as.api;

import com.ralvalor.cssp.as.api.bean.ResponseBean;
import com.ralvalor.cssp.as.api.interceptor.model.Request;
import com.ralvalor.cssp.as.service.ILoginService;
import com.ralvalor.cssp.as.service.model.ResultBean;
import com.ralvalor.cssp.restful.exception.BadRequestException;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class AsApi {

    private Logger logger = LoggerFactory.getLogger(getClass());

    private ILoginService service = (ILoginService) DefaultServiceRefer.getServiceRefer(ILoginService.class);

    /**
     * 单客户端登录
     * @param resource 资源标识符
     * @param account 个人数字身份
     * @param pnToken 手机号码Token
     * @param clientType 客户端类型
     * @param loginType 登录方式
     * @return  结果封装对象
     */
    @RequestMapping(value = "/login/single/{resource}", method = RequestMethod.GET)
    public ResponseBean singleClientLogin(@PathVariable("resource") String resource, String account, String pnToken, Integer clientType, Integer loginType,
                                          HttpServletRequest httpRequest) {
        // account, pnToken, clientType and loginType have no annotation, so Spring binds them from
        // request parameters of the same name, and a missing one arrives as null.
        logger.debug("开始执行单客户端登录");

        // Set by AuthClientInterceptor before this body runs; its id is what error responses
        // report.
        Request request = (Request) httpRequest.getAttribute("request");
        String requestId = request.getId();
        String cardNo = request.getCardNo();
        String signSn = request.getSignSn();

        int caAlg = request.getSignatureAlgo().equals(Constants.HTTP_HEADER_SIGN_METHOD_SM2) ? 2 : 1;

        //TODO 1.验证登录参数合法性
        checkParameter(resource, account, pnToken, clientType, loginType, requestId);

        //TODO 2.返回ticket
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("ticket", "lkjald8asdkfjaldjf8asdlfjasdklfja");
        data.put("ticketPeriod", "7200"/*ticket有效期, 单位为秒*/);

        //结果封装成对象
        ResultBean result = new ResultBean();
        // Status 1 marks success, and the ticket map becomes the result's info payload.
        result.setResultStatus(1);
        result.setInfo(data);

        logger.debug("单客户端登录完成");
        return ResponseBean.create(result);
    }

    /**
     * 验证登录参数合法性
     * @param resource 资源标识符
     * @param account 个人数字身份
     * @param pnToken 手机号码Token
     * @param clientType 客户端类型
     * @param loginType 登录方式
     */
    private void checkParameter(String resource, String account, String pnToken, Integer clientType, Integer loginType, String requestId) {
        // All five values are required; a blank string, empty or whitespace only, counts as
        // missing just like null.
        if (StringUtils.isBlank(resource)
                || StringUtils.isBlank(account)
                || StringUtils.isBlank(pnToken)
                || null == clientType
                || null == loginType) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", "请求参数为空");
        }

        // Only codes present in the Constants tables pass: clientType 1 to 4 and loginType 1 to 3,
        // so clientType 5, for example, is rejected here.
        if (!Constants.CLIENT_TYPES.containsKey(clientType) || !Constants.LOGIN_TYPES.containsKey(loginType)) {
            throw new BadRequestException(Constants.HOST_ID, requestId, "request_params_not_valid", "请求参数不再枚举类型内");
        } else {
            return;
        }

    }
}
