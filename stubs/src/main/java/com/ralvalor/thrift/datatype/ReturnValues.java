// Stand-in for the maker's push platform data types: result codes.
package com.ralvalor.thrift.datatype;

public class ReturnValues {
    public static final int SUCCESS = 0;
    public static final int SUC_PARTIAL = 1;
    public static final int SUC_DEV_CHANGE = 2;
    public static final int SERVER_UNWORKING = -1;
    public static final int NO_CONTENT = -2;
    public static final int PARAMETER_ERROR = -3;
    public static final int INNER_ERROR = -4;
}
