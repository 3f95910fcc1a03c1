/*
 * Response to a strategy query that carries an update flag, a hasMore flag and a list of
 * StrategyContent; until they are set, both flags are false and the list is null.
 */
package com.ralvalor.cssp.account.service.pojo;

import java.util.List;

public class StrategyUpdateRes {
	
	private boolean update; // 是否有更新
	
	private boolean hasMore; // 是否有更多
	
	private List<StrategyContent> content;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<StrategyContent> getContent() {
		return content;
	}

	public void setContent(List<StrategyContent> content) {
		this.content = content;
	}
	
	
}
