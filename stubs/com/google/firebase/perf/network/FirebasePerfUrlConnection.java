// Stand-in for Firebase Performance Monitoring: collection is a switch, URL connections pass through.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
