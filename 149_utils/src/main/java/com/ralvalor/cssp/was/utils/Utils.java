/*
 * Static helpers shared by the server: argument checks for strings, ports and collections, lenient
 * parsing of JSON and integers, a minimum, a repeating-key XOR transform, random numbers, an
 * interruption-aware sleep and stack-trace capture. The parsing helpers log failures with the
 * caller's logIndex and a method tag, then return a fallback value (null or -1) instead of
 * throwing.
 */
package com.ralvalor.cssp.was.utils;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务器公共函数。
 *      静态函数
 *
 */
public class Utils {
    private static Logger m_logger= LoggerFactory.getLogger(Utils.class);

    //=========================================================
    // 端口范围参数
    //=========================================================
    private static final int MIN_PORT = 1024;
    private static final int MAX_PORT = 65535;

    /**
     *
     *  检查String数据
     *
     * @param param 合法性检查
     * @return 合法性
     */
    public static boolean checkString(final String param) {
        // Only null and zero length fail, so a string of spaces counts as valid.
        if (null == param || param.length() <= 0)
            return false;
        return true;
    }

    /**
     * 检查端口是不是合法的
     *
     * @param port 端口号
     * @return
     */
    public static boolean checkPort(final int port) {
        // Accepts 1024 to 65535 inclusive; for example 80 fails and 8080 passes.
        if (port < MIN_PORT || port > MAX_PORT)
            return false;
        return true;
    }

    /**
     * 转换成fastjson
     * @param s
     * @return
     */
    public static JSONObject str2Json(long logIndex, String s) {
        final String logFlag = "Utils.str2Json";

        JSONObject json = null;
        try {
            json = JSONObject.parseObject(s);
            return json;
        } catch (Exception ex) {
            // Malformed text is logged together with the input and the exception, and null is
            // returned.
            m_logger.warn("[lid:{}][{}] exception happend! String:{} detail:{}", logIndex, logFlag, s, ex);
            return null;
        }
    }



    /**
     * 返回较小的
     * @param firstVal
     * @param secVal
     * @return
     */
    public static int getMin(int firstVal, int secVal) {
       return firstVal > secVal ? secVal : firstVal;
    }

    /**
     * 将字符串转成Int类型数据
     * @param param
     * @return
     */
    public static int str2Int(long logIndex, String param) {
        final String logFlag = "Utils.str2Int";

        // -1 doubles as the failure value, so a caller cannot tell the input "-1" from an
        // unparsable one such as "12a".
        int serverNum = -1;
        try {
            serverNum = Integer.valueOf(param);
            return serverNum;
        } catch (Exception e) {
            m_logger.warn("[lid:{}][{}] exception happend! param:{} detail:{}",logIndex, logFlag, param, e);
            return -1;
        }
    }

    /** 加密解密算法 执行一次加密，两次解密 */
    public static String encrypt(String strSrc, String strKey) {
        char[] data = strSrc.toCharArray();
        char[] keyData = strKey.toCharArray();

        // Each char is XORed with the next key char, wrapping to the start of the key. For example
        // 'A' (0x41) with key "k" (0x6b) gives 0x2a, and running it again gives 0x41 back. An
        // empty key throws ArrayIndexOutOfBoundsException unless the source is empty too.
        for (int i = 0, keyidx = 0; i < data.length; i++) {
            data[i] ^= keyData[keyidx];

            ++keyidx;
            if (keyidx == keyData.length)
                keyidx = 0;
        }

        return new String(data);
    }


    /**
     *  获取[0, maxRandomRange) 随机数
     * @param maxRandomRange 最大产生随机数的范围
     * @return
     */
    public static int getRandomInt(long logIndex, int maxRandomRange) {
        Random rand = new Random();    //随机类
        // nextInt throws IllegalArgumentException when maxRandomRange is zero or negative.
        return rand.nextInt(maxRandomRange);      //一个[0, maxRandomRange)的随机整数
    }

    /**
     * 任务休息t时间停顿
     * @param logIndex
     * @param t
     */
    public static void sleep(long logIndex, long t) {
        final String logFlag = "Utils.sleep";
        try {
            Thread.sleep(t);
        } catch (InterruptedException e) {
            m_logger.warn("[lid:{}][{}] exception happend! time:{} detail:{}", logIndex, logFlag, t, e);
            // Restores the interrupt flag that the exception cleared, so the caller's thread still
            // sees the interruption; the sleep itself ends early.
            Thread.currentThread().interrupt();
        }
    }

    /**
     *  判断集合是不是空，有效  无：false， 有：true，
     *
     * @param collection 集合
     * @return true : 集合中有值，false集合无效
     */
    public static <T> boolean checkCollection(Collection<T> collection) {
        if (null==collection || collection.isEmpty())
            return false;
        return true;
    }

    public static String getStackTrace(Throwable anexcepObj) {
        try (final StringWriter sw = new StringWriter()) {
            try(final PrintWriter printWriter = new PrintWriter(sw)) {
                // A null throwable gives an empty string, and so does an IOException from closing
                // the StringWriter.
                if(anexcepObj != null)
                {
                    anexcepObj.printStackTrace(printWriter);
                    printWriter.flush();
                    sw.flush();
                    return sw.toString();
                }

                return "";
            }
        } catch (IOException e) {
            return "";
        }
    }


}
