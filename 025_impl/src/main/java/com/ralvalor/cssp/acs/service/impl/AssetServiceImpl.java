/*
 * Answers asset and unlock-code lookups against the "db::acs" data source, and rethrows each
 * SQLException as a ServiceException that names the input. The asset statements are not written
 * inline. afterPropertiesSet reads them from the "sql/asset" property set into static fields and
 * fails if a required one is blank, so every method that uses those fields needs that callback to
 * have run first. Unlock-code and product-asset methods use fixed SQL against
 * t_terminal_unlock_code and t_asset. queryAssets builds each Asset in two passes: a base query,
 * then any number of property queries merged by asset id.
 */
package com.ralvalor.cssp.acs.service.impl;

import com.ralvalor.cssp.acs.IAssetService;
import com.ralvalor.cssp.acs.bean.asset.Asset;
import com.ralvalor.cssp.acs.bean.asset.ProductAsset;
import com.ralvalor.cssp.acs.bean.asset.SearchBean;
import com.ralvalor.cssp.acs.bean.cert.ServiceStatus;
import com.ralvalor.cssp.acs.service.handler.AssetBeanMapHandler;
import com.ralvalor.platform.common.lite.kit.StrKit;
import com.ralvalor.platform.common.lite.kit.prop.Prop;
import com.ralvalor.platform.common.lite.kit.prop.PropKit;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.db.SqlHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

/**
 * 接口{@link com.ralvalor.cssp.acs.IAssetService}的实现类
 */
@Component
public class AssetServiceImpl implements IAssetService, InitializingBean {
	
