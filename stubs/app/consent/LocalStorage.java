// Stand-in: the ad library's local storage of the config client.
package app.consent;

public class LocalStorage {
}
