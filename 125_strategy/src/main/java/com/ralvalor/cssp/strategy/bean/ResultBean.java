/*
 * Answers a strategy query with an update flag, a hasMore flag and the list of Contents. In the
 * query test, a batch of one over two releases returns one entry with hasMore true.
 */
package com.ralvalor.cssp.strategy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 策略查询结果
 */
public class ResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean update;
    private boolean hasMore;
    private List<Contents> content;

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

    public List<Contents> getContent() {
        return content;
    }

    public void setContent(List<Contents> content) {
        this.content = content;
    }
}
