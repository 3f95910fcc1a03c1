/*
 * Query conditions and row data for backup cards: serial number, customer, project and order
 * names, status, production and update times, asset type, key pair, check codes and backup-key
 * algorithm settings. Date-range bounds are stored as the strings the setters receive and are
 * turned into Long values through DateTimeUtil only when read, and the two time fields get display
 * labels the same way. Status and algorithm fields are translated between codes and names through
 * the nested enums. The algorithm fields are Strings that may hold either a name or a decimal
 * code, and each getter in a pair reads only one of those forms.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import com.ralvalor.platform.util.DateTimeUtil;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class BakcardCondition implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String BAKCARDTYPESTR = "备份卡";

	/**
	 * Code 7 lies outside the asset type codes 1 to 6 declared in AssetBean.
	 */
	public static final Integer BAKCARDTYPEINT = 7;
	
    private Long id;
	/**
	 * 卡号
	 */
	private String bakcardSN;
	/**
	 * 客户名称
	 */
	private String customerName;
	/**
	 * 项目名称
	 */
	private String projectName;
	/**
	 * 订单名称
	 */
	private String orderName;
	/**
	 * 备份卡状态（未使用、已使用、已解绑、已失效）
	 */
	private Integer status;
	/**
	 * 生产时间
	 */
	private Long productTime;
	/**
	 * 生产开始时间
	 */
	private String productStartTime;
	/**
	 * 生产结束时间
	 */
	private String productEndTime;
	/**
	 * 更新开始时间
	 */
	private String startTime;
	/**
	 * 更新结束时间
	 */
	private String endTime;

	/**
	 * 更新时间
	 */
	private Long time;

	/**
	 * 资产的类型
	 */
	private String assetType;

	/**
	 * 公钥
	 */
	private String publicKey;

	/**
	 * 私钥
	 */
	private String privateKey;
	/**
	 * 备份校验码
	 */
	private String verifyCode;

	/**
	 * 恢复校验码
	 */
	private String recoverCode;

	/**
	 * 备份密钥非對稱算法類型（RSA、SM2）
	 */
	private String bkeyPariAlg;

	/**
	 * 备份密钥加密模式
	 */
	private String encBkeyAlg;
	
	public String getBakcardSN() {
		return bakcardSN;
	}

	public void setBakcardSN(String bakcardSN) {
		this.bakcardSN = bakcardSN;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getProductTime() {
		return productTime;
	}

	/**
	 * Returns '--' for a null time and otherwise DateTimeUtil's text for the stored number;
	 * getTimeLable works the same way on the update time.
	 */
	public String getProductTimeLable() {
		if (productTime == null) {
			return "--";
		}

		return DateTimeUtil.longToDateStr(productTime);
	}

	public void setProductTime(Long productTime) {
		this.productTime = productTime;
	}

	public Long getTime() {
		return time;
	}

	public String getTimeLable() {
		if (time == null) {
			return "--";
		}

		return DateTimeUtil.longToDateStr(time);
	}

	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * --备份卡状态
	 *
	 */
	public enum ENUM_BAKCARD_STATUS {

		unBackUp(1, "未备份"),

		backuped(2, "已使用"),

		recovered(3, "已解绑"),
		
		failure(4, "已失效");

		public Integer key;

		public String value;

		ENUM_BAKCARD_STATUS(Integer key, String value) {
			this.key = key;
			this.value = value;
		}
	};

	/**
	 * Checks status against keys 1 to 4 of ENUM_BAKCARD_STATUS in order and returns the matching
	 * label; a null or any other code gives '--'.
	 */
	public String getStatusName() {
		if(status == ENUM_BAKCARD_STATUS.unBackUp.key) {
			return ENUM_BAKCARD_STATUS.unBackUp.value;
		}else if(status == ENUM_BAKCARD_STATUS.backuped.key){
			return ENUM_BAKCARD_STATUS.backuped.value;
		}else if(status == ENUM_BAKCARD_STATUS.recovered.key) {
			return ENUM_BAKCARD_STATUS.recovered.value;
		}else if(status == ENUM_BAKCARD_STATUS.failure.key) {
			return ENUM_BAKCARD_STATUS.failure.value;
		}
		
		return "--";
	}
	
	/**
	 * The setter takes a String but this getter returns a Long: a blank or null value gives null,
	 * and otherwise DateTimeUtil.getStartTime converts it. The end-time getters use getEndTime
	 * instead, and getStartTime and getEndTime below follow the same pattern for the update range.
	 */
	public Long getProductStartTime() {
		if (StringUtils.isNotBlank(productStartTime)) {
			return DateTimeUtil.getStartTime(productStartTime);
		}
		
		return null;
	}

	public void setProductStartTime(String productStartTime) {
		this.productStartTime = productStartTime;
	}

	public Long getProductEndTime() {
		if (StringUtils.isNotBlank(productEndTime)) {
			return DateTimeUtil.getEndTime(productEndTime);
		}
	
		return null;
	}

	public void setProductEndTime(String productEndTime) {
		this.productEndTime = productEndTime;
	}
	
	public Long getStartTime() {
		if (StringUtils.isNotBlank(startTime)) {
			return DateTimeUtil.getStartTime(startTime);
		}
		
		return null;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		if (StringUtils.isNotBlank(endTime)) {
			return DateTimeUtil.getEndTime(endTime);
		}
	
		return null;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAssetType() {
		return assetType;
	}

	public void setAssetType(String assetType) {
		this.assetType = assetType;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getRecoverCode() {
		return recoverCode;
	}

	public void setRecoverCode(String recoverCode) {
		this.recoverCode = recoverCode;
	}

	public String getBkeyPariAlg() {
		return bkeyPariAlg;
	}

	/**
	 * ---备份密钥非對稱算法
	 *
	 */
	public enum ENUM_BKEYPARIALG_TYPE {
		RSA(1, "RSA"),

		SM2(2, "SM2");

		public Integer key;
		public String value;

		ENUM_BKEYPARIALG_TYPE(Integer key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Reads the field as an algorithm name: 'RSA' gives 1, 'SM2' gives 2, and anything else, blank
	 * included, gives null. Matching is exact and case-sensitive, so 'rsa' gives null.
	 */
	public Integer getBkeyPariAlgInt() {
		if (StringUtils.isNotBlank(bkeyPariAlg)) {
			if (bkeyPariAlg.equals(ENUM_BKEYPARIALG_TYPE.RSA.value)) {
				return ENUM_BKEYPARIALG_TYPE.RSA.key;
			} else if (bkeyPariAlg.equals(ENUM_BKEYPARIALG_TYPE.SM2.value)) {
				return ENUM_BKEYPARIALG_TYPE.SM2.key;
			}else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Reads the field as a decimal code instead: '1' gives 'RSA', '2' gives 'SM2', and other
	 * numbers or a blank give null. A non-numeric value such as 'RSA' makes Integer.valueOf throw
	 * NumberFormatException, so call only the getter that matches how the field was filled.
	 */
	public String getBkeyPariAlgStr() {
		if (StringUtils.isNotBlank(bkeyPariAlg)) {
			if (Integer.valueOf(bkeyPariAlg) == ENUM_BKEYPARIALG_TYPE.RSA.key) {
				return ENUM_BKEYPARIALG_TYPE.RSA.value;
			} else if (Integer.valueOf(bkeyPariAlg) == ENUM_BKEYPARIALG_TYPE.SM2.key) {
				return ENUM_BKEYPARIALG_TYPE.SM2.value;
			}else {
				return null;
			}
		}
		return null;
	}



	/**
	 * ---备份密钥加密模式
	 *
	 */
	public enum ENUM_ENCBKEYALG_TYPE {
		SM4ECB(1, "SM4_ECB"),

		SM1ECB(2, "SM1_ECB"),

		AES128ECB(3, "AES128_ECB");

		public Integer key;
		public String value;

		ENUM_ENCBKEYALG_TYPE(Integer key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	/**
	 * Name-to-code counterpart for the encryption mode: 'SM4_ECB' gives 1, 'SM1_ECB' gives 2,
	 * 'AES128_ECB' gives 3, and anything else gives null.
	 */
	public Integer getEncBkeyAlgInt() {
		if (StringUtils.isNotBlank(encBkeyAlg)) {
			if (encBkeyAlg.equals(ENUM_ENCBKEYALG_TYPE.SM4ECB.value)) {
				return ENUM_ENCBKEYALG_TYPE.SM4ECB.key;
			} else if (encBkeyAlg.equals(ENUM_ENCBKEYALG_TYPE.SM1ECB.value)) {
				return ENUM_ENCBKEYALG_TYPE.SM1ECB.key;
			} else if (encBkeyAlg.equals(ENUM_ENCBKEYALG_TYPE.AES128ECB.value)) {
				return ENUM_ENCBKEYALG_TYPE.AES128ECB.key;
			}else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Code-to-name counterpart: '3' gives 'AES128_ECB', a blank field gives null, and non-numeric
	 * text throws NumberFormatException from Integer.valueOf.
	 */
	public String getEncBkeyAlgStr() {
		if (StringUtils.isNotBlank(encBkeyAlg)) {
			if (Integer.valueOf(encBkeyAlg) == ENUM_ENCBKEYALG_TYPE.SM4ECB.key) {
				return ENUM_ENCBKEYALG_TYPE.SM4ECB.value;
			} else if (Integer.valueOf(encBkeyAlg) == ENUM_ENCBKEYALG_TYPE.SM1ECB.key) {
				return ENUM_ENCBKEYALG_TYPE.SM1ECB.value;
			} else if (Integer.valueOf(encBkeyAlg) == ENUM_ENCBKEYALG_TYPE.AES128ECB.key) {
				return ENUM_ENCBKEYALG_TYPE.AES128ECB.value;
			}else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Stores the text unchanged; whether it holds a name or a code decides which of the two
	 * getters above can read it.
	 */
	public void setBkeyPariAlg(String bkeyPariAlg) {
		this.bkeyPariAlg = bkeyPariAlg;
	}

	public String getEncBkeyAlg() {
		return encBkeyAlg;
	}

	public void setEncBkeyAlg(String encBkeyAlg) {
		this.encBkeyAlg = encBkeyAlg;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
