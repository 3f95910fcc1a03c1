/*
 * Returns a random UUID as 32 hex characters, with its hyphens removed.
 */
package com.ralvalor.cssp.gms.core.util;

/**
 * 生成32位无横线的UUID
 */
public class UUID {

    public static String getUUID() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
