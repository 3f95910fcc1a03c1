/*
 * Stores and reads each account's key exchange key pair. One TAccountKuep row holds the public
 * key, algorithm and expiry, and TAccountKuepEnc rows hold the encrypted private key, one per
 * certificate, linked by the TAccountKuep id. Every write saves the TAccountKuep first, because
 * its generated id is needed to build the linked rows. saveKuep and saveKueps share the assembel
 * helpers that turn request beans into entities. updateKueps replaces accounts' keys by deleting
 * both kinds of rows and then calling saveKueps.
 */
package com.ralvalor.cssp.key.server.business.impl;

import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepubBean;
import com.ralvalor.cssp.key.server.api.common.GENERATOR_TYPE;
import com.ralvalor.cssp.key.server.business.IAccountKuepBusiness;
import com.ralvalor.cssp.key.server.dao.AccountKuepDao;
import com.ralvalor.cssp.key.server.dao.AccountKuepEncDao;
import com.ralvalor.cssp.key.server.entity.TAccountKuep;
import com.ralvalor.cssp.key.server.entity.TAccountKuepEnc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户密钥交换密钥对保存业务接口实现
 * </p>
 * 
 * 
 */


@Service
public class AccountKuepBusinessImpl implements IAccountKuepBusiness {

    @Resource
    private AccountKuepDao accountKuepDao;
    @Resource
    private AccountKuepEncDao accountKuepEncDao;

    @Override
    public DeviceKuepBean queryKuep(String account, String KdepCertSn, int kdepCertAlg) {
        DeviceKuepBean bean = null;
        // Returns null when the DAO throws Spring's IncorrectResultSizeDataAccessException,
        // meaning the query did not yield exactly one row; other exceptions propagate to the
        // caller.
        try {
            bean = accountKuepEncDao.findKuep(account, KdepCertSn, kdepCertAlg);
        } catch (IncorrectResultSizeDataAccessException e) {
            // 为空
        }
        return bean;
    }

    @Override
    public Map<String, KuepubBean> queryKuepubByAccounts(List<String> list) {
        Map<String, KuepubBean> result = new HashMap<String, KuepubBean>();
        List<TAccountKuep> data = accountKuepDao.findByAccount(list);
        // Returns an empty map rather than null when no rows match, so callers can look up
        // accounts without a null check.
        if (data == null || data.isEmpty()) {
            return result;
        }
        KuepubBean bean = null;
        for (TAccountKuep accountKuep : data) {
            bean = new KuepubBean();
            bean.setKuepId(accountKuep.getId());
            bean.setAccount(accountKuep.getAccount());
            bean.setKuepub(accountKuep.getKuepub());
            bean.setKuepAlg(String.valueOf(accountKuep.getKuepAlg()));
            // The map is keyed by account, so if the DAO returned two rows for one account the
            // later row replaces the earlier. The integer algorithm code is stored as its decimal
            // string, e.g. 3 becomes "3".
            result.put(accountKuep.getAccount(), bean);
        }
        return result;
    }

    @Override
    public void saveDeviceKuep(Long kuepId, DeviceKuepBean kuepBean) {
        TAccountKuepEnc accountKuepEnc = new TAccountKuepEnc();
        // Integer.parseInt throws NumberFormatException if the certificate algorithm is not a
        // decimal integer, so nothing is saved in that case. The row is marked generator2, like
        // the device rows built in assembelDeviceKuepub.
        accountKuepEnc.setAlg(Integer.parseInt(kuepBean.getKdepCertAlg()));
        accountKuepEnc.setGenerator(GENERATOR_TYPE.generator2.value);
        accountKuepEnc.setKdepSn(kuepBean.getKdepCertSn());
        accountKuepEnc.setKuepId(kuepId);
        accountKuepEnc.setKuepriEnc(kuepBean.getEncryptKuepri());
        accountKuepEnc.setTime(System.currentTimeMillis());
        accountKuepEncDao.save(accountKuepEnc);
    }

    @Override
    public DeviceKuepBean saveKuep(KuepBean kuepBean) {
        TAccountKuep temp = assembelKuepub(kuepBean);
        // From here on the saved entity is used, because its id is what links the encrypted
        // private key rows built next.
        temp = accountKuepDao.save(temp);
        TAccountKuepEnc[] kuepEncs = assembelDeviceKuepub(temp.getId(),
                kuepBean);
        accountKuepEncDao.save(kuepEncs);
        // The reply echoes the caller's encrypted private key and returns the stored public key
        // and algorithm with the new id.
        DeviceKuepBean result = new DeviceKuepBean();
        result.setKuepId(temp.getId());
        result.setKuepAlg(String.valueOf(temp.getKuepAlg()));
        result.setEncryptKuepri(kuepBean.getEncryptKuepri());
        result.setKuepub(temp.getKuepub());
        return result;
    }

    /**
     * <p>组装用户密钥交换密钥对</p>
     *
     */
    private TAccountKuep assembelKuepub(KuepBean kuepBean){
        TAccountKuep temp = new TAccountKuep();
        temp.setAccount(kuepBean.getAccount());
        temp.setKuepAlg(Integer.parseInt(kuepBean.getKuepAlg()));
        temp.setKuepub(kuepBean.getKuepub());
        temp.setStatus(1);
        temp.setTime(System.currentTimeMillis());
        // Expiry is now plus DEFAULT_LIMIT_TIME, 30 years in milliseconds.
        temp.setLimitTime(System.currentTimeMillis() + DEFAULT_LIMIT_TIME);
        return temp;
    }
    
