// Stand-in for the maker's security library: the password digest stored in user tables (SHA-1, hex).
package com.ralvalor.platform.security.utils;

import org.apache.commons.codec.digest.DigestUtils;

public class PasswordUtils {
    public static String encodePasswordSHA1(String plain) {
        return DigestUtils.sha1Hex(plain);
    }
}
