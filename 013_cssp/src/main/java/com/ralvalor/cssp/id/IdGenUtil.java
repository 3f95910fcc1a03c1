/*
 * Wraps one static IDGClient that hands out unique long ids. init creates and connects the client,
 * and first shuts down and drops any earlier one, so calling it again replaces the connection.
 * getId then asks that client for the next id.
 */
package com.ralvalor.cssp.id;

import com.ralvalor.idgenclient.common.DefaultValues;
import com.ralvalor.idgenclient.start.IDGClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IdGenUtil
 * <p/>
 * id生成器工具类
 *
 */
public class IdGenUtil {

    private static final Logger logger = LoggerFactory.getLogger(IDGClient.class);
    private static final long LOGINDEX = -1L;
    private static IDGClient IDGCLIENT = null;

    /**
     * 初始化id生成器
     * @param idgServerIp idgen服务的IP地址
     * @param idgServerPort idgen服务的端口号
     * @return true:初始话成功，false：初始化失败
     */
    public static final boolean init(String idgServerIp, int idgServerPort){
        // 如果已经初始化，先关闭
        if(null != IDGCLIENT){
            IDGCLIENT.shutDown(LOGINDEX);
            IDGCLIENT = null;
        }
        // 创建初始化客户端
        IDGCLIENT = new IDGClient(idgServerIp, idgServerPort);

        return IDGCLIENT.init(LOGINDEX);
    }

    /**
     * 取得下一个序列号
     * @param idType    id类别
     * @return  导入唯一性的id
     */
    public static final long getId(IdType idType){
        // Needs a prior init, because before it IDGCLIENT is null and this call throws
        // NullPointerException; every call passes the same log index and log id.
        long id = IDGCLIENT.getId(LOGINDEX, DefaultValues.LOG_ID, null);
        return id;
    }

}
