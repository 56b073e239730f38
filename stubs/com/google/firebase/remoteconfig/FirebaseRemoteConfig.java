// Stand-in for Firebase Remote Config. The stand-in "server" publishes no values unless a test calls publish();
// fetch() copies the published values into the fetched set and returns a Task that completes successfully
// on the main thread; activateFetched() makes the fetched values active; getLong() returns the active value,
// else the default set with setDefaults(), else 0.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final Map<String, Object> PUBLISHED = new HashMap<>();
    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> fetched = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** For tests: the stand-in server publishes this value; the next fetch picks it up. */
    public static void publish(String key, long value) {
        synchronized (PUBLISHED) {
            PUBLISHED.put(key, value);
        }
    }

    public synchronized void setDefaults(Map<String, Object> defaultValues) {
        defaults.clear();
        if (defaultValues != null) defaults.putAll(defaultValues);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        synchronized (this) {
            synchronized (PUBLISHED) {
                fetched.clear();
                fetched.putAll(PUBLISHED);
            }
        }
        return new Task<>();
    }

    public synchronized boolean activateFetched() {
        active.clear();
        active.putAll(fetched);
        return true;
    }

    public synchronized long getLong(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        if (value instanceof Number) return ((Number) value).longValue();
        if (value != null) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
