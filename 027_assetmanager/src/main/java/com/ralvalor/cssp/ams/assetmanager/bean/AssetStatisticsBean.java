/*
 * Defines the numeric asset type codes 1 to 9 and an enum that pairs each code with its Chinese
 * display label. A stored type number can be turned into text by matching it against getType of
 * the enum constants.
 */
package com.ralvalor.cssp.ams.assetmanager.bean;

import java.io.Serializable;

public class AssetStatisticsBean implements Serializable {
    public static final int MOBILE = 1;//手机
    public static final int PAD = 2;//pad
    public static final int ROUTE = 3;//路由
    public static final int USBKEY = 4;//USBkey
    public static final int TF = 5;//TF卡
    public static final int CHIP = 6;//芯片
    public static final int BACKUPCARD = 7;//备份卡
    public static final int SMARTCARD = 8;//贴膜卡
    public static final int VHSM = 9;//虚拟硬件安全模块
    /**
     * The type and desc fields are public and also have setters, so a change made either way
     * alters that constant for every caller in the JVM.
     */
    public enum AssetTypeCovert{
        mobile(MOBILE,"手机"),
        pad(PAD,"平板"),
        route(ROUTE,"路由"),
        usbkey(USBKEY,"USBKey"),
        tfcard(TF,"TF卡"),
        chip(CHIP,"芯片"),
        backcard(BACKUPCARD,"备份卡"),
        smartcard(SMARTCARD,"贴膜卡"),
        vhsm(VHSM,"虚拟硬件安全模块");
        public Integer type;
        public String desc;
        private AssetTypeCovert(Integer type,String desc){
            this.type = type;
            this.desc = desc;
        }
        public Integer getType() {
            return type;
        }
        public void setType(Integer type) {
            this.type = type;
        }
        public String getDesc() {
            return desc;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
