/*
 * Holds file metadata read from the file server: creation time, size in bytes and source address.
 * Only code in this package can build or change it, because the constructor and setters are
 * package-private.
 */
package com.ralvalor.cssp.pmc.fastdfs;

import java.util.Date;

/**
 * FastDFS文件转换文件类
 * 
 */
public class FileInfo {

    /** 文件创建时间 */
    private Date createTime;
    /** 文件尺寸 */
    private long fileSize;
    /** 源文件地址 */
    private String srcAddr;

    FileInfo(long createTime, long fileSize, String srcAddr) {
        // The incoming value is scaled by 1000 into the milliseconds Date expects, so 5 becomes
        // 5000 ms after the epoch.
        setCreateTime(new Date(createTime * 1000));
        setFileSize(fileSize);
        setSrcAddr(srcAddr);
    }

    public long getFileSize() {
        return fileSize;
    }

    void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Date getCreateTime() {
        return createTime;
    }

    void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return String.format("[CreateTime: %s, FileSize: %d, SrcAddr: %s]",
                createTime, fileSize, srcAddr);
    }

    /** 
     * 获得源文件地址
     * @return 源文件的地址
     */
    String getSrcAddr() {
        // Package-private, so outside this package the address shows only through toString.
        return srcAddr;
    }

    void setSrcAddr(String srcAddr) {
        this.srcAddr = srcAddr;
    }
}
