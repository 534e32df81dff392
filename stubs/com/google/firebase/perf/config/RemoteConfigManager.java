// Stand-in: Firebase Performance's remote config manager (only its type is used).
package com.google.firebase.perf.config;

public class RemoteConfigManager {
}
