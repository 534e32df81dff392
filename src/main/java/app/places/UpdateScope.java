/*
 * Whether an update changes everything or only the details.
 */
package app.places;

public enum UpdateScope {
    eFullChange,
    eDetailsChange
}
