/*
 * Looks up certificates for a list of serial numbers and a CA algorithm code by passing both
 * straight to AmsAssetDao and returning its list.
 */
package com.ralvalor.cssp.ams.assetmanager.business.impl;

import com.ralvalor.cssp.ams.assetmanager.business.CertInfoBusiness;
import com.ralvalor.cssp.ams.assetmanager.dao.AmsAssetDao;
import com.ralvalor.cssp.ams.assetmanager.entity.Cert;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 卡上下载的证书信息 实现类
 *
 */
@Service
public class CertInfoBusinessImpl implements CertInfoBusiness {
    /**
     * amsassetdao
     */
    @Autowired
    AmsAssetDao amsAssetDao;

    @Override
    public List<Cert> queryCertBySnList(List<String> certList, int caAlg) {
        return amsAssetDao.queryCertBySnList(certList, caAlg);
    }

}
