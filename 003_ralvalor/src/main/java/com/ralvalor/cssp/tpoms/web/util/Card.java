/*
 * Mutable value object for a security card: its number, its serial and the signature algorithm
 * type of its certificate. The nested enum pairs each algorithm with a signature algorithm name,
 * an OID and a numeric code. The codes, 1 and 2, are the same values as CA_ALG_RSA and CA_ALG_SM2
 * in WebConstants.
 */
package com.ralvalor.cssp.tpoms.web.util;

/**
 * 安全卡信息
 *
 */
public class Card {
	/**
	 * 安全卡id 
	 */
	private String cardNo;

	/**
	 * 安全卡序列号
	 */
	private String cardSn;

	/**
	 * 安全卡签名算法
	 */
	private CaAlgType caAlgType;

	public enum CaAlgType {
		RSA("SHA1withRSA", "1.2.840.113549.1.1.5", 1),
		SM2("SM3WITHECSM2", "1.2.156.197.1.501", 2);

		private String sigAlgName;
		private String sigAlgOID;
		private int caAlg;

		private CaAlgType(String sigAlgName, String sigAlgOID, int caAlg) {
			this.caAlg = caAlg;
			this.sigAlgOID = sigAlgOID;
			this.sigAlgName = sigAlgName;
        }

		/**
		 * The match is made on the OID alone and sigAlgName is ignored. An unknown or null OID
		 * returns null, so callers must handle a missing type.
		 */
		public static CaAlgType getCaAlg(String sigAlgName, String sigAlgOID) {
            if (RSA.getSigAlgOID().equals(sigAlgOID)) {
                return CaAlgType.RSA;
            }
            if (SM2.getSigAlgOID().equals(sigAlgOID)) {
                return CaAlgType.SM2;
            }
            return null;
		}

        public String getSigAlgName() {
            return sigAlgName;
        }

        public String getSigAlgOID() {
            return sigAlgOID;
        }

		public int getCaAlg() {
			return caAlg;
		}
	}

	public Card(String cardNo, String cardSn, CaAlgType caAlgType) {
		this.cardNo = cardNo;
		this.cardSn = cardSn;
		this.caAlgType = caAlgType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardSn() {
		return cardSn;
	}

	public void setCardSn(String cardSn) {
		this.cardSn = cardSn;
	}

	public CaAlgType getCaAlgType() {
		return caAlgType;
	}

	public void setCaAlgType(CaAlgType caAlgType) {
		this.caAlgType = caAlgType;
	}

}
