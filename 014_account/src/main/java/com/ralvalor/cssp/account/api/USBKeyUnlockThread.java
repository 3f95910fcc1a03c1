/*
 * Background task that works out a USB key unlock result for one card number. It stores that
 * result through UkAuthcodeService under USBKEY_UNLOCK_NAME for that card. getContent looks up the
 * card's static unlock code and turns it into the key unlock code through UnlockBusiness. Every
 * failure becomes a map with success false and a retry message instead of an exception. run itself
 * handles only a JSONException raised while saving.
 */
package com.ralvalor.cssp.account.api;

import com.ralvalor.cssp.account.api.bean.WebConstants;
import com.ralvalor.cssp.ums.service.IAccountService;
import com.ralvalor.platform.rpc.consumer.refer.DefaultServiceRefer;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.pmc.service.uk.authcode.interfaces.UkAuthcodeService;
import com.ralvalor.pmc.service.unlock.business.UnlockBusiness;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class USBKeyUnlockThread implements Runnable {

    private Logger logger = LoggerFactory.getLogger(USBKeyUnlockThread.class);

    /**
     * Field initializers look up both remote services when the task is constructed, not when it
     * runs.
     */
    private IAccountService accountService =  DefaultServiceRefer.getServiceRefer(IAccountService.class);

    private UnlockBusiness unlock = DefaultServiceRefer.getServiceRefer(UnlockBusiness.class);

    private String cardNo;

    /**
     * Fixed new key value sent back with every successful unlock.
     */
    private static final String NEW_KEY = "111111";

    public USBKeyUnlockThread(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override
    public void run() {
        try {
            UkAuthcodeService ukAuthcodeService = DefaultServiceRefer.getServiceRefer(UkAuthcodeService.class);
            ukAuthcodeService.saveUSBKeyUnlockForRedis(WebConstants.USBKEY_UNLOCK_NAME, cardNo, getContent(cardNo));
        } catch (JSONException e) {
            logger.error("将content转换为json数据失败", e);
        }
    }

    private Map<String, Object> getContent(String cardNo) {
        String lockCode = null;
        // Capacity 4 matches the largest result, the success map with success, cardId, unlockCode
        // and newKey.
        Map<String, Object> content = new HashMap<>(4);
        // Starts as false, so every early or exceptional return reports failure without touching
        // the flag again.
        content.put("success", false);

        try {
            long start = System.currentTimeMillis();

            lockCode = accountService.queryOpenLockByCardNo(cardNo);

            logger.debug("根据卡号查询静态解锁码,耗时{}ms", (System.currentTimeMillis() - start));
            // A blank static code stops here, before UnlockBusiness is ever called.
            if (StringUtils.isBlank(lockCode)) {
                content.put("message", "USB Key解锁失败,请重试");
                return content;
            }

            start = System.currentTimeMillis();

            // lockCode is overwritten: the static code goes in and the derived unlock code comes
            // out.
            lockCode = unlock.getEnSCode(cardNo, lockCode);

            logger.debug("根据静态解锁码获取Ukey解锁码,耗时{}ms", (System.currentTimeMillis() - start));
            content.put("success", true);
            content.put("cardId", cardNo);
            content.put("unlockCode", lockCode);
            content.put("newKey", NEW_KEY);
            return content;
        } catch (Throwable e) { //NOSONAR
            logger.error("USB Key解锁失败:" + e.getMessage(), e);
            content.put("message", "USB Key解锁失败,请重试");
            return content;
        }
    }
}
