/*
 * Maps one row of t_feedback_data, which holds a feedback's content as raw bytes under a
 * database-generated identity key. The gather test joins c_data_id to t_feedback_base.n_id and
 * decodes c_content as UTF-8 text.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 反馈信息内容
 */
@Entity
@Table(name = "t_feedback_data")
public class FBData implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    /**
     * Id of the feedback base row this content belongs to, not this row's own key.
     */
    @Column(name = "c_data_id")
    private Long dataId;
    @Lob
    @Column(name = "c_content")
    private byte[] content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
