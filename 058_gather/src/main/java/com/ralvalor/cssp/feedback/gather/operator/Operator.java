/*
 * Base for the per-type feedback handlers: each subclass saves an FBRequest and answers with an
 * FBResult, logging under its concrete class name.
 */
package com.ralvalor.cssp.feedback.gather.operator;

import com.ralvalor.cssp.feedback.entity.FBRequest;
import com.ralvalor.cssp.feedback.entity.FBResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Operator {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 具体业务操作
     * @param fbRequest 反馈请求信息
     * @return 请求结果
     */
    public abstract FBResult operate(FBRequest fbRequest);
}
