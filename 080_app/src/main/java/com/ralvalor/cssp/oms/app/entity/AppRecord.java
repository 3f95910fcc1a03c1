/*
 * Maps one row of t_oms_app_record through Nutz annotations, with n_id as the key. The row ties a
 * text content, a time and a user id to an app by id, plus an operater code. APP_STATUS lists six
 * named integer codes.
 */
package com.ralvalor.cssp.oms.app.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/** Row of t_oms_app_record. */
@Table("t_oms_app_record")
public class AppRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The codes start at 1, so they differ from ordinal(): upload.ordinal() is 0 but upload.value
     * is 1. Store value, never the ordinal.
     */
    public enum APP_STATUS {
        upload(1), audit(2), modify(3), release(4), rollback(5), delete(6);
        public Integer value;
        APP_STATUS(Integer value) { this.value = value; }
    }

    @Id
    @Column("n_id")
    private Long id;
    @Column("n_app_id")
    private Long appId;
    @Column("c_content")
    private String content;
    @Column("n_time")
    private Long time;
    @Column("n_user_id")
    private Long userId;
    /**
     * Operater is a boxed Integer in column n_operater, so it is null when unset.
     */
    @Column("n_operater")
    private Integer operater;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getAppId() { return appId; }
    public void setAppId(Long appId) { this.appId = appId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public Integer getOperater() { return operater; }
    public void setOperater(Integer operater) { this.operater = operater; }
}
