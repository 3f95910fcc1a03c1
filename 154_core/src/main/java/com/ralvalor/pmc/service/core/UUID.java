/*
 * Produces a random UUID as 32 hex characters, with the hyphens removed.
 */
package com.ralvalor.pmc.service.core;

/**
 * 生成不带分隔符的UUID
 */
public class UUID {

    public static String getUUID() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
