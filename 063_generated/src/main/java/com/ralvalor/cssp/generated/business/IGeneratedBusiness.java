package com.ralvalor.cssp.generated.business;

import java.util.List;
import java.util.Map;

public interface IGeneratedBusiness {

    /**
     * 创建id生成、服务标识
     *
     * @param type 标识
     * @param size 长度
     */
    void createNewID(String type, Integer size);

    /**
     * 获取标识
     *
     * @param type 标识
     * @return 返回ID生成结果
     */
    Map<String, Object> loadId(String type);

    /**
     * 更新标识生成长度
     *
     * @param newId 新ID
     * @param type  标识
     * @return
     */
    Integer updateNextBlock(Long newId, String type);

    /**
     * 获取当前全部标识
     *
     * @return
     */
    List<Map<String, Object>> queryGenerated();

    /**
     * Returns the next ID for the given serial type. A blank type yields 0 rather than an ID.
     */
    Long generateId(String serialType);
}
