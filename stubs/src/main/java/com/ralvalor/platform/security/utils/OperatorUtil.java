// Stand-in for the maker's security library: the operator kept in the Shiro session.
package com.ralvalor.platform.security.utils;

import com.ralvalor.platform.security.bean.Operator;
import org.apache.shiro.SecurityUtils;

public class OperatorUtil {
    private static final String KEY = "platform.operator";

    public static <T> Operator getOperator() {
        return (Operator) SecurityUtils.getSubject().getSession().getAttribute(KEY);
    }

    public static void setOperator(Operator operator) {
        SecurityUtils.getSubject().getSession().setAttribute(KEY, operator);
    }
}
