package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean;

/**
 * One mobile of a person (userId = t_ecss_person.n_id), as the expand query returns it.
 */
public class PersonExpandBean {

    private Long userId;
    private String mobile;

    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
