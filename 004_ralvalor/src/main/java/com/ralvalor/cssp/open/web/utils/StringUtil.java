/*
 * Static string helpers. They check for a full regex match, generate a six-digit numeric code,
 * check an image file suffix, test a nickname against a semicolon-separated blacklist, and map an
 * email domain to a URL through "&&"-separated "domain=url" pairs. Each call reads the Constants
 * values afresh, and no state is kept.
 */
package com.ralvalor.cssp.open.web.utils;

import com.ralvalor.platform.core.Constants;

import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class StringUtil {
    /**
     * @param patternStr
     * @param content
     * @return
     * @Description 判断内容是否匹配
     */
    public static boolean checkRegular(String patternStr, String content) {
        // The pattern is compiled on every call, and matches() needs the whole content to match,
        // so content "abc" fails against pattern "b".
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * @return
     * @Description 生成6位数字验证码
     */
    public static String getCode() {
        Random random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        // Each pass appends one digit from 0 to 9, so the result always has six characters and
        // keeps leading zeros, such as "042517".
        for (int i = 0; i < 6; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /**
     * @param fileName
     * @return false 校验不通过
     */
    public static boolean checkFileSuffix(String fileName) {
        // A limit of -1 keeps trailing empty parts. "a.PNG" gives ["a", "PNG"] and "png" is then
        // looked up, "photo." gives an empty last part, and a name with no dot gives one part and
        // is rejected.
        String[] fileNameArr = fileName.split("\\.", -1);
        if (fileNameArr != null && fileNameArr.length >= 2) {
            if (Constants.image.IMAGE_SUFFIX
                    .contains(fileNameArr[fileNameArr.length - 1].toLowerCase())) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * @param nickName
     * @return false 包含黑名单内容
     */
    public static boolean checkNickNameIsBlack(String nickName) {
        // An empty blacklist accepts every nickname. Otherwise the match is exact and
        // case-sensitive against each semicolon-separated entry.
        if (StringUtils.isEmpty(Constants.regex.NICKNAME_BLACKLIST)) {
            return true;
        }

        String[] blacks = Constants.regex.NICKNAME_BLACKLIST.split(";");
        for (String black : blacks) {
            if (nickName.equals(black)) {
                return false;
            }
        }

        return true;
    }

    /**
     * @Description 取邮箱后缀返回url，为空则return null
     */
    public static String getEmailRedirectUrl(String email) {
        String mailRump =
                email.substring(email.lastIndexOf("@") + 1, email.length());
        String mailSkipPaths[] = StringUtils.split(Constants.EMAILADDRESS, "&&");

        for (int i = 0; i < mailSkipPaths.length; i++) {
            // Each entry is split at "=" into domain and URL. The first entry whose domain equals
            // the email domain exactly wins, and if none matches the method returns null.
            String[] mails = StringUtils.split(mailSkipPaths[i], "=");
            if (StringUtils.equals(mailRump, mails[0])) {
                return mails[1];
            }
        }
        return null;
    }
}
