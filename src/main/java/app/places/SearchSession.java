package app.places;

import java.util.ArrayList;

/**
 * Both result lists start empty and page and generation both start at 1.
 */
public final class SearchSession {

    public final LocationSource source;
    public LocationFix lastLocation;
    public ArrayList<Place> results;
    public LocationFix searchFix;
    public ArrayList<Place> previousResults;
    public int page;
    public int generation;

    public SearchSession(LocationSource source) {
        this.source = source;
        this.lastLocation = null;
        this.results = new ArrayList<>();
        this.searchFix = null;
        this.previousResults = new ArrayList<>();
        this.page = 1;
        this.generation = 1;
    }
}
