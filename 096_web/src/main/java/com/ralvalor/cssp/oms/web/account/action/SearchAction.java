/*
 * Spring MVC controller for an operations console: asset lookup by account, mail address binding,
 * and moving a user's key pair from a source device to a newly bound device. The usual binding
 * sequence is checkCardSrc, which validates the source device and returns its encrypted key pair;
 * then checkCardDest, which validates the target device and returns its Base64 certificate and RSA
 * signing certificate SN; then addTerminal, which binds the device and uploads the key pair. If
 * the upload fails, addTerminal saves a pending record for later retry. Each JSON handler returns
 * a map whose "success" starts false, with "message" set on every failure path.
 */
package com.ralvalor.cssp.oms.web.account.action;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.AccountCertBean;
import com.ralvalor.cssp.key.server.api.bean.DeviceKuepBean;
import com.ralvalor.cssp.key.server.exception.RescourceNotFoundException;
import com.ralvalor.cssp.oms.account.entity.AccountInf;
import com.ralvalor.cssp.oms.account.entity.AssetInf;
import com.ralvalor.cssp.oms.account.entity.CertInf;
import com.ralvalor.cssp.oms.account.entity.MailInf;
import com.ralvalor.cssp.oms.account.entity.SearchType;
import com.ralvalor.cssp.oms.account.service.IOmsAccountService;
import com.ralvalor.cssp.oms.core.entity.Constants;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;
import com.ralvalor.cssp.oms.device.service.IDeviceService;
import com.ralvalor.cssp.oms.web.util.Card;
import com.ralvalor.cssp.oms.web.util.CertUtil;
import com.ralvalor.cssp.oms.web.util.ConvertUtil;
import com.ralvalor.cssp.oms.web.util.ScSenderUtil;
import com.ralvalor.cssp.oms.web.util.WebConstants;
import com.ralvalor.cssp.ras.service.bean.auth.AccountCardAuth;
import com.ralvalor.cssp.ras.service.bean.auth.CardAuth;
import com.ralvalor.cssp.ras.service.bean.enums.AccountCardAuthStatus;
import com.ralvalor.cssp.ras.service.bean.enums.CardAuthStatus;
import com.ralvalor.cssp.ras.service.interfaces.ILoginService;
import com.ralvalor.cssp.ums.model.CardInfo;
import com.ralvalor.cssp.ums.model.Cert;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.web.action.BaseAction;
import com.ralvalor.cssp.oms.smail.entity.Mail;
import com.ralvalor.cssp.oms.smail.service.IManagerService;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 资产查询和设备绑定
 */
@Controller
@RequestMapping("account")
public class SearchAction extends BaseAction {

    /**
     * Remote service proxies obtained once when the controller is constructed and then shared by
     * every request this instance handles.
     */
    private IAccountService service = DefaultServiceRefer.getServiceRefer(IAccountService.class);
    private IOmsAccountService accountService = DefaultServiceRefer.getServiceRefer(IOmsAccountService.class);
    private IManagerService smailService = DefaultServiceRefer.getServiceRefer(IManagerService.class);
    private IKuepService kuepService = DefaultServiceRefer.getServiceRefer(IKuepService.class);
    private ILoginService loginService = DefaultServiceRefer.getServiceRefer(ILoginService.class);
    private IDeviceService deviceService = DefaultServiceRefer.getServiceRefer(IDeviceService.class);


    /**
     * 查询信息界面
     */
    @RequestMapping("search/index")
    public String index(){
        // Returns a view name only; the search page's data comes from the POST handlers below.
        return "account/search/index";
    }

    /**
     * 绑定设备界面
     */
    @RequestMapping("toBindDevice")
    public String toBind(){
        return "account/search/bind";
    }

