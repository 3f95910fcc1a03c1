/*
 * Extends ChipBean with two asset identifiers: the chip's own and that of the asset it is linked
 * to. ICustomerService.queryAssets returns pages of these for one order.
 */
package com.ralvalor.cssp.oms.customer.bean;

public class OrderChip extends ChipBean {

	private static final long serialVersionUID = 1L;

	private String assetIdentify;

	/**
	 * 关联的资产标识
	 */
	private String relationAssetIdentify;

	public String getAssetIdentify() {
		return assetIdentify;
	}

	public void setAssetIdentify(String assetIdentify) {
		this.assetIdentify = assetIdentify;
	}

	public String getRelationAssetIdentify() {
		return relationAssetIdentify;
	}

	public void setRelationAssetIdentify(String relationAssetIdentify) {
		this.relationAssetIdentify = relationAssetIdentify;
	}

}
