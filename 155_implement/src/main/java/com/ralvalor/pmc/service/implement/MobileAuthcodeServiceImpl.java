/*
 * Writes SMS send requests and issued mobile codes as rows in the pmc database through PmcSql, and
 * reads back the newest saved code within a time window. queryMobileAuthcode sees a code only
 * after saveMobileAuthcode has stored it under the same mobile and card number.
 */
package com.ralvalor.pmc.service.implement;

import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.pmc.service.business.impl.PmcSql;
import com.ralvalor.pmc.service.mobile.authcode.bean.MobileAuthcode;
import com.ralvalor.pmc.service.mobile.authcode.bean.ResultStatus;
import com.ralvalor.pmc.service.mobile.authcode.interfaces.MobileAuthcodeService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 手机验证码：短信记入短信发送表（短信网关按此表发送），验证码记入验证码表
 */
@Service
public class MobileAuthcodeServiceImpl implements MobileAuthcodeService {

    private Dao dao = Dao.use("db::pmc");

    @Override
    public ResultStatus sendSMS(String mobile, String tempId, String code, String minutes) {
        // A blank mobile or code returns FAIL without writing a row.
        if (StringUtils.isBlank(mobile) || StringUtils.isBlank(code)) {
            return ResultStatus.FAIL;
        }
        // Code 123456 and minutes 5 are stored as 123456,5; a null minutes becomes the text null.
        PmcSql.update(dao, "INSERT INTO t_pmc_sms (c_mobile, c_temp_id, c_params, n_time) VALUES (@mobile, @tempId, @params, @time)",
                PmcSql.params("mobile", mobile, "tempId", tempId, "params", code + "," + minutes, "time", System.currentTimeMillis()));
        return ResultStatus.SUCCESS;
    }

    @Override
    public void saveMobileAuthcode(MobileAuthcode authcode) {
        PmcSql.update(dao, "INSERT INTO t_pmc_mobile_authcode (c_mobile, c_card_no, c_message, n_create_time)"
                + " VALUES (@mobile, @cardNo, @message, @time)", PmcSql.params("mobile", authcode.getMobile(),
                "cardNo", authcode.getCardNo(), "message", authcode.getMessage(), "time", authcode.getCreateTime()));
    }

    @Override
    public MobileAuthcode queryMobileAuthcode(int timeout, String mobile, String cardNo, String message) {
        // The window opens timeout seconds before now: timeout 300 at now 1,000,000 ms gives since
        // 700,000. The 1000L keeps the product in long, and LIMIT 1 returns only the newest row.
        return dao.queryForBean(MobileAuthcode.class, "SELECT c_mobile AS mobile, c_card_no AS cardNo, c_message AS message,"
                + " n_create_time AS createTime FROM t_pmc_mobile_authcode WHERE c_mobile = @mobile AND c_card_no = @cardNo"
                + " AND n_create_time >= @since ORDER BY n_create_time DESC LIMIT 1", PmcSql.params("mobile", mobile,
                "cardNo", cardNo, "since", System.currentTimeMillis() - timeout * 1000L));
    }
}
