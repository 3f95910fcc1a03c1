/*
 * Stores OpenApp records in Redis as hashes and reads them back. getAppInfoMap flattens a record
 * to string fields and getOpenApp rebuilds it, so the two must agree on field names and on using
 * an empty string for an unset value. A record is written either under a key of the appId alone or
 * of the appId joined with the package name, and each key form has its own single or batch reader.
 * Writes and batch reads queue their commands on one pipeline and send them with a single sync.
 * delAppInfo removes both key forms for one appId.
 */
package com.ralvalor.cssp.open.system.cache;

import com.ralvalor.cssp.open.system.entity.OpenApp;
import com.ralvalor.platform.redis.core.RedisClient;
import com.ralvalor.platform.redis.core.action.JedisAction;
import com.ralvalor.platform.redis.core.action.JedisActionNoResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

/**
 * APPINFO 缓存
 */
@Component
public class AppInfoCache {

    @Resource
    private RedisClient redisClient;

    /**
     * Prefix shared by every key this class reads, writes and deletes; changing it leaves existing
     * entries unreachable.
     */
    private static final String APPINFO_PREFIX = "open_app_info_";


    /**
     * 添加appInfo
     * @param appInfos
     */
    public void addAppInfo(final OpenApp... appInfos){
        // A null or empty argument list skips the Redis call entirely.
        if(null != appInfos && appInfos.length > 0){
            redisClient.execute(new JedisActionNoResult() {

                @Override
                public void action(Jedis jedis) {
                    // Commands are only queued here and go out together at the sync below; null
                    // entries are skipped without error.
                    Pipeline p = jedis.pipelined();
                    OpenApp info = null;
                    Map<String, String> item = null;
                    for(int i=0;i<appInfos.length;i++){
                        info = appInfos[i];
                        if(null != info){
                            item = getAppInfoMap(info);
                            // HMSET sets only the fields in the map, so other fields already in
                            // the hash are kept.
                            p.hmset(APPINFO_PREFIX + info.getAppId(), item);
                        }
                    }
                    // Sends the queued writes and reads their replies; nothing is written before
                    // this call.
                    p.sync();
                }
            });
        }
    }

    /**
     * 将 OpenApp 转为缓存用的 Map
     * @param info
     */
    private Map<String, String> getAppInfoMap(OpenApp info){
        // These field names must match the keys that getOpenApp reads.
        Map<String, String> item = new HashMap<String, String>();
        item.put("appId", info.getAppId());
        item.put("name", info.getName());
        item.put("secretKey", info.getSecretKey());
        item.put("pkgName", info.getPkgName());
        item.put("pkgSign", info.getPkgSign());
        // A suit of 0 is stored as an empty string, so getOpenApp skips setSuit for it.
        item.put("suit", 0 == info.getSuit() ? "" : String.valueOf(info.getSuit()));
        // type and time are always stored as numbers, because getOpenApp parses them without a
        // blank check.
        item.put("type", String.valueOf(info.getType()));
        item.put("time", String.valueOf(info.getTime()));
        item.put("copyright", info.getCopyright());
        item.put("interVersion", info.getInterVersion());
        item.put("pkgHashVal", info.getPkgHashVal());
        item.put("token", info.getToken());
        item.put("version", StringUtils.isBlank(info.getVersion()) ? "" : String.valueOf(info.getVersion()));
        item.put("kdcSuit", null == info.getKdcSuit() ? "" : String.valueOf(info.getKdcSuit()));
        item.put("kdcAuthType", 0 == info.getKdcAuthType() ? "" : String.valueOf(info.getKdcAuthType()));
        item.put("kdcVersion", StringUtils.isBlank(info.getKdcVersion()) ? "" : info.getKdcVersion());
        item.put("kdcSignature", StringUtils.isBlank(info.getKdcSignature()) ? "" : info.getKdcSignature());
        return item;
    }

    /**
     * 按 appId 和包名添加appInfo
     * @param appInfos
     */
    public void addAppInfoByAppidPackageName(final OpenApp... appInfos){
        if(null != appInfos && appInfos.length > 0){
            redisClient.execute(new JedisActionNoResult() {

                @Override
                public void action(Jedis jedis) {
                    Pipeline p = jedis.pipelined();
                    OpenApp info = null;
                    Map<String, String> item = null;
                    for(int i=0;i<appInfos.length;i++){
                        info = appInfos[i];
                        if(null != info){
                            item = getAppInfoMap(info);
                            // The key combines appId and package name. For example, appId "a1"
                            // with pkgName "com.x" gives "open_app_info_a1_com.x".
                            p.hmset(APPINFO_PREFIX + info.getAppId() + "_" + info.getPkgName(), item);
                        }
                    }
                    // Sends every queued write in one round trip.
                    p.sync();
                }
            });
        }
    }

    /**
     * 获取appInfo
     * @param appId
     */
    public OpenApp getAppInfo(String appId){
        return redisClient.execute(new JedisAction<OpenApp>() {

            @Override
            public OpenApp action(Jedis jedis){
                OpenApp info = null;
                Map<String, String> data = jedis.hgetAll(APPINFO_PREFIX + appId);
                // HGETALL on a missing key gives an empty map, so an unknown appId yields null.
                if(null != data && !data.isEmpty()){
                    info = getOpenApp(data);
                }
                return info;
            }
        });
    }

