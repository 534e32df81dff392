// Stand-in: the library's settings provider holder.
package r5;

import app.consent.SettingsProvider;
import app.consent.SettingsRegistry;

public final class AppServices implements SettingsProvider {
    public static final AppServices INSTANCE = new AppServices();

    public AppServices get() {
        return this;
    }

    @Override
    public Object getValue() {
        return SettingsRegistry.current;
    }
}
