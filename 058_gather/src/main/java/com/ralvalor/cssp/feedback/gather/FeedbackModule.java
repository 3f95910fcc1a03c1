/*
 * Registers one handler per feedback type in the static OperatorFactory when the module starts.
 * FeedbackGatherAPI later looks up the handler for the type given in the request path.
 */
package com.ralvalor.cssp.feedback.gather;

import com.ralvalor.cssp.feedback.Constants;
import com.ralvalor.cssp.feedback.gather.operator.Operator4Account;
import com.ralvalor.cssp.feedback.gather.operator.Operator4Admin;
import com.ralvalor.cssp.feedback.gather.operator.Operator4Web;
import com.ralvalor.cssp.feedback.gather.operator.OperatorFactory;
import com.ralvalor.platform.core.ServiceException;
import com.ralvalor.platform.core.module.BaseModule;

import org.springframework.context.ApplicationContext;

public class FeedbackModule  implements BaseModule {

    /**
     * This must run before any feedback request arrives. Until then the factory map is empty, so
     * every lookup returns null and the request is answered as an unknown type.
     */
    @Override
    public void init(ApplicationContext applicationContext) throws ServiceException {

        //将不同类型业务操作填充到操作工厂
        OperatorFactory.putOperator(Constants.FEEDBACK_TYPE_ACCOUNT,new Operator4Account());//账号端
        OperatorFactory.putOperator(Constants.FEEDBACK_TYPE_WEB,new Operator4Web());//网页端
        OperatorFactory.putOperator(Constants.FEEDBACK_TYPE_ADMIN,new Operator4Admin());//云库管理平台
    }
}
