package com.ralvalor.cssp.generated.business;

import java.util.List;
import java.util.Map;

public interface IGeneratedBusiness {

    /**
     *  创建新的key
     * @param keyType
     * @throws Exception
     */
    void createNewID(String keyType) throws Exception;

    /**
     * 查询该key是否已存在
     *
     * @param keyType
     * @return
     */
    boolean loadId(String keyType);

    /**
     * Each row holds one registered key type under column c_serial_type.
     */
    List<Map<String, Object>> queryGenerated();
}
