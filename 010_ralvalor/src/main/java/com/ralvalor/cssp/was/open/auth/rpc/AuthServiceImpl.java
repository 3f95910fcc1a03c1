/*
 * Serves the AuthService interface from the Redis app cache. verifySign recomputes an app's
 * signature over caller data with its secret key and compares it with the one given.
 * getAppInfoByAppId copies the cached hash fields into an AppInfo. Both read
 * OpenAppInfoCacheOperator on every call, so results follow the latest cache load.
 */
package com.ralvalor.cssp.was.open.auth.rpc;

import com.ralvalor.cssp.sm2cipher.sm2.cipher.Base64Util;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM3Digest;
import com.ralvalor.cssp.was.open.auth.scheduling.OpenAppInfoCacheOperator;
import com.ralvalor.cssp.was.open.auth.services.interfaces.AuthService;
import com.ralvalor.cssp.was.open.auth.services.model.AppInfo;
import com.ralvalor.cssp.was.utils.Func;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class AuthServiceImpl implements AuthService {

    private final Logger logger = LoggerFactory.getLogger(AuthServiceImpl.class);

    @Override
    public boolean verifySign(String appId, String sourceData, String signData) {
        // Any blank argument fails at once with false and a log line holding all three inputs.
        if (StringUtils.isBlank(appId) ||
                StringUtils.isBlank(sourceData) ||
                StringUtils.isBlank(signData)) {
            logger.error("输入参数有误,输入的appId是{},sourceData是{},signData是{}", appId, sourceData, signData);
            return false;
        }
        final Map<String, String> map = OpenAppInfoCacheOperator.getAppInfo(appId);
        if (null != map && !map.isEmpty()) {
            SM3Digest sm3 = new SM3Digest();
            // Uses the same scheme as TicketAction's challenge check:
            // Base64(Func.hmac_sm3(secretkey bytes, SM3(sourceData bytes))) must equal signData.
            sm3.update(sourceData.getBytes());

            return signMatches(
                    new String(
                            Base64Util.encode(
                                    Func.hmac_sm3(map.get("secretkey").getBytes(), sm3.doFinal()))), signData);

        } else {
            logger.error("根据appId【{}】无法查询到相应的应用信息", appId);
            return false;
        }
    }

    private static boolean signMatches(String expected, String actual) {
        return actual != null && MessageDigest.isEqual(
                expected.getBytes(StandardCharsets.UTF_8), actual.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public AppInfo getAppInfoByAppId(String appId) {
        final Map<String, String> map = OpenAppInfoCacheOperator.getAppInfo(appId);
        // CollectionUtils.isEmpty covers both a null and an empty hash, so an app missing from the
        // cache yields null rather than an empty AppInfo.
        if (CollectionUtils.isEmpty(map)) {
            logger.error("根据appId【{}】无法查询到相应的应用信息", appId);
            return null;
        }
        AppInfo appInfo = new AppInfo();
        // The keys are the column aliases from the OpenAppInfoDataCacher query; fields left out of
        // the cached hash, such as a NULL column, come back as null properties.
        appInfo.setAppId(map.get("appId"));
        appInfo.setAppName(map.get("name"));
        appInfo.setAppPackageName(map.get("packageName"));
        appInfo.setAppSecretKey(map.get("secretkey"));
        appInfo.setOpenId(map.get("openId"));
        return appInfo;
    }
}
