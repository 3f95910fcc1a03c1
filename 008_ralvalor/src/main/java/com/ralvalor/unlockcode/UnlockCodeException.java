package com.ralvalor.unlockcode;

/**
 * 解锁码异常类
 */
public class UnlockCodeException extends RuntimeException{
    private static final long serialVersionUID = 1L;

    /**
     * 根据给定的错误信息生成异常
     * @param s  错误信息
     * @return
     */
    public static UnlockCodeException get(String s){
        return new UnlockCodeException(s);
    }

    /**
     * 根据给定的错误信息和异常生成异常
     * @param s  错误信息
     * @param t  异常
     * @return
     */
    public static UnlockCodeException get(String s,Throwable t){
        return new UnlockCodeException(s,t);
    }

    public UnlockCodeException(String s){
        super(s);
    }

    public UnlockCodeException(String s,Throwable t){
        super(s,t);
    }
}
