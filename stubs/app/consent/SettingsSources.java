// Stand-in: the analytics library's default settings source.
package app.consent;

public final class SettingsSources {
    public static final SettingsSource DEFAULT = new SettingsSource();
}
