/*
 * Serializable menu node that can form a tree: parentId refers to another node's id, and children
 * holds nested Function nodes.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;
import java.util.List;

/** A menu/permission node of the admin console (t_sys_function). */
public class Function implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String name;
	private String link;
	private Long parentId;
	private Integer orderNo;
	/**
	 * Starts as null, not an empty list, so code that walks the tree must check it before
	 * iterating. The getter returns the stored list itself.
	 */
	private List<Function> children;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	public Long getParentId() { return parentId; }
	public void setParentId(Long parentId) { this.parentId = parentId; }
	public Integer getOrderNo() { return orderNo; }
	public void setOrderNo(Integer orderNo) { this.orderNo = orderNo; }
	public List<Function> getChildren() { return children; }
	public void setChildren(List<Function> children) { this.children = children; }
}
