/*
 * Certificate record for a card that keeps the algorithm and certificate kind twice: as int codes
 * (caAlg, certType) and as enums (caAlgs, certTypes). No method copies one form into the other, so
 * code must set and read the same form. Each enum's valueOf(int) maps a code back to a constant by
 * a linear scan.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

public class Cert implements Serializable {
	private static final long serialVersionUID = 1L;

	private String cardNo;
	private String sn;
	private int caAlg;
	private int certType;
	private String cert;

	public enum CaAlg {
		RSA(1),
		SM2(2);
		public int value;
		CaAlg(int value) {
			this.value = value;
		}
		/**
		 * Overloads the compiler-made valueOf(String); an unknown code such as 0 throws
		 * IllegalArgumentException instead of returning null.
		 */
		public static CaAlg valueOf(int value) throws IllegalArgumentException{
			for(CaAlg type : values()) {
				if(type.value==value){
					return type;
				}
			}
			throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在",value));
		}
	};

	public enum CertType {
		ENCRYPT(1),
		SIGN(2),
		SINGLE(3);
		public int value;
		CertType(int value) {
			this.value = value;
		}
		public static CertType valueOf(int value) throws IllegalArgumentException{
			for(CertType type : values()) {
				if(type.value==value){
					return type;
				}
			}
			throw new IllegalArgumentException(String.format("值\"%d\"对应的枚举值不存在",value));
		}
	};

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getCaAlg() {
		return caAlg;
	}

	public void setCaAlg(int caAlg) {
		this.caAlg = caAlg;
	}

	public int getCertType() {
		return certType;
	}

	public void setCertType(int certType) {
		this.certType = certType;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	/**
	 * Initializers run before any constructor body, so the no-argument constructor leaves RSA and
	 * ENCRYPT here.
	 */
	private CaAlg caAlgs = CaAlg.RSA;
	private CertType certTypes = CertType.ENCRYPT;

	public Cert(){
	}

	/**
	 * Sets only the enum fields; the int fields stay 0, which neither valueOf(int) accepts.
	 */
	public Cert(String cardNo, CaAlg caAlgs, CertType certTypes){
		this.cardNo = cardNo;
		this.caAlgs = caAlgs;
		this.certTypes = certTypes;
	}

	public CaAlg getCaAlgs() {
		return caAlgs;
	}

	public void setCaAlgs(CaAlg caAlgs) {
		this.caAlgs = caAlgs;
	}

	public CertType getCertTypes() {
		return certTypes;
	}

	public void setCertTypes(CertType certTypes) {
		this.certTypes = certTypes;
	}
}
