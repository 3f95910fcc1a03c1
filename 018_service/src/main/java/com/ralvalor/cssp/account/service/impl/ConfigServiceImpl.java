/*
 * Reads the server configuration, stored as one JSON string in Redis, and returns it as a map. The
 * Redis client is the bean named atRC, the one AccountServiceImpl's atRC field resolves to by
 * name.
 */
package com.ralvalor.cssp.account.service.impl;

import com.ralvalor.cssp.account.service.IConfigService;
import com.ralvalor.cssp.account.service.jedis.GetServerConfigsAction;
import com.ralvalor.platform.common.lite.kit.json.JSONException;
import com.ralvalor.platform.common.lite.kit.json.JsonMapper;
import com.ralvalor.platform.redis.core.RedisClient;

import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConfigServiceImpl implements IConfigService {

	@Resource(name="atRC")
	private RedisClient omsRC;

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	public Map<String, String> getServerConfigs() {
		
		Map<String,String> configMap = null;
		
		String serverConfigs = omsRC.execute(new GetServerConfigsAction());
		
		try {
			// If parsing fails, only the raw string is logged and null is returned, so callers
			// must handle a null map.
			configMap = JsonMapper.alwaysMapper().fromJson(serverConfigs, Map.class);
		} catch (JSONException e) {
			logger.error("convert json to map error. json:{}, ", serverConfigs);
		}
		
		return configMap;
	}


}
