/*
 * Spring service that hands UK authcode saving and lookup to a business layer, turning a window
 * length into a cutoff timestamp, and stores USB-key unlock data as JSON in a Redis hash.
 */
package com.ralvalor.pmc.service.uk.authcode.implement;

import com.ralvalor.cssp.pmc.redis.init.RedisClient;
import com.ralvalor.platform.util.json.JSONException;
import com.ralvalor.platform.util.json.JSONUtil;
import com.ralvalor.pmc.service.uk.authcode.bean.UkAuthcode;
import com.ralvalor.pmc.service.uk.authcode.business.interfaces.UkAuthcodeServiceBusiness;
import com.ralvalor.pmc.service.uk.authcode.interfaces.UkAuthcodeService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UkAuthcodeServiceImpl implements UkAuthcodeService {

    @Autowired
    private UkAuthcodeServiceBusiness business;

    @Override
    public void saveUkAuthcode(UkAuthcode authcode) {
        business.saveUkAuthcode(authcode);
    }

    /**
     * time is given in seconds; the business layer receives the earliest accepted timestamp in milliseconds.
     */
    @Override
    public UkAuthcode queryUkAuthcode(long time, String code) {
       // With time = 300 the cutoff is now minus 300000 ms, covering the last five minutes.
       return business.queryUkAuthcode(System.currentTimeMillis() - time * 1000, code);
    }

    @Override
    public UkAuthcode queryUkAuthcode(long time, String cardNO, String certSn) {
        // Applies the same seconds-to-cutoff conversion, but looks up by card number and
        // certificate serial.
        return business.queryUkAuthcode(System.currentTimeMillis() - time * 1000, cardNO, certSn);
    }

    @Autowired
    private RedisClient redisClient;

    /**
     * 以卡号为键保存到Redis哈希name中
     */
    @Override
    public void saveUSBKeyUnlockForRedis(String name, String cardNo, Map<String, Object> content) throws JSONException {
        // Content is serialised to one JSON string, and a later save for the same card number
        // replaces the earlier field.
        redisClient.getCoreRedisClient().hset(name, cardNo, JSONUtil.toJSONString(content));
    }
}
