/*
 * Builds one Jackson ObjectMapper from JsonMapper.nonEmptyMapper() when the class loads and hands
 * that same instance to every caller.
 */
package com.ralvalor.cssp.key.api.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralvalor.platform.util.json.JsonMapper;

public class ObjectMapperProvide {
    private static ObjectMapper objectMapper = null;

    static {
        // Runs once at class initialization, so getObjectMapper never returns null to callers.
        objectMapper = JsonMapper.nonEmptyMapper().getMapper();
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }
}
