package com.ralvalor.cssp.as.service.util;

/**
 * <p>Title: BaseDigest</p>
 * <p>Description: 摘要抽象类</p>
 */
abstract class BaseDigest {
    /**
     * Package-private, so only digests in this package can extend it. Callers feed input through
     * update and then read the result from doFinal.
     */
    private int digestSize;

    /**
     * function: 返回当前摘要的长度
     */
    public int getDigestSize() {
        return this.digestSize;
    }

    /**
     * function: 摘要函数更新接口
     *
     * @param paramArrayByte 摘要输入
     */
    abstract void update(byte[] paramArrayByte);

    /**
     * function: 摘要函数计算接口
     *
     * @return(摘要结果)
     */
    abstract byte[] doFinal();
}
