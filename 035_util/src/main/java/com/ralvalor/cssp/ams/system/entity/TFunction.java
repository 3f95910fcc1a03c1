/*
 * Holds one function-menu node: its id, the id of its parent node, a display name, the link it
 * opens and an Integer sort value. The tree is formed only by parentId references; this class
 * keeps no list of children.
 */
package com.ralvalor.cssp.ams.system.entity;

import java.io.Serializable;

/**
 * 系统功能菜单
 */
public class TFunction implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long parentId;
    private String name;
    private String link;
    private Integer sort;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

}
