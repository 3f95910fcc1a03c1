package com.ralvalor.cssp.feedback.gather.operator;

import java.util.HashMap;
import java.util.Map;


public class OperatorFactory {

    /**
     * Keyed by feedback type. Putting an existing key replaces the earlier operator.
     */
    private static final Map<Integer,Operator> operators = new HashMap<Integer,Operator>();

    public static void putOperator(Integer type,Operator operator){
        operators.put(type,operator);
    }

    public static Operator getOperator(Integer type){
        // An unknown type gives null, which the caller answers with a fail result.
        return operators.get(type);
    }
}