    /**
     * 资产查询
     */
    @RequestMapping(value = "searchInf",method = RequestMethod.POST)
    @ResponseBody
    public Object searchInf(Integer searchType,String content ){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        // Rejects a missing type or any code outside the ACCOUNT..CARD_NO range before
        // SearchType.valueOf is reached, so valueOf only sees codes inside those bounds.
        if(searchType==null||searchType<SearchType.ACCOUNT.value||searchType>SearchType.CARD_NO.value){
            result.put("message","请选择搜索类型");
            return  result;
        }
        if(StringUtils.isBlank(content)){
            result.put("message","请输入搜索内容");
            return result;
        }
        try {
            // Any exception from the lookup, including a failure inside valueOf, is caught below
            // and its message is returned to the client.
            AccountInf inf =  accountService.queryAccountInf(SearchType.valueOf(searchType), content);
            result.put("inf",inf);
            result.put("success",true);
        }catch (Exception e){
            result.put("message",e.getMessage());
            this.logger.error(e.getMessage(),e);
        }
        return result;
    }

    /**
     * 获取用户资产列表
     */
    @RequestMapping(value="getAssetList",method = RequestMethod.POST)
    @ResponseBody
    public Object getAssetList(String account){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        if(StringUtils.isBlank(account)){
            result.put("message","参数错误");
            return result;
        }
        // Initial capacity 3 is only a sizing hint; the lists grow if an account has more assets
        // of one type.
        List<AssetInf> mobile = new ArrayList<AssetInf>(3);
        List<AssetInf> ukey = new ArrayList<AssetInf>(3);
        List<AssetInf> tf = new ArrayList<AssetInf>(3);
        try {
            // Checked first so an unknown account gets an explicit error instead of three empty
            // lists.
            if(!accountService.isExistAccount(account)){
                result.put("message","参数错误,帐号有误");
                return result;
            }

            List<AssetInf> assetList = accountService.queryAssetList(account);
            // Fills the three lists in place from the flat asset list; assets of other types are
            // not returned.
            this.buildAsset(mobile,ukey,tf,assetList);
            result.put("mobile",mobile);
            result.put("ukey",ukey);
            result.put("tf",tf);
            result.put("success",true);
        }catch (Exception e){
            result.put("message",e.getMessage());
            this.logger.error(e.getMessage(),e);
        }
        return result;
    }

    /**
     * 获取邮箱服务列表
     */
    @RequestMapping(value = "getMailServer",method = RequestMethod.POST)
    @ResponseBody
    public Object getMailServer(){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        try {
            List<MailInf> list = accountService.queryMailServerList();
            result.put("list",list);
            result.put("success",true);
        }catch (Exception e){
            result.put("message",e.getMessage());
            this.logger.error(e.getMessage(),e);
        }
        return result;
    }

    /**
     * 绑定邮箱地址
     * @param  account 用户账号
     * @param serverId 邮箱ID
     * @param email 邮箱地址
     */
    @RequestMapping(value = "bindMail",method = RequestMethod.POST)
    @ResponseBody
    public Object bindMail(String account,Long serverId,String email ){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        // Only the address is checked here; account and serverId are validated against the service
        // inside the try, so a null serverId reaches isExistServerId.
        if(StringUtils.isBlank(email)){
            result.put("message","请输入邮箱地址");
            return result;
        }

        Mail mail = new Mail();
        mail.setMail(email);
        mail.setAccount(account);
        mail.setServerId(serverId);
        // The timestamp is taken before the existence checks, so it marks request time rather than
        // insert time.
        mail.setTime(System.currentTimeMillis());
        try {
            if(!accountService.isExistAccount(account)){
                result.put("message","参数错误,帐号不存在");
                return result;
            }

            if(!accountService.isExistServerId(serverId)){
                result.put("message","参数错误,邮箱服务不存在");
                return result;
            }

            smailService.addMail(mail);
            // The id is not returned by addMail, so it is read back by account and address after
            // the insert.
            result.put("mailId",accountService.queryMailId(account,email));
            result.put("success",true);
        }catch(Throwable e){
            result.put("message",e.getMessage());
            this.logger.error(e.getMessage(),e);
        }
        return result;
    }

