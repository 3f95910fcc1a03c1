/*
 * Receives feedback for the type given in the path and checks the app id and the extension keys.
 * It then hands the request to the operator registered under that type in OperatorFactory. Every
 * rejection made here comes back as a fail FBResult with a message rather than as an exception.
 */
package com.ralvalor.cssp.feedback.gather.web;

import com.ralvalor.cssp.feedback.entity.FBApp;
import com.ralvalor.cssp.feedback.entity.FBRequest;
import com.ralvalor.cssp.feedback.entity.FBResult;
import com.ralvalor.cssp.feedback.gather.business.FeedbackBusiness;
import com.ralvalor.cssp.feedback.gather.operator.Operator;
import com.ralvalor.cssp.feedback.gather.operator.OperatorFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class FeedbackGatherAPI {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private FeedbackBusiness feedbackBusiness;

    @RequestMapping(value = "/feedback/{type}", method = RequestMethod.POST, consumes = MediaType.APPLICATION_JSON_VALUE)
    public FBResult feedbackGather(@PathVariable Integer type, @RequestBody(required = true) FBRequest fbRequest) {
        logger.info("请求参数{}", fbRequest.toString());

        //验证应用标识合法性
        FBApp fbApp = feedbackBusiness.getFBApp(fbRequest.getAppId());
        if (null == fbApp) {
            logger.info("应用标识未注册{}", fbRequest.getAppId());
            return FBResult.createFailResult("应用标识未注册");
        }
        //扩展字段合法性
        List<Map<String, Object>> exts = fbRequest.getExt();
        // A null or empty ext list skips this check. Otherwise every key of every map must be one
        // of the app's registered ext ids. For example, with ids [a, b], the ext list [{a:1},
        // {c:2}] fails on c.
        if (CollectionUtils.isNotEmpty(exts)) {
            boolean flag = true;
            List<String> extIds = feedbackBusiness.getExtIds(fbRequest.getAppId());
            for (Map<String, Object> ext : exts) {
                Set<String> keys = ext.keySet();
                for (String k : keys) {
                    if (!extIds.contains(k)) {
                        // Once set to false, the flag is never reset. One bad key in any map
                        // therefore rejects the whole request, even though break only leaves the
                        // inner loop.
                        flag = false;
                        break;
                    }
                }
            }
            if (!flag) {
                logger.info("扩展字段不合法{}", exts, extIds);
                return FBResult.createFailResult("扩展字段不合法");
            }
        }

        //产生操作器
        Operator operator = OperatorFactory.getOperator(type);
        // Any type that FeedbackModule did not put into the factory ends here, because the lookup
        // returns null.
        if (null == operator) {
            logger.info("请求业务类型不合法{}", type);
            return FBResult.createFailResult("请求业务类型不合法");
        }
        //执行操作
        return operator.operate(fbRequest);
    }
}
