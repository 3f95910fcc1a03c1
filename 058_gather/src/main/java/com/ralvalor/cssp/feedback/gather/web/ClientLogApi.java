/*
 * Accepts a batch of client log entries as JSON. It throws BadRequestException when the batch has
 * no entries, no app id, or an unregistered app id. Otherwise it stamps the server time on the log
 * and hands it to IClientLogBusiness to save.
 */
package com.ralvalor.cssp.feedback.gather.web;

import com.ralvalor.cssp.feedback.entity.FBApp;
import com.ralvalor.cssp.feedback.entity.FBClientLog;
import com.ralvalor.cssp.feedback.gather.business.FeedbackBusiness;
import com.ralvalor.cssp.feedback.gather.business.IClientLogBusiness;
import com.ralvalor.cssp.restful.exception.BadRequestException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ClientLogApi {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private FeedbackBusiness feedbackBusiness;

    @Autowired
    private IClientLogBusiness clientLogBusiness;

    @RequestMapping(value = "/clientLogs", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public void uploadLog(@RequestBody FBClientLog log){
        // A null body, a null list and an empty list all fail here before appId is read, so the
        // later calls never touch a null log.
        if(!(log!=null&&log.getLogBeans()!=null&&log.getLogBeans().size()!=0)){
            throw new BadRequestException(null, null,"request_params_not_valid","日志内容为空");
        }
        String appId = log.getAppId();
        // Blank ids made only of whitespace are rejected as well, not just null or empty ones.
        if(StringUtils.isBlank(log.getAppId())){
            throw new BadRequestException(null, null,"request_params_not_valid","应用标识为空");
        }
        FBApp fbApp = feedbackBusiness.getFBApp(appId);
        if (null == fbApp) {
            logger.info("应用标识[{}]未注册",appId);
            throw new BadRequestException(null, null,"unsupported_app","不支持的应用");
        }
        // The stored time is the server clock in epoch milliseconds at receipt. It is set only
        // after every check passes, so rejected logs are never stamped.
        long time = System.currentTimeMillis();
        log.setLogTime(time);
        clientLogBusiness.saveClientLog(log);
    }

}
