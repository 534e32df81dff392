// Stand-in: the analytics library's settings supplier.
package app.consent;

public interface SettingsSupplier {
    Object getSettings();
}
