package com.ralvalor.cssp.sas.rpc.bean;

import com.ralvalor.cssp.gms.gwinfo.entity.GateWayConfigBean;

import java.io.Serializable;

/**
 * SAS 网关配置项（与 GMS 的 GateWayConfigBean 同一内容）
 */
public class ConfigBean extends GateWayConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