	/**
	 * One DAO bound to the "db::acs" data source serves every query in this class.
	 */
	private final Dao acsDao = Dao.use("db::acs");
	/**
	 * Holds the "asset.exists" statement and stays null until afterPropertiesSet assigns it; it is
	 * run as a count with the asset identity as its single parameter.
	 */
	private static  String ASSET_EXISTS_SQL = null; 
	/**
	 * Returns true when the configured count is above zero, and rejects a blank identity before
	 * any query runs; checkServiceStatus builds its answer on this method.
	 */
	@Override
	public boolean exists(String assetIdentity) {
		if(StrKit.isBlank(assetIdentity)){
			throw new IllegalArgumentException("参数assetIdentity为空");
		}
		try{
			long count = this.acsDao.queryForLong(ASSET_EXISTS_SQL, new Object[]{assetIdentity});
			return count > 0;
		}catch(SQLException e){
			throw ServiceException.create(String.format("判断标识为%s的资产是否存在时出现异常", assetIdentity), e);
		}
	}
	/**
	 * Base asset query; its "#identity" marker is sized to the number of identities passed to
	 * queryAssets.
	 */
	private static String QUERY_ASSET_SQL = null;
	/**
	 * Extra property queries gathered from every key under the "query.asset." prefix; each one is
	 * prepared with a "#assetId" marker, and its rows are matched to assets through their
	 * "assetId" column.
	 */
	private static List<String> QUERY_ASSET_PROP_SQLS = new ArrayList<String>();
	/**
	 * Null or empty input returns an immutable empty list. Otherwise the first query yields assets
	 * keyed by Long id, every property query then runs over those ids, and each returned row goes
	 * to setInfo of the asset named by its "assetId" column. Example: identities A and B that find
	 * assets 7 and 9 run each property query with the two bound ids 7 and 9.
	 */
	@Override
	public List<Asset> queryAssets(String... assetIdentity) {
		if(null != assetIdentity && assetIdentity.length > 0){
			Map<Long, Asset> assetMap = null;
			try{
				// The marker is sized to the identity count so each identity binds to its own
				// placeholder.
				String sql = SqlHelper.prepare(QUERY_ASSET_SQL, "#identity", assetIdentity.length);
				assetMap = this.acsDao.queryForMap(sql, new AssetBeanMapHandler(), Arrays.asList(assetIdentity).toArray());
			}catch(SQLException e){
				throw ServiceException.create(String.format("查询指定资产信息（%s）时出现异常", Arrays.toString(assetIdentity)), e);
			}
			try{
				if(null != assetMap && !assetMap.isEmpty()){
					for(String sql : QUERY_ASSET_PROP_SQLS){
						// The id set gives both the placeholder count here and the bound values
						// below, so the two stay aligned.
						sql = SqlHelper.prepare(sql, "#assetId", assetMap.size());
						//执行SQL查询
						for(Map<String, Object> assetProp : this.acsDao.queryForList(sql, assetMap.keySet().toArray()) ){
							assetMap.get(assetProp.get("assetId")).setInfo(assetProp);
						}
					}
				}
			}catch(SQLException e){
				e.printStackTrace();
				throw ServiceException.create(String.format("查询指定资产信息（%s）时出现异常", Arrays.toString(assetIdentity)), e);
			}
			// A failure in either pass ends the call with a ServiceException, so no partial list
			// is returned.
			List<Asset> result = new ArrayList<Asset>();
			if(null != assetMap && !assetMap.isEmpty()){
				result.addAll(assetMap.values());
			}
			return result;
		}
		return Collections.emptyList();
	}
	/**
	 * Configured "query.related" statement, bound with the asset identity as its only parameter.
	 */
	private static String QUERY_RELATED_SQL = null;
	@Override
	public String queryRelatedByIdentity(String assetIdentity) {
		if(StrKit.isBlank(assetIdentity)){
			throw new IllegalArgumentException("参数assetIdentity为空");
		}
		String related = null;
		try{
			related = this.acsDao.queryForStr(QUERY_RELATED_SQL, new Object[]{assetIdentity});
		}catch(SQLException e){
			throw ServiceException.create(String.format("查询指定资产（%s）关联的资产标识时出现异常", assetIdentity), e);
		}
		// A missing related identity comes back as an empty string instead of null.
		if(null == related){
			related = "";
		}
		return related;
	}
	/**
	 * These three lookups read t_terminal_unlock_code by card UID or card number and return the
	 * single selected column as queryForStr yields it.
	 */
	@Override
	public String queryUnlockByUId(String uId) {
		if(StrKit.isBlank(uId)){
			throw new IllegalArgumentException("参数uId为空");
		}
		try{
			return this.acsDao.queryForStr("SELECT c_unlock_code FROM t_terminal_unlock_code WHERE c_card_uid=?", new Object[]{uId});
		}catch(SQLException e){
			throw ServiceException.create(String.format("根据安全卡UID=%s查询加密解锁码时出现异常", uId), e);
		}
	}
	@Override
	public String queryUnlockByCardNo(String cardNo) {
		if(StrKit.isBlank(cardNo)){
			throw new IllegalArgumentException("参数cardNo为空");
		}
		try{
			return this.acsDao.queryForStr("SELECT c_unlock_code FROM t_terminal_unlock_code WHERE c_card_no=?", new Object[]{cardNo});
		}catch(SQLException e){
			throw ServiceException.create(String.format("根据安全卡cardNo=%s查询加密解锁码时出现异常", cardNo), e);
		}
	}
	@Override
	public String queryCardNoByUId(String uId){
		if(StrKit.isBlank(uId)){
			throw new IllegalArgumentException("参数uId为空");
		}
		try{
			return this.acsDao.queryForStr("SELECT c_card_no FROM t_terminal_unlock_code WHERE c_card_uid=?", new Object[]{uId});
		}catch(SQLException e){
			throw ServiceException.create(String.format("根据UID查询加密解锁码时出现异常,uId=%s", uId), e);
		}
	}
	@Override
	public List<Asset> queryAssets(SearchBean bean) {
		// SearchBean carries no search criteria, so nothing can match.
		return Collections.emptyList();
	}
	/**
	 * The call is rejected only when both keys are blank. A blank key is still bound, and because
	 * of the OR a row matching either key can be returned, with its columns aliased to uid, cardNo
	 * and unlockCode.
	 */
	@Override
	public Map<String, Object> queryUnLockInfo(String uId, String cardNo) {
		if(StrKit.isBlank(uId) && StrKit.isBlank(cardNo)){
			throw new IllegalArgumentException("参数uId和cardNo均为空");
		}
		try{
			return this.acsDao.queryForMap("SELECT c_card_uid uid, c_card_no cardNo, c_unlock_code unlockCode FROM t_terminal_unlock_code WHERE c_card_uid=? OR c_card_no=?", new Object[]{uId, cardNo});
		}catch(SQLException e){
			throw ServiceException.create(String.format("查询解锁信息时出现异常,uId=%s,cardNo=%s", uId, cardNo), e);
		}
	}
	@Override
	public ServiceStatus checkServiceStatus(String imei, int appId) {
		// ACS holds only the assets: an unknown IMEI is reported, any other passes.
		return exists(imei) ? ServiceStatus.SUCCESS : ServiceStatus.IMEI_NOT_EXISTS;
	}
	/**
	 * Shared column list for product assets, aliased to ProductAsset property names; each caller
	 * appends its own WHERE clause.
	 */
	private static final String PRODUCT_ASSET_SQL = "SELECT c_identity identity, n_type type, c_card_no cardNo, c_serial_code serialCode,"
			+ " c_customer_name customerName, c_customer_code customerCode FROM t_asset";
	@Override
	public ProductAsset queryAssetByIdentity(String identity) {
		if(StrKit.isBlank(identity)){
			throw new IllegalArgumentException("参数identity为空");
		}
		try{
			return this.acsDao.queryForObject(ProductAsset.class, PRODUCT_ASSET_SQL + " WHERE c_identity=?", identity);
		}catch(SQLException e){
			throw ServiceException.create(String.format("查询资产%s时出现异常", identity), e);
		}
	}
	/**
	 * When several rows match the name or the code, ORDER BY n_id LIMIT 1 picks the one with the
	 * smallest n_id.
	 */
	@Override
	public ProductAsset queryAssetByCustomerInfo(String customerName, String customerCode) {
		if(StrKit.isBlank(customerName) && StrKit.isBlank(customerCode)){
			throw new IllegalArgumentException("参数customerName和customerCode均为空");
		}
		try{
			return this.acsDao.queryForObject(ProductAsset.class, PRODUCT_ASSET_SQL + " WHERE c_customer_name=? OR c_customer_code=? ORDER BY n_id LIMIT 1", customerName, customerCode);
		}catch(SQLException e){
			throw ServiceException.create(String.format("查询客户（%s,%s）的资产时出现异常", customerName, customerCode), e);
		}
	}
	/**
	 * Spring calls this after construction. It loads the "sql/asset" properties, and a blank
	 * "asset.exists", "query.asset" or "query.related" makes bean creation fail.
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		final Prop sqlProp = PropKit.use("sql/asset");
		//仅存在判断
		ASSET_EXISTS_SQL = sqlProp.get("asset.exists");
		if(StrKit.isBlank(ASSET_EXISTS_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "asset.exists"));
		}
		//查询资产信息
		QUERY_ASSET_SQL = sqlProp.get("query.asset");
		if(StrKit.isBlank(QUERY_ASSET_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "query.asset"));
		}
		//查询关联资产
		QUERY_RELATED_SQL = sqlProp.get("query.related");
		if(StrKit.isBlank(QUERY_RELATED_SQL)){
			throw ServiceException.create(String.format("sql语句%s不存在", "query.related"));
		}
		//收集所有资产属性查询语句
		for(Object key : sqlProp.getProperties().keySet()){
			// The trailing dot in the prefix keeps the base "query.asset" key out of this list.
			// Keys such as "query.asset.x" are added in the key set's iteration order.
			if(key.toString().startsWith("query.asset.")){
				QUERY_ASSET_PROP_SQLS.add(sqlProp.get(key.toString()));
			}
		}
	}
	
}
