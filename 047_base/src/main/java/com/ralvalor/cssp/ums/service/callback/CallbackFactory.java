package com.ralvalor.cssp.ums.service.callback;

import com.ralvalor.cssp.ums.service.init.InitMdmCache;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.sc.model.Msg;

/**
 * Consumers of the ams SC topics the base service subscribes to. Asset format/import and
 * certificate changes alter the card -> "cardNo-certSn" MDM cache that ums keeps in Redis, so each
 * reloads it. An unknown type is a ServiceException (logged and acknowledged by the caller).
 */
public class CallbackFactory {

    public interface Callback {
        void process(Msg msg);
    }

    private static final Callback RELOAD_MDM_CACHE = new Callback() {
        @Override
        public void process(Msg msg) {
            InitMdmCache.loadCache();
        }
    };

    public static Callback getCallback(String type) {
        if ("assetFormat".equals(type) || "assetImport".equals(type) || "certChange".equals(type)) {
            return RELOAD_MDM_CACHE;
        }
        throw ServiceException.create("没有消息类型" + type + "的处理");
    }
}
