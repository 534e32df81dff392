/*
 * Holds the state of one search for a given location source: the last and search fixes, current
 * and previous results, and current and previous status.
 */
package app.places;

import java.util.ArrayList;

/**
 * Both result lists start empty and both statuses start at 1.
 */
public final class SearchSession {

    /**
     * Fixed for the life of the session; the other fields are reassigned as the search progresses.
     */
    public final LocationSource source;
    public LocationFix lastLocation;
    public ArrayList<Place> results;
    public LocationFix searchFix;
    public ArrayList<Place> previousResults;
    public int previousStatus;
    public int status;

    public SearchSession(LocationSource source) {
        this.source = source;
        this.lastLocation = null;
        this.results = new ArrayList<>();
        this.searchFix = null;
        this.previousResults = new ArrayList<>();
        this.previousStatus = 1;
        this.status = 1;
    }
}
