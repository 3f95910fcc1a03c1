/*
 * Saves web-side feedback through FeedbackBusiness.save4Web and turns the outcome into an
 * FBResult.
 */
package com.ralvalor.cssp.feedback.gather.operator;

import com.ralvalor.cssp.feedback.entity.FBRequest;
import com.ralvalor.cssp.feedback.entity.FBResult;
import com.ralvalor.cssp.feedback.gather.business.FeedbackBusiness;
import com.ralvalor.platform.core.spring.SpringBeanUtil;

public class Operator4Web extends Operator {

    /**
     * Looked up once at construction and shared by all requests handled by this operator.
     */
    private FeedbackBusiness feedbackBusiness = SpringBeanUtil.getBean(FeedbackBusiness.class);

    @Override
    public FBResult operate(FBRequest fbRequest) {
        try{
            //保存用户反馈信息
            feedbackBusiness.save4Web(fbRequest);
        }catch (Exception e){
            // Exceptions end here: the message is logged and returned in a fail result rather than
            // thrown.
            logger.error("保存反馈信息失败{}",e.getMessage());
            return FBResult.createFailResult(e.getMessage());
        }
        return FBResult.createSuccessResult();
    }

}