    /**
     * 删除邮箱
     * @param id 邮箱id
     */
    @RequestMapping(value = "deleteMail",method = RequestMethod.POST)
    @ResponseBody
    public  Object deleteMail(Long id){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        // A null id is rejected here; the removal itself is delegated to updateMail with only the
        // id.
        if(id==null){
            result.put("message","参数错误");
            return result;
        }
        try {
            smailService.updateMail(id);
            result.put("success",true);
        }catch (Exception e){
            result.put("message",e.getMessage());
            this.logger.error(e.getMessage(),e);
        }
        return result;
    }

    /**
     * 查询设备证书信息
     * @param cardNo 设备的卡号
     */
    @RequestMapping(value = "getCertList",method = RequestMethod.POST)
    @ResponseBody
    public  Object getCertList(String cardNo){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        try {
            // cardNo is passed through unvalidated; a blank or unknown number is left to the
            // service to handle.
            CertInf certInf = accountService.querySN(cardNo);
            result.put("certInf",certInf);
            result.put("success",true);
        }catch (Exception e){
            result.put("message",e.getMessage());
            this.logger.error(e.getMessage(),e);
        }
        return result;
    }

    /**
     * 设备绑定
     * @param account 新用户绑定用户账号
     * @param cert 待绑定设备的16进制证书
     * @param encryptKuepri 新用户用于加密密钥对16进制密钥
     * @param kuepId 待绑定绑定密钥对应Id
     * @param signRSACertSn RSA签名证书序列号
     * @return 根据返回码,success:true，成功绑定
     */
    @RequestMapping(value = "addTerminal",method = RequestMethod.POST)
    @ResponseBody
    public  Object addTerminal(String account,String cert,String encryptKuepri,Long kuepId,String signRSACertSn ){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        if(StringUtils.isBlank(cert)){
            result.put("message","请插入待绑定的设备");
            return result;
        }

        //获取证书序列号、卡号
        Card card = null;
        try {
            // The certificate arrives as a hex string; a parse failure and a certificate without
            // card data both produce the same "insert device" message.
            X509Certificate clientCert = CertUtil.getCertFromStr16(cert);
            card = CertUtil.getCard(clientCert);
            logger.debug("从证书解析到卡号:{}, SN:{}", card.getCardNo(), card.getCardSn());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result.put("message","请插入待绑定的设备");
            return result;
        }

        //调用设备绑定接口
        CardInfo cardInfo = new CardInfo();
        cardInfo.setAccount(account);
        cardInfo.setCardNo(card.getCardNo());
        // The SN sent to UMS is the client-supplied RSA signing certificate SN from checkCardDest,
        // not the SN parsed from this certificate; the parsed SN is used later as the key pair's
        // certificate SN.
        cardInfo.setSn(signRSACertSn);
        cardInfo.setCaAlg(1);
        // -1 is only a placeholder; if bindDevice throws, the method returns before the switch.
        int status = -1;
        String msg = null;
        try {
            status = service.bindDevice(cardInfo);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
            msg = String.format("设备绑定失败,%s,【卡号:%s】",e.getMessage(),card.getCardNo());
            logger.info(Constants.ENUM_LOG_TYPE.operateLog.value.intValue(), msg);
            result.put("message",msg);
            return result;
        }
        //绑定返回结果处理
        if (status == 1){
            this.logger.info(Constants.ENUM_LOG_TYPE.operateLog.value.intValue(), String.format("绑定设备成功,【卡号:%s】", card.getCardNo()));
        } else {
            this.logger.info(Constants.ENUM_LOG_TYPE.operateLog.value.intValue(), String.format("绑定设备失败,【卡号:%s】", card.getCardNo()));
        }

        // Maps UMS bind codes to messages; only 1 means bound, 6 and 7 share one message, and
        // unknown codes fall to default.
        switch (status){
            case 1:{
                // Set before the upload, so it stays true when the upload fails but the retry
                // record is saved.
                result.put("success",true);

                //绑定成功，上传密钥对
                DeviceKuepBean deviceKuep = new DeviceKuepBean();
                // The four fields are set before the upload call, so the catch below can copy them
                // into the retry record even when the upload throws.
                try{
                    deviceKuep.setAccount(account);
                    deviceKuep.setEncryptKuepri(encryptKuepri);
                    deviceKuep.setKuepId(kuepId);
                    deviceKuep.setKdepCertSn(card.getCardSn());
                    deviceKuep.setKdepCertAlg("2");
                    kuepService.uploadDeviceKuep(deviceKuep);
                    // The notification and the asset query share this try, so a failure in either
                    // also triggers the retry path, even after a successful upload.
                    ScSenderUtil.sendMessageForAddTerminal(card.getCardNo(), account);
                    result.put("assetInf",accountService.queryAsset(card.getCardNo()));
                    return result;
                }catch(Exception e){
                    //上传密钥对失败，记录下来交由定时任务处理
                    AccountCertBean accountCertBean = new AccountCertBean();
                    accountCertBean.setAccount(account);
                    accountCertBean.setCert(cert);
                    try {
                        DeviceKeyInfo keyInfo = getNewAccountBean(accountCertBean, card.getCardNo());
                        keyInfo.setKuepriEnc(deviceKuep.getEncryptKuepri());
                        keyInfo.setKuepId(deviceKuep.getKuepId());
                        keyInfo.setKdepCertSn(deviceKuep.getKdepCertSn());
                        keyInfo.setAlg(Integer.valueOf(deviceKuep.getKdepCertAlg()));
                        deviceService.saveBindDeviceKuep(keyInfo);
                    } catch (Exception e1) {
                        logger.error(e.getMessage(),e);
                        logger.error(e1.getMessage(),e1);
                        // Only when the retry record also cannot be saved is success reset to
                        // false, telling the client the device is bound but the key pair is lost.
                        result.put("success",false);
                        result.put("message","设备已绑定,但密钥对上传失败且未能记录重试任务,"+e1.getMessage());
                        return result;
                    }
                    // Returned with success still true: the binding stands and the key upload is
                    // left to the scheduled retry.
                    result.put("message","设备绑定失败,执行定时任务重新绑定,直至成功");
                    logger.error(e.getMessage(),e);
                    return result;
                }
            }
            case 2:{
                result.put("message","帐户不存在");
                return result;
            }
            case 3:{
                result.put("message","待绑定的设备已绑定");
                return result;
            }
            case 4:{
                result.put("message",String.format("待绑定的设备未录入资产款,卡号%s",card.getCardNo()));
                return result;
            }
            case 5:{
                result.put("message","待绑定的设备证书和卡号不匹配");
                return result;
            }
            case 6:
            case 7:{
                result.put("message","待绑定的设备证书被冻结或被吊销");
                return result;
            }
            case 8:{
                result.put("message","待绑定设备对应的设备已绑定");
                return result;
            }
            case 9:{
                result.put("message","不支持绑定手机");
                return result;
            }
            case 10:{
                result.put("message","不支持绑定有配对手机的设备");
                return result;
            }
            default:{
                //未知返回码
                logger.error("UMS响应未知错误码:{}", status);
                result.put("message","绑定设备失败,请重试");
                return result;
            }
        }
    }

