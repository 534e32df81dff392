// Stand-in: the analytics library's settings source (only its type is used).
package app.consent;

public class SettingsSource {
}
