/*
 * Serializable administrator role with an id, a name and a note.
 */
package com.ralvalor.cssp.oms.system.entity;

import java.io.Serializable;

public class TRole implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String note;
    /**
     * A display flag, not role data. It defaults to false, and IRoleService.queryListRolesOrCheck
     * marks the roles the given user holds.
     */
    private boolean checked;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
