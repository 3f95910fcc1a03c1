/*
 * Gives a random UUID as 32 hex characters, with its four dashes removed.
 */
package com.ralvalor.cssp.oms.web.util;

import java.util.UUID;

/** Random id without dashes. */
public class UUIDUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
