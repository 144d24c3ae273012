/*
 * Numeric getters give the default also for an unparseable property.
 */
package org.cloud.library;

/**
 * Stand-in for the remote config service's client library, which no registry serves. The value
 * the service would send for a key is taken from the Java system property of the same name; a key
 * that has none gives the caller's default.
 */
public class CloudConfig {

    public static String getString(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return Integer.getInteger(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return Long.getLong(key, defaultValue);
    }
}
