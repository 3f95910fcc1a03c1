/*
 * Static map from topic id to callback, filled as BaseCallback beans initialize and queried to
 * find a topic's handler.
 */
package com.ralvalor.cssp.ams.assetmanager.service.callback;

import com.ralvalor.platform.microservice.ServiceException;

import java.util.HashMap;
import java.util.Map;

public class CallbackFactory {

    private static final Map<String, BaseCallback> callbacks = new HashMap<>();

    public static final void putCallBack(String topId, BaseCallback callback) {
        // A second callback with the same topic id replaces the first.
        callbacks.put(topId, callback);
    }

    public static final BaseCallback getCallback(String topId) throws ServiceException {
        BaseCallback callback = callbacks.get(topId);
        if(null != callback) {
            return callback;
        }
        // An unregistered topic raises ServiceException instead of returning null.
        throw ServiceException.create(String.format("获取 %s 主题业务处理回调失败，原因：业务回调未注册", topId));
    }
}
