package app.places;

/**
 * Whether a location comes from the user or from a search.
 */
public enum LocationSource {
    eUserLocation,
    eSearchLocation
}
