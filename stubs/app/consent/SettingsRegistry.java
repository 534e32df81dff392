// Stand-in: the analytics library's current flag store.
package app.consent;

public final class SettingsRegistry {
    public static SettingsStore current = new SettingsStore();
}
