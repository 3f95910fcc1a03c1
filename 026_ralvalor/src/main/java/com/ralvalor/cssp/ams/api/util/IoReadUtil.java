/*
 * Reads a servlet request body into bytes and converts it, as UTF-8 text, into Java objects
 * through JSONUtil. The byte reader uses the declared content length when it is positive and reads
 * to end of stream otherwise. It closes the stream on both paths, and wraps read errors in a plain
 * Exception.
 */
package com.ralvalor.cssp.ams.api.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ralvalor.platform.util.json.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IO读取工具
 */
public class IoReadUtil {
    private static Logger logger = LoggerFactory.getLogger(IoReadUtil.class);

    /**
     * 获取客户端请求的原始数据并转化为java实体
     * @param request
     * @param t
     * @return
     * @param <T>
     */
    public final static <T> T readRequestData(HttpServletRequest request, Class<T> t) throws Exception{
        try {
            // Both the read failure and the parse failure are logged here and then rethrown
            // unchanged to the caller.
            byte[] data = readFixedLenDataFromInputStream(request.getInputStream(), request.getContentLength());
            String result = new String(data, "UTF-8");
            logger.debug("请求原始数据：{}", result);
            return JSONUtil.toSimpleJavaBean(result, t);
        } catch (Exception e) {
            logger.error("读取请求数据失败", e);
            throw e;
        }
    }

    /**
     * 将请求数据转化为java实体
     * @param requestData
     * @param tClass
     * @return
     */
    public final static <T> T convertRequestData(byte[] requestData, Class<T> tClass) throws Exception {
        try {
            String result = new String(requestData, "UTF-8");
            return JSONUtil.toSimpleJavaBean(result, tClass);
        } catch (Exception e) {
            logger.error("转换请求数据失败", e);
            throw e;
        }
    }

    /**
     * 读取固定长度输入流
     * @param in
     * @param len
     * @return 返回对应的二进制数据
     */
    public static byte[] readFixedLenDataFromInputStream(InputStream in,int len) throws Exception {
        byte[] requestDataBytes = null;
        // A positive length, such as a declared Content-Length, caps the read. Zero or negative,
        // as with -1 for an unknown length, takes the read-to-end branch.
        if (len > 0) {
            ByteArrayOutputStream lenOs;
            byte[] buffer;
            try {
                // The buffer is at most 2048 bytes, so a large declared length does not allocate a
                // matching chunk buffer up front. An allocation failure is reported as a generic
                // "request format illegal" Exception.
                buffer = new byte[Math.min(2048, len)];
                lenOs = new ByteArrayOutputStream(buffer.length);
            } catch (Throwable t) {
                logger.error("获取原始请求出错。",t);
                throw new Exception("请求格式非法");
            }
            try {
                int off = 0;
                int lastReadSum = 1;
                do{
                    // Each read asks for no more than the bytes still owed, so data past the
                    // declared length is never consumed. With len 5000 the reads are capped at
                    // 2048, 2048 and then 904.
                    lastReadSum = in.read(buffer,0,Math.min(buffer.length, len - off));
                    if (lastReadSum > 0) {
                        lenOs.write(buffer, 0, lastReadSum);
                        off += lastReadSum;
                    }

                }while (lastReadSum > 0 && off < len);
                requestDataBytes = lenOs.toByteArray();
            } catch (IOException e) {
                logger.error("获取请求原始数据出错。",e);
                throw new Exception("获取请求原始数据出错",e);
            }finally{
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        logger.error("关闭从request中获取到的输入流失败",e);
                    }
                }
            }
        }else{
            // 长度未知时逐字节读取直到流结束
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                int c;
                // With no usable length, the body is copied one byte at a time until read returns
                // -1.
                while ((c=in.read()) != -1){
                    os.write(c);
                }
                requestDataBytes = os.toByteArray();
            } catch (IOException e) {
                logger.error("获取请求原始数据出错。",e);
                throw new Exception("获取请求原始数据出错",e);
            }finally{
                if (null != in) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        logger.error("关闭从request中获取到的输入流失败",e);
                    }
                }
            }
        }
        return requestDataBytes;
    }

}
