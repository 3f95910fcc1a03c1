/*
 * Maps one row of t_oms_label through Nutz annotations: a key in n_id and a name in c_label_name.
 * The id stays null until it is set or read from the table.
 */
package com.ralvalor.cssp.oms.app.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/** Row of t_oms_label. */
@Table("t_oms_label")
public class Label implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @Column("n_id")
    private Long id;
    @Column("c_label_name")
    private String labelName;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getLabelName() { return labelName; }
    public void setLabelName(String labelName) { this.labelName = labelName; }
}
