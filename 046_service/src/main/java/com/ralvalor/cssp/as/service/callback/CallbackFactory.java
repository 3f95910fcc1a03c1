/*
 * Static registry from topic name to handler, filled as BaseCallback beans initialise. Putting a
 * second handler for the same topic replaces the first, and a lookup for an unregistered topic
 * throws ServiceException.
 */
package com.ralvalor.cssp.as.service.callback;

import com.ralvalor.platform.core.ServiceException;

import java.util.HashMap;
import java.util.Map;

public class CallbackFactory {
	
	private final static Map<String,BaseCallback> callbacks = new HashMap<>();
	
	public static final void putCallBack(String topId,BaseCallback callback){
		callbacks.put(topId, callback);
	}
	
	public static final BaseCallback getCallback(String topId) throws ServiceException{
		BaseCallback callback = callbacks.get(topId);
		if(null != callback){
			return callback;
		}else{
			throw ServiceException.create(String.format("获取 %s 主题业务处理回调失败，原因：业务回调未注册",topId));
		}
	}

}
