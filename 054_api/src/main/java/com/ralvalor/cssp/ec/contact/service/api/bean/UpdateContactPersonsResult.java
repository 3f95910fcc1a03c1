/*
 * Serializable page of person changes. It holds the person list, the highest person update id in
 * this page, and a flag that is 1 when more pages remain and 2 when none do.
 */
package com.ralvalor.cssp.ec.contact.service.api.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateContactPersonsResult implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 还有更多数据
     */
    public static final int HASMORE_YES = 1;
    /**
     * 没有更多数据
     */
    public static final int HASMORE_NO = 2;

    /**
     * 人员列表
     */
    private List<Person> persons;

    /**
     * 当前人员更新的最大id
     */
    private Long personLastUpdateId;

    /**
     * 是否还有更多数据
     */
    private Integer hasMore;

    public List<Person> getPersons() {
        return persons;
    }

    public void setPersons(List<Person> persons) {
        this.persons = persons;
    }

    /**
     * Returns null if never set, because the field is a boxed Long.
     */
    public Long getPersonLastUpdateId() {
        return personLastUpdateId;
    }

    public void setPersonLastUpdateId(Long personLastUpdateId) {
        this.personLastUpdateId = personLastUpdateId;
    }

    /**
     * Returns null if never set. Unboxing that null into an int throws NullPointerException.
     */
    public Integer getHasMore() {
        return hasMore;
    }

    public void setHasMore(Integer hasMore) {
        this.hasMore = hasMore;
    }



}
