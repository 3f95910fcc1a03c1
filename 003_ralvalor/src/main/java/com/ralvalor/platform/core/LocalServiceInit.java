/*
 * Once Spring has set this bean's properties, it registers "tpoms" with ServicePool as a local
 * service.
 */
package com.ralvalor.platform.core;

import com.ralvalor.platform.rpc.consumer.ServicePool;

import org.springframework.beans.factory.InitializingBean;

public class LocalServiceInit implements InitializingBean {
    @Override
    public void afterPropertiesSet() throws Exception {
        ServicePool.addLocalService(new String[]{"tpoms"});
    }
}