	/**
	 * 封装 OpenApp
	 * @param data
	 */
	private OpenApp getOpenApp(Map<String, String> data) {
		OpenApp info = new OpenApp();
		info.setAppId(data.get("appId"));
		info.setName(data.get("name"));
		info.setSecretKey(data.get("secretKey"));
		info.setPkgName(data.get("pkgName"));
		info.setPkgSign(data.get("pkgSign"));
		// A blank value here means suit was stored as 0, so the setter is not called.
		if(StringUtils.isNotBlank(data.get("suit"))){
			info.setSuit(Integer.parseInt(data.get("suit")));
		}
		// The hash must hold numeric type and time fields, as getAppInfoMap writes them; a missing
		// field makes parseInt throw NumberFormatException.
		info.setType(Integer.parseInt(data.get("type")));
		info.setTime(Long.parseLong(data.get("time")));
		info.setCopyright(data.get("copyright"));
		info.setInterVersion(data.get("interVersion"));
		info.setPkgHashVal(data.get("pkgHashVal"));
		info.setToken(data.get("token"));
		// version is copied even when empty, while a blank kdcVersion or kdcSignature below leaves
		// the setter uncalled.
		info.setVersion(data.get("version"));
		if(StringUtils.isNotBlank(data.get("kdcSuit"))){
			info.setKdcSuit(Long.valueOf(data.get("kdcSuit")));
		}
		if(StringUtils.isNotBlank(data.get("kdcAuthType"))){
			info.setKdcAuthType(Integer.parseInt(data.get("kdcAuthType")));
		}
		if(StringUtils.isNotBlank(data.get("kdcVersion"))){
			info.setKdcVersion(data.get("kdcVersion"));
		}
		if(StringUtils.isNotBlank(data.get("kdcSignature"))){
			info.setKdcSignature(data.get("kdcSignature"));
		}
		return info;
	}

    /**
     * 批量获取appInfo
     * @param appIds
     */
    public Map<String, OpenApp> getAppInfoBatch(final String... appIds){
        // Queues one HGETALL per id, then reads every reply after the sync. Ids with no stored
        // hash are left out of the result, and duplicate ids collapse into one entry because
        // replies are keyed by Redis key.
        return redisClient.execute(new JedisAction<Map<String, OpenApp>>(){

            @Override
            public Map<String, OpenApp> action(Jedis jedis){
                Map<String, OpenApp> result = new HashMap<>();
                Map<String, Response<Map<String, String>>> responses = new HashMap<>();
                Map<String, String> data = null;
                OpenApp appInfo = null;
                Pipeline p = jedis.pipelined();
                for(int i=0;i<appIds.length;i++){
                    String key = APPINFO_PREFIX + appIds[i];
                    // A Response holds no value until the pipeline is synced; calling get()
                    // earlier throws.
                    responses.put(key, p.hgetAll(key));
                }
                p.sync();
                for(Entry<String, Response<Map<String, String>>> item : responses.entrySet()){
                    data = item.getValue().get();
                    if(null != data && !data.isEmpty()){
                        //封装appInfo
                        appInfo = getOpenApp(data);
                        // The result is keyed by the appId stored inside the hash, not by the id
                        // that was passed in.
                        result.put(appInfo.getAppId(), appInfo);
                    }
                }
                return result;
            }
        });
    }

    /**
     * 按 appId 和包名批量获取appInfo
     * @param appIdPackages
     */
    public Map<Map<String, String>, OpenApp> getAppInfoBatch(final List<Map<String, String>> appIdPackages){
        // Each map in the list should hold one entry, appId to package name. For example
        // {"a1":"com.x"} reads key "open_app_info_a1_com.x". The result key is a new one-entry map
        // built from the stored appId and pkgName, so a caller can look it up with any equal map.
        return redisClient.execute(new JedisAction<Map<Map<String, String>, OpenApp>>() {

            @Override
            public Map<Map<String, String>, OpenApp> action(Jedis jedis) {
                Map<Map<String, String>, OpenApp> result = new HashMap<>();
                Map<String, Response<Map<String, String>>> responses = new HashMap<>();
                Map<String, String> data = null;
                OpenApp appInfo = null;
                String appId = "";
                String packageName = "";
                Pipeline p = jedis.pipelined();
                for(Map<String, String> appIdPackage : appIdPackages){
                    // Only the first entry of each map is used; an empty map makes next() throw
                    // NoSuchElementException.
                    appId = appIdPackage.keySet().iterator().next();
                    packageName = appIdPackage.get(appId);
                    String key = APPINFO_PREFIX + appId + "_" + packageName;
                    responses.put(key, p.hgetAll(key));
                }
                p.sync();
                Map<String, String> appIdPackageName = null;
                for(Entry<String, Response<Map<String, String>>> item : responses.entrySet()){
                    data = item.getValue().get();
                    if(null != data && !data.isEmpty()){
                        //封装appInfo
                        appInfo = getOpenApp(data);
                        appIdPackageName = new HashMap<>();
                        appIdPackageName.put(appInfo.getAppId(), appInfo.getPkgName());
                        result.put(appIdPackageName, appInfo);
                    }
                }
                return result;
            }
        });

    }

    /**
     * 删除appInfo
     * @param appId
     */
    public void delAppInfo(String  appId){
        // Removes the appId key and the app's appId + "_" + pkgName keys.
        redisClient.execute(new JedisActionNoResult() {

            @Override
            public void action(Jedis jedis) {
                // KEYS scans the whole keyspace for the pattern.
                Set<String> keys = jedis.keys(APPINFO_PREFIX + appId + "_*");
                keys.add(APPINFO_PREFIX + appId);
                // The set always holds at least the plain appId key, so DEL never gets an empty
                // argument list; keys that do not exist are ignored.
                jedis.del(keys.toArray(new String[0]));
            }
        });
    }

}
