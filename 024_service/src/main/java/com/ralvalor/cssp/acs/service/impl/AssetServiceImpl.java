/*
 * Reads asset records from the database named by Constants.DB_ACS, using SQL statements loaded
 * from the "sql/asset" properties. Spring calls afterPropertiesSet once the bean is built, and
 * that call fills the static SQL fields every query method depends on. queryAssets runs two
 * stages: the main query keyed by identity collects assets into a map keyed by database ID, and
 * then each "query.asset.*" statement runs against those IDs to attach extra properties. Each
 * SQLException is wrapped in a ServiceException that carries the identities involved.
 */
package com.ralvalor.cssp.acs.service.impl;

import com.ralvalor.cssp.acs.IAssetService;
import com.ralvalor.cssp.acs.bean.asset.Asset;
import com.ralvalor.cssp.acs.bean.asset.Type;
import com.ralvalor.cssp.acs.service.Constants;
import com.ralvalor.cssp.acs.service.SqlHelper;
import com.ralvalor.platform.microservice.ServiceException;
import com.ralvalor.platform.microservice.db.Dao;
import com.ralvalor.platform.microservice.kit.StrKit;
import com.ralvalor.platform.microservice.kit.prop.Prop;
import com.ralvalor.platform.microservice.kit.prop.PropKit;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Component;

@Component
public class AssetServiceImpl implements IAssetService, InitializingBean {

	private final Dao acsDao = Dao.use(Constants.DB_ACS);

	private static String ASSET_EXISTS_SQL = null;

	// BEGIN - 判断资产是否存在

	@Override
	public boolean exists(String assetIdentity) {
		try {
			// Any value above zero returned by the asset.exists statement counts as the asset
			// existing.
			return acsDao.queryForLong(ASSET_EXISTS_SQL, assetIdentity) > 0;
		} catch (SQLException e) {
			throw ServiceException.create(String.format("判断标识为%s的资产是否存在时出现异常", assetIdentity), e);
		}
	}

	// END

	// BEGIN - 查询指定资产的信息

	private static String QUERY_ASSET_SQL = null;

	private static List<String> QUERY_ASSET_PROP_SQLS = new ArrayList<String>();

	@Override
	public List<Asset> queryAssets(String... assetIdentity) {
		// A null or empty argument returns an immutable empty list before any SQL runs. This also
		// keeps SqlHelper from being asked for zero placeholders, which would throw.
		if (null == assetIdentity || assetIdentity.length <= 0) {
			return Collections.emptyList();
		}

		Map<Long, Asset> assetMap = null;
		try {
			// For example, three identities turn "#identity" into "?,?,?", and the identities are
			// then bound in array order.
			String sql = SqlHelper
					.prepare(QUERY_ASSET_SQL, "#identity", assetIdentity.length);
			assetMap = acsDao
					.queryForMap(sql, new ResultSetHandler<Map<Long, Asset>>() {
						@Override
						public Map<Long, Asset> handle(ResultSet rs)
								throws SQLException {
							Map<Long, Asset> results = new HashMap<Long, Asset>();

							// ID,IDENTITY,TYPE,CARDNO,SERIALCODE,TIME,RELATEDASSET

							if (!rs.next()) {
								// 找不到数据，返回空MAP
								return results;
							}

							Asset asset = null;
							do {
								asset = new Asset();
								asset.setIdentity(rs.getString("IDENTITY"));
								asset.setType(Type.valueOf(rs.getInt("TYPE")));
								asset.setCardNo(rs.getString("CARDNO"));
								asset.setSerialCode(rs.getString("SERIALCODE"));
								asset.setTime(rs.getLong("TIME"));
								asset.setRelatedAsset(rs
										.getString("RELATEDASSET"));

								// Assets are keyed by their numeric ID so the property queries
								// below can match rows back to them. If two rows share an ID, the
								// later row replaces the earlier one.
								results.put(rs.getLong("ID"), asset);
							} while (rs.next());

							return results;
						}
					}, Arrays.asList(assetIdentity).toArray());
		} catch (SQLException e) {
			throw ServiceException.create(
					String.format("查询指定资产信息（%s）时出现异常",
							Arrays.toString(assetIdentity)), e);
		}

		try {
			// 查询指定资产的相关的属性信息

			if (null != assetMap && !assetMap.isEmpty()) {
				for (String sql : QUERY_ASSET_PROP_SQLS) {

					// Only the local variable is rewritten, so the stored template keeps its
					// "#assetId" marker for the next call. The placeholder count equals the number
					// of assets found, not the number of identities asked for.
					sql = SqlHelper.prepare(sql, "#assetId", assetMap.size());
					for (Map<String, Object> assetProp : acsDao.queryForList(
							sql, assetMap.keySet().toArray())) {
						// Each property row is matched to its asset through ASSETID, which must
						// come back as a Long equal to one of the map keys.
						Long assetId = (Long) assetProp.get("ASSETID");
						assetMap.get(assetId).setInfo(assetProp);
					}
				}
			}
		} catch (SQLException e) {
			throw ServiceException.create(
					String.format("查询指定资产信息（%s）时出现异常",
							Arrays.toString(assetIdentity)), e);
		}

		// The order follows HashMap iteration, not the order of the identities passed in.
		// Identities with no matching row are simply absent.
		List<Asset> result = new ArrayList<Asset>();
		if (null != assetMap && !assetMap.isEmpty())
			result.addAll(assetMap.values());
		return result;
	}

	// END

	// BEGIN - 查询资产关联的资产

	private static String QUERY_RELATED_SQL = null;

	@Override
	public String queryRelatedByIdentity(String assetIdentity) {
		String related = null;
		try {
			related = acsDao.queryForStr(QUERY_RELATED_SQL, assetIdentity);
		} catch (SQLException e) {
			throw ServiceException.create(
					String.format("查询指定资产（%s）关联的资产标识时出现异常",
							assetIdentity), e);
		}

		// A missing row or a null column becomes an empty string, so callers never receive null.
		if (null == related)
			related = "";

		return related;
	}

	// END

	@Override
	public void afterPropertiesSet() throws Exception {
		// Each required statement is checked for blankness, so a missing key fails bean
		// initialisation instead of failing a later query.
		Prop sqlProp = PropKit.use("sql/asset");

		ASSET_EXISTS_SQL = sqlProp.get("asset.exists");
		if (StrKit.isBlank(ASSET_EXISTS_SQL)) {
			throw ServiceException.create(String.format("sql语句%s不存在",
					"asset.exists"));
		}

		QUERY_ASSET_SQL = sqlProp.get("query.asset");
		if (StrKit.isBlank(QUERY_ASSET_SQL)) {
			throw ServiceException.create(String.format("sql语句%s不存在",
					"query.asset"));
		}

		QUERY_RELATED_SQL = sqlProp.get("query.related");
		if (StrKit.isBlank(QUERY_RELATED_SQL)) {
			throw ServiceException.create(String.format("sql语句%s不存在",
					"query.related"));
		}

		for (Object key : sqlProp.getProperties().keySet()) {
			// The trailing dot keeps the main "query.asset" key out of this list. The order of the
			// extra statements follows the property key set.
			if (key.toString().startsWith("query.asset.")) {
				QUERY_ASSET_PROP_SQLS.add(sqlProp.get(key.toString()));
			}
		}

	}

}
