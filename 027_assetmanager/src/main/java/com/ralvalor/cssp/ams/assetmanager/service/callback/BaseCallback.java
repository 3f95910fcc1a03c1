/*
 * Base for topic callbacks: after Spring sets its properties, each subclass registers itself in
 * CallbackFactory under its getTopId() value.
 */
package com.ralvalor.cssp.ams.assetmanager.service.callback;

import com.ralvalor.sc.model.Msg;

import org.springframework.beans.factory.InitializingBean;

public abstract class BaseCallback implements InitializingBean {

    protected abstract String getTopId();

    public abstract void process(Msg msg) throws Exception;

    @Override
    public void afterPropertiesSet() throws Exception {
        //注册回调方法
        CallbackFactory.putCallBack(getTopId(), this);
    }

}
