/*
 * One dictionary entry: a code, a display name and a checked flag. A list of these can render
 * checkboxes with some already ticked.
 */
package com.ralvalor.cssp.ams.core.util;

import java.io.Serializable;

/**
 * 字典项（页面复选框用）
 */
public class DicBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    /**
     * Primitive boolean, so each new entry starts unchecked (false) until setChecked(true) is
     * called.
     */
    private boolean checked;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
