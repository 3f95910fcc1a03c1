/*
 * Serializable role with its id, name, description and time.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;

/** A role of the admin console (t_sys_role). */
public class TRole implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;
	private String description;
	private Long time;
	/**
	 * A Boolean, so it can be true, false or null, and null is neither ticked nor unticked;
	 * unboxing it without a check throws.
	 */
	private Boolean checked;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
	public Boolean getChecked() { return checked; }
	public void setChecked(Boolean checked) { this.checked = checked; }
}
