// Stand-in for the network library's error: why a request failed (HTTP status or the transport exception).
package com.bazooka.networklibs.core.network;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
