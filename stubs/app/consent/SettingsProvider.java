// Stand-in: the analytics library's flag-value supplier.
package app.consent;

public interface SettingsProvider {
    Object getValue();
}
