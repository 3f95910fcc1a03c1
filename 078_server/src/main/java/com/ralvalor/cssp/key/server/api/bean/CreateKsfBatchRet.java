package com.ralvalor.cssp.key.server.api.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Title: 密钥批量生成结果类
 * </p>
 * <p>
 * Description: 校验accounts集合不符合规则时返回参数异常，密钥生成返回校验结果及错误信息
 * </p>
 * 
 */
public class CreateKsfBatchRet implements Serializable{


    /**
     * ERR_NO_KUEP and RET_FAIL share the value -1 but belong to different fields. ERR_NO_KUEP is a
     * key of errAccounts and RET_FAIL a value of ret, so compare each only within its own field.
     */
    private static final long serialVersionUID = 1L;
    // 不存在的秘钥
    public static int ERR_NO_KUEP = -1;
    // 批量过程中生成成功
    public static int RET_SUCCESS = 1;
    // 批量过程生成失败
    public static int RET_FAIL = -1;

    // 批量生成的结果
    private int ret;
    // 按错误码分组的失败账号
    private Map<Integer,List<String>> errAccounts;
    /**
     * @return the ret
     */
    public int getRet() {
        return ret;
    }
    /**
     * @param ret the ret to set
     */
    public void setRet(int ret) {
        this.ret = ret;
    }
    /**
     * @return the errAccounts
     */
    public Map<Integer,List<String>> getErrAccounts() {
        return errAccounts;
    }
    /**
     * @param errAccounts the errAccounts to set
     */
    public void setErrAccounts(Map<Integer,List<String>> errAccounts) {
        this.errAccounts = errAccounts;
    }

}
