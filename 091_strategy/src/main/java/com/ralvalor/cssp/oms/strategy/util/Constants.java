/*
 * Integer status codes: add, update and delete are 1 to 3, grayscale is 0.
 */
package com.ralvalor.cssp.oms.strategy.util;

public class Constants {
	public static final Integer ADD_STATUS = 1; //添加状态标示
	public static final Integer UPDATE_STATUS = 2;//更新状态标示
	public static final Integer DELETE_STATUS = 3;//删除状态标示
	public static final Integer STRATEGY_HUI_DU_STATUS = 0;//灰度状态标示
}
