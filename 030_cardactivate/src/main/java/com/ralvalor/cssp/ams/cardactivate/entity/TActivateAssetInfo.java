package com.ralvalor.cssp.ams.cardactivate.entity;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

/**
 * Asset record tied to a customer and a warranty card number; produce, leave-factory and activate
 * dates are held as Long values and become text only through the label getters.
 */
public class TActivateAssetInfo implements Serializable{
	
	/**
	 * @Fields serialVersionUID : 序列号
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * @Fields id : id
	 */
	private Long id;
	
	/**
	 * @Fields customerId : 客户唯一标识
	 */
	private String customerId;
	
	/**
	 * @Fields assetIdentify : 资产唯一标识
	 */
	private String assetIdentify;
	
	/**
	 * @Fields assetType : 资产类型
	 */
	private String assetType;
	
	/**
	 * @Fields cardNo : 质保卡卡号
	 */
	private String cardNo;
	
	/**
	 * @Fields relationAssetIdentify : 关联标识
	 */
	private String relationAssetIdentify;
	
	/**
	 * @Fields produceTime : 生产日期
	 */
	private Long produceTime;
	
	/**
	 * @Fields leaveFactoryTime : 出厂日期
	 */
	private Long leaveFactoryTime;
	
	/**
	 * @Fields activateTime : 激活日期
	 */
	private Long activateTime;



	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the assetIdentify
	 */
	public String getAssetIdentify() {
		return assetIdentify;
	}

	/**
	 * @param assetIdentify the assetIdentify to set
	 */
	public void setAssetIdentify(String assetIdentify) {
		this.assetIdentify = assetIdentify;
	}

	/**
	 * @return the assetType
	 */
	public String getAssetType() {
		return assetType;
	}

	/**
	 * @param assetType the assetType to set
	 */
	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	/**
	 * @return the cardNo
	 */
	public String getCardNo() {
		return cardNo;
	}

	/**
	 * @param cardNo the cardNo to set
	 */
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * @return the relationAssetIdentify
	 */
	public String getRelationAssetIdentify() {
		return relationAssetIdentify;
	}

	/**
	 * @param relationAssetIdentify the relationAssetIdentify to set
	 */
	public void setRelationAssetIdentify(String relationAssetIdentify) {
		this.relationAssetIdentify = relationAssetIdentify;
	}

	/**
	 * @return the leaveFactoryTime
	 */
	public Long getLeaveFactoryTime() {
		return leaveFactoryTime;
	}

	/**
	 * @param leaveFactoryTime the leaveFactoryTime to set
	 */
	public void setLeaveFactoryTime(Long leaveFactoryTime) {
		this.leaveFactoryTime = leaveFactoryTime;
	}

	/**
	 * @return the activateTime
	 */
	public Long getActivateTime() {
		return activateTime;
	}

	/**
	 * @param activateTime the activateTime to set
	 */
	public void setActivateTime(Long activateTime) {
		this.activateTime = activateTime;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the produceTime
	 */
	public Long getProduceTime() {
		return produceTime;
	}

	/**
	 * @param produceTime the produceTime to set
	 */
	public void setProduceTime(Long produceTime) {
		this.produceTime = produceTime;
	}
	
	/**
	 * Unlike the label getters in the bean classes, these three do not replace a null time with
	 * "--"; the field goes to DateTimeUtil as is, so a record missing a date depends on how that
	 * call handles null.
	 */
	public String getProduceTimeLabel() {
		return DateTimeUtil.longToDateStr(this.produceTime);
	}
	public String getLeaveFactoryTimeLabel() {
		return DateTimeUtil.longToDateStr(this.leaveFactoryTime);
	}
	public String getActivateTimeLabel() {
		return DateTimeUtil.longToDateStr(this.activateTime);
	}
}
