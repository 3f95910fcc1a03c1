// Stand-in for the maker's push platform data types: a result code with a value.
package com.ralvalor.thrift.datatype;

public class ResListStr {
    public int res;
    public java.util.List<String> value;

    public ResListStr(int res, java.util.List<String> value) {
        this.res = res;
        this.value = value;
    }

    public java.util.List<String> getValue() {
        return value;
    }
}