    /**
     * 源设备合法性校验
     * @param account 帐号
     * @param cert 源设备证书
     * @return success为true表示校验通过，否则message为错误信息
     */
    @RequestMapping(value = "checkCardSrc",method = RequestMethod.POST)
    @ResponseBody
    public  Object checkCardSrc(String account,String cert ){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        if(StringUtils.isBlank(cert)){
            result.put("message","请插入源设备");
            return result;
        }

        //获取证书序列号
        Card card = null;
        try {
            X509Certificate clientCert = CertUtil.getCertFromStr16(cert);
            card = CertUtil.getCard(clientCert);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result.put("message","请插入源设备");
            return result;
        }
        logger.debug("cardId:{}, sn:{}", card.getCardNo(), card.getCardSn());

        // Unlike addTerminal, the CA algorithm here comes from the parsed certificate rather than
        // a fixed value.
        AccountCardAuth auth = new AccountCardAuth();
        auth.setAccount(account);
        auth.setCaAlg(card.getCaAlgType().getCaAlg());
        auth.setCertSn(card.getCardSn());
        auth.setCardNo(card.getCardNo());
        AccountCardAuthStatus status = null;
        try {
            status = loginService.accountCardAuth(auth);
        }catch (Exception e){
            this.logger.error(e.getMessage(),e);
            result.put("message","检测源设备失败,"+e.getMessage());
            return result;
        }

        // Each named failure status gets a fixed message; any other non-SUCCESS status falls to
        // default and uses the enum's own msg text.
        switch (status) {
            case ACCOUNT_NOT_EXIST:{
                result.put("message","帐号不存在");
                return result;
            }
            case CARD_NOT_EXIST:{
                result.put("message","源设备未录入资产库");
                return result;
            }
            case ACCOUNT_CARD_NOT_ACCORD:{
                result.put("message","帐号和源设备不匹配");
                return result;
            }
            case CARD_SN_NOT_ACCORD:{
                result.put("message","源设备卡号和SN不匹配");
                return result;
            }
            case CERT_FREEZE:
            case CERT_REVOKED:{
                result.put("message","源设备证书被冻结或吊销");
                return result;
            }
            // On success the key pair is located through the card's SM2 encryption certificate:
            // card number, then certificate list, then the first certificate's SN, then the stored
            // key pair.
            case SUCCESS:{
                DeviceKuepBean deviceKuepBean = new DeviceKuepBean();
                deviceKuepBean.setAccount(account);
                deviceKuepBean.setKdepCertAlg("2");
                List<String> cardnos = new ArrayList<String>();
                cardnos.add(card.getCardNo());
                Map<String, List<Cert>> sm2Certs = service.queryCertByCardNos(cardnos, WebConstants.CERT_ALG_SM2, WebConstants.CERT_TYPE_ENCRYPT);
                // A null map and a missing entry for this card number both mean no SM2 encryption
                // certificate is registered for the source device.
                if(sm2Certs == null || sm2Certs.get(card.getCardNo()) == null){
                    result.put("message","源设备对应的证书未找到");
                    return result;
                }

                List<Cert> certforLoginCard = sm2Certs.get(card.getCardNo());
                // Only the first certificate in the list is used as the key pair's certificate SN.
                deviceKuepBean.setKdepCertSn(certforLoginCard.get(0).getSn());
                try {
                    DeviceKuepBean deviceKuep = kuepService.queryDeviceKuep(deviceKuepBean);
                    // Returns the encrypted private key and its id under the keys "kuepb" and
                    // "kuepid"; addTerminal takes the same kinds of values as encryptKuepri and
                    // kuepId.
                    result.put("kuepb",deviceKuep.getEncryptKuepri());
                    result.put("kuepid",deviceKuep.getKuepId());
                    result.put("success",true);
                    return result;
                }catch (RescourceNotFoundException e){
                    result.put("message","检测源设备失败,未找到对应的Kuep");
                    return result;
                }catch (Exception e){
                    this.logger.error(e.getMessage(),e);
                    result.put("message","检测源设备失败,"+e.getMessage());
                    return result;
                }
            }
            default:{
                result.put("message",status.msg);
                return result;
            }
        }
    }

