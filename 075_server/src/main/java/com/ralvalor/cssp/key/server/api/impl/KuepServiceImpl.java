/*
 * Stores each account's kuep, made of a public key plus private-key copies encrypted for device
 * certificates. Uploads and queries validate their beans and delegate to the account kuep
 * business. The two init methods instead generate an sm2-type key pair per account on the server,
 * encrypt the private key under each supplied certificate's public key, and save the results in
 * bulk. A device key is looked up by account, certificate serial and certificate algorithm.
 * uploadKuep falls back to that lookup when a save breaks a database constraint, and
 * uploadDeviceKuep stores nothing when the lookup already finds a match.
 */
package com.ralvalor.cssp.key.server.api.impl;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.AccountCertBean;
import com.ralvalor.cssp.key.server.api.bean.AccountDistinguishCertBean;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepBean;
import com.ralvalor.cssp.key.server.api.bean.KuepubBean;
import com.ralvalor.cssp.key.server.api.common.ALG_TYPE;
import com.ralvalor.cssp.key.server.bean.AsymmetricKeyBean;
import com.ralvalor.cssp.key.server.business.IAccountKuepBusiness;
import com.ralvalor.cssp.key.server.entity.TAccountKuep;
import com.ralvalor.cssp.key.server.exception.KuepInitException;
import com.ralvalor.cssp.key.server.exception.RescourceNotFoundException;
import com.ralvalor.cssp.key.server.exception.RescourseConfictException;
import com.ralvalor.cssp.key.server.util.CertUtil;
import com.ralvalor.cssp.key.server.util.KeyUtil;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.persistence.PersistenceException;

