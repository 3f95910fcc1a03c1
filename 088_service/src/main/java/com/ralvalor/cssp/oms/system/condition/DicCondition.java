/*
 * Serializable filter for dictionary queries, passed to IDicService's queryAllTopDics and
 * deleteDicById. It has the same id, code, name and parent code as TDic but no note.
 */
package com.ralvalor.cssp.oms.system.condition;

import java.io.Serializable;

public class DicCondition implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String code;
    private String name;
    /**
     * Per IDicService, dictionary types have parent code "0", and items carry their type's code
     * here.
     */
    private String parentCode;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getParentCode() { return parentCode; }
    public void setParentCode(String parentCode) { this.parentCode = parentCode; }
}
