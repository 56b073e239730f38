// Stand-in for the network library's response envelope: the server answers {"data": ...}.
package com.bazooka.networklibs.core.network;

public class NetResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
