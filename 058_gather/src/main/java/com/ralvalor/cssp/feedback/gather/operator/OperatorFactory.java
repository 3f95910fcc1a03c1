package com.ralvalor.cssp.feedback.gather.operator;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.Assert;

public class OperatorFactory {

    /**
     * Keyed by feedback type. Putting an existing key replaces the earlier operator.
     */
    private static final Map<Integer,Operator> operators = new HashMap<Integer,Operator>();

    public static void putOperator(Integer type,Operator operator){
        operators.put(type,operator);
    }

    public static Operator getOperator(Integer type){
        Operator operator = operators.get(type);
        // Spring's Assert throws IllegalArgumentException for an unknown type, so this method
        // never returns null.
        Assert.notNull(operator,"请求业务类型不合法");
        return operator;
    }
}
