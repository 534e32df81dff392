/*
 * SettingsProvider whose value is read from the current ConfigFlags setting each time getValue is
 * called.
 */
package app.consent;

import flags.ConfigFlags;

public final class RemoteConfigValue implements SettingsProvider {
    public static final RemoteConfigValue INSTANCE = new RemoteConfigValue();

    @Override
    public final Object getValue() {
        SettingsStore store = SettingsRegistry.current;
        return ConfigFlags.INSTANCE.get().setting();
    }
}