    /**
     * 设备绑定合法性校验
     * @param cert 待绑定设备的16进制证书
     * @return success为true表示校验通过，否则message为错误信息
     */
    @RequestMapping(value = "checkCardDest",method = RequestMethod.POST)
    @ResponseBody
    public  Object checkCardDest(String cert ){
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success",false);
        if(StringUtils.isBlank(cert)){
            result.put("message","请插入待绑定设备");
            return result;
        }
        // 获取证书序列号
        Card card = null;
        try {
            X509Certificate clientCert = CertUtil.getCertFromStr16(cert);
            card = CertUtil.getCard(clientCert);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result.put("message","请插入待绑定设备");
            return result;
        }
        logger.debug("cardId:{}, sn:{}", card.getCardNo(), card.getCardSn());
        CardAuth cardAuth = new CardAuth();
        cardAuth.setCertSn(card.getCardSn());
        cardAuth.setCardNo(card.getCardNo());
        // The CA algorithm is fixed at 2 here rather than read from the certificate as in
        // checkCardSrc.
        cardAuth.setCaAlg(2);
        CardAuthStatus cardAuthStatus = null;
        try{
            // getStatus is read straight from the auth result; an exception from the call is
            // caught below and reported.
            cardAuthStatus = this.loginService.cardAuth(cardAuth).getStatus();
        }catch (Exception e){
            this.logger.error(e.getMessage(),e);
            result.put("message","检测待绑定设备失败,"+e.getMessage());
            return result;
        }

        switch (cardAuthStatus){
            // A certificate that is not yet registered is accepted along with SUCCESS, since the
            // target device is only about to be bound.
            case CERT_NOT_REGIST:
            case SUCCESS:{
                //根据卡号查询待绑定设备的RSA签名证书
                List<String> newCardnos = new ArrayList<String>();
                newCardnos.add(card.getCardNo());
                // Looks up the target card's RSA signing certificate, which supplies the SN that
                // addTerminal sends to UMS.
                Map<String, List<Cert>> newTerminalCerts = service.queryCertByCardNos(newCardnos,WebConstants.CERT_ALG_RSA, WebConstants.CERT_TYPE_SIGN);
                if(newTerminalCerts == null || newTerminalCerts.get(card.getCardNo()) == null){
                    result.put("message","待绑定设备对应的证书未找到");
                    return result;
                }
                // The hex certificate is decoded to raw bytes and re-encoded as Base64; for
                // example, hex "3082" becomes the bytes 0x30 0x82, which encode to "MII=".
                result.put("base64Cert",new String(Base64.encodeBase64(ConvertUtil.hexStringToBytes(cert))));
                // As in checkCardSrc, only the first certificate listed for the card supplies the
                // SN.
                result.put("cardSn", newTerminalCerts.get(card.getCardNo()).get(0).getSn());
                result.put("success",true);
                return result;
            }
            case CARD_NOT_EXIST:{
                result.put("message","待绑定设备未录入资产库");
                return result;
            }
            case CARD_SN_NOT_ACCORD:{
                result.put("message","待绑定设备卡号和SN不匹配");
                return result;
            }
            case CERT_FREEZE:
            case CERT_REVOKED:{
                result.put("message","待绑定设备证书被冻结或吊销");
                return result;
            }
            default:{
                result.put("message",cardAuthStatus.msg);
                return result;
            }
        }
    }
    /**
     * Sorts assets by type code into the caller's lists: 1 into mobile, 4 into ukey, 5 into tf;
     * any other code is skipped. For example, types [1, 4, 2, 5] leave one entry in each list and
     * drop the type-2 asset.
     */
    private void buildAsset(List<AssetInf> mobile,List<AssetInf> ukey,List<AssetInf> tf,List<AssetInf> assetList){

        AssetInf inf = null;
        // Indexed loop over the input list; the input list is only read, never changed.
        for(int i=0;i<assetList.size();i++){
            inf = assetList.get(i);
            switch (inf.getType()){
                case 1:{
                    //手机
                    mobile.add(inf);
                    break;
                }
                case 4:{
                    //ukey
                    ukey.add(inf);
                    break;
                }
                case 5:{
                    //tf
                    tf.add(inf);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Creates the base of a retry record: account, certificate hex and card number, marked as a
     * not-yet-executed add; the caller adds the key pair fields before saving.
     */
    private DeviceKeyInfo getNewAccountBean(AccountCertBean accountCertBean, String cardno) {
        DeviceKeyInfo deviceKeyForAddBean = new DeviceKeyInfo();
        deviceKeyForAddBean.setAccount(accountCertBean.getAccount());
        deviceKeyForAddBean.setCert(accountCertBean.getCert());
        deviceKeyForAddBean.setCardno(cardno);
        // 操作类型为添加(SyncAddDeviceKeyJob重新上传),状态为未执行
        deviceKeyForAddBean.setOpt(IDeviceService.OPT_ADD);
        deviceKeyForAddBean.setStatus(IDeviceService.IS_NOT_EXECUTE);
        return deviceKeyForAddBean;
    }
}
