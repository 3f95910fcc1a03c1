/*
 * Stores, reads and deletes avatar images as files in the directory given by
 * Constants.getAvatarPath(), passing them in and out as Base64 text. saveAvatar decodes the text
 * and writes it under a name built from SHA1.getSHA1ofStr of that text plus the suffix, then
 * returns only that name. getAvatar and removeAvatar take that name back and resolve it against
 * the same directory. Every path built from a caller's name goes through isInAvatarPath before a
 * file is read, written or deleted.
 */
package com.ralvalor.cssp.ums.service.util;

import com.ralvalor.cssp.ums.service.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 头像文件工具类
 * AvatarUtil.java
 */
public class AvatarUtil {
    
    private static Logger logger = LoggerFactory.getLogger(AvatarUtil.class);

    /**
     * 
     * @Title getAvatar
     * @Description 获取头像
     * @param avatarName 头像名
     * @return String base64字符串的头像信息
     * @throws Exception
     */
    public static final String getAvatar(String avatarName) throws Exception {
        // A blank name, a path that resolves outside the avatar directory and a missing file all
        // return an empty string rather than throwing.
        String avatar = "";
        if (StringUtils.isBlank(avatarName)) {
            return avatar;
        }
        
        StringBuffer avatarPath = new StringBuffer();
        avatarPath.append(Constants.getAvatarPath())
        .append(File.separator)
        .append(avatarName);
        
        File file = new File(avatarPath.toString());
        if (!isInAvatarPath(file) || !file.exists()) {
            return avatar;
        }
        
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            // Reads exactly the length the file reports and MIME-encodes it, so the result carries
            // line breaks every 76 characters. A read or encoding failure is logged and rethrown,
            // while a failed close below is only logged.
            avatar = Base64Util.getBase64(readFile(in, (int) file.length()));
        } catch (Exception e) {
            logger.error("读取头像文件失败", e);
            throw e;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("关闭读取头像IO流失败", e);
                }
                in = null;
            }
        }
        
        return avatar;
    }
    
    /**
     * 
     * @Title saveAvatar
     * @Description 保存头像
     * @param avatar base64字符串的头像信息
     * @param suffix 头像文件格式
     * @return String 头像文件名
     * @throws Exception
     */
    public static final String saveAvatar(String avatar, String suffix) throws Exception {
        if (StringUtils.isBlank(avatar) 
                || StringUtils.isBlank(suffix)) {
            return "";
        }
        BufferedOutputStream out = null;
        try {
            File path = new File(Constants.getAvatarPath());
            if (!path.exists()) {
                path.mkdirs();
            }
            
            // 文件名
            StringBuffer fileName = new StringBuffer();
            // Dots are stripped from the suffix, so ".png" and "png" both give a name ending in
            // ".png".
            fileName.append(SHA1.getSHA1ofStr(avatar))
            .append(".")
            .append(suffix.replace(".", ""));
            
            File file = new File(Constants.getAvatarPath()
                    + File.separator
                    + fileName.toString());
            // Checked before any old file is deleted, so a suffix that would leave the directory
            // fails without touching a file.
            if (!isInAvatarPath(file)) {
                throw new IOException("头像文件格式不合法");
            }
            // An existing file with the same name is replaced by the new content.
            if (file.exists()) {
                file.delete();
            }
            out = new BufferedOutputStream(new FileOutputStream(file));
            out.write(Base64Util.getByteByBase64(avatar));
            out.flush();
            return fileName.toString();
        } catch (Exception e) {
            logger.error("保存头像文件失败", e);
            throw e;
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    logger.error("关闭保存头像IO流失败", e);
                }
                out = null;
            }
        }
    }
    
    public static final void removeAvatar(String avatarName) {
        if (StringUtils.isBlank(avatarName)) {
            return;
        }
        
        File file = new File(Constants.getAvatarPath()
                + File.separator
                + avatarName);
        // Blank, out-of-directory and missing names are silently ignored, and the result of delete
        // is not checked.
        if (isInAvatarPath(file) && file.exists()) {
            file.delete();
        }
    }
    
    private static boolean isInAvatarPath(File file) {
        try {
            // Both paths are made absolute and normalized, so ".." segments are resolved before
            // comparing. With a base of /data/avatar, the name "../x.png" gives /data/x.png and
            // returns false.
            Path base = new File(Constants.getAvatarPath() + File.separator)
                    .getAbsoluteFile().toPath().normalize();
            Path target = file.getAbsoluteFile().toPath().normalize();
            // startsWith compares whole path elements. The base itself is excluded, so an empty or
            // "." name cannot address the directory. A name that cannot be turned into a path
            // returns false.
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }
    
    /**
     * 
     * @Title readFile
     * @Description 读取文件允许的长度内容
     * @param in
     * @param length
     * @return byte[]
     * @throws Exception
     */
    private static byte[] readFile(InputStream in, int length) throws Exception {
        byte[] data = new byte[length];
        byte[] buffer = new byte[1024];
        int sum = 0;
        int num = 0;
        // Copies from 1024-byte reads until length bytes are collected; for length 2500 the reads
        // give 1024, 1024 and 452. Bytes past length are dropped, and length 0 returns an empty
        // array.
        while (sum < length) {
            num = in.read(buffer);
            if (-1 == num) {
                break;
            }
            if ((sum + num) > length) {
                int validLen = length - sum;
                System.arraycopy(buffer, 0, data, sum, validLen);
                sum += validLen;
            } else {
                System.arraycopy(buffer, 0, data, sum, num);
                sum += num;
            }
        }
        
        // If the stream ends before length bytes arrive, an exception is thrown instead of
        // returning a partly filled array.
        if (sum < length) {
            throw new Exception("读取文件长度小于文件长度");
        }
        
        return data;
    }
    
    /**
     * 测试代码
     * @Title main
     * @param args
     * @throws Exception void
     */
    public static void main(String[] args) throws Exception {
        Constants.AVATAR_PATH = "d:/";
        
        System.out.println(AvatarUtil.getAvatar("aa.cer"));
    }
}
