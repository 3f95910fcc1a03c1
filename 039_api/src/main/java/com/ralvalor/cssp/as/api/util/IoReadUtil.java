/*
 * Turns a servlet request body or a byte array into a bean by decoding the bytes as UTF-8 and
 * parsing them as JSON through JSONUtil. readRequestData gets the body from
 * readFixedLenDataFromInputStream, which uses the declared Content-Length when it is positive and
 * otherwise reads to end of stream. Both branches close the stream in finally, so the body can be
 * read only once per request. Failures are logged and then rethrown to the caller.
 */
package com.ralvalor.cssp.as.api.util;

import com.ralvalor.platform.util.json.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IoReadUtil {
    private static Logger logger = LoggerFactory.getLogger(IoReadUtil.class);
    /**
     * 读取请求数据
     * 
     * @param request
     * @param t
     * @return
     * @throws Exception
     */
    public static final <T> T readRequestData(HttpServletRequest request,Class<T> t) throws Exception {
        
        try {
            // 首先获取原始请求并转换成JSON对象
            byte[] data = readFixedLenDataFromInputStream(request.getInputStream(), request.getContentLength());
            String result = new String(data, "UTF-8");
            return JSONUtil.toSimpleJavaBean(result, t);
        } catch (Exception e) {
            logger.error("读取请求数据失败", e);
            throw e;
        }
    }
    
    /**
     * 转换请求数据
     * 
     * @param requestData
     * @param t
     * @return
     * @throws Exception
     */
    public static final <T> T convertRequestData(byte[] requestData,Class<T> t) throws Exception {
        
        try {
            String result = new String(requestData, "UTF-8");
            return JSONUtil.toSimpleJavaBean(result, t);
        } catch (Exception e) {
            logger.error("转换请求数据失败", e);
            throw e;
        }
    }
    
    
    /**
     * 按照预期的长度读取输入流中的内容
     * 
     * @param in
     *            输入流
     * @param len
     *            长度
     * @return
     * @throws Exception
     */
    private static byte[] readFixedLenDataFromInputStream(InputStream in, int len) throws Exception {

        byte[] requestDataBytes = null;
        // A content length of 0, or -1 when unknown, takes the byte-by-byte branch below; an empty
        // body there yields a zero-length array.
        if (len > 0) {
            try {
                // A huge declared length can make allocation fail with an Error, so Throwable is
                // caught and turned into an illegal-format exception.
                requestDataBytes = new byte[len];
            } catch (Throwable t) {
                logger.error("获取原始请求出错。", t);
                throw new Exception("请求格式非法");
            }
            try {
                int off = 0;
                int lastReadSum = 1;
                do {
                    // 每次最多读取2K数据，不超出缓冲区剩余长度
                    lastReadSum = in.read(requestDataBytes, off, Math.min(2048, len - off));
                    // End of stream before len bytes means the body is shorter than declared; the
                    // catch below wraps this IOException.
                    if (lastReadSum < 0) {
                        throw new IOException("请求数据长度不足");
                    }
                    off += lastReadSum;
                } while (lastReadSum >= 0 && off < len);
            } catch (IOException e) {
                logger.error("获取请求原始数据出错。", e);

                throw new Exception("获取请求原始数据出错", e);
            } finally {
                if (null != in)
                    try {
                        in.close();
                    } catch (IOException e) {
                        logger.error("关闭从request中获取到的输入流失败", e);
                    }
            }
        }
        else{ // 长度未知时逐字节读取至流结束

            ByteArrayOutputStream os = new ByteArrayOutputStream();

            try {
                int c;
                while ((c = in.read()) != -1) {
                    os.write(c);
                }
                requestDataBytes = os.toByteArray();
            } catch (IOException e) {

                logger.error("获取请求原始数据出错。", e);

                throw new Exception("获取请求原始数据出错", e);
            } finally {
                if (null != in)
                    try {
                        in.close();
                    } catch (IOException e) {
                        logger.error("关闭从request中获取到的输入流失败", e);
                    }
            }
        }
        return requestDataBytes;
    }
}
