/*
 * Holds a card number, a card serial and the signature algorithm bound to that card, with
 * CaAlgType mapping each supported algorithm to its signature name, OID and numeric code.
 */
package com.ralvalor.cssp.oms.web.util;

public class Card {
    private String cardNo;
    private String cardSn;
    private CaAlgType caAlgType;

    /**
     * Each constant carries the numeric code that WebConstants.CA_ALG_RSA (1) and CA_ALG_SM2 (2)
     * also use.
     */
    public static enum CaAlgType{
        RSA("SHA1withRSA", "1.2.840.113549.1.1.5", 1),
        SM2("SM3WITHECSM2", "1.2.156.10197.1.501", 2);

        private String sigAlgName;//签名算法名称
        private String sigAlgOID;//签名算法OID
        private int caAlg;//是1 还是2

        CaAlgType(String pSigAlgName, String pSigAlgOID, int pCaAlg){
            this.caAlg = pCaAlg;
            this.sigAlgName = pSigAlgName;
            this.sigAlgOID = pSigAlgOID;
        }
        /**
         * Matches on the OID alone: 1.2.840.113549.1.1.5 yields RSA, 1.2.156.10197.1.501 yields
         * SM2, and any other OID, including null, yields null, so callers must handle an
         * unrecognised algorithm.
         */
        public static CaAlgType getCaAlg(String pSigAlgName, String pSigAigOID){
            if(RSA.getSigAlgOID().equals(pSigAigOID)){
                return RSA;
            }else if(SM2.getSigAlgOID().equals(pSigAigOID)){
                return SM2;
            }else{
                return null;
            }
        }

        public String getSigAlgName(){
            return sigAlgName;
        }

        public String getSigAlgOID(){
            return sigAlgOID;
        }

        public int getCaAlg(){
            return caAlg;
        }
    }

    public Card(String cardNo, String cardSn, CaAlgType caAlgType){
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
