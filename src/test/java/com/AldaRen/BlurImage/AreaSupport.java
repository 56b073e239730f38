/*
 * Changes shared app state for tests through reflection and Robolectric shadows: UtilLib's random
 * source, RestClient's cached instance, NetworkConfig's base URL, connectivity and the installed
 * package list. reset undoes the random and client changes. The two server helpers call it first,
 * so the client cache is cleared before the new base URL is set.
 */
package com.AldaRen.BlurImage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.bazooka.networklibs.NetworkConfig;
import com.bazooka.networklibs.core.network.RestClient;

import java.lang.reflect.Field;
import java.util.Random;

import mylibsutil.util.UtilLib;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the start / menu / more-apps tests: a fixed random index, offline, installed apps, cached lists. */
public final class AreaSupport {
    public static final String ICON = "http://203.0.113.10/App/MoreApp/Icon/app01.png";
    /**
     * %d takes the 1-based app number, filled in by apps.
     */
    public static final String BANNER = "http://203.0.113.10/App/MoreApp/Banner/app0%d.png";
    private static final Random RANDOM = new Random();

    private AreaSupport() {
    }

    /** UtilLib.getRandomIndex(min, max) returns min + value (clamped to max); reset() puts a real Random back. */
    public static void fixRandom(final int value) throws Exception {
        setRandom(new Random() {
            @Override
            public int nextInt(int bound) {
                // Clamps to bound - 1 so the result stays a legal nextInt value: value 5 with
                // bound 3 gives 2.
                return Math.min(value, bound - 1);
            }
        });
    }

    public static void reset() throws Exception {
        setRandom(RANDOM);
        Field f = RestClient.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Static field, so it is set on null; this clears the cached client.
        f.set(null, null);
    }

    private static void setRandom(Random random) throws Exception {
        Field f = UtilLib.class.getDeclaredField("random");
        f.setAccessible(true);
        // The random field belongs to the instance, so it is set on the UtilLib singleton.
        f.set(UtilLib.getInstance(), random);
    }

    /** Every list request (RestClient or RestClientTimeout) gets a 404 from the stand-in until reset(). */
    public static void serverFails() throws Exception {
        reset();
        NetworkConfig.init("http://203.0.113.10/missing/", false);
    }

    /** Every more-apps list request gets a success whose JSON has no data (catalogue/App/NoData/) until reset(). */
    public static void serverSendsNoData() throws Exception {
        reset();
        NetworkConfig.init("http://203.0.113.10/App/NoData/", false);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadowed ConnectivityManager reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static void install(String... packages) {
        for (String p : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            // Registers a bare PackageInfo that carries only the package name.
            shadowOf(getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** JSON list of apps named after their package; app i has banner i (1-based). */
    public static String apps(String... packages) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < packages.length; i++) {
            // apps("a", "b") gives two objects, the second with banner app02.png; urlTarget is
            // always empty.
            b.append(i == 0 ? "" : ",").append("{\"name\":\"").append(packages[i]).append("\",\"packageName\":\"")
                    .append(packages[i]).append("\",\"urlIcon\":\"").append(ICON).append("\",\"urlImage\":\"")
                    .append(String.format(BANNER, i + 1)).append("\",\"urlTarget\":\"\"}");
        }
        return b.append("]").toString();
    }

    /** The last activity the app started (from any context), or null. */
    public static Intent lastStarted() {
        Intent last = null;
        // Drains the whole queue, so a second call returns null until something else starts.
        for (Intent i; (i = shadowOf(getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }
}
