/*
 * Spring MVC controller for device administration: two handlers return the view names of the
 * search and unlock pages, and the others answer with JSON to query devices and certificates,
 * unbind a device from an account, and produce USB Key or phone unlock codes. Work is delegated to
 * three remote services looked up once per controller instance. Each JSON handler builds a map
 * holding a success flag plus a message or data. Unbinding chains a certificate lookup, the unbind
 * call, key-suite setup for the new account with a database record as fallback, and an SC
 * notification.
 */
package com.ralvalor.cssp.oms.web.device.action;

import com.ralvalor.cssp.key.server.api.IKuepService;
import com.ralvalor.cssp.key.server.api.bean.AccountCertBean;
import com.ralvalor.cssp.oms.device.bean.DeviceInfoBean;
import com.ralvalor.cssp.oms.device.bean.DeviceQueryBean;
import com.ralvalor.cssp.oms.device.entity.DeviceKeyInfo;
import com.ralvalor.cssp.oms.device.service.IDeviceService;
import com.ralvalor.cssp.oms.log.entity.SystemLog;
import com.ralvalor.cssp.oms.system.entity.TUser;
import com.ralvalor.cssp.oms.web.bean.DeviceInf;
import com.ralvalor.cssp.oms.web.bean.Terminal;
import com.ralvalor.cssp.oms.web.qrcode.ImageType;
import com.ralvalor.cssp.oms.web.qrcode.QrCodeUtil;
import com.ralvalor.cssp.oms.web.util.ScSenderUtil;
import com.ralvalor.cssp.ums.model.Cert;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.model.Result;
import com.ralvalor.cssp.ums.model.UnDeviceBind;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.security.utils.OperatorUtil;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.platform.web.action.BaseAction;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class DeviceAction extends BaseAction {
	/**
	 * Resolved when the controller is created and reused for every request it handles.
	 */
	private IAccountService service = DefaultServiceRefer
            .getServiceRefer(IAccountService.class);
	private IDeviceService deviceService = DefaultServiceRefer
            .getServiceRefer(IDeviceService.class);
    private IKuepService kuepService = DefaultServiceRefer
            .getServiceRefer(IKuepService.class);
    
	/**
     * 展示设备搜索
     */
    @RequestMapping("/device/search/index.do")
    public String index(){
        return "device/search/index";
    }

    /**
     * 展示设备解锁页面
     */
    @RequestMapping("/device/unlock/index")
    public String unlockIndex(){
        return "device/unlock/index";
    }
    
    /**
    * 搜索设备
    */
    @RequestMapping("/device/search/query.do")
    @ResponseBody
    public Object queryDevice(DeviceQueryBean queryBean){
        logger.debug("query device queryType:{}, value:{}", 
                queryBean.getSearchType(), queryBean.getSearchValue());
        // Success starts as true here, so a rejected parameter or a service error is signalled
        // only by the message entry.
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("success", true);
        try{
            // Only search types 1, 2 and 3 with a non-blank value reach the service.
            if ((queryBean.getSearchType() != 2 
                    && queryBean.getSearchType() != 3 
                    && queryBean.getSearchType() != 1)
            || StringUtils.isBlank(queryBean.getSearchValue())){
                result.put("message", "参数错误");
                return result;
            }
            DeviceInfoBean info = deviceService.queryDevice(queryBean);
            result.put("info", info);
        } catch (Exception e){
            logger.error("服务异常", e);
            result.put("message", "服务异常");
        }
        return result;
    }
    
    /**
     * 根据SN 查询证书信息
     */
    @RequestMapping("/device/search/queryCert.do")
    @ResponseBody
    public Object queryDeviceCertBySn(String sn){
        logger.debug("query device cert SN:{}", sn);
        // Stays empty if the service call throws, so the client gets an empty body rather than an
        // error.
        String result = "";
        try{
            result = deviceService.queryCertBySn(sn);
            // The regex matches a literal backslash followed by n, not a real newline; for example
            // the text a\nb becomes a<br/>b.
            result = result.replaceAll("\\\\n", "<br/>");
        } catch(Exception e){
            logger.error("查询SN:{}证书服务异常", sn, e);
        }
        return result;
    }
    /**
     * 解除设备绑定
     */
    @RequestMapping(value = "device/unbindTerminal.do", method = RequestMethod.POST)
    @ResponseBody
    public Object unbindTerminal(
            String cardId, String account, Integer deviceType){
        String msg = "";
        // The operator's id number is read from this user in the later operate-log messages.
        TUser user = (TUser) OperatorUtil.getOperator().getCurrUser();
        Map<String, Object> result = new HashMap<String,Object>();
        // Failure is the default; only a result status of 1 switches it to true.
        result.put("success", false);
        String typeName = Terminal.getTypeName(deviceType);
        if (StringUtils.isBlank(cardId)){
            result.put("message", "待解绑的" + typeName + "卡号为空");
            return result;
        }
        if (StringUtils.isBlank(account)){
            result.put("message", "待解绑的" + typeName + "账号为空");
            return result;
        }
        // The service takes a list, so the single card id is wrapped in a one-element list.
        List<String> cardNoList = new ArrayList<String>();
        cardNoList.add(cardId);
        DeviceInf inf = null;
        Cert cert = null;
        UnDeviceBind unDeviceBind = new UnDeviceBind();
        try{
            Map<String, List<Cert>> certMap = service.queryCertByCardNos(cardNoList, 2, 1);
            if(certMap.size() <= 0){
                result.put("message","待解绑的" + typeName + "证书信息为空");
                return result;
            }
            // Only the first key's first certificate is used; an empty list there makes get(0)
            // throw, which the catch below reports as a server error.
            Set<String> keys = certMap.keySet();
            Iterator<String> iterator = keys.iterator();
            String key = "";
            if(iterator.hasNext()){
                key = iterator.next();
                List<Cert> certList = certMap.get(key);
                cert = certList.get(0);
            }
            if(cert == null){
                result.put("message", "待解绑" + typeName + "证书信息为空");
                return result;
            }
            unDeviceBind.setAccount(account);
            // The unbind request carries the card number from the certificate, not the raw cardId
            // parameter.
            unDeviceBind.setCardNo(cert.getCardNo());
        } catch (Exception e){
            logger.error(e.getMessage(), e);
            msg = String.format("管理员【%s】解绑%s【%s】失败,服务器发生错误", 
                    OperatorUtil.getOperator().getUsername(), typeName, cardId);
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, msg);
            result.put("message", msg);
            return result;
        }
        Result resultBean = new Result();
        try {
            // Device details are fetched before unbinding so the log can show a serial number; if
            // this throws, the catch falls back to labelling the device by card number.
            inf = getDeviceInf(cert.getCardNo());
            resultBean = service.deviceUnBind(unDeviceBind);
        } catch (Exception e){
            logger.error(e.getMessage(), e);
            if (inf == null) {
                inf = new DeviceInf("卡号", cert.getCardNo());
            }
            msg = String.format("管理员【%s(%s)】解绑%s【%s：%s】失败,服务器发生错误", 
                    OperatorUtil.getOperator().getUsername(),
                    user.getIdNumber(), typeName, inf.getName(), inf.getNo());
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, msg);
            result.put("message", msg);
            return result;
        }
        // Status 1 is success, 2 means the account does not exist, 3 that the device is missing
        // from the asset library, 4 that device and account do not match, and any other value
        // gives a generic failure. Every branch here can use inf, because the catch above returns
        // whenever the unbind call fails.
        if (resultBean.getResultStatus() == 1) {
            result.put("success", true);
            msg = String.format("管理员【%s(%s)】解绑%s【%s：%s】成功", 
                    OperatorUtil.getOperator().getUsername(),
                    user.getIdNumber(), typeName, inf.getName(), inf.getNo());
            logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, msg);
            // The unbind result carries the new account name, which is paired with the old
            // certificate for key-suite setup.
            String newAccount = (String)resultBean.getInfo();
            // 用解绑后返回的新账户和证书进行密钥套件初始化
            try {
                List<AccountCertBean> accountCertBeanList = new ArrayList<AccountCertBean>();
                AccountCertBean accountCertBean = new AccountCertBean();
                accountCertBean.setAccount(newAccount);
                accountCertBean.setCert(cert.getCert());
                accountCertBeanList.add(accountCertBean);
                kuepService.accountKuepInit(accountCertBeanList);
            }catch (Exception e) {
                logger.error("初始化设备账号密钥异常",e);
                // 初始化失败时，将账户、证书及设备卡号保存到数据库
                AccountCertBean accountCertBean = new AccountCertBean();
                accountCertBean.setAccount(newAccount);
                accountCertBean.setCert(cert.getCert());
                try{
                    deviceService.saveBindDeviceKuep(getNewAccountBean(accountCertBean,cardId));
                }catch (Exception e1) {
                    logger.error(e.getMessage(), e);
                    logger.error("保存删除设备的新账户信息到数据库出现异常，设备串号:{}", cert.getCardNo(),e1);
                    msg = String.format("管理员【%s(%s)】解绑%s【%s：%s】失败,服务器发生错误", 
                            OperatorUtil.getOperator().getUsername(),
                            user.getIdNumber(), typeName, inf.getName(), inf.getNo());
                    logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value, msg);
                    // This changes only the message; the success flag set above stays as it is.
                    result.put("message", msg);
                    return result;
                }
            }
            // 发送SC消息
            try {
                // A failed SC notification is only logged and does not change the response.
                ScSenderUtil.sendMessageForDelTerminal(cert.getCardNo(), account);
            } catch(Exception e){
                logger.error(String.format("解绑%s【%s：%s】异常，发送sc消息失败", 
                        typeName, inf.getName(), inf.getNo()), e);
            }
        } else if(resultBean.getResultStatus() == 2){
            result.put("message", String.format("解绑%s【%s：%s】失败,账户不存在", 
                    typeName, inf.getName(), inf.getNo()));
        } else if(resultBean.getResultStatus() == 3) {
            result.put("message", String.format("解绑%s【%s：%s】失败,该设备在资产库不存在", 
                    typeName, inf.getName(), inf.getNo()));
        } else if(resultBean.getResultStatus() == 4){
            result.put("message", String.format("解绑%s【%s：%s】失败,该设备与账户不匹配", 
                    typeName, inf.getName(), inf.getNo()));
        } else{
            result.put("message", String.format("解绑%s【%s：%s】失败", 
                    typeName, inf.getName(), inf.getNo()));
        }
        return result;
    }    
    
    /**
     * 根据静态解锁码获取USB Key解锁码
     */
    @RequestMapping(value = "/device/unlock/getUkeyUnlockCode", 
            method = RequestMethod.POST)
    @ResponseBody
    public Object getUnlockCode(String cardId) {
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("success", false);
        String lockCode = null;
        try {
            // Two steps: the static unlock code is looked up by card number, then the device
            // service derives the USB Key unlock code from it.
            lockCode = service.queryOpenLockByCardNo(cardId);
            // The code values are masked as asterisks in the debug log rather than written out.
            logger.debug("根据卡号查询静态解锁码==>{}", "******");
            if(StringUtils.isBlank(lockCode)){
                model.put("message", "解锁设备失败,未查询到静态解锁码");
                return model;
            }
            lockCode = deviceService.getEnSCode(cardId, lockCode);
            if(StringUtils.isBlank(lockCode)){
                model.put("message", "解锁设备失败,生成解锁码失败");
                return model;
            }
            logger.debug("根据静态解锁码获取设备解锁码==>{}", "******");
            model.put("success", true);
            model.put("unlockCode", lockCode);
            // A fixed value is returned with every successful unlock code.
            model.put("newKey", "111111");
        } catch(IllegalArgumentException e) {
            logger.error(e.getMessage(), e);
            model.put("message", "参数错误");
        } catch(Throwable e){
            logger.error("解锁设备失败:"+e.getMessage(), e);
            if(e instanceof UnsatisfiedLinkError 
                    || e instanceof NoClassDefFoundError) {
                model.put("message", "解锁设备失败,加载解锁SO库失败");
            } else {
                model.put("message", e.getMessage());
            }
        }
        return model;
    }
    
    /**
     * 获取手机动态解锁码
     */
   @RequestMapping(value = "/device/unlock/getMobileUnlockCode", 
            method = RequestMethod.POST)
   @ResponseBody
   public Object genUnlockCode(String usn) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("success", false);
        if (StringUtils.isBlank(usn)){
            result.put("message", "请输入动态标识");
            return result;
        }
        // Exactly 14 characters are required, so longer input is rejected too, even though the
        // message speaks only of too few.
        if(usn.length() != 14){
            result.put("message", "设备动态标识不足14位");
            return result;
        }
        String key = null, uid = null;
        DeviceInfo device = null;
        try{
            // Upper-casing first makes lower-case input resolve to the same UID and dynamic code.
            usn = usn.toUpperCase();
            uid = deviceService.usn2UID(usn);
            logger.debug("USN={},UID={}", usn, uid);
            key = service.queryOpenLockByUId(uid);
            logger.debug("查询静态解锁码==>{}", "******");
            if(StringUtils.isBlank(key)){
                result.put("message", "未查询到静态解锁码");
                return result;
            }
            // The dynamic code is computed from the USN together with the static code found
            // through its UID.
            key = deviceService.genDCode(usn, key);
            if(StringUtils.isBlank(key)){
                result.put("message", "生成动态解锁码失败");
                return result;
            }
            logger.debug("根据静态解锁码计算动态解锁码==>{}", "******");
            // 生成二维码
            Map<String, String> content = new HashMap<String, String>(3);
            content.put("unlockCode", key);
            content.put("businessIdentity", "unlockPhone");
            try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                ImageType imgType = ImageType.PNG;
                QrCodeUtil.encodeQRCode(
                        JSONUtil.toJSONString(content), 
                        output, 
                        imgType);
                // Embedded as a data URI, data:image/ then the image type, then ;base64, then the
                // encoded bytes, so the page can show it without another request.
                result.put("qrCodeImage", 
                        "data:image/" + imgType.getType() 
                        + ";base64," + new String(Base64.encodeBase64(
                        output.toByteArray())));
            } 
            result.put("success", true);
            // The code is also returned as plain text beside the QR image.
            result.put("key", key);
        } catch(Throwable e) {
            logger.error("生成动态解锁码失败:"+e.getMessage(), e);
            if(e instanceof UnsatisfiedLinkError 
                    || e instanceof NoClassDefFoundError) {
                result.put("message", "生成动态解锁码失败,加载解锁SO库失败");
            } else {
                result.put("message", e.getMessage());
            }
            return result;
        }
        // This lookup serves only the operate log; a failure here is logged and the already built
        // successful response is still returned.
        try {
            String cardno = service.queryCardNoByUId(uid);
            device = service.queryDeviceByCardNo(cardno);
        } catch (Exception e) {
            logger.error("获取设备名称,远程服务器发生错误：{}", e);
        }
        if(device != null) { // 记录操作日志
            // The phone is named by its chip code when the device info has one, otherwise by its
            // card number.
            if(device.getInfo() != null 
                    && StringUtils.isNotBlank((String)device.getInfo().get("chipcode"))) {
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
                        "为手机【{}】生成解锁码【{}】成功,当前手机的序列号为{}",
                        device.getDeviceName(), 
                        key, 
                        (String)device.getInfo().get("chipcode"));
            } else {
                logger.info(SystemLog.ENUM_LOG_TYPE.operateLog.value,
                        "为手机【{}】生成解锁码【{}】成功,当前手机的卡号为{}",
                        device.getDeviceName(), 
                        key, device.getCardNo());
            }
        }
        return result;
   }
   //新建实体对象
   private DeviceKeyInfo getNewAccountBean(AccountCertBean accountCertBean,String cardno) {
	   // Builds the pending record saved when key-suite setup fails after an unbind, tied to the
	   // card id the caller passed in.
	   DeviceKeyInfo deviceKeyForAddBean = new DeviceKeyInfo();
	   deviceKeyForAddBean.setAccount(accountCertBean.getAccount());
	   deviceKeyForAddBean.setCert(accountCertBean.getCert());
	   deviceKeyForAddBean.setCardno(cardno);
	   deviceKeyForAddBean.setOpt(IDeviceService.OPT_DEL);
	   deviceKeyForAddBean.setStatus(IDeviceService.IS_NOT_EXECUTE);
	   return deviceKeyForAddBean;
   }
   // 获取设备信息串号
   private DeviceInf getDeviceInf(String cardId){
       // Prefers the serial number label when the device has one and falls back to the card
       // number, so log messages always name the device somehow.
       String serialCode = deviceService.queryDeviceSnByCardNo(cardId);
       if(StringUtils.isNotBlank(serialCode)){
           return new DeviceInf("序列号", serialCode);
       }
       return new DeviceInf("卡号", cardId);
   }
}
