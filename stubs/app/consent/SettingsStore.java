// Stand-in: the analytics library's flag store (only its type is used).
package app.consent;

public class SettingsStore {
}