    /**
     * <p>组装指定设备密钥交换密钥对</p>
     *
     */
    private TAccountKuepEnc[] assembelDeviceKuepub(Long kuepId,
            KuepBean kuepBean) {
        // One slot for the key bound to the request's own certificate plus one per device. For
        // example, two device entries give an array of length 3: index 0 for the request key, and
        // 1 and 2 for the devices.
        int size = 1;
        if (kuepBean.getKeys() != null && !kuepBean.getKeys().isEmpty()) {
            size = size + kuepBean.getKeys().size();
        }
        TAccountKuepEnc[] encs = new TAccountKuepEnc[size];

        TAccountKuepEnc enc = new TAccountKuepEnc();
        enc.setKuepId(kuepId);
        // The request's own entry is the only one marked generator1; the device entries below are
        // marked generator2.
        enc.setGenerator(GENERATOR_TYPE.generator1.value);
        enc.setKdepSn(kuepBean.getKdepCertSn());
        enc.setAlg(Integer.parseInt(kuepBean.getKdepCertAlg()));
        enc.setKuepriEnc(kuepBean.getEncryptKuepri());
        enc.setTime(System.currentTimeMillis());
        encs[0] = enc;
        List<DeviceKuepBean> devices = kuepBean.getKeys();

        if (devices != null && !devices.isEmpty()) {
            int i = 1;

            for (DeviceKuepBean bean : devices) {
                enc = new TAccountKuepEnc();
                enc.setAlg(Integer.parseInt(bean.getKdepCertAlg()));
                enc.setGenerator(GENERATOR_TYPE.generator2.value);
                enc.setKdepSn(bean.getKdepCertSn());
                enc.setKuepId(kuepId);
                enc.setKuepriEnc(bean.getEncryptKuepri());
                enc.setTime(System.currentTimeMillis());
                encs[i++] = enc;
            }
        }
        return encs;
    }
    
    /**
     * <p>组装指定设备密钥交换密钥</p>
     *
     */
    private TAccountKuepEnc[] assembelDeviceKuepEnc(Long kuepId,
            KuepBean kuepBean) {
        List<DeviceKuepBean> devices = kuepBean.getKeys();
        // Unlike assembelDeviceKuepub, this builds no slot for the request's own certificate, only
        // device entries. A null or empty key list yields a zero-length array.
        TAccountKuepEnc[] encs = new TAccountKuepEnc[devices != null ? devices.size() : 0];

        TAccountKuepEnc enc = null;

        if (devices != null && !devices.isEmpty()) {
            int i = 0;

            for (DeviceKuepBean bean : devices) {
                enc = new TAccountKuepEnc();
                enc.setAlg(Integer.parseInt(bean.getKdepCertAlg()));
                enc.setGenerator(GENERATOR_TYPE.generator2.value);
                enc.setKdepSn(bean.getKdepCertSn());
                enc.setKuepId(kuepId);
                enc.setKuepriEnc(bean.getEncryptKuepri());
                enc.setTime(System.currentTimeMillis());
                encs[i++] = enc;
            }
        }
        return encs;
    }    

    @Override
    public TAccountKuep findById(Long KuepId) {
        return accountKuepDao.find(KuepId);
    }

    @Override
    public boolean checkKuepId(Map<String, Long> map) {

        // An empty map makes the check pass without any query.
        if (!map.isEmpty()) {
            List<TAccountKuep> list = accountKuepDao
                    .findByAccount(new ArrayList<>(map.keySet()));

            if (list.isEmpty()) {
                return false;
            }

            // The number of rows found must equal the number of accounts asked; e.g. two accounts
            // asked and three rows found fails here.
            if (list.size() != map.size()) {
                return false;
            }

            for (TAccountKuep tAccountKuep : list) {
                // Each row's id must equal the id the caller gave for that account. For example,
                // map {a=5, b=7} with stored ids a=5 and b=8 fails at b.
                if (map.get(tAccountKuep.getAccount()).longValue() != tAccountKuep.getId()
                        .longValue()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void saveKueps(KuepBean ...kuepBeans) {
        if(kuepBeans != null && kuepBeans.length > 0){
            TAccountKuep temp = null;
            TAccountKuepEnc[] kuepEncs = null;
            
            TAccountKuep[] accountKueps = new TAccountKuep[kuepBeans.length];
            List<TAccountKuepEnc> list = new ArrayList<TAccountKuepEnc>();
            
            int i = 0;
            for (KuepBean kuepBean : kuepBeans) {
                temp = assembelKuepub(kuepBean);
                accountKueps[i++] = temp;
            }
            // The returned array is read by index alongside kuepBeans, so this relies on the DAO
            // returning the saved entities in input order with their ids set.
            accountKueps = accountKuepDao.save(accountKueps);//批量插入租密钥信息

            for(i = 0 ; i< accountKueps.length;i++){
                // Only each bean's device entries are stored here, since assembelDeviceKuepEnc
                // does not build the bean's own certificate entry.
                kuepEncs = assembelDeviceKuepEnc(accountKueps[i].getId(),kuepBeans[i]);
                list.addAll(Arrays.asList(kuepEncs));
            } 
            
            // The encrypted rows for all accounts go to the DAO in one call; if no bean has
            // devices, the array is empty.
            accountKuepEncDao.save(list.toArray(new TAccountKuepEnc[list.size()]));   
        }

    }

    /**
     * Encrypted rows are deleted before the key pair rows they point to by id. The new pairs are
     * then inserted with fresh ids and fresh expiry.
     */
    @Override
    public void updateKueps(List<String> accounts, KuepBean... kuepBeans) {

        // 1、批量删除租密钥信息
        accountKuepEncDao.delAccountKuepEnc(accounts);
        // 2、批量删除租密钥信息
        accountKuepDao.delAccountKuep(accounts);
        // 3、批量添加租密钥信息
        this.saveKueps(kuepBeans);//批量插入租密钥信息
    }

}
