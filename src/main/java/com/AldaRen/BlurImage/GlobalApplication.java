/*
 * Sets up process-wide helpers once at startup: it switches off L debug output, hands the
 * application context to T and SharePrefUtils, sets the network library's base address, and
 * applies an empty VM StrictMode policy. MultiDex is installed as soon as the base context is
 * attached.
 */
package com.AldaRen.BlurImage;

import android.content.Context;
import android.os.StrictMode;

import android.support.multidex.MultiDex;

import com.aaa.App;
import com.bazooka.networklibs.NetworkConfig;

import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;

public class GlobalApplication extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        L.setDEBUG(false);
        L.e("RUN", "GlobalApplication");

        T.init(getApplicationContext());
        SharePrefUtils.init(getApplicationContext());

        NetworkConfig.init("http://203.0.113.10/",false);

        // A VmPolicy built with no detect calls turns off every VM-level StrictMode check for the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
