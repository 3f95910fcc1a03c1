package com.ralvalor.cssp.ams.assetmanager.service;

import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.platform.rpc.RemoteService;

import java.util.List;

/**
 * 资产证书服务。
 *
 */
@RemoteService(serviceCode = "ams")
public interface ICertService {

    /**
     * 根据资产证书列表和证书类型查询证书详情
     *
     * @param snList
     * @param type
     * @return
     */
    List<Cert> queryCertBySnList(List<String> snList, int type);
}
