package com.ralvalor.cssp.ams.assetmanager.business;

import com.ralvalor.cssp.ams.assetmanager.entity.Cert;

import java.util.List;

/**
 * Looks up certificates by serial number.
 */
public interface CertInfoBusiness {

    /**
     * 根据唯一标识码 获取证书信息
     * @param certSnList
     * @param type 证书类型 1:加密证书 2:签名证书
     * @return
     */
    public List<Cert> queryCertBySnList(List<String> certSnList, int type);

}
