/*
 * Serializable strategy row that adds a record id and a strategy id to the inherited app fields.
 */
package com.ralvalor.cssp.strategy.bean;

import java.io.Serializable;

/**
 * 
 * @Package com.ralvalor.cssp.strategy.bean
 * @Description: 策略信息，继承 AppInfoBean
 *
**/
public class StrategyBean extends AppInfoBean implements Serializable {
   /** 序列化 */
   private static final long serialVersionUID = 1L;
	
    private Long recordId;

    /**
     * Holds the release identifier read from n_identify, which StrategyDao uses as its grouping
     * key.
     */
    private Long strategyId;


	public Long getRecordId() {
		return recordId;
	}

	public void setRecordId(Long recordId) {
		this.recordId = recordId;
	}

	public Long getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(Long strategyId) {
		this.strategyId = strategyId;
	}

}
