package com.ralvalor.unlockcode;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解锁码工具类
 */
public final class UnlockCodeWrap {
    private static final Logger logger = LoggerFactory.getLogger(UnlockCodeWrap.class);
    /**
     * All static methods share this one instance.
     */
    private static final UnlockCode util = new UnlockCode();

    /**
     * 生成解锁码是根据cardid解析得出uid
     * @param cardid 卡唯一标识
     * @return
     * @throws UnlockCodeException
     */
    public static String CID2UID(String cardid) throws UnlockCodeException{
        // The result always decodes all 10 bytes, so any bytes the call leaves unset come back as
        // NUL characters.
        byte[] uid = new byte[10];
        // getBytes uses the platform default charset; a null cardid fails with
        // NullPointerException before the call.
        int result  = util.CID2UID(cardid.getBytes(),uid);

        // Zero means success; any other value is passed on in the exception message.
        if(result ==0){
            return new String(uid);
        }else{
            throw UnlockCodeException.get("UnlockCodeWrap异常,错误码:"+result);
        }
    }

    /**
     * 生成解锁码是根据卡设备标识生成usn
     * @param uid 卡设备标识
     * @return
     * @throws UnlockCodeException
     */
    public static String UID2USN(String uid) throws UnlockCodeException{
        byte[] usn = new byte[14];
        int result  = util.UID2USN(uid.getBytes(),usn);

        if(result ==0){
            return new String(usn);
        }else{
            throw UnlockCodeException.get("UnlockCodeWrap异常,错误码:"+result);
        }
    }

    /**
     * 生成解锁码是根据usn生成uid
     * @param usn 卡设备标识
     * @return
     * @throws UnlockCodeException
     */
    public static String usn2UID(String usn) throws UnlockCodeException{
        byte[] uid = new byte[10];
        int result  = util.USN2UID(usn.getBytes(),uid);

        if(result ==0){
            return new String(uid);
        }else{
            throw UnlockCodeException.get("UnlockCodeWrap异常,错误码:"+result);
        }
    }

    /**
     * 生成解锁码是根据usn生成通行码
     * @param usn 卡设备码
     * @param nowpass 通行码
     * @param len 长度
     * @return
     * @throws UnlockCodeException
     */
    public static int genNowpass(byte[] usn,byte[] nowpass, int[] len) throws UnlockCodeException{
        // Unlike the String methods, the raw result code is returned unchecked, so callers must
        // test it themselves.
        return util.GenNowpass(usn,nowpass,len);
    }

    /**
     * 生成解锁码是根据DCode和通行码生成SCode
     * @param nowpass 通行码
     * @param len 长度
     * @param DCode 接收解锁指令里解锁码部分的数据编码
     * @param SCode 处理后要发送的编码
     * @return
     * @throws UnlockCodeException
     */
    public static int getSCode(byte[] nowpass,int len,byte[] DCode, byte[] SCode) throws UnlockCodeException{
        return util.GetSCode(nowpass,len,DCode,SCode);
    }

    /**
     * 生成解锁码是根据Usn和CodeBuff生成DCode
     * @param usn 卡设备标识
     * @param CodeBuf 接收usn+CodeBuf部分的数据编码
     * @return
     * @throws UnlockCodeException
     */
    public static String genDCode(String usn,String CodeBuf) throws UnlockCodeException {
        byte[] dcode = new byte[32];
        int result = util.GenDCode(usn.getBytes(),CodeBuf.getBytes(),dcode);

        if(result ==0)
            return new String(dcode);
        else
            throw UnlockCodeException.get("UnlockCodeWrap异常,错误码:"+result);
    }

    /**
     * 生成解锁码是根据卡唯一标识+原始通行码生成安全通行码
     * @param cardid 卡唯一标识
     * @param code  原始通行码
     * @return
     * @throws UnlockCodeException
     */
    public static String getEnSCode(String cardid,String code) throws UnlockCodeException {
        // Only this method rejects blank input up front; the others fail on null with
        // NullPointerException.
        if(StringUtils.isBlank(cardid) || StringUtils.isBlank(code)){
            throw UnlockCodeException.get("参数错误:cardid和code是必须的");
        }
        // Only cardid is logged; code is kept out of the debug output.
        logger.debug("getEnSCode参数:cardid==>{}",cardid);

        byte[] cardIdBytes = cardid.getBytes();
        byte[] codeBytes = code.getBytes();
        byte[] enscode = new byte[32];
        int result = util.GetEnSCode(cardIdBytes,32,codeBytes,32,enscode);

        if(result ==0)
            return new String(enscode);
        else
            throw UnlockCodeException.get("UnlockCodeWrap异常,错误码:"+result);
    }
}
