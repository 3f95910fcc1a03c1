// Stand-in for the maker's push platform data types: a result code with a value.
package com.ralvalor.thrift.datatype;

public class ResLong {
    public int res;
    public long value;

    public ResLong(int res, long value) {
        this.res = res;
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
