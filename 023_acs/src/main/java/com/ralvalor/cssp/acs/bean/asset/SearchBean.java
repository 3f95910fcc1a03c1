/*
 * Declares a Serializable type whose only member is its serialization version id.
 */
package com.ralvalor.cssp.acs.bean.asset;

import java.io.Serializable;

/**
 * 资产查询条件（前端模糊查询）
 */
public class SearchBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
