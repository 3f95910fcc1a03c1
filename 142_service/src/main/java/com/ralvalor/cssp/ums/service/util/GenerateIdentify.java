/*
 * Hands out numeric identifiers by asking a remote key service, looked up once when the class
 * loads, to generate an id under the name "ums".
 */
package com.ralvalor.cssp.ums.service.util;

import com.ralvalor.cssp.generated.service.IGeneratedKeyService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;

/**
 * 
 * @Description: 生成标识
 * GenerateIdentify.java
 */
public class GenerateIdentify {
    
    private static IGeneratedKeyService service = DefaultServiceRefer
            .getServiceRefer(IGeneratedKeyService.class);

    /**
     * 
     * @Title getIdentify
     * @return long
     */
    public static long getIdentify() {
        return service.generateId("ums");
    }
}
