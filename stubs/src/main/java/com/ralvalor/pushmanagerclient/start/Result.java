// Stand-in for the maker's push manager client: the answer to a send (200 = done).
package com.ralvalor.pushmanagerclient.start;

public class Result<T> {
    private final int errcode;
    private final T data;

    public Result(int errcode, T data) {
        this.errcode = errcode;
        this.data = data;
    }

    public int getErrcode() { return errcode; }
    public T getData() { return data; }
}
