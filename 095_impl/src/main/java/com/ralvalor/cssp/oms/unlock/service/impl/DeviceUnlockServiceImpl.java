/*
 * Generates a dynamic phone unlock code for a customer's device and returns it both as text and as
 * a base64 PNG QR-code data URI. genPhoneUnlockCode maps the upper-cased usn to a uid and checks
 * that the device belongs to the given customer. It then fetches the static unlock key for that
 * uid and derives the dynamic code from usn and key. Each failed step sets a message on the result
 * and returns early.
 */
package com.ralvalor.cssp.oms.unlock.service.impl;

import com.ralvalor.cssp.oms.device.service.IDeviceService;
import com.ralvalor.cssp.oms.unlock.bean.UnlockPhoneResultBean;
import com.ralvalor.cssp.oms.unlock.qrcode.ImageType;
import com.ralvalor.cssp.oms.unlock.qrcode.QrCodeUtil;
import com.ralvalor.cssp.oms.unlock.service.IDeviceUnlockService;
import com.ralvalor.cssp.ums.model.DeviceInfo;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.log.Logger;
import com.ralvalor.platform.log.LoggerFactory;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * <pre>
 *    设备解锁
 * </pre>
 *
 */
@Component
public class DeviceUnlockServiceImpl implements IDeviceUnlockService {

    private final transient Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Both service proxies are resolved once, when the component is created, and are shared by all
     * calls.
     */
    private IAccountService service = DefaultServiceRefer.getServiceRefer(IAccountService.class);
    private IDeviceService deviceService = DefaultServiceRefer.getServiceRefer(IDeviceService.class);

    @Override
    public UnlockPhoneResultBean genPhoneUnlockCode(String usn, Long customerId) {
        UnlockPhoneResultBean result = new UnlockPhoneResultBean();
        if (StringUtils.isBlank(usn)) {
            result.setMsg("动态标识为空");
            return result;
        }
        String key = null;
        String uid = null;
        DeviceInfo device = null;
        try {
            // The identifier is upper-cased before usn2UID and genDCode, so both calls receive the
            // same value.
            usn = usn.toUpperCase();
            uid = deviceService.usn2UID(usn);
            logger.debug("为第三方运营解锁手机设备 USN={},UID={}", usn, uid);
            Long queryCustomerId = deviceService.queryCustomerId(uid);
            // If queryCustomerId returns null, this is treated as a mismatch. A null customerId
            // throws here, and the catch turns that into a failed result.
            if (!customerId.equals(queryCustomerId)) {
                result.setMsg("该设备不属于该客户");
                return result;
            }
            key = service.queryOpenLockByUId(uid);
            logger.info("查询静态解锁码完成");
            if (StringUtils.isBlank(key)) {
                result.setMsg("未查询到静态解锁码");
                return result;
            }
            // From here on, key holds the dynamic code rather than the static one.
            key = deviceService.genDCode(usn, key);
            if (StringUtils.isBlank(key)) {
                result.setMsg("生成动态解锁码失败");
                return result;
            }
            logger.info("根据静态解锁码计算动态解锁码完成");
            Map<String, String> content = new HashMap<>(3);
            content.put("unlockCode", key);
            content.put("businessIdentity", "unlockPhone");
            try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                ImageType imgType = ImageType.PNG;
                // The QR payload is JSON with unlockCode and businessIdentity, rendered into the
                // in-memory stream.
                QrCodeUtil.encodeQRCode(JSONUtil.toJSONString(content), output, imgType);
                result.setUnlockImageBase64("data:image/" + imgType.getType() + ";base64," +  new String(Base64.encodeBase64(output.toByteArray())));
            }
            result.setUnlockCode(key);
        } catch (Throwable e) {
           logger.error("为第三方运营生成动态解锁码失败:" + e.getMessage(), e);
            // Because Throwable is caught, linkage errors from loading the native unlock library
            // become a readable message instead of propagating.
            if (e instanceof UnsatisfiedLinkError || e instanceof NoClassDefFoundError) {
                result.setMsg("生成动态解锁码失败,加载解锁SO库失败");
            } else {
                result.setMsg(e.getMessage());
            }
            return result;
        }
        // 查询设备详情
        try {
            String cardno = service.queryCardNoByUId(uid);
            device = service.queryDeviceByCardNo(cardno);
        } catch (Exception e) {
            logger.error("获取设备名称,远程服务器发生错误：{}", e);
        }
        if (device != null) {
            // The log line uses the chipcode serial when the info map has one, and otherwise uses
            // the card number.
            if (device.getInfo() == null || StringUtils.isBlank((String) device.getInfo().get("chipcode"))) {
                logger.info("第三方运营为手机【{}】生成解锁码成功,当前手机的卡号为{}", new Object[]{device.getDeviceName(), device.getCardNo()});
            } else {
               logger.info("第三方运营为手机【{}】生成解锁码成功,当前手机的序列号为{}", new Object[]{device.getDeviceName(), (String) device.getInfo().get("chipcode")});
            }
        }
        return result;
    }
}
