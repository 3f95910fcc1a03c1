/*
 * Read-through cache for app credentials. Both methods ask AppInfoCache first, query TAppInfoDao
 * only for what the cache lacked, store those rows back in the cache and merge them into the
 * answer. Anything found in neither place is simply absent from the result.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.system.cache.AppInfoCache;
import com.ralvalor.cssp.open.system.dao.TAppInfoDao;
import com.ralvalor.cssp.open.system.entity.OpenApp;
import com.ralvalor.cssp.open.system.service.IOpenAppInfoService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Credentials of authorised apps for other services: from the Redis cache, else from the DB (then cached). */
@Component
public class OpenAppInfoServiceImpl implements IOpenAppInfoService {
	@Autowired
	private TAppInfoDao appInfoDao;
	@Autowired
	private AppInfoCache cache;

	@Override
	public Map<String, OpenApp> queryAppInfo(String... appIds) {
		Map<String, OpenApp> result = cache.getAppInfoBatch(appIds);
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and removeAll
		// would throw on it.
		List<String> missing = new ArrayList<>(Arrays.asList(appIds));
		// For example, with ids a, b and c and only a cached, b and c go to the database.
		missing.removeAll(result.keySet());
		if (!missing.isEmpty()) {
			Map<String, OpenApp> fromDb = appInfoDao.queryAuthAppInfos(missing.toArray(new String[0]));
			if (!fromDb.isEmpty()) {
				cache.addAppInfo(fromDb.values().toArray(new OpenApp[0]));
				result.putAll(fromDb);
			}
		}
		return result;
	}

	@Override
	public List<OpenApp> queryAppInfoList(List<Map<String, String>> maps) {
		Map<Map<String, String>, OpenApp> cached = cache.getAppInfoBatch(maps);
		// Cache hits come first and database rows are appended after them, so the order does not
		// follow the input maps.
		List<OpenApp> result = new ArrayList<>(cached.values());
		List<Map<String, String>> missing = new ArrayList<>();
		for (Map<String, String> m : maps) {
			// Map equality compares entries, so a HashMap copy matches a cached key that has the
			// same entries.
			if (!cached.containsKey(new HashMap<>(m))) {
				missing.add(m);
			}
		}
		if (!missing.isEmpty()) {
			List<OpenApp> fromDb = appInfoDao.queryAuthAppInfos(missing);
			if (!fromDb.isEmpty()) {
				// Rows are cached through the app-id-and-package-name method, the counterpart of
				// the batch lookup by maps.
				cache.addAppInfoByAppidPackageName(fromDb.toArray(new OpenApp[0]));
				result.addAll(fromDb);
			}
		}
		return result;
	}

	@Override
	public List<String> test(String s) {
		return Arrays.asList(s);
	}
}
