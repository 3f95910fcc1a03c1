/*
 * Builds signed JSON authorization tokens and packages them, with a generated secret key, into a
 * zip. createAuthZip drives the flow: it makes a secret key and loads a key pair from a PKCS#12
 * file on the classpath through PfxSSLCert. It then calls genToken for each auth server bean and
 * writes secretKey.txt and token.pro into one directory per SDK under descPath/appId/authFile/.
 * Last, it zips that directory and stores the zip's hash on the bean. Every signature comes from
 * Sm2WithSm3, which takes the SM3 digest of a "||"-joined field string, signs it with SM2 and
 * Base64-encodes it. The app bean is changed along the way: it gets a secret key, token, suit
 * style, auth path and hash.
 */
package com.ralvalor.cssp.open.web.utils;

import com.ralvalor.cssp.open.core.util.SHA1SUMUtil;
import com.ralvalor.cssp.open.core.util.ZipUtil;
import com.ralvalor.cssp.open.system.entity.AuthServerBean;
import com.ralvalor.cssp.open.system.entity.TAppInfo;
import com.ralvalor.cssp.open.system.entity.TAppInfoBean;
import com.ralvalor.cssp.sm2cipher.sm2.cipher.SM3Digest;
import com.ralvalor.platform.core.ApplicationInit;
import com.ralvalor.platform.util.json.JSONUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class TokenUtil {

    /**
     * The signed text joins the two fields with "||". For appId "A" and package "p", the SM3
     * digest of "A||p" is signed and stored under "signature".
     */
    public String genToken(String appId, String packageName, KeyBean keyBean) throws Exception {

        Map<String, Object> tokenData = new HashMap<>();
        tokenData.put("appId", appId);
        tokenData.put("packageName", packageName);


        Map<String, Object> map = new HashMap<>();
        map.put("token_data", tokenData);
        map.put("signature_alg", "sm2WithSm3");
        map.put("signature", Sm2WithSm3(appId + "||" + packageName, keyBean));
        return JSONUtil.toJSONString(map);
    }

    /**
     * Each non-null CKMS or KDC adds its own data block and signature to one JSON object, and if
     * both are null only signature_alg is set. For a KDC of 3 and an authType of 1, the signed
     * text is "1||A||p||3||1", where the leading 1 matches the version field. A null authType is
     * joined as the text "null".
     */
    public static String genToken(TAppInfo info, KeyBean keyBean, Integer CKMS, Integer KDC, Integer authType) throws Exception {

        Map<String, Object> map = new HashMap<>();
        map.put("signature_alg", "sm2WithSm3");
        if (CKMS != null) {
            Map<String, Object> tokenData = new HashMap<>(3);
            tokenData.put("appId", info.getAppId());
            tokenData.put("packageName", info.getPackageName());
            tokenData.put("suit", CKMS);
            map.put("token_data", tokenData);
            map.put("signature", Sm2WithSm3(info.getAppId() + "||" + info.getPackageName() + "||" + CKMS, keyBean));
        }
        if (KDC != null) {
            Map<String, Object> kdcData = new HashMap<>(5);
            kdcData.put("version", 1);
            kdcData.put("appId", info.getAppId());
            kdcData.put("packageName", info.getPackageName());
            kdcData.put("suit", KDC);
            kdcData.put("authType", authType);
            map.put("kdc_data", kdcData);
            map.put("signature_kdc", Sm2WithSm3("1||" + info.getAppId() + "||" + info.getPackageName() + "||" + KDC + "||" + authType, keyBean));
        }
        return JSONUtil.toJSONString(map);
    }

    /**
     * Signs the 32-byte SM3 digest of the data rather than the data itself. Blank data returns
     * null without signing, and data.getBytes uses the platform default charset, so the signed
     * bytes depend on it.
     */
    public static String Sm2WithSm3(String data, KeyBean keyBean) throws Exception {
        if (StringUtils.isBlank(data)) {
            return null;
        }
        SM3Digest sm3 = new SM3Digest();
        sm3.update(data.getBytes());
        byte[] sm3Byte = sm3.doFinal();
        byte[] signByte = SM2Utils.sign(keyBean.getPrivateKey(), sm3Byte);
        SM2Utils.verify(keyBean.getPublicKey(), signByte, sm3Byte);

        System.out.println("获取的签名后值是:" + Arrays.toString(signByte));
        System.out.println("获取签名值Base64后的值是:" + Base64Utils.encode(signByte));
        System.out.println("获取反Base64后的值是:" + Arrays.toString(Base64Utils.decode(Base64Utils.encode(signByte))));

        // This Base64 text is the value genToken places in its signature fields.
        return Base64Utils.encode(signByte);
    }

    /**
     * Mixes appId, packageName, a random UUID and System.nanoTime, then hashes the result with MD5
     * and writes the 16 digest bytes as 32 lowercase hex characters. A blank package name is
     * replaced by the current time in milliseconds.
     */
    private static String genSecretKey(String appId, String packageName) {
        if (StringUtils.isBlank(packageName)) {
            packageName = System.currentTimeMillis() + "";
        }
        String source = appId + packageName + ":" + UUID.randomUUID().toString();
        String salt = appId + packageName + ":" + System.nanoTime();
        String str = source + "_" + salt;
        String d;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] hash = md5.digest();
            d = "";
            int usbyte = 0;
            // Each pass handles two bytes, and a 16-byte MD5 digest is even in length, so hash[i +
            // 1] is always in range. A byte below 16 gets a leading "0", so 0x0a becomes "0a" and
            // every byte yields two characters.
            for (int i = 0; i < hash.length; i += 2) {
                usbyte = (hash[i] & 0xff);
                if (usbyte < 16) {
                    d = d + "0" + Integer.toHexString(usbyte);
                } else {
                    d = d + Integer.toHexString(usbyte);
                }
                usbyte = (hash[i + 1] & 0xff);
                if (usbyte < 16) {
                    d = d + "0" + Integer.toHexString(usbyte);
                } else {
                    d = d + Integer.toHexString(usbyte);
                }
            }
            return d.trim().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the fallback is a random UUID without dashes, which also has
            // 32 hex characters.
            return UUID.randomUUID().toString().replace("-", "");
        }

    }

    /**
     * A manual run that loads the key pair from the classpath, builds a sample app bean, calls
     * createAuthZip under /home/, then prints a secret key and a token.
     */
    public static void main(String[] args) throws Exception {
        System.out.println(Thread.currentThread().getContextClassLoader().getResource("600100.p12"));

        // URLDecoder turns escaped characters in the resource URL path, such as %20, back into a
        // file path that PfxSSLCert can open.
        String path = URLDecoder.decode(Thread.currentThread().getContextClassLoader().getResource("600100.p12").getPath(), "UTF-8");
        System.out.println("获取到的路径是：" + path);

        KeyBean keyBean = PfxSSLCert.getSNAndKeyByAlias("600100sm2enc", path, "111111");

        TAppInfoBean appInfo = new TAppInfoBean();
        appInfo.setAppId(com.ralvalor.cssp.open.utils.UUIDUtil.getUUID());
        appInfo.setPackageName("com.ralvalor.open.demo");

        appInfo.getCertHashval();

        appInfo.setSuitStyle(String.valueOf(2561));

        createAuthZip(appInfo, "/home/");

        String secretKey = genSecretKey(appInfo.getAppId(), appInfo.getPackageName());
        String token = TokenUtil.genToken(appInfo, keyBean, Integer.valueOf(appInfo.getSuitStyle()), null, null);
        System.out.println("secretKey:" + secretKey);
        System.out.println("token:" + token);
    }

    /**
     * 生成授权包（SecretKey.txt和token.pro以及AppID.zip）
     * 1.生成secretKey
     * 2.读取p12中的密钥
     * 3.生成token
     * 4.生成授权压缩包AppID.zip
     *
     * @param appInfo
     * @param descPath
     * @throws UnsupportedEncodingException
     */
    public static TAppInfo createAuthZip(TAppInfoBean appInfo, String descPath) throws UnsupportedEncodingException {
        //判断参数是否为空
        if (StringUtils.isBlank(appInfo.getAppId()) || StringUtils.isBlank(appInfo.getPackageName())
                || StringUtils.isBlank(descPath) || StringUtils.isBlank(appInfo.getAuthServers())) {
            // The auth server text must also be non-blank. The code below reads
            // getAuthServerBeanList and takes entry 0, so that list needs at least one bean.
            throw new RuntimeException("参数异常");
        }

        //创建secretKey
        String secretKey = TokenUtil.genSecretKey(appInfo.getAppId(), appInfo.getPackageName());
        appInfo.setSecretKey(secretKey);

        //从classpath读取p12中的密钥
        String path = URLDecoder.decode(Thread.currentThread().getContextClassLoader().getResource("600100.p12").getPath(), "UTF-8");
        System.out.println("获取到的p12路径是：" + path);

        // The store password comes from the system property "p12.password".
        KeyBean keyBean = PfxSSLCert.getSNAndKeyByAlias("600100sm2enc", path, ApplicationInit.sysProp.get("p12.password"));

        String token = "";
        //-----------------生成token start-----------------
        for (AuthServerBean authServerBean : appInfo.getAuthServerBeanList()) {
            // A KDC value has the form "suit-authType", so "3-1" gives a kdc of 3 and an authType
            // of 1. A missing "-" or a non-numeric part throws inside this try and is rethrown as
            // a RuntimeException with the cause attached.
            try {
                Integer ckms = null;
                if (StringUtils.isNotBlank(authServerBean.getCkms())) {
                    ckms = Integer.valueOf(authServerBean.getCkms());
                }
                Integer kdc = null;
                Integer authType = null;
                if (StringUtils.isNotBlank(authServerBean.getKdc())) {
                    String[] arr = authServerBean.getKdc().split("-");
                    kdc = Integer.valueOf(arr[0]);
                    authType = Integer.valueOf(arr[1]);
                }

                token = TokenUtil.genToken(appInfo, keyBean, ckms, kdc, authType);
                authServerBean.setToken(token);
            } catch (Exception e) {
                throw new RuntimeException("生成token失败", e);
            }

        }
        // The bean-level token and suit style come from the first server. The suit style is that
        // server's CKMS text, or else its raw KDC text such as "3-1".
        appInfo.setToken(appInfo.getAuthServerBeanList().get(0).getToken());
        String ckms = appInfo.getAuthServerBeanList().get(0).getCkms();
        appInfo.setSuitStyle(StringUtils.isNotBlank(ckms) ? ckms : appInfo.getAuthServerBeanList().get(0).getKdc());

        //-----------------生成授权文件结构------- start-----
        String authDirectory = descPath + appInfo.getAppId() + "/authFile/";
        // Each SDK gets its own directory named by sdkName. The secret key is the same in every
        // directory, while each token belongs to its own server.
        for (AuthServerBean authServerBean : appInfo.getAuthServerBeanList()) {
            String sdkName = authServerBean.getSdkName();
            String tmpAuthDirectory = authDirectory + sdkName + "/";
            File authFiles = new File(tmpAuthDirectory);
            if (!authFiles.exists()) {
                authFiles.mkdirs();
            }

            String secretKeyTxt = tmpAuthDirectory + "secretKey.txt";
            String tokenPro = tmpAuthDirectory + "token.pro";

            try {
                // writeStrToFile replaces existing content, so running again for the same appId
                // overwrites the files.
                writeStrToFile(secretKey, secretKeyTxt);
                writeStrToFile(authServerBean.getToken(), tokenPro);
            } catch (Exception e) {
                throw new RuntimeException("生成授权文件失败", e);
            }
        }
        //-----------------生成授权文件结构------- End-----

        //生成zip文件
        File descFile = genAuthZip(appInfo, descPath, authDirectory);



        // Stores the value SHA1SUMUtil computes for the finished zip as the bean's authHashval.
        String zipSha1 = SHA1SUMUtil.getSHA1SUM(descFile);
        appInfo.setAuthHashval(zipSha1);
        System.out.println("生成授权文件成功，授权文件路径为" + appInfo.getAuthPath());
        return appInfo;
    }

    /**
     * Writes the zip to descPath/appId/appId.zip, next to the authFile directory it packs, and
     * stores that path relative to descPath as authPath. An IOException while pre-creating the
     * file is only printed, but a failure in ZipUtil becomes a RuntimeException.
     */
    private static File genAuthZip(TAppInfoBean appInfo, String descPath, String authDirectory) {
        String authZip = descPath + appInfo.getAppId() + "/" + appInfo.getAppId() + ".zip";
        File descFile = new File(authZip);
        if (!descFile.exists()) {
            try {
                descFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            new ZipUtil().doZip(authDirectory, authZip);
            appInfo.setAuthPath(appInfo.getAppId() + "/" + appInfo.getAppId() + ".zip");
        } catch (Exception e) {
            throw new RuntimeException("生成授权压缩包失败", e);
        }
        return descFile;
    }

    /**
     * Writes msg as UTF-8 and replaces any earlier content. The stream is closed in finally even
     * on failure, and any write error is rethrown as IOException.
     */
    public static void writeStrToFile(String msg, String descFile) throws IOException {
        File file = new File(descFile);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(msg.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            if (null != out) {
                out.close();
            }
        }
    }

}
