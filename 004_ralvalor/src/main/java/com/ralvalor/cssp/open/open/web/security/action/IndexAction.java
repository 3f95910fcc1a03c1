/*
 * Answers a GET on /index.do with JSON holding two absolute HTTPS addresses, one for
 * open/register.do and one for open/login.do. Both are built from the host name the request was
 * sent to. The map of the two addresses is wrapped in a ReturnCodeUtil and sent as the response
 * body.
 */
package com.ralvalor.cssp.open.open.web.security.action;

import com.ralvalor.cssp.open.core.util.ReturnCodeUtil;
import com.ralvalor.cssp.open.web.utils.WebConstants;
import com.ralvalor.platform.web.action.BaseAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class IndexAction extends BaseAction {

    @RequestMapping(value="/index.do", method= RequestMethod.GET, produces = "application/json;charset=UTF-8")
    @ResponseBody
    public Object login(HttpServletRequest request, HttpServletResponse response){
        Map<String, String> message = new HashMap<>();
        StringBuilder registerUrl = new StringBuilder("https://");
        StringBuilder loginUrl = new StringBuilder("https://");
        registerUrl.append(request.getServerName()).append(":")
                .append(WebConstants.HTTPS_PORT).append("/open/register.do");

        loginUrl.append(request.getServerName()).append(":")
                .append(WebConstants.HTTPS_PORT).append("/open/login.do");
        message.put("registerUrl", registerUrl.toString());
        message.put("loginUrl", loginUrl.toString());
        return new ReturnCodeUtil(message);
    }
}
