// Stand-in for the Places SDK (its predictions come from Google's servers): predictions are the
// entries of the stand-in place list (standin/places.txt) that contain every word of the query.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS
}
