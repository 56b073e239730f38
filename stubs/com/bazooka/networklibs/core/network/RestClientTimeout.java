// Stand-in for the network library's short-timeout client: a new RestClient whose connect, read and write
// timeouts are the given number of seconds.
package com.bazooka.networklibs.core.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class RestClientTimeout extends RestClient {

    private RestClientTimeout(OkHttpClient client) {
        super(client);
    }

    public static RestClientTimeout newInstance(int seconds) {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(seconds, TimeUnit.SECONDS);
        client.setReadTimeout(seconds, TimeUnit.SECONDS);
        client.setWriteTimeout(seconds, TimeUnit.SECONDS);
        return new RestClientTimeout(client);
    }
}