import org.apache.commons.lang3.StringUtils;
import org.bouncycastle.util.encoders.Base64;
import org.hibernate.exception.ConstraintViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class KuepServiceImpl implements IKuepService {

    private Logger logger = LoggerFactory.getLogger(KuepServiceImpl.class);

    @Resource
    private IAccountKuepBusiness accountKuepBusiness;

    @Override
    public DeviceKuepBean uploadKuep(KuepBean kuepBean) {
        logger.debug("uploadKuep begin ==>");
        if (!checkUploadKuepParam(kuepBean)) {
            throw new IllegalArgumentException("请求参数错误");
        }

        DeviceKuepBean resultBean = new DeviceKuepBean();
        // A constraint violation is taken to mean the data already exists. The stored device key
        // for the same account, serial and algorithm is returned, so repeating an upload succeeds.
        // If no such device key is found, the clash becomes RescourseConfictException, and any
        // other persistence error is rethrown unchanged.
        try {
            resultBean = accountKuepBusiness.saveKuep(kuepBean);
        } catch (PersistenceException e) {
            if (e.getCause() != null && e.getCause() instanceof ConstraintViolationException) {
                resultBean = accountKuepBusiness.queryKuep(kuepBean.getAccount(),
                        kuepBean.getKdepCertSn(), Integer.parseInt(kuepBean.getKdepCertAlg()));
                if (resultBean == null) {
                    logger.error("uploadKuep 处理失败 账号Kuep已存在", e);
                    throw new RescourseConfictException("账号Kuep已存在");
                }
            } else {
                throw e;
            }
        }
        return resultBean;
    }

    /**
     * 校验上传参数
     *
     * @param kuep
     * @return
     */
    private boolean checkDeviceKuepParam(DeviceKuepBean kuep) {
        // Used by uploadDeviceKuep. It requires a certificate serial, an encrypted private key and
        // an algorithm accepted by ALG_TYPE.isExsit; account and kuepId are checked elsewhere.
        if (kuep == null) {
            return false;
        }
        if (StringUtils.isBlank(kuep.getKdepCertSn()) || StringUtils.isBlank(kuep.getEncryptKuepri())) {
            return false;
        }
        if (!ALG_TYPE.isExsit(kuep.getKdepCertAlg())) {
            return false;
        }
        return true;
    }

    public void uploadDeviceKuep(DeviceKuepBean deviceKuepBean) {
        logger.debug("uploadDeviceKuep begin ==>");
        if (deviceKuepBean == null || StringUtils.isBlank(deviceKuepBean.getAccount())
                || !checkDeviceKuepParam(deviceKuepBean)) {
            throw new IllegalArgumentException("请求参数错误");
        }
        // A device key already stored for this account, serial and algorithm makes the call a
        // no-op, so repeated uploads add nothing.
        DeviceKuepBean kuepBean = accountKuepBusiness.queryKuep(deviceKuepBean.getAccount(),
                deviceKuepBean.getKdepCertSn(), Integer.parseInt(deviceKuepBean.getKdepCertAlg()));
        if (kuepBean == null) {
            // The kuep is loaded by the supplied kuepId, the pair is confirmed to belong to the
            // account, and the device key is saved under the loaded record's id.
            TAccountKuep kuepub = accountKuepBusiness.findById(deviceKuepBean.getKuepId());
            Map<String, Long> map = new HashMap<>();
            map.put(deviceKuepBean.getAccount(),deviceKuepBean.getKuepId());
            if(!accountKuepBusiness.checkKuepId(map)){
                throw new RescourseConfictException("KuepId与account不匹配");
            }
            accountKuepBusiness.saveDeviceKuep(kuepub.getId(), deviceKuepBean);
        }
    }

    public Map<String, KuepubBean> queryKuepubByAccounts(List<String> accounts) {
        logger.debug("queryKuepubByAccounts begin ==>");
        // A null or empty list is refused; otherwise the business map is returned directly.
        if (accounts == null || accounts.isEmpty()) {
            throw new IllegalArgumentException("请求参数错误");
        }
        return accountKuepBusiness.queryKuepubByAccounts(accounts);
    }

    @Override
    public DeviceKuepBean queryDeviceKuep(DeviceKuepBean deviceKuepBean) {
        logger.debug("queryDeviceKuep begin account:{},kdepCertSn:{},kdepCertAlg:{}",new Object[]{deviceKuepBean.getAccount(),deviceKuepBean.getKdepCertSn(),deviceKuepBean.getKdepCertAlg()});
        if (StringUtils.isBlank(deviceKuepBean.getAccount())
                || StringUtils.isBlank(deviceKuepBean.getKdepCertSn())
                || !ALG_TYPE.isExsit(deviceKuepBean.getKdepCertAlg())) {
            throw new IllegalArgumentException("请求参数错误");
        }
        DeviceKuepBean kuep = accountKuepBusiness.queryKuep(deviceKuepBean.getAccount(),
                deviceKuepBean.getKdepCertSn(), Integer.parseInt(deviceKuepBean.getKdepCertAlg()));
        // Unlike uploadDeviceKuep, a missing device key is an error here.
        if (kuep == null) {
            throw new RescourceNotFoundException("Kuep不存在");
        }
        return kuep;
    }

    public Map<String, Boolean> checkAccoutsKuep(String... accounts)
            throws IllegalArgumentException {
        logger.debug("checkAccoutsKuep begin ==>");
        if (accounts == null || accounts.length <= 0) {
            throw new IllegalArgumentException("请求参数错误");
        }
        // Each requested account maps to whether the business lookup returned an entry for it. For
        // accounts a and b where only a has one, the result is a true and b false. Repeated
        // accounts collapse into one entry.
        Map<String, Boolean> result = new HashMap<String, Boolean>(accounts.length);
        Map<String, KuepubBean> kueps = accountKuepBusiness.queryKuepubByAccounts(Arrays.asList(accounts));
        for (int i = 0; i < accounts.length; i++) {
            if (kueps.containsKey(accounts[i])) {
                result.put(accounts[i], true);
            } else {
                result.put(accounts[i], false);
            }
        }
        return result;
    }

    /**
     * 校验上传kuep数据
     *
     * @param kuep
     * @return
     */
    private boolean checkUploadKuepParam(KuepBean kuep) {
        if (kuep == null) {
            return false;
        }
        if (StringUtils.isBlank(kuep.getKdepCertSn()) || StringUtils.isBlank(kuep.getKuepub())
                || StringUtils.isBlank(kuep.getEncryptKuepri())) {
            return false;
        }
        if (!ALG_TYPE.isExsit(kuep.getKuepAlg())) {
            return false;
        }
        if (!ALG_TYPE.isExsit(kuep.getKdepCertAlg())) {
            return false;
        }
        // The device key list is optional: null or empty passes once the top-level fields are
        // valid. Otherwise every entry needs a serial, an encrypted private key and a known
        // algorithm, and the first bad entry fails the whole bean.
        if (kuep.getKeys() == null || kuep.getKeys().isEmpty()) {
            return true;
        }
        for (DeviceKuepBean bean : kuep.getKeys()) {
            if (StringUtils.isBlank(bean.getKdepCertSn()) || StringUtils.isBlank(bean.getEncryptKuepri())) {
                return false;
            }
            if (!ALG_TYPE.isExsit(bean.getKdepCertAlg())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void accountKuepInit(List<AccountCertBean> list) {
        logger.debug("accountKuepInit begin ==>");
        long start = System.currentTimeMillis();
        // Accounts that already have a kuep are dropped first, so re-running the init generates no
        // new keys for them. If all are dropped, saveKueps receives an empty array.
        if (list != null && !list.isEmpty()) {
            KuepBean[] kuepBeans = null;
            // The try also covers the blank account or certificate check in asslembelKuepBeans.
            // That IllegalArgumentException therefore reaches the caller wrapped in
            // KuepInitException, as key-generation and certificate errors do.
            try {
                List<AccountCertBean> effective = getAccountCertBeans(list);
                kuepBeans = asslembelKuepBeans(effective);
            } catch (Exception e) {
                e.printStackTrace();
                throw new KuepInitException("账号Kuep初始化产生密钥对异常", e);
            }
            accountKuepBusiness.saveKueps(kuepBeans);
        } else {
            throw new IllegalArgumentException("请求参数错误 list不允许为空");
        }
        long end = System.currentTimeMillis();
        // Integer division reports whole seconds: 2500 ms logs as 2.
        logger.debug("accountKuepInit end ==> 耗时：" + (end - start) / 1000 + "秒");
    }

    @Override
    public void accountDistinguishKuepInit(
            List<AccountDistinguishCertBean> list) {
        logger.debug("accountDistinguishKuepInit begin ==>");
        // Accounts that already have a kuep are not filtered out here. updateKueps receives the
        // new beans together with the new and deleted accounts collected while building them.
        if (list != null && !list.isEmpty()) {
            KuepBean[] kuepBeans = null;
            List<String> accounts = new ArrayList<String>();
            try {
                // As in accountKuepInit, the builder's argument check is wrapped in
                // KuepInitException.
                kuepBeans = asslembelDistinguishKuepBeans(list, accounts);
            } catch (Exception e) {
                throw new KuepInitException("账号Kuep初始化产生密钥对异常", e);

            }
            accountKuepBusiness.updateKueps(accounts, kuepBeans);
        } else {
            throw new IllegalArgumentException("请求参数错误 list不允许为空");
        }
    }

    /**
     * 组装kuepbeans
     *
     * @param list
     * @return
     * @throws Exception
     */
    private KuepBean[] asslembelKuepBeans(List<AccountCertBean> list)
            throws Exception {
        // The array is sized to the filtered list and filled in the same order, one new key pair
        // per account.
        KuepBean[] result = new KuepBean[list.size()];
        KuepBean kuepBean = null;
        AsymmetricKeyBean keyBean = null;
        int i = 0;
        for (AccountCertBean certBean : list) {
            if (StringUtils.isBlank(certBean.getAccount()) || StringUtils.isBlank(certBean.getCert())) {
                throw new IllegalArgumentException("请求参数错误，account or cert can not be null");
            }
            kuepBean = new KuepBean();
            kuepBean.setAccount(certBean.getAccount());
            kuepBean.setKuepAlg(ALG_TYPE.sm2.value);
            // Each account gets a freshly generated key pair. The public key is stored
            // Base64-encoded, and the private key bytes go to assembelDeviceKuepBean to be
            // encrypted.
            keyBean = KeyUtil.generateKey(kuepBean.getKuepAlg());
            kuepBean.setKuepub(base64Encode(keyBean.getPublickeyData()));
            kuepBean.setKeys(assembelDeviceKuepBean(keyBean.getPrivateKeyDate(), certBean.getCert()));
            result[i++] = kuepBean;
        }
        return result;
    }

    /**
     * 组装deviceKueps
     *
     * @param keyData
     * @param certStr
     * @return
     */

    private List<DeviceKuepBean> assembelDeviceKuepBean(byte[] keyData, String... certStr) {
        // Builds one device entry per certificate. Each holds the same private key encrypted with
        // that certificate's public key, tagged with the certificate's algorithm and serial; three
        // certificates yield three encrypted copies of one private key.
        List<DeviceKuepBean> keys = new ArrayList<DeviceKuepBean>();
        DeviceKuepBean bean = null;
        X509Certificate certificate = null;
        for (int i = 0; i < certStr.length; i++) {
            certificate = CertUtil.getCertFromStr(certStr[i]);
            bean = new DeviceKuepBean();
            bean.setKdepCertAlg(CertUtil.getAlgFromCert(certificate));
            bean.setKdepCertSn(CertUtil.getSNFromCert(certificate));
            bean.setEncryptKuepri(base64Encode(KeyUtil.pubkeyEncrypt(keyData, certificate)));
            keys.add(bean);
        }
        return keys;
    }

    /**
     * 组装 AccountDistinguishCertBean => KuepbeanS
     *
     * @param list
     * @param outAccounts 输出后面需要的帐号列表（包括删除掉账号和新账号）
     * @return
     * @throws Exception
     */
    private KuepBean[] asslembelDistinguishKuepBeans(List<AccountDistinguishCertBean> list, List<String> outAccounts) throws Exception {
        // Each entry adds its account and then its delAccount to outAccounts, so n entries yield
        // 2n names while result holds n beans. Entry i's names sit at positions 2i and 2i+1.
        KuepBean[] result = new KuepBean[list.size()];
        KuepBean kuepBean = null;
        AsymmetricKeyBean keyBean = null;
        int i = 0;
        for (AccountDistinguishCertBean certBean : list) {
            // The first entry missing an account, a delAccount or a certificate stops the whole
            // batch before updateKueps runs.
            if (StringUtils.isBlank(certBean.getAccount())
                    || StringUtils.isBlank(certBean.getDelAccount()) || certBean.getCerts() == null || certBean.getCerts().isEmpty()) {
                throw new IllegalArgumentException("请求参数错误，account or cert can not be null");
            }
            outAccounts.add(certBean.getAccount());
            outAccounts.add(certBean.getDelAccount());
            kuepBean = new KuepBean();
            kuepBean.setAccount(certBean.getAccount());
            kuepBean.setKuepAlg(ALG_TYPE.sm2.value);
            keyBean = KeyUtil.generateKey(kuepBean.getKuepAlg());
            kuepBean.setKuepub(base64Encode(keyBean.getPublickeyData()));
            kuepBean.setKeys(assembelDeviceKuepBean(keyBean.getPrivateKeyDate(), certBean.getCerts().toArray(new String[certBean.getCerts().size()])));
            result[i++] = kuepBean;
        }
        return result;
    }

    /**
     * base64 encode
     *
     * @param data
     * @return
     */
    private String base64Encode(byte[] data) {
        // Bouncy Castle's encoder returns the Base64 text as ASCII bytes, which become a String in
        // the platform default charset.
        return new String(Base64.encode(data));
    }

    private List<AccountCertBean> getAccountCertBeans(List<AccountCertBean> list) {
        List<String> accounts = new ArrayList<String>();
        List<AccountCertBean> effective = new ArrayList<AccountCertBean>();
        for (AccountCertBean bean : list) {
            accounts.add(bean.getAccount());
        }
        // One bulk query covers all accounts. A bean is kept only if its account has no entry in
        // the returned map, with input order preserved, so duplicate new accounts are both kept.
        Map<String, KuepubBean> map = accountKuepBusiness.queryKuepubByAccounts(accounts);
        for (AccountCertBean bean : list) {
            if (!map.containsKey(bean.getAccount())) {
                effective.add(bean);
            }
        }
        return effective;
    }

}
