/*
 * Looks up an account's cached sessions, picks the one stored for the requested client category
 * and turns it into a LoginRecord. It returns null when the account has no cached map or the
 * category has no entry.
 */
package com.ralvalor.cssp.as.service.impl;

import com.ralvalor.cssp.as.service.ILoginRecordService;
import com.ralvalor.cssp.as.service.impl.bean.LoginCacheBean;
import com.ralvalor.cssp.as.service.model.Category;
import com.ralvalor.cssp.as.service.model.LoginRecord;
import com.ralvalor.cssp.as.service.util.RedisUtil;
import java.util.Map;
import org.springframework.stereotype.Service;

/**
 * An account's last login per client type (Redis hash AS_ACCOUNT_LOGIN_RECORD).
 */
@Service
public class LoginRecordServiceImpl implements ILoginRecordService {

    @Override
    public LoginRecord getLoginRecordByAccount(String account, Category category) {
        // RedisUtil returns a map from a category's integer value to the last session of that
        // category; a null map is treated like an empty one.
        Map<Integer, LoginCacheBean> records = RedisUtil.getLoginRecord(account);
        // A null category throws here only when the account does have a map.
        LoginCacheBean bean = null == records ? null : records.get(category.value);
        if (null == bean) {
            return null;
        }
        // Copied field by field; the ticket, expiry, account and push code stay behind.
        LoginRecord record = new LoginRecord();
        record.setCardNo(bean.getCardNo());
        record.setCardSn(bean.getCardSn());
        record.setTerminalCode(bean.getTerminalCode());
        record.setClientType(bean.getClientType());
        record.setLoginType(bean.getLoginType());
        record.setClientModel(bean.getClientModel());
        record.setOsName(bean.getOsName());
        record.setOsVersion(bean.getOsVersion());
        record.setClientVersion(bean.getClientVersion());
        record.setTerminalIdentify(bean.getTerminalIdentify());
        record.setLoginTime(bean.getLoginTime());
        return record;
    }
}
