/*
 * Base for topic handlers: once Spring has set up a subclass bean, afterPropertiesSet registers it
 * in CallbackFactory under its getTopId, and the message dispatcher then calls process for each
 * message of that topic.
 */
package com.ralvalor.cssp.as.service.callback;

import com.ralvalor.sc.model.Msg;

import org.springframework.beans.factory.InitializingBean;

public abstract class BaseCallback implements InitializingBean{
	
	protected abstract String getTopId();
	
	public abstract void process(Msg msg) throws Exception;
	
	@Override
	public void afterPropertiesSet() throws Exception {
		CallbackFactory.putCallBack(this.getTopId(), this);
	}

}
