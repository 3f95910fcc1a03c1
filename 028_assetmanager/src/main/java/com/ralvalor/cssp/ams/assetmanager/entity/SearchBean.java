/*
 * Serializable asset search type that declares no fields or methods.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * 资产查询条件
 */
public class SearchBean implements Serializable {

    private static final long serialVersionUID = 1L;


}
