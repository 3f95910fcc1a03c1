/*
 * Serves asset lookups by passing each call straight to one of three injected DAOs and returning
 * the result unchanged, except that paged queries are reshaped into LitePaging through
 * PagingConverter. The all-asset listing, asset details and customer-by-card lookup come from
 * assetInfoJdbcDao. The data-side listing, data details and activation updates come from
 * assetDataJdbcDao. Existence checks, certificates by card number, asset lists and per-id maps
 * come from amsAssetDao. The class holds no state beyond these DAOs, so calls need no particular
 * order.
 */
package com.ralvalor.cssp.ams.assetmanager.business.impl;

import com.ralvalor.cssp.ams.assetmanager.business.AssetInfoBusiness;
import com.ralvalor.cssp.ams.assetmanager.dao.AmsAssetDao;
import com.ralvalor.cssp.ams.assetmanager.dao.AssetDataJdbcDao;
import com.ralvalor.cssp.ams.assetmanager.dao.AssetInfoJdbcDao;
import com.ralvalor.cssp.ams.assetmanager.entity.Asset;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetCondition;
import com.ralvalor.cssp.ams.assetmanager.entity.AssetDetails;
import com.ralvalor.cssp.ams.assetmanager.entity.Cert;
import com.ralvalor.cssp.ams.assetmanager.entity.TAssetInfo;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;
import com.ralvalor.platform.rpc.proxy.PagingConverter;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 资产信息 Business 实现类
 *
 */
@Service
public class AssetInfoBusinessImpl implements AssetInfoBusiness {

	@Autowired
	private AssetInfoJdbcDao assetInfoJdbcDao;

	@Autowired
	private AssetDataJdbcDao assetDataJdbcDao;

	@Autowired
	private AmsAssetDao amsAssetDao;

	@Override
	public LitePaging<TAssetInfo> queryAllAssets(AssetCondition condition, int page, int length, String orderColName,
			String orderDir) {
		// Filtering, sorting and page bounds are left to the DAO; PagingConverter only reshapes
		// its page result into the LitePaging type this interface returns.
		return PagingConverter
				.convert(assetInfoJdbcDao.queryAllAssets(condition, page, length, orderColName, orderDir));
	}

	@Override
	public AssetDetails getAssetInfo(Long id) {
		return assetInfoJdbcDao.getAssetInfo(id);
	}
	
	@Override
	public AssetDetails getAssetInfo(AssetDetails assetInfo) {
		// Overload that hands the whole AssetDetails to the DAO as the lookup key instead of a
		// bare id.
		return assetInfoJdbcDao.getAssetInfo(assetInfo);
	}


	@Override
	public LitePaging<TAssetInfo> queryDataAssets(AssetCondition condition, int page, int length, String orderColName,
			String orderDir) {
		// Same paging shape as queryAllAssets, but read through assetDataJdbcDao rather than
		// assetInfoJdbcDao.
		Pagination<TAssetInfo> queryDataAssets = assetDataJdbcDao.queryDataAssets(condition, page, length, orderColName, orderDir);
		LitePaging<TAssetInfo> convert = PagingConverter.convert(queryDataAssets);
		return convert;
	}

	@Override
	public AssetDetails getAssetData(Long id) {
		// Calls getAssetInfo on assetDataJdbcDao, not on assetInfoJdbcDao, so the same id is
		// answered by the data-side query.
		return assetDataJdbcDao.getAssetInfo(id);
	}

	/**
	 * 查询某个资产是否存在
	 *
	 * @param assetIdentity
	 * @return
	 */
	@Override
	public boolean exists(String assetIdentity) {
		return amsAssetDao.exists(assetIdentity);
	}

	/**
	 * 根据卡号批量查询证书
	 * 
	 * @param cardNo
	 * @return
	 */
	@Override
	public Map<String, List<Cert>> queryCertByCardNos(String cardNo) {
		return amsAssetDao.queryCertByCardNos(cardNo);
	}


	@Override
	public List<Asset> queryForAssetList(String[] assetIdentity) {
		return amsAssetDao.queryForAssetList(assetIdentity);
	}

	@Override
	public Map<String, Object> queryForPrivateMap(Long id) {
		return amsAssetDao.queryForPrivateMap(id);
	}


	@Override
	public TAssetInfo queryCustomerByCardno(String cardNo) {
		return assetInfoJdbcDao.queryCustomerByCardno(cardNo);
	}

	@Override
	public int modifyActivateInfo(AssetDetails details) {
		// Returns the DAO's int result unchanged, so callers see whatever count or status the
		// update reports.
		return assetDataJdbcDao.modifyActivateInfo(details);
	}


}
