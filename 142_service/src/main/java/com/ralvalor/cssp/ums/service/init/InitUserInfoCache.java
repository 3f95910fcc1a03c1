/*
 * Loads every account that has both an info row and an extension row into Redis. Each joined row
 * comes back as a map keyed by the column aliases. Its n_identify is stored separately per account
 * as a number, and the rest of the map is serialized to JSON as the account's cached user info.
 * Any error is logged and rethrown as ServiceException through the static loadUserInfoCache.
 */
package com.ralvalor.cssp.ums.service.init;

import com.ralvalor.cssp.ums.service.util.RedisUtil;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.util.json.JSONUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitUserInfoCache {

	private Logger logger = LoggerFactory.getLogger(getClass());

	private final Dao umsDao = Dao.use("db::ums");

	private InitUserInfoCache() {
	}

	private void init() {
		logger.info("开始加载用户信息缓存数据");
		StringBuffer sql = new StringBuffer();
		// The aliases (account, phone, avatar and so on) become the JSON field names of the cached
		// info. n_identify keeps its column name because it is read and removed before
		// serialization.
		sql.append("SELECT info.c_account account, info.n_first_login_time firstLoginTime, info.n_identify,");
		sql.append(" info.n_activate_status activateStatus, extention.c_nick_name nickname,");
		sql.append(" extention.c_simple_spell nicknamePy, extention.c_spell nicknamePinyin, extention.c_mobile phone,");
		sql.append(" extention.c_mail mail, extention.c_avatar_name avatar, extention.c_thumbnail_name thumbnail,");
		sql.append(" extention.c_avatar_path avatarDownloadUrl, extention.c_thumbnail_path thumbnailDownloadUrl");
		sql.append(" FROM t_account_info info");
		// With an inner join, an account that lacks an extension row is not cached at all.
		sql.append(" JOIN t_account_extention extention ON info.c_account = extention.c_account");
		try {
			List<Map<String, Object>> result = umsDao.queryForList(sql.toString());
			if (null != result && !result.isEmpty()) {
				long identify = 0L;
				for (Map<String, Object> map : result) {
					if (null != map && !map.isEmpty()) {
						String account = (String) map.get("account");
						
						// String.valueOf followed by parseLong accepts whatever numeric type the
						// driver returns. A null n_identify becomes the text null and throws
						// NumberFormatException, which aborts the whole load.
						identify = Long.parseLong(String.valueOf(map.get("n_identify")));
						RedisUtil.addUserIdentify(account, identify);
						// Removed so the identify value is stored only by addUserIdentify and not
						// repeated in the JSON info.
						map.remove("n_identify");
						
						RedisUtil.addUserInfo(account, JSONUtil.toJSONString(map));
					}
				}
			}
		} catch (Exception e) {
			logger.error("加载用户信息缓存数据时出错", e);
			throw ServiceException.create("加载用户信息缓存数据时出错", e);
		}
		logger.info("加载用户信息缓存数据完成");
	}

	public static void loadUserInfoCache() {
		new InitUserInfoCache().init();
	}

}
