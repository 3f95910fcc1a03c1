// Stand-in for the maker's push platform data types: a result code with a value.
package com.ralvalor.thrift.datatype;

public class ResStr {
    public int res;
    public String value;

    public ResStr(int res, String value) {
        this.res = res;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
